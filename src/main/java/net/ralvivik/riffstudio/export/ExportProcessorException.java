package net.ralvivik.riffstudio.export;

/**
 * Why an export stopped: the player's error, or an output stream that couldn't be opened or
 * closed.
 */
public class ExportProcessorException extends Exception {
    public ExportProcessorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExportProcessorException(Throwable cause) {
        super(cause);
    }
}
