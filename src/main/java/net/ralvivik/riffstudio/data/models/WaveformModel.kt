package net.ralvivik.riffstudio.data.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.max

/**
 * Holds waveform amplitudes that are written incrementally, and optionally their
 * recording timestamps.
 *
 * @param amplitudes Preallocated array for amplitude values
 * @param timestamps Preallocated array of clock timestamps for measurements
 */
class WaveformModel private constructor(
    /** Internal buffer storing waveform amplitudes (length == capacity) */
    internal val amplitudes: FloatArray,
    /** Internal buffer storing waveform recording clock timestamps (or null) */
    internal val timestamps: LongArray?,
) {

    init {
        // When present, timestamps are index-aligned with amplitudes.
        require(timestamps == null || amplitudes.size == timestamps.size) { "amplitudes and timestamps must have same length" }
    }

    // === State ===

    /** Current recording state; transitions only to more-complete stages. */
    var state by mutableStateOf(WaveformState.WAITING)
        private set

    /** Number of samples written so far (0..capacity). */
    var writtenSampleCount by mutableIntStateOf(0)
        private set

    /** The capacity of amplitude array */
    val capacity: Int get() = amplitudes.size

    /** A copy of the amplitude buffer. */
    val amplitudesArray: FloatArray get() = amplitudes.copyOf()

    // === Generation ===

    /**
     * Appends the next sample and its timestamp. Once capacity is reached the waveform is
     * marked finished and further samples are ignored.
     */
    @Synchronized
    fun writeNextSample(sample: Float) {
        // When the buffer is already full, the sample is dropped and only the state is settled.
        if (writtenSampleCount >= amplitudes.size) {
            if (state != WaveformState.FINISHED) {
                state = WaveformState.FINISHED
            }
            return
        }
        if (state == WaveformState.WAITING) {
            state = WaveformState.GENERATING
        }
        val i = writtenSampleCount
        amplitudes[i] = sample
        timestamps?.let { it[i] = System.nanoTime() }
        // The count advances only after the slot and its timestamp are filled.
        writtenSampleCount = i + 1
        if (writtenSampleCount >= amplitudes.size) {
            state = WaveformState.FINISHED
        }
    }

    @Transient
    private val zoomCaches = LinkedHashMap<Int, ZoomedWaveform>()

    /**
     * Returns (and caches) a `ZoomedWaveform` giving
     * access to the samples for the requested [zoom] level.
     */
    fun zoomed(zoom: Float): ZoomedWaveform {
        require(zoom > 0.0f) { "zoom must be > 0" }
        // Zoom is quantized to thousandths for the cache key, so zooms closer than 0.001 share one
        // entry (0.5 gives key 500, and any zoom below 0.001 gives key 0).
        val key = (1000.0f * zoom).toInt()
        return zoomCaches.getOrPut(key) {
            val size = amplitudes.size.toFloat()
            // Never fewer than one window; e.g. capacity 40 at zoom 0.5 gives 20 windows, each 2.0
            // samples wide.
            val zoomedWindows = max(1, (size * zoom).toInt())
            // Passes a lambda rather than the current count, so a cached view keeps seeing samples
            // written after it was created.
            ZoomedWaveform(amplitudes, timestamps, { writtenSampleCount }, zoom, zoomedWindows, size / zoomedWindows)
        }
    }


    companion object {
        /** Finished waveform holding a single zero sample. */
        val UNIT = WaveformModel(
            floatArrayOf(0.0f),
            null
        ).apply {
            writtenSampleCount = 1
            state = WaveformState.FINISHED
        }

        /**
         * Create a waveform already loaded with pre-computed [amplitudes] (no recorded timestamps).
         */
        fun createFinished(amplitudes: FloatArray) = WaveformModel(amplitudes, null).apply {
            writtenSampleCount = amplitudes.size
            state = WaveformState.FINISHED
        }

        /**
         * Create a new waveform model ready to collect samples for [durationMs] with the given
         * sampling rate (samples per second). At least one sample is allocated.
         */
        fun createWaiting(
            durationMs: Int,
            samplesPerSecond: Int = 4,
        ): WaveformModel {
            require(durationMs > 0) { "durationMs must be > 0" }
            require(samplesPerSecond > 0) { "samplesPerSecond must be > 0" }
            val durationSecondsAccurate = durationMs / 1000.0f
            // Truncates toward zero, e.g. 2600 ms at 4 samples per second gives 10.4, so 10
            // samples.
            var numberOfSamples = (durationSecondsAccurate * samplesPerSecond).toInt()
            if (numberOfSamples < 1) numberOfSamples = 1
            return WaveformModel(
                FloatArray(numberOfSamples),
                LongArray(numberOfSamples),
            ).apply {
                writtenSampleCount = 0
                state = WaveformState.WAITING
            }
        }
    }
}
