/*
 * Adapts a live Realm collection to RecyclerView rows whose checked state lives in a
 * SparseSelection; subclasses supply layouts, row models, bindItem and the listener hooks. The
 * change listener sits on the data only while attached and valid, and attach, detach and setItems
 * move it, so a replaced collection stops triggering redraws. When pinned, one modelless row
 * follows the data and binding skips it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.infra.CachingResourceWrapper;

import binding.BindingComponent;

import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;

import selection.SparseSelection;

/**
 * A list over a live Realm collection whose rows can be checked (kept by position in selection).
 * Each row is a binding of getLayoutId() bound to a row model from createItemHolder(); while pinned,
 * one more row of getNoSelectionLayoutId() follows the data and is never selectable.
 */
public abstract class SelectionState extends RecyclerView.Adapter<SelectionState.RowHolder> {

  public static final int ROW_ITEM = 0;
  public static final int ROW_FIXED = 1;

  public final Context context;
  public final SparseSelection selection = new SparseSelection(this);
  /**
   * One instance for the adapter's whole life, so removeChangeListener receives the same object
   * that addChangeListener was given.
   */
  public final SelectionChangeListener changeListener = new SelectionChangeListener(this);
  public OrderedRealmCollection data;
  public boolean pinned;
  public boolean selectionEnabled = true;
  /**
   * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; isAttached reads it
   * to decide whether the listener moves.
   */
  public RecyclerView recyclerView;

  public SelectionState(final Context context) {
    this.context = context;
  }

  @LayoutRes
  public abstract int getLayoutId();

  @LayoutRes
  public abstract int getNoSelectionLayoutId();

  public abstract CachingResourceWrapper createItemHolder();

  public abstract void addChangeListener(OrderedRealmCollection collection, OrderedRealmCollectionChangeListener listener);

  public abstract void removeChangeListener(OrderedRealmCollection collection, SelectionChangeListener listener);

  public abstract void bindItem(CachingResourceWrapper holder, Object item, int position);

  public boolean isSelectionEnabled() {
    return selectionEnabled;
  }

  /** Turning selection off also drops the checked rows. */
  public final void setSelectionEnabled(final boolean enabled) {
    selectionEnabled = enabled;
    if (!enabled) {
      // Clears with notify true, so every row redraws without its check mark.
      clearSelection(true);
    }
  }

  public final boolean isDataValid() {
    return data != null && data.isValid();
  }

  public final boolean isAttached() {
    return recyclerView != null;
  }

  /** Shows another collection; the change listener moves to it while the list is attached. */
  public final void setItems(final OrderedRealmCollection items) {
    // The old collection loses the listener before data is replaced; reversing this order would
    // remove from the new collection and leave the listener on the old one.
    if (isAttached() && isDataValid()) {
      removeChangeListener(data, changeListener);
    }
    data = items;
    if (isAttached() && isDataValid()) {
      addChangeListener(data, changeListener);
    }
    // Redraws even when detached or when items is null, in which case the count drops to zero, or
    // one when pinned.
    notifyDataSetChanged();
  }

  /** Position of the pinned row: right after the data. */
  public final int currentPosition() {
    // With 5 valid items this is 5; with null or invalid data it is 0, so a pinned list then shows
    // only the fixed row.
    return isDataValid() ? data.size() : 0;
  }

  public final void refreshItem(final int position) {
    notifyItemChanged(position);
  }

  public final void notifyItemToggled(final int position) {
    notifyItemChanged(position);
  }

  public final void clearSelection(final boolean notify) {
    selection.checkedItems.clear();
    if (notify) {
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    return currentPosition() + (pinned ? 1 : 0);
  }

  @Override
  public int getItemViewType(final int position) {
    // With 5 items and pinned set, position 5 is ROW_FIXED and positions 0 to 4 are ROW_ITEM.
    return pinned && position == currentPosition() ? ROW_FIXED : ROW_ITEM;
  }

  @Override
  public RowHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final int layoutId = viewType == ROW_FIXED ? getNoSelectionLayoutId() : getLayoutId();
    final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false,
        BindingComponent.defaultComponent);
    final CachingResourceWrapper model = viewType == ROW_FIXED ? null : createItemHolder();
    if (model != null) {
      binding.setVariable(0, model);
    }
    return new RowHolder(binding, model);
  }

  @Override
  public void onBindViewHolder(final RowHolder holder, final int position) {
    if (holder.model != null) {
      // Only data rows carry a model, so the fixed row at data.size() never reaches data.get.
      bindItem(holder.model, data.get(position), position);
      // Applies the new values immediately instead of at the next frame.
      holder.binding.executePendingBindings();
    }
  }

  @Override
  public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    // Stored first so isAttached is true for any later setItems call.
    this.recyclerView = recyclerView;
    if (isDataValid()) {
      addChangeListener(data, changeListener);
    }
  }

  @Override
  public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
    if (isDataValid()) {
      removeChangeListener(data, changeListener);
    }
    // Cleared after removal, so a later setItems does not add the listener while detached.
    this.recyclerView = null;
  }

  /** One row: its binding and, for data rows, the model bound to it. */
  public static final class RowHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;
    public final CachingResourceWrapper model;

    public RowHolder(final ViewDataBinding binding, final CachingResourceWrapper model) {
      super(binding.getRoot());
      this.binding = binding;
      this.model = model;
    }
  }
}
