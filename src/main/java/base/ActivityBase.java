package base;

import android.os.Bundle;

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

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    inject(RiffStudioApplication.getComponent());
    super.onCreate(savedInstanceState);
  }
}
