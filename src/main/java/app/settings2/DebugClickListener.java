/*
 * Each click finds the SettingsFragment through the helper, needs its activity, and then either
 * starts LastCrashActivity or shows the rating dialog with a RateResultCallback.
 */
package app.settings2;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import app.measurement.DebugToolsHelper;
import app.rating.RateResultCallback;

import net.ralvivik.riffstudio.infra.LastCrashActivity;

/**
 * The developer tools' click rows: kind 0 opens the last crash, 1 runs the rating flow as at
 * start-up, whatever its gates say.
 */
public final class DebugClickListener implements Preference.OnPreferenceClickListener {
  public final DebugToolsHelper helper;
  public final int kind;

  public DebugClickListener(final DebugToolsHelper helper, final int kind) {
    this.helper = helper;
    this.kind = kind;
  }

  @Override
  public final boolean onPreferenceClick(final Preference preference) {
    final SettingsFragment fragment = (SettingsFragment) helper.fragment;
    final Activity activity = fragment.getActivity();
    // A fragment that is no longer attached has no activity to start anything from, so false
    // reports the click as unhandled.
    if (activity == null) {
      return false;
    }
    // Every kind other than 0 takes the rating branch.
    if (kind == 0) {
      activity.startActivity(new Intent(activity, LastCrashActivity.class));
    } else {
      fragment.navigator.showRatingDialog(activity, new RateResultCallback(helper, 1, activity), true);
    }
    return true;
  }
}
