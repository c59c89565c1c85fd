package net.ralvivik.riffstudio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.IntToDoubleFunction;

/** Test helper: the short WAV files the tests play, show and export. */
public final class TestAudio {
  private TestAudio() {}

  /** Writes 16-bit PCM: frames frames at rate Hz, sample(i) for frame i, the same in each channel. */
  public static File writeWav(final File file, final int rate, final int channels, final int frames,
      final IntToDoubleFunction sample) throws IOException {
    final int bytes = frames * channels * 2;
    final ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
        .putShort((short) channels).putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2))
        .putShort((short) 16).put("data".getBytes()).putInt(bytes);
    for (int i = 0; i < frames; i++) {
      final short s = (short) sample.applyAsDouble(i);
      for (int c = 0; c < channels; c++) {
        b.putShort(s);
      }
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(b.array());
    }
    return file;
  }
}
