package com.naman14.androidlame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AndroidLameTest {
  private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

  @Test
  public void encodesStereoSineToTaggedCbrFrames() {
    final LameBuilder builder = new LameBuilder();
    builder.inSampleRate = 44100;
    builder.outSampleRate = 44100;
    builder.outChannel = 2;
    builder.outBitrate = 192;
    builder.id3tagTitle = "Sine";
    final AndroidLame lame = new AndroidLame(builder);
    final short[] pcm = new short[44100 / 2 * 2];
    for (int i = 0; i < pcm.length / 2; i++) {
      pcm[2 * i] = pcm[2 * i + 1] = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
    }
    final byte[] buf = new byte[(int) (pcm.length * 1.25 + 7200)];
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(buf, 0, lame.encodeBufferInterLeaved(pcm, pcm.length / 2, buf));
    out.write(buf, 0, lame.flush(buf));
    final byte[] mp3 = out.toByteArray();

    // A title this short goes to the ID3v1 tag only, so the stream starts with a frame.
    int pos = 0;
    int frames = 0;
    while (pos + 4 <= mp3.length && (mp3[pos] & 0xff) == 0xff) {
      assertEquals("MPEG-1 Layer III sync", 0xfa, mp3[pos + 1] & 0xfe);
      assertEquals("192 kbps", 192, MPEG1_L3_KBPS[(mp3[pos + 2] & 0xf0) >> 4]);
      assertEquals("44.1 kHz", 0, (mp3[pos + 2] & 0x0c) >> 2);
      pos += 144 * 192000 / 44100 + ((mp3[pos + 2] & 0x02) >> 1);
      frames++;
    }
    // Half a second is about 19 frames of 1152 samples; after them only the 128-byte ID3v1 tag.
    assertTrue("frames: " + frames, frames >= 19);
    assertEquals(mp3.length, pos + 128);
    assertEquals("TAGSine", new String(mp3, pos, 7, StandardCharsets.ISO_8859_1));
  }
}
