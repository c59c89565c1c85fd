/*
 * Dialog fragment base that injects dependencies from the application component during creation
 * and sets the dialog window's background once started.
 */
package app.infra;

import android.os.Bundle;
import android.view.Window;

import app.di.provider.ServicesModule;

import androidx.fragment.app.DialogFragment;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

public class BaseActivity extends DialogFragment {

  @Override
  public void onStart() {
    super.onStart();

    final Window window = getDialog().getWindow();
    if (window != null){
      window.setBackgroundDrawableResource(2131230876);
    }
  }

  /**
   * Empty hook; subclasses override it to take their dependencies from the component.
   */
  public void injectComponent(final ServicesModule component) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so subclasses receive dependencies before their views are
    // created.
    injectComponent(RiffStudioApplication.getComponent());
  }
}
