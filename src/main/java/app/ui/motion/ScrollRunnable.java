package app.ui.motion;

import android.view.View;
import android.view.ViewGroup;

import net.ralvivik.riffstudio.main.player.ui.PlayerBackgroundScrollView;

/**
 * Runs one of two posted steps for the background scroll view; mode 0 resizes and places the
 * image, then posts mode 1 to re-apply the scroll.
 */
public final class ScrollRunnable implements Runnable {
    public final int mode;
    public final PlayerBackgroundScrollView view;

    public ScrollRunnable(PlayerBackgroundScrollView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        PlayerBackgroundScrollView view = this.view;
        switch (mode) {
            case 0:
                int vw = view.getMeasuredWidth();
                int vh = view.getMeasuredHeight();

                float scale = 1.5f;
                // Makes the image a square 1.5 times the larger side; a 400 by 600 view gives 900.
                int newSize = (int) (scale * (float) Math.max(vw, vh));

                View bgView = view.imageView;
                ViewGroup.LayoutParams params = bgView.getLayoutParams();
                params.width = newSize;
                params.height = newSize;
                bgView.setLayoutParams(params);

                // Centers the square vertically: with height 600 and size 900 this is -150. The
                // view's translationYOffset fraction of the height is then added, so 0.1 gives
                // -150 + 60 = -90.
                float baseOffset = -Math.abs(vh - newSize) / 2F;
                view.translationOffset = baseOffset;
                float finalY = baseOffset + (view.translationYOffset * (float) view.getMeasuredHeight());
                bgView.setTranslationY(finalY);

                // Posting defers the scroll reset until after the new image size has been laid
                // out.
                view.post(new ScrollRunnable(view, 1));
                break;
            default:
                PlayerBackgroundScrollView $this = view;
                float offset = $this.getScrollOffset();
                // Setting the same offset again converts it to pixels against the new scroll
                // range.
                $this.setScrollOffset(offset);
        }
    }
}
