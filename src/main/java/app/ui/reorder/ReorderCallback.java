package app.ui.reorder;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import app.setlist.SetlistFragment;
import app.setlist.SongListAdapter;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

/**
 * Reorders a setlist's songs by dragging a row after a long press. The row follows the finger at
 * once; when it is dropped, one write moves the song in the stored setlist from where the drag
 * started to where it ended, and the selection moves with it. The pinned row takes no part.
 */
public final class ReorderCallback extends ItemTouchHelper.SimpleCallback {

  public final SongListAdapter adapter;
  public int dragFrom = -1;
  public int dragTo = -1;

  public ReorderCallback(final SongListAdapter adapter) {
    super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    this.adapter = adapter;
  }

  @Override
  public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
    return viewHolder.getItemViewType() == SongListAdapter.ROW_FIXED ? 0 : super.getMovementFlags(recyclerView, viewHolder);
  }

  @Override
  public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder from, final RecyclerView.ViewHolder to) {
    if (to.getItemViewType() == SongListAdapter.ROW_FIXED) {
      return false;
    }
    if (dragFrom == -1) {
      dragFrom = from.getBindingAdapterPosition();
    }
    dragTo = to.getBindingAdapterPosition();
    adapter.notifyItemMoved(from.getBindingAdapterPosition(), dragTo);
    return true;
  }

  @Override
  public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
  }

  @Override
  public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    final int fromPosition = dragFrom;
    final int toPosition = dragTo;
    dragFrom = dragTo = -1;
    final SetlistFragment fragment = adapter.fragment;
    if (fromPosition == -1 || fromPosition == toPosition || fragment.setlist == null) {
      return;
    }
    // The selection is kept by position: it moves with the dropped song, the rows between shift by one.
    final SparseBooleanArray moved = new SparseBooleanArray();
    for (final int position : adapter.selection.getSelectedPositions()) {
      final int rest = position - (position > fromPosition ? 1 : 0);
      moved.put(position == fromPosition ? toPosition : rest + (rest >= toPosition ? 1 : 0), true);
    }
    adapter.selection.checkedItems = moved;
    final String setlistUuid = fragment.setlist.getUuid();
    final SetlistRealm store = fragment.setlistStore;
    store.realm.executeTransactionAsync((Realm realm) -> {
      final Setlist setlist = realm.where(Setlist.class).equalTo("uuid", setlistUuid).findFirst();
      if (setlist != null && fromPosition < setlist.getSongs().size() && toPosition < setlist.getSongs().size()) {
        final Song song = setlist.getSongs().remove(fromPosition);
        setlist.getSongs().add(toPosition, song);
        SetlistRealm.updateSetlistInfo(setlist);
      }
    }, null, null);
  }
}
