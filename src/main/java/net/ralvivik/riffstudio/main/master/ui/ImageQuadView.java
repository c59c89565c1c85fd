/*
 * Shows up to four images from URIs in a square 2x2 grid, loading them with Picasso into four
 * ImageView children created in the constructor. Behind the children it fills a base colour and
 * draws a placeholder hatching, tinted with the same colour, in each cell. setImageUris stores the
 * URIs and cancels and clears earlier loads. It then loads at once if the view has been laid out,
 * or sets pendingLoad so onLayout starts the load after the first layout.
 */
package net.ralvivik.riffstudio.main.master.ui;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import util.DimensUtils;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import com.squareup.picasso.Picasso;

public class ImageQuadView extends ViewGroup {

    public final Paint basePaint = new Paint();
    public final ImageView[] imageViews = new ImageView[4];
    public final Uri[] imageUris = new Uri[4];
    public final VectorDrawableCompat placeholder;
    public final Picasso imageLoader = RiffStudioApplication.instance.component.imageLoader();
    public boolean pendingLoad;

    public ImageQuadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        placeholder = DimensUtils.loadDrawable(context, R.drawable.shape_hachures_4);
        // Mutating gives this view its own drawable state, so the tint mode and tint set here
        // don't change other users of the same drawable resource.
        placeholder.mutate();
        placeholder.setTintMode(PorterDuff.Mode.SCREEN);

        basePaint.setStyle(Paint.Style.FILL);

        TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.ImageQuadView);
        final int baseColor = a.getColor(0, ContextCompat.getColor(context, R.color.md_grey_800));
        a.recycle();

        setBaseColor(baseColor);

        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        // Without this the ViewGroup skips onDraw, and neither the base colour nor the
        // placeholders would appear.
        setWillNotDraw(false);

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews[i] = imageView;
            addView(imageView);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();

        // Measuring again with the first pass's width as an exact size for both dimensions makes
        // the view square.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec (w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec (w, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        final int halfWidth = viewWidth / 2;
        final int halfHeight = viewHeight / 2;

        imageViews[0].layout(0, 0, halfWidth, halfHeight);
        // The second column and row start at half plus one: for a 100-pixel-wide view the left
        // cells cover 0 to 50 and the right cells 51 to 100, leaving a one-pixel seam of base
        // colour at x 50.
        imageViews[1].layout(halfWidth + 1, 0, viewWidth, halfHeight);
        imageViews[2].layout(0, halfHeight + 1, halfWidth, viewHeight);
        imageViews[3].layout(halfWidth + 1, halfHeight + 1, viewWidth, viewHeight);

        if (pendingLoad) {
            pendingLoad = false;
            loadImages();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int bottom = getBottom();
        int right = getRight();

        canvas.drawRect (0,0, right,bottom, basePaint);

        for (int i = 0; i < imageViews.length; i++) {
            // getChildAt relies on the four image views being the first children, in the order
            // they were added.
            View imageView = getChildAt (i);
            placeholder.setBounds(
                    imageView.getLeft(), imageView.getTop(),
                    imageView.getRight(), imageView.getBottom()
            );
            placeholder.draw(canvas);
        }

        super.onDraw(canvas);
    }

    public void setImageUris (String[] uris) {
        if (uris  == null) {
            setImageUris ((Uri[])null);
        } else {
            Uri[] res = new Uri[uris.length];
            for (int i = 0, n = uris.length; i < n; i++)
                res[i] = Uri.parse(uris[i]);
            setImageUris(res);
        }
    }

    public void setImageUris (Uri[] uris) {
        for (int i = 0; i < imageUris.length; i++){
            // Slots beyond the given array, or all slots for null, become null; entries past the
            // fourth are ignored.
            imageUris[i] = uris == null || i >= uris.length ? null : uris[i];
        }
        for (int i = 0; i < imageViews.length; i++) {
            ImageView view = imageViews[i];
            imageLoader.cancelRequest(view);
            view.setImageDrawable(null);
        }

        if (isLaidOut()) {
            loadImages();
        } else {
            pendingLoad = true;
        }
    }

    public final void loadImages() {
        for (int i = 0; i < imageViews.length; i++) {
            ImageView view = imageViews[i];
            Uri uri = imageUris[i];
            if (uri != null) {
                // fit() sizes the request to the target view, which is why loading waits until the
                // view has been laid out.
                imageLoader.load(uri).fit().centerCrop().into(view, null);
            }
        }
    }

    public void setBaseColor (int color) {
        basePaint.setColor(color);
        placeholder.setTint(color);
        invalidate();
    }
}
