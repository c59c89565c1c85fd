package listeners;

import androidx.databinding.InverseBindingListener;

import app.ui.binding.EditSongBinding;
import app.ui.song.ResourceItemsAdapter;

/**
 * The editor's text fields written back to its model as they are typed: kind 20 the title field,
 * 24 the artist field.
 */
public final class ModeChangeListener implements InverseBindingListener {

  public final int kind;
  public final EditSongBinding binding;

  public ModeChangeListener(final int kind, final EditSongBinding binding) {
    this.kind = kind;
    this.binding = binding;
  }

  @Override
  public void onChange() {
    final ResourceItemsAdapter adapter = binding.adapterReference;
    if (adapter == null) {
      return;
    }
    if (kind == 20) {
      adapter.leftPanelItems.set(binding.editSongTitle.getText().toString());
    } else {
      adapter.rightPanelItems.set(binding.inputEditSongArtist.getText().toString());
    }
  }
}
