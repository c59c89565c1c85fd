package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import binding.BindingInflater;

/**
 * Base for panels that expose one Button and one ImageButton and hold no bound data.
 */
public abstract class BaseButtonBinding
  extends BindingInflater
{
  public final Button button;
  public final ImageButton imageButton;
  
  public BaseButtonBinding(Object component, View view, Button button, ImageButton imageButton)
  {
    super(component, view, 0);
    this.button = button;
    this.imageButton = imageButton;
  }
}
