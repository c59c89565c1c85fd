/*
 * Draws a phone mockup: a single ImageView child shows the screen image, and a vector phone-frame
 * drawable is painted over it in the foreground pass. Measuring fixes the width from the measured
 * height, and layout places the screen inside the frame using insets proportional to the view's
 * size.
 */
package net.ralvivik.riffstudio.profeatures;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import showcase.PhoneOutlineProvider;

import util.DimensUtils;

import loader.ImageLoader;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

public class PhoneFrameView extends ViewGroup {

    public final ImageLoader imageLoader;
    public final VectorDrawableCompat frameDrawable;
    public final ImageView screenImage;

    public PhoneFrameView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // ViewGroups skip their own drawing by default; clearing that flag lets the foreground
        // pass run, so the frame is painted.
        this.setWillNotDraw(false);
        imageLoader = (ImageLoader) RiffStudioApplication.instance.component.imageLoaderProvider.get();
        frameDrawable = DimensUtils.loadDrawable(context, R.drawable.drawable_phone_frame);
        screenImage = new ImageView(context);
        screenImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(screenImage);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setPhoneScreenImage(int plusLeftPhoneScreenImageId) {
        imageLoader.load(plusLeftPhoneScreenImageId, screenImage);
    }


    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Insets of the screen area inside the phone frame
        final int leftInset = Math.round(width * 0.030927835f);
        final int topInset = Math.round(0.06010929f * height);
        final int bottomInset = Math.round(height * 0.055737704f);

        // With width 530 and height 1000 the insets are 16, 60 and 56 px, so the image spans (16,
        // 60) to (514, 944); the right inset reuses the left one.
        screenImage.layout(leftInset, topInset, width - leftInset, height - bottomInset);
        setOutlineProvider(new PhoneOutlineProvider());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width follows the frame's aspect ratio
        final float widthOverHeight = 1.886598f;
        final int height = getMeasuredHeight();
        // The first measure only supplies the height: 1000 px tall gives round(1000 / 1.886598) =
        // 530 px wide, and both sizes are then fixed with EXACTLY specs.
        final int desiredWidth = Math.round(height / widthOverHeight);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // The frame is drawn after the children, so it covers the edges of the screen image; its
        // bounds are taken from the canvas on every draw.
        frameDrawable.setBounds(0, 0, width, height);
        frameDrawable.draw(canvas);
    }


}
