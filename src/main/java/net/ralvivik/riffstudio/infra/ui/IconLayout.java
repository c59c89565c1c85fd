/*
 * Builds a vertical, horizontally centred, clickable and focusable tile that inflates a title and
 * subtitle through data binding and reads their text and the subtitle's all-caps flag from XML
 * attributes. Any other child added with layout params becomes the single icon, forced to a square
 * size with top and bottom margins taken from dimension resources. Adding a second icon throws
 * until removeView drops the first and clears the icon reference. The setters write straight into
 * the bound text views.
 */
package net.ralvivik.riffstudio.infra.ui;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.binding.TitleSubtitleBinding;

import net.ralvivik.riffstudio.R;

public class IconLayout extends LinearLayout {

    public final TitleSubtitleBinding binding;
    public final int iconSize, iconTopMargin, iconBottomMargin;
    public View icon;

    public IconLayout(Context context, AttributeSet attrs) {
        // The same style is passed here and to obtainStyledAttributes below, so the title,
        // subtitle and all-caps defaults come from it when the XML leaves them unset.
        super(context, attrs, 0, R.style.RiffStudio_WaveformContextBar);
        binding = DataBindingUtil.inflate (LayoutInflater.from(context),
                R.layout.view_icon_layout, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconLayout,
                0, R.style.RiffStudio_WaveformContextBar);
        // The title, the subtitle and the subtitle all-caps flag, which defaults to true.
        setTitle (a.getText(R.styleable.IconLayout_title));
        setSubtitle (a.getText(R.styleable.IconLayout_subtitle));
        setSubtitleAllCaps (a.getBoolean(R.styleable.IconLayout_subtitleAllCaps, true));
        // All attribute reads must happen before recycling, since the TypedArray can't be used
        // afterwards.
        a.recycle();

        Resources res = context.getResources();
        iconSize = res.getDimensionPixelSize(R.dimen.ctx_icon_layout_icon_size);
        iconTopMargin = res.getDimensionPixelSize(R.dimen.ctx_icon_layout_icon_top_margin);
        iconBottomMargin = res.getDimensionPixelSize(R.dimen.ctx_icon_layout_icon_bottom_margin);

        setOrientation (VERTICAL);
        setGravity (Gravity.CENTER_HORIZONTAL);
        setClickable (true);
        setFocusable (true);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        // Children with the ids of the inflated title and subtitle views keep their params; any other child is the icon
        if (child.getId() == 2131362434 || child.getId() == 2131362397) {
            super.addView(child, params);
        } else {
            if (icon != null) {
                throw new IllegalStateException("Only 1 child is supported as the Icon");
            }
            icon = child;
            // The caller's params are discarded: a child declared wrap_content still becomes an
            // iconSize by iconSize square.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams (iconSize, iconSize);
            iconParams.topMargin = iconTopMargin;
            iconParams.bottomMargin = iconBottomMargin;
            super.addView(child, iconParams);
        }
    }

    @Override
    public final void removeView(View view) {
        super.removeView(view);
        // Clearing the reference lets a new icon be added; removing any other child leaves the
        // current icon in place.
        if (view == icon) {
            icon = null;
        }
    }

    public void setTitle (int res) {
        final String value = getResources().getString (res);
        binding.titleView.setText (value);
    }

    public void setSubtitle (int res) {
        binding.subtitleView.setText (res);
    }

    public void setTitle (CharSequence value) {
        binding.titleView.setText (value);
    }

    public void setSubtitle (CharSequence value) {
        binding.subtitleView.setText (value);
    }

    public void setSubtitleAllCaps (boolean value) {
        binding.subtitleView.setAllCaps (value);
    }
}
