/*
 * Reduces a source amplitude array to arraySize bars, each covering samplesPerDst consecutive
 * samples, and reports each bar's peak amplitude and latest timestamp. Each value is computed on
 * first request and kept in ampCache or tsCache. Their sentinels, NaN and Long.MIN_VALUE, are
 * never produced by the computations, since both maxima start at zero and only grow through
 * comparisons. When timestamps are given, a bar is usable only once writtenCountProvider reports
 * at least its end index, so reading ahead of data still being written fails. Without timestamps
 * every bar counts as ready and its timestamp is 0. warmUp fills the caches for every bar that is
 * ready.
 */
package net.ralvivik.riffstudio.data.models;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomedWaveform {
    public static final int $stable = 8;
    private final int arraySize;
    // Lazily filled; NaN marks a bar whose amplitude is not computed yet.
    private final float[] ampCache;
    private final float samplesPerDst;
    private final float[] source;
    private final long[] timestamps;
    // Lazily filled; Long.MIN_VALUE marks a bar whose timestamp is not computed yet.
    private final long[] tsCache;
    private final Function0<Integer> writtenCountProvider;
    private final float zoom;

    public ZoomedWaveform(float[] source, long[] timestamps, Function0<Integer> writtenCountProvider, float zoom, int arraySize, float samplesPerDst) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(writtenCountProvider, "writtenCountProvider");
        this.source = source;
        this.timestamps = timestamps;
        this.writtenCountProvider = writtenCountProvider;
        this.zoom = zoom;
        this.arraySize = arraySize;
        this.samplesPerDst = samplesPerDst;
        float[] amps = new float[arraySize];
        for (int i = 0; i < arraySize; i++) {
            amps[i] = Float.NaN;
        }
        this.ampCache = amps;
        int size = this.arraySize;
        long[] stamps = new long[size];
        for (int i = 0; i < size; i++) {
            stamps[i] = Long.MIN_VALUE;
        }
        this.tsCache = stamps;
    }

    /**
     * Returns the peak of the bar's samples, floored at 0. Negative samples and an empty range
     * both yield 0, and a NaN sample is skipped because any comparison with it is false.
     */
    private final float computeAmplitude(int i) {
        int start = startIndex$app_release(i);
        int end = endIndex$app_release(i);
        float max = 0.0f;
        for (int j = start; j < end; j++) {
            float sample = this.source[j];
            if (sample > max) {
                max = sample;
            }
        }
        return max;
    }

    private final long computeTimestamp(int i) {
        long[] stamps = this.timestamps;
        if (stamps == null) {
            return 0L;
        }
        int start = startIndex$app_release(i);
        int end = endIndex$app_release(i);
        long max = 0;
        for (int j = start; j < end; j++) {
            long ts = stamps[j];
            if (ts > max) {
                max = ts;
            }
        }
        return max;
    }

    public final int getArraySize() {
        return this.arraySize;
    }

    public final float getZoom() {
        return this.zoom;
    }

    public final boolean isBarReady(int i) {
        if (i < 0 || i >= this.arraySize) {
            throw new IllegalArgumentException(("index=" + i + " out of [0, " + this.arraySize + ")"));
        }
        if (this.timestamps == null) {
            return true;
        }
        // The provider is asked afresh on every call, so a bar becomes ready as writing advances;
        // for example, with samplesPerDst 2.5, bar 1 becomes ready once the count reaches 5.
        return ((Number) this.writtenCountProvider.invoke()).intValue() >= endIndex$app_release(i);
    }

    public final float get(int i) {
        if (i < 0 || i >= this.arraySize) {
            throw new IllegalArgumentException(("index=" + i + " out of [0, " + this.arraySize + ")"));
        }
        if (!isBarReady(i)) {
            throw new IllegalStateException(("Bar " + i + " is not fully ready yet"));
        }
        float cached = this.ampCache[i];
        if (!Float.isNaN(cached)) {
            return cached;
        }
        float amplitude = computeAmplitude(i);
        this.ampCache[i] = amplitude;
        return amplitude;
    }

    public final long timestamp(int i) {
        if (i < 0 || i >= this.arraySize) {
            throw new IllegalArgumentException(("index=" + i + " out of [0, " + this.arraySize + ")"));
        }
        if (!isBarReady(i)) {
            throw new IllegalStateException(("Bar " + i + " is not fully ready yet"));
        }
        if (this.timestamps == null) {
            return 0L;
        }
        long cached = this.tsCache[i];
        if (cached != Long.MIN_VALUE) {
            return cached;
        }
        long computed = computeTimestamp(i);
        this.tsCache[i] = computed;
        return computed;
    }

    /**
     * Bars that are not yet ready are skipped here; get or timestamp computes them later, once the
     * written count catches up.
     */
    public final void warmUp() {
        int size = this.arraySize;
        for (int i = 0; i < size; i++) {
            if (isBarReady(i)) {
                if (Float.isNaN(this.ampCache[i])) {
                    this.ampCache[i] = computeAmplitude(i);
                }
                if (this.tsCache[i] == Long.MIN_VALUE) {
                    this.tsCache[i] = computeTimestamp(i);
                }
            }
        }
    }

    public final int startIndex$app_release(int i) {
        // The cast truncates toward zero: with samplesPerDst 2.5, bar 1 starts at (int) 2.5 = 2.
        // Negative products are clamped to 0.
        int start = (int) (i * this.samplesPerDst);
        if (start < 0) {
            return 0;
        }
        return start;
    }

    public final int endIndex$app_release(int i) {
        // With samplesPerDst 2.5, bar 1 ends at (int) 5.0 = 5, exclusive, so it covers samples 2
        // to 4. The end is capped at source.length so that the last bar stays in range.
        int end = (int) ((i + 1) * this.samplesPerDst);
        float[] src = this.source;
        return end > src.length ? src.length : end;
    }
}
