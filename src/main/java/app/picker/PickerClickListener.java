package app.picker;

import android.view.View;

import net.ralvivik.riffstudio.picker.PickerActivity;

/**
 * The picker's two buttons: 0 leaves the picker as back does (no song), 1 clears the search text.
 */
public final class PickerClickListener implements View.OnClickListener {

  public final PickerActivity activity;
  public final int button;

  public PickerClickListener(final PickerActivity activity, final int button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public void onClick(final View view) {
    if (button == 0) {
      activity.onBackPressed();
    } else {
      activity.binding.editText.setText("");
    }
  }
}
