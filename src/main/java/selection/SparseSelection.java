package selection;

import android.util.SparseBooleanArray;

import java.util.ArrayList;

/** The checked rows of a list, by position. */
public final class SparseSelection {

  public final Object adapter;
  public SparseBooleanArray checkedItems = new SparseBooleanArray();

  public SparseSelection(final Object adapter) {
    this.adapter = adapter;
  }

  /** The checked positions, lowest first. */
  public final ArrayList<Integer> getSelectedPositions() {
    final ArrayList<Integer> positions = new ArrayList<>(checkedItems.size());
    for (int i = 0; i < checkedItems.size(); i++) {
      if (checkedItems.valueAt(i)) {
        positions.add(checkedItems.keyAt(i));
      }
    }
    return positions;
  }
}
