package observers;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import net.ralvivik.riffstudio.main.detail.ui.EmptySetlistStateView;
import net.ralvivik.riffstudio.main.player.ui.PlayerControls;
import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;

/**
 * Runs once, before the next frame, after a view has taken a new size; kind tells which view:
 * 1 EmptySetlistStateView, 2 PlayerControls, 3 FeatureShowcaseActivity.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public final Object target;
  public final int kind;

  public PreDrawListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public boolean onPreDraw() {
    switch (kind) {
      case 1: {
        EmptySetlistStateView view = (EmptySetlistStateView) target;
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        // The image shows only where it fits above the title in the height left by the padding.
        ImageView image = view.binding.iconDrawable;
        int needed = image.getLayoutParams().height + view.binding.titleView.getMeasuredHeight();
        int visibility = needed <= view.lastHeight ? View.VISIBLE : View.GONE;
        if (image.getVisibility() == visibility) {
          return true;
        }
        // The frame is skipped; the next one is drawn after the new layout.
        image.setVisibility(visibility);
        return false;
      }
      case 2: {
        // The controls took a new width (their onLayout skipped the children): the rows and pagers
        // are rebuilt for it and laid out; the frame is skipped, the next one is drawn after that.
        PlayerControls controls = (PlayerControls) target;
        controls.getViewTreeObserver().removeOnPreDrawListener(this);
        controls.rebuildLayout();
        controls.requestLayout();
        return false;
      }
      case 3: {
        // The showcase, once laid out: the tab strip scrolls to the tab of the page it opened at.
        FeatureShowcaseActivity activity = (FeatureShowcaseActivity) target;
        activity.binding.getRoot().getViewTreeObserver().removeOnPreDrawListener(this);
        activity.binding.tabLayout.setScrollPosition(activity.binding.viewPager.getCurrentItem(), 0f, true);
        return true;
      }
      default:
        return true;
    }
  }
}
