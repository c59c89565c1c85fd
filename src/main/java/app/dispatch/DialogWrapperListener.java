package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.valueselector.ValueFormatter;
import app.valueselector.ValueSelectorDialog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.main.player.ui.PlayerBackground;
import net.ralvivik.riffstudio.main.player.ui.PlayerBackgroundScrollView;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;

import seekbar.ValueChangeListener;

/**
 * One listener class for several owners; kind says which and what target is: 14 a value selector
 * dialog's seek bar, 15 the pitch dialog's direction label, 16 the dialog's snap-to-checkpoints
 * button, 18 the player background's artwork, 20 a WaveformWorkspace redrawn as its waveform's
 * samples arrive.
 */
public final class DialogWrapperListener implements SongWaveform.OnNewSampleAvailableListener,
    ValueChangeListener, ValueFormatter, View.OnClickListener, Target {
  public final int kind;
  public Object target;

  public DialogWrapperListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onNewMaxLevelSampleAvailable(int sampleIdx) {
    // Samples arrive on the decoding thread.
    final WaveformWorkspace workspace = (WaveformWorkspace) target;
    workspace.binding.waveform.postInvalidate();
    workspace.binding.overlay.postInvalidate();
  }

  /** Kind 15: below 0 the pitch goes down, otherwise up. */
  @Override
  public String format(float value) {
    final ValueSelectorDialog dialog = (ValueSelectorDialog) target;
    return dialog.getString(value < 0 ? R.string.pitch_direction_down : R.string.pitch_selector_label_plus);
  }

  /** Kind 16: snapping to checkpoints is turned over and kept. */
  @Override
  public void onClick(View view) {
    final ValueSelectorDialog dialog = (ValueSelectorDialog) target;
    final boolean snap = !dialog.binding.incrementButton.isSelected();
    dialog.binding.incrementButton.setSelected(snap);
    dialog.binding.seekBar.setSnapToCheckpoints(snap);
    dialog.onSelectionApplied(snap);
  }

  /** Kind 18: the artwork fades in on the background's other panel, which becomes current. */
  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    final PlayerBackground background = (PlayerBackground) target;
    final PlayerBackgroundScrollView next = background.primaryScrollView;
    next.getImageView().setImageBitmap(bitmap);
    next.bringToFront();
    next.setAlpha(0.0F);
    next.animate().alpha(1.0F).setDuration(background.animationDuration);
    background.currentScrollView = next;
  }

  @Override
  public void onBitmapFailed(Exception e, Drawable errorDrawable) {
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
  }
}
