/*
 * Receives a Loadable's cancel, end and error events; onLoadError gets the error count and returns
 * a LoadErrorAction.
 */
package media.loader;

import java.io.IOException;

public interface LoadCallback
{
    void onLoadCanceled( Loadable loadable );

    void onLoadEnded( Loadable loadable, boolean flag );

    LoadErrorAction onLoadError( Loadable loadable, IOException error, int errorCount );
}
