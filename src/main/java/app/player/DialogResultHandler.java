/*
 * Handles dialog results for the PlayerFragment given at construction. One path relabels an
 * existing bookmark, and the other sends the user to the system overlay-permission screen.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.ArrayMap;

import dialog.DialogResultListener;

import overlays.DialogListener;

import playback.Bookmark;
import playback.PlaybackController;

import store.ReferrerSink;

public final class DialogResultHandler implements DialogResultListener, DialogListener {
    public final PlayerFragment host;

    public DialogResultHandler(PlayerFragment playerFragment) {
        this.host = playerFragment;
    }

    /**
     * Acts only when i is 1 and a controller is bound. The bookmark is looked up by id in the
     * controller's uuid map and must be type 0. A new type-0 Bookmark keeps the old uuid and
     * position, takes label, and is put back. A missing id or another type changes nothing.
     */
    public void onTaskUpdate(String bookmarkId, String label, int i) {
        PlayerFragment playerFragment = this.host;
        if (i == 1) {
            PlaybackController playbackController = playerFragment.playbackController;
            if (playbackController != null) {
                ReferrerSink referrerSink = playbackController.bookmarks;
                Bookmark bookmark = (Bookmark) ((ArrayMap) referrerSink.byUuid).get(bookmarkId);
                if (bookmark != null && bookmark.type == 0) {
                    String uuid = bookmark.uuid;
                    long position = bookmark.position;
                    referrerSink.put(new Bookmark(0, position, uuid, label));
                }
            }
        }
    }

    @Override // dialog.DialogResultListener
    public void onResult(int i, String dialogId) {
        PlayerFragment playerFragment = this.host;
        playerFragment.getClass();
        // Acts only for the overlay-permission dialog with result -1, and opens settings only if
        // overlays are not yet allowed. The package: URI points the settings screen at this app.
        if (dialogId.equals("DIALOG_ID_OVERLAY_PERMISSION") && i == -1) {
            Context context = playerFragment.getContext();
            if (context != null && !Settings.canDrawOverlays(context)) {
                context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())));
            }
        }
    }
}
