/*
 * View holder for one setlist row, exposing two observable highlight flags to its binding and
 * keeping a reference to the fragment. The adapter sets the item, calls bind, then sets the
 * subtitle flag for the current setlist and the title flag for a checked position.
 */
package app.setlists;

import android.content.res.Resources;

import androidx.databinding.ObservableBoolean;
import app.infra.CachingResourceWrapper;

public final class SetlistViewHolder extends CachingResourceWrapper  {
    public final SetlistFragment fragment;
    public final ObservableBoolean titleHighlight = new ObservableBoolean();
    public final ObservableBoolean subtitleHighlight = new ObservableBoolean();

	public SetlistViewHolder(Resources resources, SetlistFragment fragment) {
		super(resources);
        this.fragment = fragment;
	}

	/** The row's setlist (item) changed: its binding reads it again. */
	public final void bind() {
		notifyChange();
	}
}
