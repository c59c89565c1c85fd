package app.setlists;

import android.content.res.Resources;

import app.binding.Highlight;
import app.infra.CachingResourceWrapper;

public final class SetlistViewHolder extends CachingResourceWrapper  {
    public final SetlistFragment fragment;
    /**
     * titleHighlight shows the checked state and subtitleHighlight marks the selected name, as set
     * by SetlistAdapter.
     */
    public final Highlight titleHighlight = new Highlight();
    public final Highlight subtitleHighlight = new Highlight();

	public SetlistViewHolder(Resources resources, SetlistFragment fragment) {
		super(resources);
        this.fragment = fragment;
	}
}
