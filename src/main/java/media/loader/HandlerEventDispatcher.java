/*
 * Pairs a BandwidthMeter event listener with a Handler, both fixed at construction, plus a
 * released flag that stays mutable.
 */
package media.loader;

import androidx.media3.exoplayer.upstream.BandwidthMeter;
import android.os.Handler;

public final class HandlerEventDispatcher
{
    public final Handler handler;
    public final BandwidthMeter.EventListener listener;

    public boolean released;

    public HandlerEventDispatcher( Handler handler, BandwidthMeter.EventListener listener )
    {
        this.handler = handler;
        this.listener = listener;
    }
}
