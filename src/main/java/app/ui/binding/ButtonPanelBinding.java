/*
 * Concrete binding for the two-button panel, with no bound variables or observed fields.
 * dirtyFlags only records that a rebind was requested: invalidateAll sets it to 1, executeBindings
 * clears it without touching any view, and hasPendingBindings reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public final class ButtonPanelBinding
  extends BaseButtonBinding
{
  /**
   * Filled once by the static block, with two view ids mapped to indices 1 and 2.
   */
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
    synchronized (this)
    {
      dirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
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
  public final void invalidateAll()
  {
    synchronized (this)
    {
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int fieldId, Object field, int propertyId)
  {
    return false;
  }
  
  @Override
  public final boolean setVariable(int variableId, Object item)
  {
    return true;
  }
  
  public ButtonPanelBinding(Object component, View view, Button leftTab, ImageButton rightTab)
  {
    super(component, view, leftTab, rightTab);
  }
}
