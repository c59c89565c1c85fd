/*
 * Keeps a pool of spare 65536-byte allocations measured against a target buffer size. Lowering the
 * target through setTargetBufferSize calls trim, which drops spare slots beyond what the target
 * still needs once allocatedCount is counted. Both methods lock the instance.
 */
package media.loader;

import java.util.Arrays;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.upstream.Allocation;

public final class DefaultAllocator
{
    public Allocation[] availableAllocations;
    public int allocatedCount;
    public int availableCount;
    public int targetBufferSize;

    public final boolean allowRecycle = true;
    public final int individualAllocationSize = 65536;

    public DefaultAllocator()
    {
        availableCount = 0;
        this.availableAllocations = new Allocation[100];
    }

    public final synchronized void setTargetBufferSize( int targetBufferSize )
    {
        // Only a decrease trims, since a larger target never needs fewer spares.
        boolean isDecreased = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if( isDecreased )
        {
            trim();
        }
    }

    public final synchronized void trim()
    {
        // Example: a target of 200000 needs ceil(200000 / 65536) = 4 allocations. With
        // allocatedCount 1, 3 spares may stay, so with availableCount 5, slots 3 and 4 are nulled
        // and availableCount becomes 3.
        int targetAllocationCount = Math.max( 0, Util.ceilDivide( targetBufferSize, individualAllocationSize ) - allocatedCount );
        if( targetAllocationCount >= availableCount )
        {
            return;
        }
        Arrays.fill( availableAllocations, targetAllocationCount, availableCount, null );
        availableCount = targetAllocationCount;
    }
}
