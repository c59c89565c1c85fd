/*
 * Concrete TabPagerBinding for a layout without variables; it hands all six views to its parent
 * unchanged. Its overrides keep a single dirty flag that invalidateAll sets and executeBindings
 * clears. setVariable accepts any id without storing it, so onFieldChange has nothing to react to.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.SlowViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerFragmentBinding extends TabPagerBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Only 0 and 1 are ever written here, by executeBindings and invalidateAll.
     */
    public long mDirtyFlags;

    public TabPagerFragmentBinding(Object serviceModule, View view, ImageView imageView, ImageButton button1, ImageButton button2, Button button3, SlowViewPager viewPager, TabLayout tabLayout) {
        super(serviceModule, view, imageView, button1, button2, button3, viewPager, tabLayout);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object observable, int state) {
        // Always false, because this binding registers no observable fields.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    static  {
        // Maps seven view ids to binding slots 1 through 7. This block runs after the field
        // initialiser above has created the map, because static initialisers run in textual order.
        sViewsWithIds.put(2131361905, 1);
        sViewsWithIds.put(2131362137, 2);
        sViewsWithIds.put(2131362475, 3);
        sViewsWithIds.put(2131362474, 4);
        sViewsWithIds.put(2131362283, 5);
        sViewsWithIds.put(2131362216, 6);
        sViewsWithIds.put(2131362459, 7);
    }

}
