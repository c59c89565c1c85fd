package app.ui.song;

import Z.g_2;
import Z.k_2;

import android.content.res.Resources;

import app.infra.ResourceWrapper;
import app.setlist2.Song;

public final class ResourceItemsAdapter extends ResourceWrapper {
    public final g_2 leftPanelItems = new g_2();
    public final g_2 rightPanelItems = new g_2();
    public final EditSongFragment fragment;
    public Song adapterDelegate;

    public ResourceItemsAdapter(Resources resources, EditSongFragment fragment) {
        super(resources);
        this.fragment = fragment;

        // One callback is registered on both panel lists, so changes in either reach the same
        // handler.
        k_2 onListChangedCallback = new k_2(this);
        leftPanelItems.c(onListChangedCallback);
        rightPanelItems.c(onListChangedCallback);
    }
}
