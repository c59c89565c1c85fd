package media.loader;

import B0.q_2;
import android.os.Handler;

/**
 * Pairs a listener with the Handler its events are delivered through.
 */
public final class HandlerEventDispatcher
{
    public final Handler handler;
    public final q_2 listener;

    public boolean released;

    public HandlerEventDispatcher( Handler handler, q_2 listener )
    {
        this.handler = handler;
        this.listener = listener;
    }
}
