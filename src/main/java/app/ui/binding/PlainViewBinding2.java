package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class PlainViewBinding2 extends ViewDataBinding {

    /**
     * localFieldCount is passed through unchanged. The subclass's onFieldChange() handles no slot.
     */
    public PlainViewBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
