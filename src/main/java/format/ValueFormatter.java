package format;

import android.content.Context;
import android.content.res.Resources;

import android.text.TextUtils;

import java.text.DecimalFormat;

import net.ralvivik.riffstudio.R;

import app.setlist2.Song;

/**
 * Texts of the player's values: numbers with up to two decimals, and a pitch shift in semitones
 * with its direction.
 */
public final class ValueFormatter {
  private ValueFormatter() {
  }

  /** 2 gives "2", 2.4 gives "2.4" and 2.456 gives "2.46". */
  public static String formatNumber(float value) {
    return new DecimalFormat("0.##").format(value);
  }

  /** A pitch shift: its size, then "up" or "down"; no shift gives "0". */
  public static String format(Resources resources, float semitones) {
    if (semitones == 0) {
      return formatNumber(0);
    }
    int direction = semitones > 0 ? R.string.pitch_selector_label_plus : R.string.pitch_selector_label_minus;
    return formatNumber(Math.abs(semitones)) + " " + resources.getString(direction);
  }

  /** A pitch ratio as semitones: 2 gives 12, 0.5 gives -12 and 1 gives 0. */
  public static float semitones(float pitch) {
    return (float) (12 * Math.log(pitch) / Math.log(2));
  }

  public static String format(Context context, float semitones) {
    return format(context.getResources(), semitones);
  }

  /**
   * An exported song's file name, without extension: "title - artist"; a later attempt, after
   * the name was taken, adds its number: "title - artist (2)".
   */
  public static String fileName(Context context, Song song, int attempt) {
    final Resources resources = context.getResources();
    final String name = (!TextUtils.isEmpty(song.getTitle()) ? song.getTitle() : resources.getString(R.string.unknown_title))
        + " - " + (!TextUtils.isEmpty(song.getArtist()) ? song.getArtist() : resources.getString(R.string.unknown_artist));
    return attempt == 0 ? name : name + " (" + (attempt + 1) + ")";
  }

  /** The ID3 comment of an exported song: the speed it was exported at, e.g. "Speed 75%". */
  public static String comment(Resources resources, Song song) {
    return resources.getString(R.string.speed_selector_title) + " " + formatNumber(song.getSpeed() * 100)
        + resources.getString(R.string.speed_selector_label);
  }
}
