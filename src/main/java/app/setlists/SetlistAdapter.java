/*
 * Adapter for the setlist grid, built on the selection-aware base adapter. Each bound row gets its
 * setlist, a subtitle highlight when its uuid equals the selected name, and a title highlight when
 * its position is checked in the selection. setSelectedName redraws only the rows for the old and
 * the new name. The change-listener hooks attach the base adapter's listener to the Realm results.
 */
package app.setlists;

import android.content.Context;
import android.util.SparseBooleanArray;

import adapter.SelectionChangeListener;
import adapter.SelectionState;
import app.infra.CachingResourceWrapper;
import app.setlist2.BasicSetlist;

import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmResults;

import java.util.Objects;

public final class SetlistAdapter extends SelectionState {
    /**
     * Uuid of the setlist to mark as current; null marks none.
     */
    public String selectedName;
    public final SetlistFragment fragment;

    public SetlistAdapter(Context context, SetlistFragment fragment) {
        super(context);
        this.fragment = fragment;
        // The spacer row after the setlists is always there.
        this.pinned = true;
    }

    @Override
    public final int getLayoutId() {
        return 2131558470;
    }

    @Override
    public final int getNoSelectionLayoutId() {
        return 2131558468;
    }

    @Override
    public final void bindItem(CachingResourceWrapper holder, Object item, int position) {
        BasicSetlist setlist = (BasicSetlist)item;
        SetlistViewHolder viewHolder = (SetlistViewHolder)holder;
        // The holder gets the setlist before bind, so the binding reads the new item.
        viewHolder.item = setlist;
        viewHolder.bind();
        String selectedName = this.selectedName;
        boolean isCurrent;
        // A null selected name matches no row.
        if (selectedName != null && selectedName.equals(setlist.getUuid())) {
            isCurrent = true;
        } else {
            isCurrent = false;
        }

        viewHolder.subtitleHighlight.set(isCurrent);
        // Positions missing from the checked set count as unchecked.
        boolean isChecked = ((SparseBooleanArray)this.selection.checkedItems).get(position, false);
        viewHolder.titleHighlight.set(isChecked);
    }

    @Override
    public final CachingResourceWrapper createItemHolder() {
        return new SetlistViewHolder(this.context.getResources(), this.fragment);
    }

    public final void setSelectedName(String name) {
        // No-op when the name is unchanged, which also covers null to null.
        if (Objects.equals(this.selectedName, name)) {
            return;
        }

        String previousName = this.selectedName;
        this.selectedName = name;
        // When not attached, only the field changes; bindItem reads it for rows bound afterwards.
        if (this.isAttached()) {
            // Example: moving from a setlist at row 0 to one at row 3 refreshes rows 0 and 3. A
            // name not found gives -1 and is skipped, as is a null previous name.
            int previousIndex = indexOfName((RealmResults)this.data, previousName);
            if (previousIndex >= 0) {
                this.refreshItem(previousIndex);
            }

            int newIndex = indexOfName((RealmResults)this.data, this.selectedName);
            if (newIndex >= 0) {
                this.refreshItem(newIndex);
            }
        }

    }

    @Override
    public final void addChangeListener(OrderedRealmCollection collection, OrderedRealmCollectionChangeListener listener) {
        RealmResults results = (RealmResults)collection;
        results.addChangeListener(listener);
    }

    @Override
    public final void removeChangeListener(OrderedRealmCollection collection, SelectionChangeListener listener) {
        RealmResults results = (RealmResults)collection;
        // The listener must also be a Realm collection listener, or this cast fails.
        results.removeChangeListener((OrderedRealmCollectionChangeListener) listener);
    }

    // Position of the setlist with the given name, or -1.
    public static int indexOfName(RealmResults results, String name) {
        if(name == null) {
        	return -1;
        } else {
        	// Linear scan in results order; the first matching uuid wins, so duplicates resolve to
        	// the lowest position.
        	java.util.Iterator iterator = results.iterator();
            int i = 0;
            while (iterator.hasNext()) {
             	if(((BasicSetlist)iterator.next()).getUuid().equals(name)) {
             		return i;
             	}
             	i++;
            }
            return -1;
        }
    }
  
 
}
