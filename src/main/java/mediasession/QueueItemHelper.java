/*
 * Static helpers for MediaSession.QueueItem. One builds an item from a description and a queue id,
 * and two read those values back. A null item causes a NullPointerException.
 */
package mediasession;

import android.media.MediaDescription;
import android.media.session.MediaSession;

public abstract class QueueItemHelper {
    public static long getQueueItemId(MediaSession.QueueItem obj) {
        return obj.getQueueId();
    }

    public static MediaSession.QueueItem createQueueItem(MediaDescription mediaDescription, long j) {
        return new MediaSession.QueueItem(mediaDescription, j);
    }

    public static MediaDescription getQueueItemDescription(MediaSession.QueueItem obj) {
        return obj.getDescription();
    }
}
