package net.ralvivik.riffstudio.waveform;

/**
 * Why a waveform job failed: a message, or the player error behind it.
 */
public class ProcessingException extends Exception {
  public ProcessingException(String message) {
    super(message);
  }

  public ProcessingException(Throwable cause) {
    super(cause);
  }
}
