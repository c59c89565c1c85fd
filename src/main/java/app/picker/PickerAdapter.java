/*
 * Binds each paged IndexedItem's Song into an item_result row through data binding. SAME_ROW lets
 * DiffUtil match rows by song id and rebind them when the index also changes. A position that is
 * not loaded yet binds as an empty row with no click action. The click lambda reads listener only
 * when the row is tapped, so listener can be set or replaced after rows are bound.
 */
package app.picker;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioFile;
import app.dispatch.ActionCallback;
import app.ui.binding.ImageTextItemBinding;

import audio.IndexedItem;
import audio.Song;

import binding.BindingComponent;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.picker.PickerActivity;

/**
 * The picker's result rows: one media store song each, with title (or file name), artist and
 * length. A tap hands the song, as an AudioFile, to listener.
 */
public final class PickerAdapter extends PagedListAdapter<IndexedItem, PickerAdapter.ResultHolder> {

  /**
   * Two rows are the same item when their songs share an id. Their contents match only when the
   * index is equal too, so a song that moves to another position is rebound. Both methods cast
   * item to Song.
   */
  public static final DiffUtil.ItemCallback<IndexedItem> SAME_ROW = new DiffUtil.ItemCallback<IndexedItem>() {
    @Override
    public boolean areItemsTheSame(final IndexedItem oldItem, final IndexedItem newItem) {
      return ((Song) oldItem.item).id == ((Song) newItem.item).id;
    }

    @Override
    public boolean areContentsTheSame(final IndexedItem oldItem, final IndexedItem newItem) {
      return oldItem.index == newItem.index && areItemsTheSame(oldItem, newItem);
    }
  };

  public final PickerActivity activity;
  public ActionCallback listener;

  public PickerAdapter(final PickerActivity activity) {
    super(SAME_ROW);
    this.activity = activity;
  }

  @Override
  public ResultHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    return new ResultHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_result, parent, false,
        BindingComponent.defaultComponent));
  }

  @Override
  public void onBindViewHolder(final ResultHolder holder, final int position) {
    final IndexedItem row = getItem(position);
    // A null row is the placeholder for a page that is not loaded yet; song then stays null and
    // every field below is cleared.
    final Song song = row != null ? (Song) row.item : null;
    final ImageTextItemBinding binding = holder.binding;
    binding.titleView.setText(song == null ? null : !TextUtils.isEmpty(song.title) ? song.title : song.displayName);
    binding.artistView.setText(song == null ? null : song.artist);
    // Duration is in milliseconds and is shown as whole seconds: 185000 becomes 185, shown as
    // minutes and seconds. A negative duration shows nothing.
    binding.durationView.setText(song == null || song.duration < 0 ? null : DateUtils.formatElapsedTime(song.duration / 1000));
    binding.container.setOnClickListener(song == null ? null : view -> {
      if (listener != null) {
        listener.onAction(new AudioFile(song.uri, song.title, song.artist, song.album, song.displayName, song.duration));
      }
    });
  }

  public static final class ResultHolder extends RecyclerView.ViewHolder {
    public final ImageTextItemBinding binding;

    public ResultHolder(final ImageTextItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
