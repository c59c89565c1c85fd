/*
 * Fragment that shows setlists in a two-column grid and lets the user select, create and delete
 * them. It highlights the setlist whose uuid arrives in player-status events. Dependencies come
 * from inject. The Realm dispatcher is opened and queried in onActivityCreated and closed in
 * onDestroy. Events on the bus set the selected name, which feeds the adapter's subtitle highlight
 * and the highlighter's target row. The results LiveValue holds the current setlist query. Child
 * dialogs report back through SetlistDialogListener, and the selection and action-mode flag are
 * saved and then restored in onCreateView.
 */
package app.setlists;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SelectionState;
import analytics.Analytics;
import binding.BindingComponent;
import androidx.databinding.DataBindingUtil;
import app.highlight.PlaybackHighlighter;
import app.decor.PaddingDecoration;
import app.di.provider.ServicesModule;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.Fragment;
import gesture.SelectionGestureListener;
import app.infra.EventBusWrapper;
import app.live.LiveValue;
import app.observe.ResultsChangeObserver;
import app.realm.SetlistObserver;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.ui.gesture.RecyclerGestureDetector;
import app.prefs.SetlistChangeListener;
import app.prefs.SetlistResultsListener;
import selection.SparseSelection;
import app.setlist.ActionModeCallback;
import app.setlist.ChangeObserver;
import app.setlist.ItemSpacingDecoration;
import app.setlist2.BasicSetlist;
import app.setlist2.SetlistRealm;
import app.state.SparseSelectionParcel;
import base.BaseFragment;
import app.ui.binding.RecyclerItemBinding;
import lists.BookmarkList;

import dialog.ConfirmDialogFragment;
import dialog.RenameSetlistDialogFragment;
import dialog.TextInputDialogFragment;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Objects;

import playback.PlayerStatusEvent;

public class SetlistFragment extends BaseFragment implements SetlistChangeListener {
	/**
	 * Created in onCreateView; refreshSelection dereferences it, so that method needs the view to
	 * exist.
	 */
	public PlaybackHighlighter selectionHelper;
	/**
	 * Holds the name-ordered results and the last index, which inject starts at -1; its listeners
	 * are removed in onDestroy.
	 */
	public SetlistObserver selectedPosition;
	public SetlistAdapter masterAdapter;
	public EventBusWrapper eventBus;
	/**
	 * Observable holder of the setlist results that refreshSelection and the dialog listener read;
	 * it is null until a loaded query is pushed.
	 */
	public final LiveValue results = new LiveValue(2);
	/**
	 * Non-null while the contextual action mode is open; saved as a flag across recreation.
	 */
	public ActionMode actionMode;
	public RecyclerItemBinding binding;
	public SetlistRealm actionDispatcher;
	/**
	 * Uuid from the last player-status event, kept so that the adapter built later in onCreateView
	 * starts with it.
	 */
	public String selectedName;

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Its results are filled in onActivityCreated; the null check covers a fragment destroyed
		// before that.
		RealmResults positionResults = (RealmResults) this.selectedPosition.results;
		if (positionResults != null) {
			positionResults.removeAllChangeListeners();
		}
		// Teardown mirrors onActivityCreated: unregister from the bus, then close the dispatcher
		// the queries came from.
		this.eventBus.unregister(this);
		this.actionDispatcher.close();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2131361854) {
			// isAdded guards against showing a dialog from a detached fragment; the item counts as
			// handled either way.
			if (this.isAdded()) {
				TextInputDialogFragment dialog = new TextInputDialogFragment();
				dialog.show(this.getChildFragmentManager(), "DIALOG_ID_CREATE_SETLIST");
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onSaveInstanceState(Bundle state) {
		SelectionState adapter = this.masterAdapter;
		// The checked positions are wrapped in a parcel. Without an adapter, null is stored, which
		// the restore in onCreateView skips.
		state.putParcelable("STATE_MASTER_ADAPTER", adapter != null ? new SparseSelectionParcel((SparseBooleanArray) adapter.selection.checkedItems) : null);
		state.putBoolean("STATE_ACTION_MODE", this.actionMode != null);
	}

	@Override
	public final void inject(ServicesModule services) {
		// onActivityCreated uses the bus, the dispatcher and the observer created here.
		this.analytics = (Analytics) services.analyticsProvider.get();
		this.eventBus = (EventBusWrapper) services.eventBusProvider.get();
		this.actionDispatcher = new SetlistRealm();
		SetlistObserver holder = new SetlistObserver();
		// -1 marks no index recorded yet.
		holder.lastIndex = -1;
		this.selectedPosition = holder;
	}

	// Points the selection helper at the setlist whose name is currently selected.
	public final void refreshSelection() {
		RealmResults current = (RealmResults) this.results.get();
		if (current != null) {
			java.util.Iterator iterator = current.iterator();
			// -1 is kept when no uuid matches, which includes a null selected name.
			int index = -1;
			while (iterator.hasNext()) {
				BasicSetlist setlist = (BasicSetlist) iterator.next();
				if (setlist.getUuid().equals(this.selectedName)) {
					index = current.indexOf(setlist);
				}
			}
			PlaybackHighlighter helper = this.selectionHelper;
			// Invalidating the decorations makes the highlighter redraw at the new target.
			helper.targetPosition = index;
			helper.recyclerView.invalidateItemDecorations();
		}
	}

	@Override
	public final void refreshActionMode() {
		ActionMode mode = this.actionMode;
		if (mode != null) {
			mode.invalidate();
		}
	}

	@Subscribe(sticky = true)
	public void onEvent(PlayerStatusEvent event) {
		BookmarkList holder = event.bookmarks;
		String name;
		if (holder != null) {
			name = holder.currentUuid;
		} else {
			name = null;
		}
		// Repeated events with the same uuid, or null to null, change nothing.
		if (Objects.equals(name, this.selectedName)) {
			return;
		}
		this.selectedName = name;
		SetlistAdapter adapter = this.masterAdapter;
		// The adapter is null before onCreateView; the name stays in selectedName and is handed
		// over there.
		if (adapter != null) {
			adapter.setSelectedName(name);
		}
		this.refreshSelection();
	}

	@Override
	public final void onAttachFragment(Fragment fragment) {
		// Child dialogs get their listener on attach, which also runs for dialogs that the
		// fragment manager recreates.
		if (fragment instanceof ConfirmDialogFragment) {
			((ConfirmDialogFragment) fragment).resultListener = new SetlistDialogListener(this);
		} else if (fragment instanceof TextInputDialogFragment) {
			((TextInputDialogFragment) fragment).listener = new SetlistDialogListener(this);
		} else if (fragment instanceof RenameSetlistDialogFragment) {
			((RenameSetlistDialogFragment) fragment).listener = new SetlistDialogListener(this);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dispatcher must be open before the two queries below.
		this.actionDispatcher.open();
		this.eventBus.register(this);
		SetlistObserver holder = this.selectedPosition;
		SetlistRealm dispatcher = this.actionDispatcher;
		// The first query feeds the position observer through a SetlistResultsListener registered
		// on it.
		RealmResults realmResults = dispatcher.queryInfosByName();
		holder.results = realmResults;
		SetlistResultsListener positionListener = new SetlistResultsListener(holder, this);
		realmResults.addChangeListener((RealmChangeListener) positionListener);

		ChangeObserver observer = new ChangeObserver(1, this);
		LiveValue tracker = this.results;
		tracker.attach(this, observer);

		// Move the tracker's listener from its previous results to the new query.
		RealmResults nextResults = this.actionDispatcher.queryInfosByName();
		RealmResults previous = (RealmResults) tracker.current;
		ResultsChangeObserver listener = (ResultsChangeObserver) tracker.listener;
		if (previous != null) {
			previous.removeChangeListener((RealmChangeListener) listener);
		}
		tracker.current = nextResults;
		// When the tracker is not listening, the new results are stored with no listener attached;
		// a listening tracker must already have one.
		if (tracker.listening) {
			if (listener == null) {
				throw new IllegalArgumentException("Listener should not be null");
			}
			nextResults.addChangeListener((RealmChangeListener) listener);
		}

		RealmResults tracked = (RealmResults) tracker.current;
		// Tracked results that are valid are pushed only when loaded. Without usable results, a
		// value held earlier is replaced by null.
		if (tracked != null && tracked.isValid()) {
			if (((RealmResults) tracker.current).isLoaded()) {
				tracker.update((RealmResults) tracker.current);
			}
		} else if (tracker.get() != null) {
			tracker.update(null);
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		int flags = RecyclerItemBinding.DEFAULT_ID;
		this.binding = (RecyclerItemBinding) DataBindingUtil.inflate(inflater, 2131558461, container, false, BindingComponent.defaultComponent);
		int spacing = this.getResources().getDimensionPixelSize(2131166061);

		this.masterAdapter = new SetlistAdapter(this.getContext(), this);

		// Hands over a uuid that may have arrived by event before the view existed.
		this.masterAdapter.setSelectedName(this.selectedName);
		RecyclerView listView = this.binding.recyclerView;
		this.getContext();
		// Two columns.
		listView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
		this.binding.recyclerView.setAdapter(this.masterAdapter);

		RecyclerView touchTarget = this.binding.recyclerView;
		// Touches on rows go through a gesture detector to a selection gesture listener bound to
		// this fragment.
		RecyclerGestureDetector touchListener = new RecyclerGestureDetector(this.getContext(), new SelectionGestureListener(2, this));
		touchTarget.addOnItemTouchListener(touchListener);

		this.binding.recyclerView.addItemDecoration(new PaddingDecoration());
		DefaultItemAnimator itemAnim = new DefaultItemAnimator();
		// Change animations are off, so rows rebound for highlight changes update in place without
		// a cross-fade.
		itemAnim.setSupportsChangeAnimations(false);
		
		this.binding.recyclerView.setItemAnimator(itemAnim);
		// The highlighter is kept as a field and added as a decoration; refreshSelection moves its
		// target.
		this.selectionHelper = new PlaybackHighlighter(this.getContext(), this.binding.recyclerView);
		this.binding.recyclerView.addItemDecoration(this.selectionHelper);
		this.binding.recyclerView.addItemDecoration(new ItemSpacingDecoration(spacing, 1));
		// Restore only with saved state and a hosting activity, since the action mode is started
		// from the activity.
		if (savedState != null && this.getActivity() != null) {
            SelectionState adapter = this.masterAdapter;
            Parcelable parcelable = savedState.getParcelable("STATE_MASTER_ADAPTER");
            SparseSelection selection = adapter.selection;
            if(parcelable != null) {
            	// A saved set of checked items replaces the adapter's selection; a missing parcel
            	// leaves it as built.
            	selection.checkedItems = ((SparseSelectionParcel) parcelable).items;
            }
            if (savedState.getBoolean("STATE_ACTION_MODE")) {
                // The action mode is reopened only if it was open when the state was saved.
                ActionMode mode = this.getActivity().startActionMode(new ActionModeCallback(this, 1));
                this.actionMode = mode;
                if (mode != null) {
                    mode.setTitle(this.getResources().getString(2131951824));
                }
            }
        }
		return this.binding.getRoot();
	}
}
