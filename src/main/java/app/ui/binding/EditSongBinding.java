/*
 * Concrete binding for the song-edit screen. The constructor looks up the layout's views by index
 * and hands six of them to the base, creates click listeners with ids 1–3, and calls invalidateAll
 * so the first pass does one-time setup. Setting the adapter registers it in slot 2 and raises
 * flag 0x4. Each executeBindings pass takes and clears mDirtyFlags under the lock, re-registers
 * the title and artist observable fields, and copies their values into the two edit texts.
 * handleClick routes the root and cancel clicks to a cancel event, and routes save to an async
 * Realm write when the artist or title differ from the stored song.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import callback.ClickHandler;
import callback.ClickListener;
import database.TransactionTask;
import androidx.databinding.ObservableField;
import androidx.databinding.DataBindingComponent;
import editsong.EditSongEvent;
import app.ui.song.EditSongFragment;
import app.ui.song.ResourceItemsAdapter;
import listeners.ModeChangeListener;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.shared.ui.NoLineBreakEditText;
import app.setlist2.Song;
import app.setlist2.SetlistRealm;
import views.DimensionPreDrawListener;
import views.RoundedOutlineProvider;

public final class EditSongBinding extends EditSongBaseBinding implements ClickHandler {
    /**
     * Maps layout ids of views that carry no binding expression to their slot in the array
     * mapBindings returns. Slot 6 (artwork) is the only one passed on to the base; slots 7–10 are
     * located but not kept.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.artworkView, 6);
        sViewsWithIds.put(R.id.songTitleLayout, 7);
        sViewsWithIds.put(R.id.titleIconLayout, 8);
        sViewsWithIds.put(R.id.titleIconLeft, 10);
        sViewsWithIds.put(R.id.titleIconRight, 9);
    }
    // views
    public final FrameLayout mboundView0;
    /**
     * Text-change hooks; executeBindings attaches this one to the title field and the next one to
     * the artist field during the 0x8 pass.
     */
    @NonNull
    public final ModeChangeListener editSongtitleandroidTextAttrChanged = new ModeChangeListener(20, this);
    @NonNull
    public final ModeChangeListener inputEditSongArtistandroidTextAttrChanged = new ModeChangeListener(24, this);
    // listeners
    public final ClickListener androidViewViewOnClickListener1;
    /**
     * The second argument is the id that handleClick switches on: 1 is set on the root frame, 2 on
     * cancel, 3 on save.
     */
    public final ClickListener mCallback18;
    public final ClickListener mCallback17;

    /**
     * mapBindings walks the root view and fills an array of 11 slots (0–10), using sViewsWithIds
     * for untagged views; the private constructor then picks views out by slot.
     */
    public EditSongBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
        11, null, sViewsWithIds));
    }
    private EditSongBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 6 artwork, 2 cancel, 4 title, 1 artwork frame, 3 artist, 5 save; slot 0 is
        // the root frame, taken below.
        super(bindingComponent, root,
        (ImageView) bindings[6]
        , (ImageButton) bindings[2]
        , (NoLineBreakEditText) bindings[4]
        , (FrameLayout) bindings[1]
        , (NoLineBreakEditText) bindings[3]
        , (ImageButton) bindings[5]
        );
        this.androidViewViewOnClickListener1 = new ClickListener(this, 1);
        this.mCallback18 = new ClickListener(this, 2);
        this.mCallback17 = new ClickListener(this, 3);
        // Clears the tags that data-binding layouts use to find bound views, now that mapBindings
        // has located them.
        this.cancel.setTag(null);
        this.editSongTitle.setTag(null);
        this.frameLayoutSongArtwork.setTag(null);
        this.inputEditSongArtist.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveEdits.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Replaces the all-ones field initializer with just 0x8, so the first pass installs
        // listeners and outline, and reads both texts.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x8 alone already passes the 0xd and 0xe masks, so
                // a full rebind of both texts follows.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags count; it has no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        ResourceItemsAdapter AdapterReference = (ResourceItemsAdapter) variable;
        updateRegistration(2, AdapterReference);
        this.adapterReference = AdapterReference;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A true result means a rebind is
        // wanted; each handler returns true only for fieldId 0, a whole-object change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle(fieldId);
            case 1 :
                return onChangeArtist(fieldId);
            case 2 :
                return onChangeAdapterReference((ResourceItemsAdapter) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1, which executeBindings tests through the 0xd mask; other property ids are
     * ignored.
     */
    public final boolean onChangeTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeArtist(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAdapterReference(ResourceItemsAdapter AdapterReference, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change arriving during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResourceItemsAdapter adapterReference = this.adapterReference;
        ObservableField<String> title = null;
        ObservableField<String> artist = null;
        String adapterReferenceTitleValue = null;
        String adapterReferenceArtistValue = null;

        // 0xf is any of the four flags.
        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd is 0x1|0x4|0x8. An artist-only change (0x2) skips the title: 0x2 & 0xd is 0,
                // while 0x2 & 0xe is nonzero, so only the artist is reread.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (adapterReference != null) {
                            title = adapterReference.leftPanelItems;
                        }
                        // Registers even when title is null, so a field from a replaced or cleared
                        // adapter stops triggering rebinds.
                        updateRegistration(0, title);
                        if (title != null) {
                            adapterReferenceTitleValue = title.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (adapterReference != null) {
                            artist = adapterReference.rightPanelItems;
                        }
                        updateRegistration(1, artist);
                        if (artist != null) {
                            adapterReferenceArtistValue = artist.get();
                        }
                }
        }
        // The one-time setup runs only on 0x8, set by the constructor and by invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.cancel.setOnClickListener(mCallback18);
            TextViewBindingAdapter.setTextWatcher(this.editSongTitle, null, null, null, this.editSongtitleandroidTextAttrChanged);
            // clip the artwork frame to an outline with rounded corners
            View artworkFrame = this.frameLayoutSongArtwork;
            // The corner radius comes from a dimension resource, converted to pixels by
            // getDimension.
            float cornerRadius = artworkFrame.getResources().getDimension(2131165336);
            artworkFrame.setClipToOutline(true);
            artworkFrame.setOutlineProvider(new RoundedOutlineProvider(cornerRadius));
            TextViewBindingAdapter.setTextWatcher(this.inputEditSongArtist, null, null, null, this.inputEditSongArtistandroidTextAttrChanged);
            this.mboundView0.setOnClickListener(androidViewViewOnClickListener1);
            this.saveEdits.setOnClickListener(mCallback17);
            View saveButton = this.saveEdits;
            float saveButtonDimension = saveButton.getResources().getDimension(2131166064);
            saveButton.getViewTreeObserver().addOnPreDrawListener(new DimensionPreDrawListener(saveButton, saveButtonDimension));
        }
        // With no adapter, the value pushed here is null.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.editSongTitle, adapterReferenceTitleValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.inputEditSongArtist, adapterReferenceArtistValue);
        }
    }

    @Override
    public final void handleClick(int sourceId) {

        switch(sourceId) {
            // Cases 1 (root frame) and 2 (cancel) do the same thing. A null adapter or fragment
            // ignores the click. When the keyboard is already hidden, only the analytics call runs
            // and no event is posted.
            case 1: {
                ResourceItemsAdapter lambda = adapterReference;
                if (lambda != null) {
                    EditSongFragment fragment = lambda.fragment;
                    if (fragment != null) {
                        fragment.analytics.track("cie_editSong_cancel");
                        if (!fragment.keyboardHidden) {
                            fragment.hideKeyboard(false);
                            fragment.songRepository.post(new EditSongEvent(1));
                        }
                    }
                }
                break;
            }
            case 2: {
                ResourceItemsAdapter lambda = adapterReference;
                if (lambda != null) {
                    EditSongFragment fragment = lambda.fragment;
                    if (fragment != null) {
                        fragment.analytics.track("cie_editSong_cancel");
                        if (!fragment.keyboardHidden) {
                            fragment.hideKeyboard(false);
                            fragment.songRepository.post(new EditSongEvent(1));
                        }
                    }
                }
                break;
            }
            // Save reads the fragment's bindingAdapter rather than this binding's
            // adapterReference, so the values compared and written come from that object.
            case 3: {
                ResourceItemsAdapter lambda = adapterReference;
                if (lambda != null) {
                    EditSongFragment fragment = lambda.fragment;
                    if (fragment != null) {
                        fragment.analytics.track("cie_editSong_saveEdits");
                        if (!fragment.keyboardHidden) {
                            fragment.hideKeyboard(true);
                            ResourceItemsAdapter updatesProvider = fragment.bindingAdapter;
                            Song song = updatesProvider.adapterDelegate;
                            // Objects.equals treats two nulls as equal. Example: stored title "A",
                            // artist "B", edited artist "C" gives noChange false, so the write
                            // runs.
                            if (song != null) {
                                // only save when artist or title differ from the stored song
                                boolean noChange = Objects.equals(updatesProvider.rightPanelItems.get(), song.getArtist())
                                        && Objects.equals(updatesProvider.leftPanelItems.get(), updatesProvider.adapterDelegate.getTitle());
                                if (!noChange) {
                                    SetlistRealm songEditor = fragment.songEditor;
                                    String songUuid = fragment.songUuid;
                                    ResourceItemsAdapter edits = fragment.bindingAdapter;
                                    String editedArtist = edits.rightPanelItems.get();
                                    String editedTitle = edits.leftPanelItems.get();
                                    // EditSongEvent(0) is posted as soon as the task is handed to
                                    // executeTransactionAsync, not when it completes.
                                    songEditor.realm.executeTransactionAsync(new TransactionTask(songUuid, editedArtist, editedTitle, 10), null, null);
                                    fragment.songRepository.post(new EditSongEvent(0));
                                    // Leaves the switch so the cancel-style event below is not
                                    // posted as well.
                                    break;
                                }
                            }
                            // Reached when there is no song or nothing changed; this posts the
                            // same EditSongEvent(1) as cancel.
                            fragment.songRepository.post(new EditSongEvent(1));
                        }
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapterReference.title
        flag 1 (0x2L): adapterReference.artist
        flag 2 (0x4L): adapterReference
        flag 3 (0x8L): initial binding
    flag mapping end*/
}
