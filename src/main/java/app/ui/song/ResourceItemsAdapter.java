/*
 * Adapter that EditSongFragment builds with its Resources and a reference back to the fragment; it
 * exposes two observable string fields to the binding.
 */
package app.ui.song;

import androidx.databinding.ObservableField;

import android.content.res.Resources;

import app.infra.ResourceWrapper;
import app.setlist2.Song;

public final class ResourceItemsAdapter extends ResourceWrapper {
    public final ObservableField<String> leftPanelItems = new ObservableField<>();
    public final ObservableField<String> rightPanelItems = new ObservableField<>();
    public final EditSongFragment fragment;
    public Song adapterDelegate;

    public ResourceItemsAdapter(Resources resources, EditSongFragment fragment) {
        super(resources);
        this.fragment = fragment;

        // A single ChangeForwarder, built around this adapter, is registered on both fields, so a
        // set on either field reaches the same callback.
        ChangeForwarder onListChangedCallback = new ChangeForwarder(this);
        leftPanelItems.addOnPropertyChangedCallback(onListChangedCallback);
        rightPanelItems.addOnPropertyChangedCallback(onListChangedCallback);
    }
}
