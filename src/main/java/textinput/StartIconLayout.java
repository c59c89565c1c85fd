/*
 * Builds and manages the strip at the start of a TextInputLayout, which holds an optional icon
 * button and optional prefix text side by side. The constructor reads styled attributes to
 * configure tint, drawable, size, scale type and prefix text. Afterwards the setters keep the
 * icon's state, the prefix's padding and the strip's own visibility consistent. Visibility changes
 * flow through updateEditTextPadding and updateVisibility, and padding is also refreshed after
 * every measure pass so the prefix stays aligned with the EditText.
 */
package textinput;

import tint.ColorFilterUtils;

import P.ViewTagStore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

import widget.PrefixTextView;

import app.measurement.DebugToolsHelper;

import ui.drawable.RippleAttrs;
import ui.drawable.RippleHelper;

import resources.ResourceUtils;

public final class StartIconLayout extends LinearLayout {
    public final PrefixTextView prefixTextView;
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIconView;

    public View.OnLongClickListener startIconLongClickListener;
    public ImageView.ScaleType startIconScaleType;

    public CharSequence prefixText;

    /**
     * When true, the prefix stays hidden even if prefixText is set; updateVisibility reads this
     * flag.
     */
    public boolean hidePrefix;

    public ColorStateList startIconTintList;

    public PorterDuff.Mode startIconTintMode;

    /**
     * Last size applied to the icon's minimum width and height; it starts at 0, so a configured
     * size of 0 never calls the setters.
     */
    public int startIconMinSize;

    public StartIconLayout(TextInputLayout textInputLayout, DebugToolsHelper attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden (8 is View.GONE) and horizontal, wrapping its width, filling the parent's
        // height and aligned to the start edge.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        CheckableImageButton iconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(2131558450, this, false);
        this.startIconView = iconView;

        // On API 22 and below, the icon gets a ripple background with a 4 dp radius built in code.
        if (Build.VERSION.SDK_INT <= 22) {
            Context context = iconView.getContext();
            int mainRadius = (int) ResourceUtils.dpToPx(iconView.getContext(), 4);
            int[] rippleAttrs = RippleAttrs.attrs;
            iconView.setBackground(RippleHelper.createRipple(context, mainRadius));
        }

        this.prefixTextView = new PrefixTextView(getContext(), null);

        if (android.support.v4.media.session.h_2.r(getContext())) {
            ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).setMarginEnd(0);
        }

        // The long-click listener is still null at this point, so both blocks leave the icon with
        // no click or long-click listener.
        View.OnLongClickListener startIconLongClickListener2 = startIconLongClickListener;
        iconView.setOnClickListener(null);
        ColorFilterUtils.setIconListener(iconView, startIconLongClickListener2);

        this.startIconLongClickListener = null;
        iconView.setOnLongClickListener(null);
        ColorFilterUtils.setIconListener(iconView, null);
        TypedArray typedArray = (TypedArray) attributes.typedArray;
        // The tint list and mode are stored before the drawable is set, because
        // setStartIconDrawable applies them.
        if (typedArray.hasValue(69)) {
            this.startIconTintList = android.support.v4.media.session.h_2.k(getContext(), attributes, 69);
        }
        if (typedArray.hasValue(70)) {
            this.startIconTintMode = ResourceUtils.parseMode(typedArray.getInt(70, -1), null);
        }
        if (typedArray.hasValue(66)) {
            setStartIconDrawable(attributes.getDrawable(66));
            if (typedArray.hasValue(65)) {
                CharSequence text = typedArray.getText(65);
                if (iconView.getContentDescription() != text) {
                    iconView.setContentDescription(text);
                }
            }
            iconView.setCheckable(typedArray.getBoolean(64, true));
        }
        int dimensionPixelSize = typedArray.getDimensionPixelSize(67, getResources().getDimensionPixelSize(2131165930));
        // A negative size is rejected; a size of 48 px, for example, sets both the minimum width
        // and height to 48.
        if (dimensionPixelSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (dimensionPixelSize != this.startIconMinSize) {
            this.startIconMinSize = dimensionPixelSize;
            iconView.setMinimumWidth(dimensionPixelSize);
            iconView.setMinimumHeight(dimensionPixelSize);
        }
        if (typedArray.hasValue(68)) {
            ImageView.ScaleType scaleTypeFrom = ColorFilterUtils.toScaleType(typedArray.getInt(68, -1));
            this.startIconScaleType = scaleTypeFrom;
            iconView.setScaleType(scaleTypeFrom);
        }
        PrefixTextView prefixTextView = this.prefixTextView;
        prefixTextView.setVisibility(8);
        prefixTextView.setId(2131362430);
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        WeakHashMap viewMap = ViewTagStore.viewMap;
        prefixTextView.setAccessibilityLiveRegion(1);
        ColorFilterUtils.applyTextAppearance(prefixTextView, typedArray.getResourceId(60, 0));
        if (typedArray.hasValue(61)) {
            prefixTextView.setTextColor(attributes.getColorStateList(61));
        }
        CharSequence text2 = typedArray.getText(59);
        // An empty text is stored as null, which keeps the prefix hidden in updateVisibility;
        // setText still receives the original value.
        this.prefixText = !TextUtils.isEmpty(text2) ? text2 : null;
        prefixTextView.setText(text2);
        updateVisibility();
        addView(iconView);
        addView(prefixTextView);
    }

    /**
     * Returns the horizontal space the strip takes before the text: the icon's measured width plus
     * its end margin when the icon is visible, plus the prefix's and this layout's start padding.
     * For example, an icon of 48 px with margin 8, prefix padding 0 and own padding 4 gives 60;
     * with the icon hidden the result is 4. The result relies on a prior measure pass.
     */
    public final int getOffsetWidth() {
        View view = this.startIconView;
        int i = 0;
        if (view.getVisibility() == 0) {
            i = view.getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginEnd();
        }
        WeakHashMap viewMap = ViewTagStore.viewMap;
        return prefixTextView.getPaddingStart() + getPaddingStart() + i;
    }

    /**
     * A non-null drawable is tinted, shown and has its tint state refreshed; null hides the icon
     * and clears its listeners and content description.
     */
    public final void setStartIconDrawable(Drawable drawable) {
        CheckableImageButton checkableImageButton = this.startIconView;
        checkableImageButton.setImageDrawable(drawable);
        if (drawable != null) {
            ColorStateList colorStateList = this.startIconTintList;
            PorterDuff.Mode mode = this.startIconTintMode;
            TextInputLayout textInputLayout = this.textInputLayout;
            ColorFilterUtils.applyIconTint(textInputLayout, checkableImageButton, colorStateList, mode);
            setStartIconVisible(true);
            ColorFilterUtils.refreshIconState(textInputLayout, checkableImageButton, this.startIconTintList);
            return;
        }
        setStartIconVisible(false);
        View.OnLongClickListener startIconLongClickListener2 = this.startIconLongClickListener;
        checkableImageButton.setOnClickListener(null);
        ColorFilterUtils.setIconListener(checkableImageButton, startIconLongClickListener2);
        this.startIconLongClickListener = null;
        checkableImageButton.setOnLongClickListener(null);
        ColorFilterUtils.setIconListener(checkableImageButton, null);
        if (checkableImageButton.getContentDescription() != null) {
            checkableImageButton.setContentDescription(null);
        }
    }

    /**
     * Does nothing when the icon already has the requested visibility, so padding and visibility
     * are recomputed only on a real change.
     */
    public final void setStartIconVisible(boolean visibility) {
        CheckableImageButton checkableImageButton = this.startIconView;
        if ((checkableImageButton.getVisibility() == 0) != visibility) {
            checkableImageButton.setVisibility(visibility ? 0 : 8);
            updateEditTextPadding();
            updateVisibility();
        }
    }

    /**
     * Pads the prefix to match the EditText. Start padding is 0 when the icon is shown and
     * otherwise the EditText's own start padding. Top and bottom copy the EditText's compound
     * padding so the prefix and the input text line up, and end padding comes from a dimension
     * resource. Returns early while the layout's y field is null.
     */
    public final void updateEditTextPadding() {
        int paddingStart;
        EditText editText = this.textInputLayout.y;
        if (editText == null) {
            return;
        }
        if (this.startIconView.getVisibility() == 0) {
            paddingStart = 0;
        }
        else {
            WeakHashMap viewMap = ViewTagStore.viewMap;
            paddingStart = editText.getPaddingStart();
        }
        int compoundPaddingTop = editText.getCompoundPaddingTop();
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(2131165798);
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();
        WeakHashMap viewMap2 = ViewTagStore.viewMap;
        prefixTextView.setPaddingRelative(paddingStart, compoundPaddingTop, dimensionPixelSize, compoundPaddingBottom);
    }

    public final void updateVisibility() {
        // The prefix shows only when it has text and is not hidden; the whole strip stays visible
        // if either the icon or the prefix is visible.
        int prefixVisibility = (this.prefixText == null || this.hidePrefix) ? 8 : 0;
        setVisibility(this.startIconView.getVisibility() == 0 || prefixVisibility == 0 ? 0 : 8);
        this.prefixTextView.setVisibility(prefixVisibility);
        this.textInputLayout.q();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on each measure pass so the prefix follows the EditText's current compound
        // padding.
        updateEditTextPadding();
    }
}
