package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public final class ButtonPanelBinding
  extends BaseButtonBinding
{
  public static final SparseIntArray VIEW_IDS = new SparseIntArray();
  public long dirtyFlags;
  
  static
  {
    VIEW_IDS.put(2131361927, 1);
    VIEW_IDS.put(2131361926, 2);
  }
  
  @Override
  public final void executeBindings()
  {
    // No values are bound, so a pass only clears the pending flag.
    synchronized (this)
    {
      dirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingUpdates()
  {
    synchronized (this)
    {
      if (dirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public final void markAllDirty()
  {
    synchronized (this)
    {
      // Bit 1 is the only flag. It forces one rebind pass.
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChanged(Object field, int fieldId, int propertyId)
  {
    // Nothing is observed, so no change is ever handled. setItem accepts and ignores any item.
    return false;
  }
  
  @Override
  public final boolean setItem(Object item)
  {
    return true;
  }
  
  public ButtonPanelBinding(Object component, View view, Button button, ImageButton imageButton)
  {
    super(component, view, button, imageButton);
  }
}
