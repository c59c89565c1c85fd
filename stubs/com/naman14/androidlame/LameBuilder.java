// Stand-in for com.naman14.androidlame.LameBuilder (TAndroidLame, not served by any registry): the
// encoder settings the export renderer fills in, with the library's defaults. AndroidLame reads them.
package com.naman14.androidlame;

public class LameBuilder {
  public int inSampleRate = 44100;
  public int outSampleRate = 0;
  public int outBitrate = 128;
  public int outChannel = 2;
  public int quality = 5;
  public String id3tagTitle;
  public String id3tagArtist;
  public String id3tagAlbum;
  public String id3tagComment;
}
