/*
 * Abstract binding that holds a pitch selector, a speed selector and an image button, along with a
 * player view state that subclasses set through setPlayerViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.player.ui.QuickPitchSelector;
import net.ralvivik.riffstudio.player.ui.QuickSpeedSelector;
import app.player.PlayerViewState;

public abstract class PitchSpeedBinding
  extends ViewDataBinding
{
  /**
   * Not final, unlike the three views, which are fixed at construction.
   */
  public PlayerViewState mPlayerViewModel;
  public final QuickPitchSelector pitchSelector;
  public final QuickSpeedSelector speedSelector;
  public final ImageButton actionButton;
  
  public PitchSpeedBinding(Object component, View view, QuickPitchSelector pitchSelector, QuickSpeedSelector speedSelector, ImageButton imageButton)
  {
    // The 1 reserves one observed-field slot in ViewDataBinding.
    super(component, view, 1);
    this.pitchSelector = pitchSelector;
    this.speedSelector = speedSelector;
    this.actionButton = imageButton;
  }
  
  public abstract void setPlayerViewModel(PlayerViewState viewModel);
}
