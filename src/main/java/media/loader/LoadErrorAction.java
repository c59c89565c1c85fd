/*
 * Pairs an action type with a retry delay in milliseconds, and the constructor takes the delay
 * first. readHeader builds one from two values read back from scratch, the first becoming
 * actionType and the second retryDelayMs.
 */
package media.loader;

import w0.o_2;

public final class LoadErrorAction
{
    public final int actionType;
    public final long retryDelayMs;

    public LoadErrorAction( long retryDelayMs, int actionType )
    {
        this.actionType = actionType;
        this.retryDelayMs = retryDelayMs;
    }

    public static LoadErrorAction readHeader( O0.k_2 extractorInput, o_2 scratch )
    {
        extractorInput.j( scratch.a_3, 0, 8, false );
        scratch.G( 0 );
        int id = scratch.g();
        long length = scratch.l();
        return new LoadErrorAction( length, id );
    }
}
