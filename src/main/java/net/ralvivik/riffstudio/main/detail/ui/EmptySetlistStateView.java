/*
 * Shows an empty-state panel inflated via data binding whose visibility, title text and top
 * padding follow an integer mode, and which registers a pre-draw listener whenever its laid-out
 * size changes.
 */
package net.ralvivik.riffstudio.main.detail.ui;

import observers.PreDrawListener;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.ui.binding.ImageRowBinding;

import net.ralvivik.riffstudio.R;

public class EmptySetlistStateView extends FrameLayout {

    public static final int MODE_NONE = 0;

    public final ImageRowBinding binding;
    public int mode;
    // Last laid-out size, used to detect size changes
    public int lastWidth, lastHeight;

    public EmptySetlistStateView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        binding = DataBindingUtil.inflate (LayoutInflater.from(context),
                R.layout.view_empty_setlist_state, this, true);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int w = getMeasuredWidth();
        // Height is taken net of vertical padding, so a padding change from setMode counts as a
        // size change even if the measured height stays the same.
        final int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, 1));
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public void setMode(int mode) {
        this.mode = mode;
        boolean visible = this.mode != MODE_NONE;
        setVisibility(visible? VISIBLE : GONE);
        // Mode 0 hides the view; modes 1 and 2 pick different titles, and any other non-zero mode
        // shows the view with the previous title.
        if (this.mode == 2) {
            binding.titleView.setText(2131951711);
        } else if (this.mode == 1) {
            binding.titleView.setText(2131951710);
        }
        int paddingTop = this.mode == 2 ?
                getResources().getDimensionPixelSize(R.dimen.empty_setlist_padding_w_guide) : 0;
        // Left, right and bottom padding are reset to 0 here too.
        setPadding(0,paddingTop,0,0);
    }
}
