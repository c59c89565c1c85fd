package app.settings2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import net.ralvivik.riffstudio.about.AboutActivity;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.settings.WebViewActivity;

import app.config.RemoteConfig;

import storage.StoragePermissions;

/**
 * The settings' click-only rows; kind must match the index SettingsFragment passes (0 rate, 1
 * translate, 2 show the source, 3 privacy policy, 4 send feedback, 5 tips and tricks, 6 developer
 * tools, 7 export folder, 8 backup, 9 restore).
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
  public final SettingsFragment fragment;
  public final int kind;

  public SettingsClickListener(final SettingsFragment fragment, final int kind) {
    this.fragment = fragment;
    this.kind = kind;
  }

  @Override
  public final boolean onPreferenceClick(final Preference preference) {
    final Activity activity = fragment.getActivity();
    if (activity == null) {
      return false;
    }
    switch (kind) {
      case 0:
        // Not the start-up flow: the dialog shows its settings text, and the store page or the
        // feedback request follows from the stars given.
        fragment.navigator.showRatingDialog(activity, new NavigationCallback(0, fragment), false);
        return true;
      case 2:
        activity.startActivity(new Intent(activity, AboutActivity.class));
        return true;
      case 3:
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("page", 0));
        return true;
      case 1:
      case 4:
        // Translations and feedback both go to the maker by mail.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), null));
        return true;
      case 5: {
        // The tips are the tutorial video the main screen's menu also opens.
        final RemoteConfig config = (RemoteConfig) RiffStudioApplication.instance.component.remoteConfig.get();
        final String tutorialVideoId = config.config.getString("tutorial_video_youtube_id");
        if (TextUtils.isEmpty(tutorialVideoId)) {
          return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + tutorialVideoId)));
        return true;
      }
      case 6:
        // The developer rows are added in onCreate, so the screen is rebuilt to show them.
        fragment.prefs.sharedPreferences.edit().putBoolean("DEBUG_DEV_TOOLS_RELEASE_ENABLED", true).apply();
        activity.recreate();
        return true;
      case 7:
        Toast.makeText(activity, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath(), Toast.LENGTH_LONG).show();
        return true;
      case 8: {
        // Without storage access the request is made and the backup waits for another click.
        if (!fragment.checkStoragePermission()) {
          return true;
        }
        final StoragePermissions backupHelper = RiffStudioApplication.instance.component.createBackupRestoreHelper();
        backupHelper.runBackup(backupHelper.prepareBackup(false), false);
        return true;
      }
      default: {
        // Any file may be picked: a backup's type is not known to the system. onActivityResult keeps
        // the pick and onResume asks to confirm.
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        fragment.startActivityForResult(intent, 38383);
        return true;
      }
    }
  }
}
