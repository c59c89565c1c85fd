/*
 * Builds a multi-resolution waveform for a track as its sample values arrive. Values are written
 * one at a time into the finest of three zoom levels. Each completed pair is averaged into the
 * next coarser level, cascading toward level 0, and a weakly held listener is told about every
 * finest-level write. A waveform starts WAITING, can be resized with reInitWithDuration only while
 * still WAITING, and finish pads the finest level with zeros and marks it FINISHED.
 */
package net.ralvivik.riffstudio.data.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Random;

import logging.Logger;

import items.BookmarkItem;
import items.SongItem;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

public class SongWaveform {
	/**
	 * Marks int values that hold WAITING, PROCESSING or FINISHED; with SOURCE retention it is
	 * dropped at compile time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface State {}

	public static final int WAITING = 0;
	public static final int PROCESSING = 1;
	public static final int FINISHED = 2;

	/**
	 * Default left by the no-arg constructor. The private constructor turns any value <= 0 into 0,
	 * so isOld reads -3 as a waveform built without going through it.
	 */
	private static final int NO_DURATION_MS_VALUE = -3;

	public String songUuid;

	public String songUri;

	public int state;

	/**
	 * 0 means this SongWaveform is in an illegal state,
	 * otherwise these samples are gonna be interpreted as if
	 * collected from a track of this duration
	 */
	public int durationMs = NO_DURATION_MS_VALUE;

	public ZoomLevelBlob[] zoomLevelBlobs;

	public SongWaveform(){
	}

	private SongWaveform(String songUuid, String songUri, int durationMs){
		this.songUuid = songUuid;
		this.songUri = songUri;
		// A non-positive duration becomes 0, which sizes every level to zero samples, so
		// writeNextSample then only logs a warning.
		this.durationMs = isDurationInvalid(durationMs) ? 0 : durationMs;
		this.state = SongWaveform.WAITING;
		initZoomLevelBlobs();
	}

	public static SongWaveform createInWaitingState(BookmarkItem bookmark) {
		// Throws ClassCastException if the bookmark is not a SongItem.
		final SongItem bmark = (SongItem)bookmark;

		// An invalid duration is only reported, not rejected; the waveform is still built, with
		// empty levels.
		if (bmark.duration <= 0){
			Logger.report(ReportedException.withMessage("creating waveform in waiting state I for track with invalid duration = %d", bmark.duration));
		}

		String uriString = bmark.uri.toString();
		SongWaveform waveform = new SongWaveform(bmark.uuid, uriString, bmark.duration);
		return waveform;
	}

	public static SongWaveform createInWaitingState(String songUuid, String songUri, int durationMs) {
		if (durationMs <= 0){
			Logger.report(ReportedException.withMessage("creating waveform in waiting state II for track with invalid duration = %d", durationMs));
		}

		SongWaveform waveform = new SongWaveform(songUuid, songUri, durationMs);
		return waveform;
	}

	@SuppressWarnings("unused")
	public static SongWaveform createRandomWaveform() {
		// 30000 ms gives level 0 ceil(30000 / 1000) = 30 samples. Only level 0 is randomised and
		// marked full; the finer levels keep zeros and a fill index of 0.
		SongWaveform waveform = new SongWaveform("fakeUuid", "fakeUri", /*duration*/ 30000);
		Random r = new Random();
		int samplesLength = waveform.zoomLevelBlobs[0].samples.length;
		for (int idx = 0; idx < samplesLength; idx++){
			waveform.zoomLevelBlobs[0].samples[idx] = r.nextFloat();
		}
		waveform.zoomLevelBlobs[0].nextSampleIdxToFill = waveform.zoomLevelBlobs[0].samples.length;
		waveform.state = FINISHED;
		return waveform;
	}

	public static boolean isOld(SongWaveform waveform) {
		return waveform.durationMs == NO_DURATION_MS_VALUE;
	}

	public boolean isDurationInvalid() {
		return isDurationInvalid(durationMs);
	}

	private static boolean isDurationInvalid(int durationMs) {
		return durationMs <= 0;
	}

	//region =========================== zoomLevelBlobs =========================

	@SuppressWarnings("PointlessNamingConvention")
	public static class ZoomLevelBlob{
		public final int zoomLevelIdx;
		public final int samplesPerSecond;
		public final float[] samples;
		/**
		 * maxSampleValueIdx points at the largest value written so far, and nextSampleIdxToFill
		 * counts the filled slots; both start at 0.
		 */
		public int maxSampleValueIdx;
		public int nextSampleIdxToFill;

		public ZoomLevelBlob(int aZoomLevelIdx, int aDurationMs) {
			this.zoomLevelIdx = aZoomLevelIdx;
			this.samplesPerSecond = samplesPerSecondOf(aZoomLevelIdx);
			this.samples = new float[sampleCountFor(samplesPerSecond, aDurationMs)];
		};
	}

	private void initZoomLevelBlobs(){
		// Rebuilds all three levels from the current durationMs, discarding any samples already
		// written.
		zoomLevelBlobs = new ZoomLevelBlob[SAMPLING_LEVELS];
		for (int i=0; i<SAMPLING_LEVELS; ++i){
			zoomLevelBlobs[i] = new ZoomLevelBlob(i, durationMs);
		}
	}

	public ZoomLevelBlob getMaxLevelBlob(){
		return zoomLevelBlobs[zoomLevelBlobs.length -1];
	}

	public static int samplesPerSecondOf(int zoomLevelIdx){
		return calcSamplesPerSecond(zoomLevelIdx);
	}

	public static int sampleCountFor(int samplesPerSecond, int durationMs){
		return calcSampleCount(samplesPerSecond, durationMs);
	}

	//endregion ============================= zoomLevelBlobs =========================




	public void writeNextSample(float value) {
		// Only the finest level is written directly. Once it is full, further values are dropped
		// with a warning.
		int lvlIndex = zoomLevelBlobs.length -1;
		ZoomLevelBlob blob = zoomLevelBlobs[lvlIndex];
		if (blob.nextSampleIdxToFill >= blob.samples.length){
			Logger.warn("Can't write more than maxLevelBlob.samples.length=%d float values", blob.samples.length);
			return;
		}

		int currSamplesWriteIdx = blob.nextSampleIdxToFill;
		blob.samples[currSamplesWriteIdx] = value;
		blob.nextSampleIdxToFill++;
		// maxSampleValueIdx starts at 0, so the first value is compared with itself and the index
		// stays 0.
		if (value > blob.samples[blob.maxSampleValueIdx]){
			blob.maxSampleValueIdx = currSamplesWriteIdx;
		}

		// An odd index completes a pair, and its average goes to the next coarser level; the
		// cascade goes on only while the index written there is odd too. Writing finest indices 0
		// to 3: index 1 fills level 1 slot 0, index 3 fills level 1 slot 1, and that odd slot
		// fills level 0 slot 0.
		for (int i = lvlIndex -1; i >= 0; --i){
			if (currSamplesWriteIdx % 2 != 1)
				break;

			ZoomLevelBlob higherResBlob = zoomLevelBlobs[i+1];
			ZoomLevelBlob lowerResBlob = zoomLevelBlobs[i];
			int lowerResWriteIdx = lowerResBlob.nextSampleIdxToFill++;

			float evenHigherResAvg = (higherResBlob.samples[currSamplesWriteIdx -1] + higherResBlob.samples[currSamplesWriteIdx])/2f;
			lowerResBlob.samples[lowerResWriteIdx] = evenHigherResAvg;
			if (evenHigherResAvg > lowerResBlob.samples[lowerResBlob.maxSampleValueIdx]){
				lowerResBlob.maxSampleValueIdx = lowerResWriteIdx;
			}
			currSamplesWriteIdx = lowerResWriteIdx;
		}
		// The listener receives the finest-level index just written.
		notifyNewMaxLevelSampleAvailable(blob.nextSampleIdxToFill -1);
	}

	public void finish(){
		ZoomLevelBlob maxBlob = getMaxLevelBlob();
		// Padding goes through writeNextSample, so zero pairs still cascade into the coarser
		// levels and the listener sees each padded index.
		int neededNullSamplesCount = maxBlob.samples.length - maxBlob.nextSampleIdxToFill;
		for (int i=0; i<neededNullSamplesCount; ++i){
			writeNextSample(0f);
		}

		// Coarser levels can end with slots no pair reached, and these are marked full at 0. For
		// 1500 ms the levels hold 2, 3 and 6 slots, and level 0 slot 1 is never written.
		for (ZoomLevelBlob b : zoomLevelBlobs){
			b.nextSampleIdxToFill = b.samples.length;
		}
		state = FINISHED;
	}

	public void reInitWithDuration(int durationMs) {
		if (state != WAITING){
			throw new IllegalStateException("can't re-init unless it's still WAITING");
		}
		// Stores the value as given, without the clamp to 0 that the constructor applies, then
		// resizes every level.
		this.durationMs = durationMs;
		initZoomLevelBlobs();
	}

	//region ============================= NewValueAvailableListener =============================

	public static final int SAMPLING_LEVELS = 3;
	public static final int INVALID_DURATION = 0;

	private static int calcSamplesPerSecond(int zoomLevelIdx){
		// Levels 0, 1 and 2 give 1, 2 and 4 samples per second.
		double pow = Math.pow(2d, zoomLevelIdx);
		return (int)pow;
	}

	private static int calcSampleCount(int samplesPerSecond, int durationMs){
		// Divides the duration by the milliseconds per sample and rounds up, so a partial last
		// interval still gets a slot. At 4 per second, 1500 ms is 1500 / 250 = 6; at 1 per second,
		// 1.5 rounds up to 2.
		double tenthsOfASecond = durationMs / (1000.0f / samplesPerSecond);
		return (int)Math.ceil(tenthsOfASecond);
	}

	public interface OnNewSampleAvailableListener {
		void onNewMaxLevelSampleAvailable(int sampleIdx);
	}

	/**
	 * A weak reference, so the waveform does not keep its listener reachable; transient keeps it
	 * out of Java serialization.
	 */
	private transient WeakReference<OnNewSampleAvailableListener> listenerRef;

	public void setNewValueAvailableListener(OnNewSampleAvailableListener newValueAvailableListener) {
		this.listenerRef = new WeakReference<>(newValueAvailableListener);
	}

	private void notifyNewMaxLevelSampleAvailable(int sampleIdx){
		if (listenerRef != null){
			OnNewSampleAvailableListener listener = listenerRef.get();
			// Once the referent is gone, listenerRef is set to null so later writes skip the
			// lookup.
			if (listener != null) {
				listener.onNewMaxLevelSampleAvailable(sampleIdx);
			} else listenerRef = null;
		}
	}
	//endregion ============================= NewValueAvailableListener =============================



	@Override public String toString() {
		return "SongWaveform(songUuid=" + this.songUuid + ", state=" + getStateString(this.state) + ")";
	}

	private static String getStateString(@State int state) {
		switch (state) {
			case WAITING: return "WAITING";
			case PROCESSING: return "PROCESSING";
			case FINISHED: return "FINISHED";
			default: return "FINISHED";
		}
	}
}
