/*
 * Keeps a window of weighted samples whose total weight never exceeds maxWeight and answers the
 * value at half of that weight. addSample puts samples in INDEX_COMPARATOR order and trims weight
 * from the first sample in that order. getWeightedPercentile puts them in VALUE_COMPARATOR order.
 * sortOrder records which comparator sorted last (1 index, 0 value, -1 neither), so each method
 * sorts only after the other has run. Evicted Sample objects are reused through a pool of five.
 */
package media.loader;

import A3.k_2;

import java.util.ArrayList;
import java.util.Collections;

public final class SlidingPercentile
{
    public static final k_2 INDEX_COMPARATOR = new k_2( 12 );
    public static final k_2 VALUE_COMPARATOR = new k_2( 13 );

    public final Sample[] recycledSamples;
    public final ArrayList samples;
    public final int maxWeight;

    public int currentWeight;
    public int nextSampleIndex;
    public int recycledCount;
    public int sortOrder;

    public SlidingPercentile( int maxWeight )
    {
        this.maxWeight = maxWeight;
        recycledSamples = new Sample[5];
        samples = new ArrayList();
        sortOrder = -1;
    }

    public final void addSample( int weight, float value )
    {
        // Eviction takes element 0 as the one to cut, so the list must be in index order first.
        if( sortOrder != 1 )
        {
            Collections.sort( samples, INDEX_COMPARATOR );
            sortOrder = 1;
        }
        Sample sample;
        int count = recycledCount;
        if( count > 0 )
        {
            int lastIndex = count - 1;
            recycledCount = lastIndex;
            sample = recycledSamples[lastIndex];
        }
        else
        {
            sample = new Sample();
        }
        sample.index = nextSampleIndex++;
        sample.weight = weight;
        sample.value = value;
        samples.add( sample );
        currentWeight += weight;
        while( true )
        {
            int weightSum = currentWeight;
            int limit = maxWeight;
            if( weightSum <= limit )
            {
                return;
            }
            // Example: maxWeight 10 with weights 6 and 3 (total 9) plus a new 4 gives 13, an
            // excess of 3. The first sample is 6, more than 3, so it shrinks to 3 and the total is
            // 10. Had it weighed 2, it would be removed and the loop would trim the next one.
            int excessWeight = weightSum - limit;
            Sample oldest = (Sample) samples.get( 0 );
            int oldestWeight = oldest.weight;
            if( oldestWeight <= excessWeight )
            {
                currentWeight -= oldestWeight;
                samples.remove( 0 );
                int recycled = recycledCount;
                // At most five evicted samples are kept for reuse; the rest are dropped.
                if( recycled < 5 )
                {
                    recycledCount = recycled + 1;
                    recycledSamples[recycled] = oldest;
                }
            }
            else
            {
                oldest.weight = oldestWeight - excessWeight;
                currentWeight -= excessWeight;
            }
        }
    }

    public final float getWeightedPercentile()
    {
        if( sortOrder != 0 )
        {
            Collections.sort( samples, VALUE_COMPARATOR );
            sortOrder = 0;
        }
        // Example: value-sorted weights 2, 3 and 5 with values 1.0, 4.0 and 9.0 give a total of 10
        // and a half of 5; the running sums are 2, then 5, which reaches 5, so 4.0 is returned. An
        // empty window gives NaN.
        float weightedSum = 0.5f * ( (float) currentWeight );
        int weightSoFar = 0;
        for( int i = 0; i < samples.size(); i++ )
        {
            Sample sample = (Sample) samples.get( i );
            weightSoFar += sample.weight;
            if( weightSoFar >= weightedSum )
            {
                return sample.value;
            }
        }
        if( samples.isEmpty() )
        {
            return Float.NaN;
        }
        return ( (Sample) samples.get( samples.size() - 1 ) ).value;
    }
}
