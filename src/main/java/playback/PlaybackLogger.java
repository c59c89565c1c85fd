/*
 * EventLogger with nothing added; PlayerController attaches one to its player as an analytics
 * listener.
 */
package playback;

import androidx.media3.exoplayer.util.EventLogger;

public final class PlaybackLogger extends EventLogger {
}
