/*
 * Abstract data-binding base for the song-edit layout. It keeps the six views that a subclass
 * constructor passes in, and it keeps the adapter variable. The adapter field is filled by the
 * subclass's setVariable, which setAdapter goes through, rather than being assigned here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import app.ui.song.ResourceItemsAdapter;
import net.ralvivik.riffstudio.shared.ui.NoLineBreakEditText;

public abstract class EditSongBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    /**
     * Only the subclass's setVariable writes this field, and its executeBindings and click
     * handling read it; it stays null until an adapter is set.
     */
    public ResourceItemsAdapter adapterReference;

    public final ImageView artworkView;
    public final ImageButton cancel;
    public final NoLineBreakEditText editSongTitle;
    public final FrameLayout frameLayoutSongArtwork;
    public final NoLineBreakEditText inputEditSongArtist;
    public final ImageButton saveEdits;

    /**
     * Passes variable id 0 on to the subclass's setVariable, which ignores the id, casts the
     * argument and schedules a rebind.
     */
    public final void setAdapter(ResourceItemsAdapter adapter) {
        setVariable(0, adapter);
    }

    public EditSongBaseBinding(Object _bindingComponent, View _root, ImageView artworkView, ImageButton cancel, NoLineBreakEditText editSongTitle, FrameLayout frameLayoutSongArtwork, NoLineBreakEditText inputEditSongArtist, ImageButton saveEdits) {
        // Reserves 3 observed local-field slots; the subclass uses slot 0 for title, 1 for artist
        // and 2 for the adapter.
        super(_bindingComponent, _root, 3);
        this.artworkView = artworkView;
        this.cancel = cancel;
        this.editSongTitle = editSongTitle;
        this.frameLayoutSongArtwork = frameLayoutSongArtwork;
        this.inputEditSongArtist = inputEditSongArtist;
        this.saveEdits = saveEdits;
    }
}
