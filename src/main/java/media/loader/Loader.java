package media.loader;

import g0.a_2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import w0.u_2;

/**
 * Runs loads on a single-thread executor whose thread factory gets "ExoPlayer:Loader:" plus the
 * given name. isLoading is true exactly while currentTask is set. DONT_RETRY and DONT_RETRY_FATAL
 * are shared actions of type 2 and 3.
 */
public final class Loader
{
    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction( -9223372036854775807L, 2 );
    public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction( -9223372036854775807L, 3 );

    public final ExecutorService executor;

    public LoadTask currentTask;
    public IOException fatalError;

    public Loader( String threadName )
    {
        String instance = "ExoPlayer:Loader:".concat( threadName );
        int version = u_2.a;
        this.executor = Executors.newSingleThreadExecutor( new a_2( instance, 1 ) );
    }

    public final boolean isLoading()
    {
        return currentTask != null;
    }
}
