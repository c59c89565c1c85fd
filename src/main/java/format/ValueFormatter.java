package format;

import android.content.Context;
import android.content.res.Resources;

import java.text.DecimalFormat;

import net.ralvivik.riffstudio.R;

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

  public static String format(Context context, float semitones) {
    return format(context.getResources(), semitones);
  }
}
