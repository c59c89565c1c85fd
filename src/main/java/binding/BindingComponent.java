package binding;

import android.app.Activity;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di.provider.ServicesModule;

/**
 * The app's DataBindingComponent: binding adapters reach the program's component through it.
 */
public final class BindingComponent implements DataBindingComponent {

  public static ServicesModule component;
  public static final BindingComponent defaultComponent = new BindingComponent();

  /** Sets the activity's content to the layout and binds it with this component. */
  public static <T extends ViewDataBinding> T bindContentView(final Activity activity, final int layoutId) {
    return DataBindingUtil.setContentView(activity, layoutId, defaultComponent);
  }
}
