/*
 * Abstract data-binding base that keeps a left text button and a right image button; the
 * superclass is given 0 observed-field slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class BaseButtonBinding
  extends ViewDataBinding
{
  public final Button leftTab;
  public final ImageButton rightTab;
  
  public BaseButtonBinding(Object component, View view, Button leftTab, ImageButton rightTab)
  {
    super(component, view, 0);
    this.leftTab = leftTab;
    this.rightTab = rightTab;
  }
}
