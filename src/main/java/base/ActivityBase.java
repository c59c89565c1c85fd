package base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import app.di.provider.ServicesModule;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * The app's activities: the component injects them in onCreate, before fragments are restored.
 * Subclasses fill their fields in inject; injectDependencies and injectComponent are the other
 * names some of them route inject through.
 */
public abstract class ActivityBase extends AppCompatActivity {

  public Analytics analytics;

  public void inject(final ServicesModule component) {
  }

  public void injectDependencies(final ServicesModule component) {
  }

  public void injectComponent(final ServicesModule component) {
  }

  /**
   * Lays the content out behind the status bar and, when immersive, the navigation bar too; the
   * screen pads its views by the window insets. Replaces any earlier system UI flags.
   */
  public final void configureWindow(final boolean immersive) {
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    if (immersive) {
      flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }
    getWindow().getDecorView().setSystemUiVisibility(flags);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    inject(RiffStudioApplication.getComponent());
    super.onCreate(savedInstanceState);
  }
}
