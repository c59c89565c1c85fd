package base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import app.di.provider.ServicesModule;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * The app's fragments: the component injects them when they attach, before onCreate.
 * refreshActionMode is for fragments that run an action mode.
 */
public abstract class BaseFragment extends Fragment {

  public Analytics analytics;

  public void inject(final ServicesModule component) {
    injectDependencies(component);
  }

  public void injectDependencies(final ServicesModule component) {
  }

  public void refreshActionMode() {
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    inject(RiffStudioApplication.getComponent());
  }
}
