/*
 * Draws bookmark indicators over a waveform and turns taps on them into bookmark selection.
 * Bookmarks live in an OverlayState map keyed by uuid. Setters change that state and then call
 * layoutBookmarks, which computes each item's bounds from its time position, the waveform shape
 * and collisions with items already placed; onDraw later paints from those bounds. Touch handling
 * is split: onInterceptTouchEvent claims a gesture only when the down event hits a tappable
 * bookmark, and onTouchEvent acts on the matching up event. Layout, drawing and tapping do nothing
 * until waveform data is present in the state.
 */
package net.ralvivik.riffstudio.main.player.ui.waveform.overlay;

import analytics.MainRunnable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.player.DialogResultHandler;
import app.player.PlayerFragment;

import ui.indicator.IndicatorFactory;

import render.WaveformData;

import overlays.ArrowSet;
import overlays.BookmarkState;
import overlays.DialogListener;
import overlays.OverlayLayout;
import overlays.OverlayRenderer;
import overlays.OverlayState;
import overlays.VisibilityAnimationListener;

import ui.indicator.Indicator;
import ui.indicator.TextIndicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import playback.Bookmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.DimensUtils;

/**
 * Displays bookmarks
 *   - designed to fit over WaveformWorkspace
 */
public class WaveformOverlay extends ViewGroup {

  /**
   * Extra margin added on every side of a bookmark's bounds when hit testing, so the touch target
   * is 32dp wider and taller than the indicator.
   */
  public static final int TOUCH_SLOP = DimensUtils.dpToPx(16.0F);
  /**
   * Scratch objects reused by hitTest and shared by all instances, so they hold meaningful values
   * only during a single call.
   */
  public static final Rect TMP_RECT = new Rect();
  public static final Point TMP_POINT = new Point();

  public final OverlayState state = new OverlayState();
  public final OverlayRenderer renderer;
  public DialogListener bookmarkTappedListener;
  public int bookmarkMoveInterval;

  public final OverlayLayout layout;
  public boolean dragging;
  public ValueAnimator visibilityAnimator;

  public WaveformOverlay(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    IndicatorFactory indicatorFactory = new IndicatorFactory(context, 3);
    renderer = new OverlayRenderer(context, indicatorFactory);
    layout = new OverlayLayout(context, indicatorFactory);
    setWillNotDraw(false);
  }

  /**
   * Returns the tappable, unselected bookmark whose enlarged bounds contain the point, or null.
   * With several candidates, the one whose center is nearest wins. On equal distance the earlier
   * one in the state's order is kept, because only a strictly smaller distance replaces it.
   */
  public static BookmarkState hitTest(OverlayState state, float x, float y) {
    List<BookmarkState> suspects = new ArrayList<>();
    for (int i = 0, len = state.items.size(); i < len; i++) {
      BookmarkState item = state.items.valueAt(i);
      int type = item.bookmark.type;
      // Only these bookmark types can be tapped.
      if (type != 0 && type != 3 && type != 4) {
        continue;
      }
      TMP_RECT.set(item.bounds);
      int temp = TMP_RECT.left;
      TMP_RECT.left = temp - TOUCH_SLOP;
      temp = TMP_RECT.top;
      TMP_RECT.top = temp - TOUCH_SLOP;
      temp = TMP_RECT.right;
      TMP_RECT.right = temp + TOUCH_SLOP;
      temp = TMP_RECT.bottom;
      TMP_RECT.bottom = temp + TOUCH_SLOP;
      // The containment test is strict, so a touch exactly on the enlarged edge misses.
      if (TMP_RECT.left < x && x < TMP_RECT.right && TMP_RECT.top < y && y < TMP_RECT.bottom && !item.selected)
        suspects.add(item);
    }

    BookmarkState result = null;
    switch (suspects.size()) {
      case 0:
        break;
      case 1:
        result = suspects.get(0);
        break;
      default:
        double closest = Double.MAX_VALUE;
        for (BookmarkState suspect : suspects) {
          // The center uses integer division, so left 10 and right 25 give x = 17.
          TMP_POINT.set(
                  suspect.bounds.left + (suspect.bounds.right - suspect.bounds.left) / 2,
                  suspect.bounds.top + (suspect.bounds.bottom - suspect.bounds.top) / 2);
          double distance = Math.sqrt(Math.pow(x - TMP_POINT.x, 2) + Math.pow(y - TMP_POINT.y, 2));
          if (distance < closest) {
            closest = distance;
            result = suspect;
          }
        }
        break;
    }
    return result;
  }

  /**
   * Animators are cancelled before their states are dropped, so none keep running against removed
   * items. layoutBookmarks then returns early because the map is empty.
   */
  public final void reset() {
    for (BookmarkState bookmarkState : state.items.values()) {
      if (bookmarkState.animator != null) {
        bookmarkState.animator.cancel();
        bookmarkState.animator = null;
      }
    }
    state.items.clear();
    layoutBookmarks();
    invalidate();
  }

  /**
   * Fills in every item's bounds. Hidden items get HIDDEN_BOUNDS, which onDraw skips. Visible ones
   * are placed at their time position and pushed upward until they clear the items placed before
   * them in OverlayLayout.ORDER.
   */
  public final void layoutBookmarks() {
    if (state.waveformData == null) {
      return;
    }
    ArrayMap<String, BookmarkState> items = state.items;
    if (items.isEmpty()) {
      return;
    }
    List<BookmarkState> sorted = new ArrayList<>();
    for (int i = 0, len = items.size(); i < len; i++) {
      sorted.add(items.valueAt(i));
    }
    Collections.sort(sorted, OverlayLayout.ORDER);
    // Areas already taken by laid out bookmarks, used to stack overlapping ones upwards.
    List<Rect> occupied = new ArrayList<>();
    for (int i = 0, len = sorted.size(); i < len; i++) {
      BookmarkState item = sorted.get(i);
      int type = item.bookmark.type;
      Rect bounds = item.bounds;
      // Type 0 shows only in mode 0, and types 2, 3 and 4 show only in mode 1. Any other type is
      // always hidden.
      boolean visible = type != 0
          ? (type == 2 || type == 3 || type == 4) && state.mode == 1
          : state.mode == 0;
      if (!visible) {
        bounds.set(OverlayLayout.HIDDEN_BOUNDS);
        continue;
      }
      Indicator indicator = layout.indicatorFactory.getIndicator(state, item);
      Bookmark bookmark = item.bookmark;
      // Position over duration gives a fraction of the song, and multiplying it by the full
      // waveform width gives x. For example, 30000 ms of 60000 with 500 segments at stride 4 gives
      // 0.5 and x = 1000.
      float progress = (float) bookmark.position / state.durationMs;
      Point anchor = OverlayLayout.TMP_ANCHOR;
      int verticalOffset = layout.verticalOffset;
      if (bookmark.type == 0) {
        WaveformData data = state.waveformData;
        anchor.x = Math.round(data.segmentCount() * data.segmentStride * progress);
        // Type 0 sits at a fixed height above the top of the waveform area, whatever the
        // amplitude.
        anchor.y = state.waveformData.baseline - state.waveformData.topHeight - verticalOffset;
      } else {
        // Place the bookmark above the highest nearby peak.
        int sampleCount = state.waveformData.segmentCount();
        int center = (int) (sampleCount * progress);
        // The window runs from center - 4 up to, but not including, min(last index, center + 4);
        // for center 100 that is samples 96 to 103. The peak starts at 0, so a silent window
        // anchors the bookmark at the baseline minus the vertical offset.
        int end = Math.min(sampleCount - 1, center + 4);
        float peak = 0.0F;
        for (int s = Math.max(0, center - 4); s < end; s++) {
          float amplitude = state.waveformData.amplitudeAt(state.frameTime, s);
          if (amplitude > peak) {
            peak = amplitude;
          }
        }
        WaveformData data = state.waveformData;
        float peakHeight = data.topHeight * peak;
        anchor.x = Math.round(data.segmentCount() * data.segmentStride * progress);
        anchor.y = Math.round(state.waveformData.baseline - peakHeight - verticalOffset);
      }
      Point size = Indicator.sharedPoint;
      indicator.measure(size);
      int width = size.x;
      int height = size.y;
      indicator.getOffset(size);
      int anchorX = size.x;
      int anchorY = size.y;
      // The indicator's offset shifts the rectangle so that its anchor point, not its corner,
      // lands on the computed position.
      int left = anchor.x - anchorX;
      int top = anchor.y - height + anchorY;
      Rect candidate = OverlayLayout.TMP_BOUNDS;
      candidate.set(left, top, width + left, height + top);
      List<Rect> passed = new ArrayList<>();
      for (int j = 0, count = occupied.size(); j < count; j++) {
        Rect rect = occupied.get(j);
        // Occupied areas ending left of this candidate are removed for good, so later candidates
        // are not checked against them.
        if (rect.right < candidate.left) {
          passed.add(rect);
        }
      }
      occupied.removeAll(passed);
      while (true) {
        Rect overlapping = null;
        for (int j = 0, count = occupied.size(); j < count; j++) {
          Rect rect = occupied.get(j);
          if (Rect.intersects(candidate, rect)) {
            overlapping = rect;
            break;
          }
        }
        if (overlapping == null) {
          if (candidate.top < 0) {
            // The candidate moves so that its top lands at TOP_CLEARANCE. For example, top -30
            // and clearance 10 give an offset of 40 and a top of 10.
            candidate.offset(0, TextIndicator.LABEL_GAP - candidate.top);
          }
          bounds.set(candidate);
          Rect reserved = new Rect(bounds);
          // A negative inset grows the reserved area by spacing on each side, keeping a gap
          // between stacked bookmarks.
          int inset = -layout.spacing;
          reserved.inset(inset, inset);
          occupied.add(reserved);
          break;
        }
        // Moves the candidate up so its bottom meets the top of the blocking area. Rect.intersects
        // ignores edges that only touch, so this clears that area, and the loop then rechecks the
        // rest.
        candidate.offset(0, overlapping.top - candidate.bottom);
      }
    }
  }

  /**
   * Cancels any running visibility animation first so that only one drives the overlay. Showing
   * takes 200 ms and hiding 150 ms, and the listener applies each animated value.
   */
  public final void animateVisibility(boolean visible, MainRunnable onCompleteListener) {
    if (visibilityAnimator != null) {
      visibilityAnimator.cancel();
    }
    ValueAnimator vA = ValueAnimator.ofFloat(0, 1);
    vA.setDuration(visible ? 200 : 150);
    vA.addUpdateListener(new VisibilityAnimationListener(this, visible, onCompleteListener));
    visibilityAnimator = vA;
    visibilityAnimator.start();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    if (state.waveformData == null) {
      // No data yet.
      return;
    }

    // Records the frame time in the shared state; layoutBookmarks passes this value to amplitudeAt
    // when finding peaks.
    state.frameTime = System.nanoTime();
    ArrayMap<String, BookmarkState> items = state.items;
    for (int i = 0, len = items.size(); i < len; i++) {
      BookmarkState item = items.valueAt(i);
      if (item.bounds.equals(OverlayLayout.HIDDEN_BOUNDS)) {
        continue;
      }
      Indicator indicator = renderer.indicatorFactory.getIndicator(state, item);
      Rect bounds = item.bounds;
      indicator.bounds.set(bounds);
      indicator.onLayout();
      indicator.draw(canvas);
      float moveOffset = item.moveOffset;
      if (moveOffset != 0.0F) {
        // Draw an arrow beside the bookmark in the direction it is being moved.
        boolean forward = moveOffset > 0.0F;
        float abs = Math.abs(moveOffset);
        ArrowSet arrows = renderer.arrows;
        // Alpha ramps with the size of the move offset: 0.5 gives (0.5 + 0.25) * 178 = 133, and
        // anything above 0.75 gives the full 178.
        int alpha = (int) ((abs > 0.75F ? 1.0F : abs + 0.25F) * 178.0F);
        VectorDrawableCompat arrow = forward ? arrows.forward : arrows.backward;
        // The arrow is centered on the indicator's height minus the arrow tail and placed one gap
        // away on the side it moves toward.
        float centerY = (bounds.height() - ArrowSet.TAIL_HEIGHT) / 2.0F + bounds.top;
        int arrowSize = ArrowSet.ARROW_SIZE;
        int arrowBottom = Math.round(arrowSize / 2.0F + centerY);
        Rect arrowBounds = ArrowSet.TMP_RECT;
        arrowBounds.bottom = arrowBottom;
        arrowBounds.top = arrowBottom - arrowSize;
        int gap = ArrowSet.ARROW_GAP;
        if (forward) {
          arrowBounds.left = bounds.right + gap;
          arrowBounds.right = arrowBounds.left + arrowSize;
        } else {
          arrowBounds.right = bounds.left - gap;
          arrowBounds.left = arrowBounds.right - arrowSize;
        }
        arrow.setAlpha(alpha);
        arrow.setBounds(arrowBounds);
        arrow.draw(canvas);
      }
    }
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Claiming the down event routes the rest of the gesture to onTouchEvent. Without a hit,
        // the event falls through to the default handling.
        if (state.waveformData != null && hitTest(state, event.getX(), event.getY()) != null) {
          dragging = true;
          return true;
        }
      /* FALL THROUGH */ case MotionEvent.ACTION_POINTER_DOWN: case MotionEvent.ACTION_UP:
      /* FALL THROUGH */ case MotionEvent.ACTION_POINTER_UP: case MotionEvent.ACTION_CANCEL:
        return super.onInterceptTouchEvent(event);
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    layoutBookmarks();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    int width = 0;
    if (state.waveformData != null) {
      // The natural width is the full waveform width. EXACTLY takes the parent's width, AT_MOST
      // caps the natural width at it, and UNSPECIFIED keeps it. Height always follows the spec
      // size.
      width = state.waveformData.segmentCount() * state.waveformData.segmentStride;
    }
    switch (widthMode) {
      case MeasureSpec.UNSPECIFIED:
        break;
      case MeasureSpec.EXACTLY:
        width = parentWidth;
        break;
      default:
        width = Math.min(parentWidth, width);
        break;
    }
    setMeasuredDimension(width, height);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // All events are consumed while dragging, but only ACTION_UP acts on them. The finally block
    // clears dragging on every UP or CANCEL, including early returns.
    try {
      if (!this.dragging) return false;
      if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) return true;
      if (state.waveformData == null) return true;

      // The up point is hit tested again, so a gesture that ends away from any bookmark selects
      // nothing. hitTest skips an already selected bookmark, so tapping it again does nothing.
      BookmarkState selected = hitTest(state, event.getX(), event.getY());
      if (selected != null) {
        Bookmark bookmark = selected.bookmark;
        // The tapped listener must be a DialogResultHandler. Its host fragment receives the
        // bookmark's uuid and an editing mode of 1 for type 0 and 2 otherwise, but only while a
        // song is active.
        PlayerFragment fragment = ((DialogResultHandler) bookmarkTappedListener).host;
        if (fragment.viewState.isSongActive()) {
          fragment.editingBookmarkId = bookmark.uuid;
          fragment.binding.controls.setEditingMode(bookmark.type == 0 ? 1 : 2);
          // Exactly one bookmark ends up selected, and if the overlay is fully hidden it fades in.
          for (int i = 0, len = state.items.size(); i < len; i++) {
            BookmarkState item = state.items.valueAt(i);
            if (item != selected) {
              item.selected = false;
            }
          }
          selected.selected = true;
          if (state.visibility == 0.0F) {
            animateVisibility(true, null);
          }
          invalidate();
        }
      }
      return true;
    } finally {
      if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
          || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
        this.dragging = false;
      }
    }
  }

  public void setBookmarkMoveInterval(int interval) {
    this.bookmarkMoveInterval = interval;
  }


  public void setBookmarkTappedListener(DialogListener listener) {
    this.bookmarkTappedListener = listener;
  }

  /**
   * Every state is rebuilt from scratch, so earlier selection and loop point flags are lost. A
   * repeated uuid keeps the later bookmark.
   */
  public void setBookmarks(List<Bookmark> bookmarks) {
    state.items.clear();
    for (Bookmark b : bookmarks) {
      state.items.put(b.uuid, new BookmarkState(b));
    }
    layoutBookmarks();
    invalidate();
  }

  public void setInterfaceMode(int mode) {
    state.mode = mode;
    layoutBookmarks();
    invalidate();
  }

  /** Marks an existing bookmark as a loop point.*/
  public void setLoopPoint(String uuid) {
    // An unknown uuid changes nothing, but the view is still redrawn.
    BookmarkState bookmarkState = state.items.get(uuid);
    if (bookmarkState != null) {
      if (!bookmarkState.loopPoint) {
        bookmarkState.loopPoint = true;
      }
    }
    invalidate();
  }

}
