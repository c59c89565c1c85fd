// Stand-in for com.naman14.androidlame.AndroidLame (TAndroidLame, a JNI wrapper of native LAME; not
// served by any registry). The same calls hand the work to the served pure-Java LAME port
// de.sciss:jump3r: one encoder per instance, CBR, ID3 tags written by LAME itself (v2 before the first
// frame, v1 at flush), as the native library does.
package com.naman14.androidlame;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

public class AndroidLame {
  private final Lame lame = new Lame();
  private final LameGlobalFlags flags;

  public AndroidLame(LameBuilder builder) {
    // jump3r's modules are wired by hand, as its own lowlevel.LameEncoder does.
    final GainAnalysis gainAnalysis = new GainAnalysis();
    final BitStream bitStream = new BitStream();
    final Presets presets = new Presets();
    final QuantizePVT quantizePvt = new QuantizePVT();
    final Quantize quantize = new Quantize();
    final VBRTag vbrTag = new VBRTag();
    final Version version = new Version();
    final ID3Tag id3 = new ID3Tag();
    final Reservoir reservoir = new Reservoir();
    final Takehiro takehiro = new Takehiro();
    final MPGLib mpgLib = new MPGLib();
    final Interface mpgInterface = new Interface();
    final Common common = new Common();
    lame.setModules(gainAnalysis, bitStream, presets, quantizePvt, quantize, vbrTag, version, id3, mpgLib);
    bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
    id3.setModules(bitStream, version);
    presets.setModules(lame);
    quantize.setModules(bitStream, reservoir, quantizePvt, takehiro);
    quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
    reservoir.setModules(bitStream);
    takehiro.setModules(quantizePvt);
    vbrTag.setModules(lame, bitStream, version);
    mpgLib.setModules(mpgInterface, common);
    mpgInterface.setModules(vbrTag, common);

    flags = lame.lame_init();
    flags.in_samplerate = builder.inSampleRate;
    flags.num_channels = builder.outChannel;
    flags.out_samplerate = builder.outSampleRate;
    flags.brate = builder.outBitrate;
    flags.quality = builder.quality;
    id3.id3tag_init(flags);
    if (builder.id3tagTitle != null) id3.id3tag_set_title(flags, builder.id3tagTitle);
    if (builder.id3tagArtist != null) id3.id3tag_set_artist(flags, builder.id3tagArtist);
    if (builder.id3tagAlbum != null) id3.id3tag_set_album(flags, builder.id3tagAlbum);
    if (builder.id3tagComment != null) id3.id3tag_set_comment(flags, builder.id3tagComment);
    lame.lame_init_params(flags);
  }

  /** Encodes samples frames of interleaved 16-bit PCM; returns the MP3 bytes written to mp3buf (negative on error). */
  public int encodeBufferInterLeaved(short[] pcm, int samples, byte[] mp3buf) {
    final int[] left = new int[samples];
    final int[] right = new int[samples];
    final int channels = flags.num_channels;
    for (int i = 0; i < samples; i++) {
      // jump3r takes 32-bit samples: 16-bit ones go to the high half.
      left[i] = pcm[i * channels] << 16;
      right[i] = channels == 2 ? pcm[i * 2 + 1] << 16 : left[i];
    }
    return lame.lame_encode_buffer_int(flags, left, right, samples, mp3buf, 0, mp3buf.length);
  }

  /** Writes the last frames (and the ID3v1 tag) to mp3buf; returns the byte count. */
  public int flush(byte[] mp3buf) {
    return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
  }

  /** Frees the encoder; the instance takes no more calls. */
  public void close() {
    lame.lame_close(flags);
  }
}
