/*
 * Runs one small job chosen by kind, casting first and second to whatever types that kind needs
 * and acting on them. The jobs hand a player timeline update to the player engine, deliver queued
 * messages and audio or video events, install on a delay, flush a transport upload, finish a
 * prepared stream period, chain serial work, run callables into task results, and complete futures
 * and providers. Nothing is shared between kinds except these three fields, so a wrong kind for
 * the operands fails with a ClassCastException on the first cast. The shown constructor builds
 * only kind 28.
 */
package app.dispatch;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import androidx.media3.exoplayer.ExoPlaybackException;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.S0_2;
import com.google.gson.JsonIOException;
import com.snappydb.SnappydbException;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.editsong.EditSongActivity;
import net.ralvivik.riffstudio.picker.PickerActivity;

import activity.BackDispatcher;
import activity.BackObserver;
import activity.ComponentHost;
import analytics.AnalyticsDispatcher;
import analytics.EventTime;
import analytics.MainRunnable;
import analytics.StringEventCall;
import app.setlist.SetlistFragment;
import app.setlist.SongLabelFormatter;
import app.setlist2.DatabaseHolder;
import app.setlist2.ResultListener;
import app.setlist2.SetlistDbManager;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import audio.AudioEventCall;
import audio.AudioEventDispatcher;
import audio.AudioRenderer;
import audio.TrackConfig;
import base.ActivityBase;
import components.DeferredProvider;
import components.ProviderSet;
import drm.SessionManager;
import drm.SessionReference;
import encoding.Priority;
import extract.FixedSeekIndex;
import extract.SeekIndex;
import fonts.FontReadyCallback;
import futures.BaseFuture;
import futures.CancelledState;
import futures.PendingFuture;
import futures.SettableResult;
import graphics.PaintHolder;
import helpers.ColorFilterUtils;
import importer.ImportPresenter;
import importer.ImportTask;
import inject.DeferredHandler;
import binding.BindingProvider;
import logging.Logger;
import media.loader.PlayerStateTracker;
import metadata.StreamHeaders;
import pager.ViewPagerBase;
import app.audio.AudioFile;
import playback.MediaTimeline;
import playback.TimelinePeriod;
import playback.TrackFormat;
import playback.VideoDimensions;
import profile.AsyncHandlers;
import profile.DelayedInstall;
import reporting.ReportUploader;
import session.ControllerRecord;
import session.SessionBridge;
import source.PeriodId;
import source.ProgressivePeriod;
import tasks.ModeChangeListener;
import threads.PriorityThreadFactory;
import threads.TaskResult;
import transport.DataTransport;
import transport.DeliveryContext;
import transport.TransportRuntimeHost;
import ui.ViewUtils;
import util.DeviceInfo;
import util.Diagnostics;
import util.StateMonitor;

/**
 * Kinds of TaskRunnable that only library internals missing from the commit post (ExoPlayer
 * internals, transport scheduling, futures, dependency-injection providers), moved here unchanged
 * (out of the build).
 */
final class TaskRunnableLibraryKinds {

	/**
	 * Selects the branch in run; the meaning and type of first and second depend on it, and an
	 * unlisted value falls to the default branch, which treats the operands as kind 29's.
	 */
	private int kind;
	private Object first;
	private Object second;

	/**
	 * Each case casts its operands itself; kinds 22 and 23 read the fields again inside their
	 * helpers.
	 */
	public void run() {
		switch (kind) {
		case 0: {
			PlayerEngine player = (PlayerEngine) first;
			PlayerPageBinding timelineChangeReason = (PlayerPageBinding) second;
			// The acknowledgements carried by this update are subtracted from the engine's
			// outstanding count, and the result is kept for the check below; the timeline is
			// applied only when every pending operation has been acknowledged.
			int pendingOperationAcks = player.pendingOperationAcks -= timelineChangeReason.operationAcks;
			if (timelineChangeReason.positionDiscontinuity) {
				player.pendingDiscontinuityReason = timelineChangeReason.discontinuityReason;
				player.pendingDiscontinuity = true;
			}

			if (pendingOperationAcks == 0) {
				MediaTimeline newTimeline = ((PlaybackSnapshot) timelineChangeReason.playbackInfo).timeline;
				// Going from a non-empty timeline to an empty one drops the masked seek position,
				// leaving no window index and position zero.
				if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
					player.maskingWindowIndex = -1;
					player.maskingWindowPositionMs = 0;
				}

				if (!newTimeline.isEmpty()) {
					List timelines =
							Arrays.asList(((CompositeTimeline) newTimeline).timelines);
					// The composite timeline must hold one child per source holder, in the same
					// order, because child i is stored on holder i.
					Diagnostics.checkState(timelines.size() == player.sourceHolders.size());

					for (int i = 0; i < timelines.size(); i++) {
						SourceHolder info = (SourceHolder) player.sourceHolders.get(i);
						info.timeline = (MediaTimeline) timelines.get(i);
					}
				}
				
				long discontinuityPositionMs;
				boolean isDiscontinuity;
				
				if (player.pendingDiscontinuity) {
					PlaybackSnapshot targetPlayerInfo = ((PlaybackSnapshot) timelineChangeReason.playbackInfo);
					// A pending discontinuity counts only if the period changed or the new start
					// position differs from the current position.
					isDiscontinuity = !targetPlayerInfo.periodId.equals(player.playbackInfo.periodId)
							|| targetPlayerInfo.discontinuityStartPositionUs != player.playbackInfo.positionUs;
					if (isDiscontinuity) {
						// For an empty timeline or an ad period the start position is used as it
						// is; otherwise the period's offset in its window is added.
						if (newTimeline.isEmpty() || ((PlaybackSnapshot) timelineChangeReason.playbackInfo).periodId.isAd()) {
							discontinuityPositionMs = ((PlaybackSnapshot) timelineChangeReason.playbackInfo).discontinuityStartPositionUs;
						} else {
							PlaybackSnapshot targetPlayerInfo2 = ((PlaybackSnapshot) timelineChangeReason.playbackInfo);
							PeriodId targetMediaPeriodId = targetPlayerInfo2.periodId;
							long targetPositionMs = targetPlayerInfo2.discontinuityStartPositionUs;
							Object periodUid = targetMediaPeriodId.periodUid;
							TimelinePeriod period = player.period;
							newTimeline.getPeriodByUid(periodUid, period);
							discontinuityPositionMs = targetPositionMs + period.positionInWindowUs;
						}
					} else {
						// The same sentinel that case 8 compares durations against is passed when
						// there is no discontinuity position.
						discontinuityPositionMs = -9223372036854775807L;
					}
				} else {
					isDiscontinuity = false;
					discontinuityPositionMs = -9223372036854775807L;
				}
				// The flag is cleared before the update, so the next timeline change starts
				// without a pending discontinuity.
				player.pendingDiscontinuity = false;
				player.updatePlaybackInfo(
						(PlaybackSnapshot) timelineChangeReason.playbackInfo,
						1,
						isDiscontinuity,
						player.pendingDiscontinuityReason,
						discontinuityPositionMs,
						-1,
						false);
			}
			break;
		}
		case 1: {
			QueuedMessage message = (QueuedMessage) second;
			try {
				// acquires the message's monitor before delivering it
				synchronized (message) {
				}

				try {
					message.target
							.handleMessage(message.type, message.payload);
				} finally {
					// Runs in finally so the message is marked processed even when its handler
					// throws.
					message.markAsProcessed(true);
				}
			} catch (ExoPlaybackException e) {
				Diagnostics.logError(
						"ExoPlayerImplInternal",
						"Unexpected error delivering message on external thread.",
						e);
				// The playback error is rethrown unchecked after logging, so the external thread's
				// run fails rather than losing it.
				throw new RuntimeException(e);
			}
			break;
		}
		case 2: {
			AudioEventDispatcher supportManager = (AudioEventDispatcher) first;
			String vendorName = (String) second;
			int visibilityListener = DeviceInfo.sdkInt;
			AnalyticsDispatcher collector = supportManager.listener.player.analyticsDispatcher;
			EventTime eventTime =
					collector.currentEventTime();
			// Reports the vendor string as an analytics event stamped with the dispatcher's
			// current event time.
			collector.sendEvent(
					eventTime,
					1012,
					new StringEventCall(eventTime, vendorName, 3));
			break;
		}
		case 3: {
			PaintHolder binding = (PaintHolder) first;
			TrackConfig reason = (TrackConfig) second;
			AudioEventDispatcher supportManager = ((AudioRenderer) binding.target).eventDispatcher;
			Handler handler = supportManager.handler;
			// With no handler the event is dropped rather than delivered on the calling thread.
			if (handler != null) {
				handler.post(new AudioEventCall(supportManager, reason, 1));
			}
			break;
		}
		case 4: {
			SessionReference mediaPeriod = (SessionReference) first;
			TrackFormat sampleStream = (TrackFormat) second;
			SessionManager manager = mediaPeriod.manager;
			// A session is acquired only while the manager is prepared and this reference has not
			// been released; only then is the reference recorded.
			if (manager.prepareCount != 0
					&& !mediaPeriod.released)
			{
				Looper looper = manager.playbackLooper;
				mediaPeriod.session = manager.acquireSession(looper, mediaPeriod.eventDispatcher, sampleStream, false);
				manager.references.add(mediaPeriod);
			}
			break;
		}
		case 5: {
			Context appContext = (Context) second;
			Handler handler =
					Build.VERSION.SDK_INT >= 28
							? AsyncHandlers.createAsync(Looper.getMainLooper())
							: new Handler(Looper.getMainLooper());
			int DELAY_MS = 5000;
			int VARIANCE_MS = 1000;
			// Waits 5000 ms plus a random 0 to 999 ms, so between 5000 and 5999 ms; Math.max keeps
			// the nextInt bound at least 1.
			int delay =
					DELAY_MS
							+ new Random().nextInt(Math.max(VARIANCE_MS, 1));
			handler.postDelayed(
					new DelayedInstall(appContext, 0),
					delay);
			break;
		}
		case 6: {
			FontReadyCallback title = (FontReadyCallback) first;
			Typeface typeface = (Typeface) second;
			title.onFontReady(typeface);
			break;
		}
		case 7: {
			ReportUploader logRequest = (ReportUploader) first;
			CountDownLatch latch = (CountDownLatch) second;
			try {
				DataTransport transport = logRequest.transport;
				Priority priority = Priority.HIGHEST;
				// Only a DataTransport is uploaded, at the highest priority; anything else is
				// logged at warn level when that tag allows it.
				if (transport instanceof DataTransport) {
					DeliveryContext event = transport.context.withPriority(priority);
					TransportRuntimeHost.getInstance().uploader.upload(event, 1);
				} else {
					String tag = ColorFilterUtils.logTag("ForcedSender");
					if (Log.isLoggable(tag, Log.WARN)) {
						Log.w(tag, "Expected instance of `TransportImpl`, got `" + transport + "`.");
					}
				}
			} catch (Exception e) {
				// upload failures are ignored
			}
			// Outside the try, so the waiting thread is released whether the upload succeeds, is
			// skipped or throws.
			latch.countDown();
			break;
		}
		case 8: {
			ProgressivePeriod period = (ProgressivePeriod) first;
			StreamHeaders headers = period.streamHeaders;
			SeekIndex seekIndex = (SeekIndex) second;
			// With stream headers the period keeps a fixed index instead of the given one, but
			// duration and seekability below still come from the given index.
			period.seekIndex = headers == null
					? seekIndex
					: new FixedSeekIndex(-9223372036854775807L);
			period.durationUs = seekIndex.getDurationUs();
			// A stream is taken as live only when its length is unknown and the index reports no
			// duration; live gives data type 7, otherwise 1.
			period.isLive = (!period.lengthKnown
					&& seekIndex.getDurationUs() == -9223372036854775807L);
			period.dataType = period.isLive ? 7 : 1;
			// A period that is already prepared refreshes its listener; one still preparing tries
			// to finish preparing instead.
			if (period.prepared) {
				period.listener.onSourceInfoRefreshed(
						period.durationUs,
						seekIndex.isSeekable(),
						period.isLive);
			} else {
				period.maybeFinishPrepare();
			}
			break;
		}
		case 10: {
			AudioEventDispatcher supportManager = (AudioEventDispatcher) first;
			int visibilityListener = DeviceInfo.sdkInt;
			PlayerEngine player = supportManager.listener.player;
			// The new size is stored on the player before listeners are told, so they read the
			// same value.
			VideoDimensions sessionAvailabilityListener = player.videoSize = (VideoDimensions) second;
			EventCall listeners = new EventCall(5, sessionAvailabilityListener);
			player.listeners.sendEvent(25, listeners);
			break;
		}
		case 11: {
			AudioEventDispatcher supportManager = (AudioEventDispatcher) first;
			Exception e = (Exception) second;
			int visibilityListener = DeviceInfo.sdkInt;
			AnalyticsDispatcher collector = supportManager.listener.player.analyticsDispatcher;
			EventTime eventTime =
					collector.currentEventTime();
			collector.sendEvent(
					eventTime,
					1030,
					new ErrorEventCall(eventTime, e, 3));
			break;
		}
		case 12: {
			AudioEventDispatcher supportManager = (AudioEventDispatcher) first;
			String vendorName = (String) second;
			int visibilityListener = DeviceInfo.sdkInt;
			AnalyticsDispatcher collector = supportManager.listener.player.analyticsDispatcher;
			EventTime eventTime =
					collector.currentEventTime();
			collector.sendEvent(
					eventTime,
					1019,
					new StringEventCall(eventTime, vendorName, 1));
			break;
		}
		case 16: {
			JobInfoSchedulerService this0 = (JobInfoSchedulerService) first;
			JobParameters jobParameters = (JobParameters) second;
			int v = JobInfoSchedulerService.v;
			// false tells the job scheduler not to reschedule this job.
			this0.jobFinished(jobParameters, false);
			break;
		}
		case 17: {
			ComponentHost host = (ComponentHost) first;
			BackDispatcher dispatcher = (BackDispatcher) second;
			int initialState = ComponentHost.INITIAL_STATE;
			// The back dispatcher is wired to the host through a lifecycle observer, so it follows
			// the host's lifecycle from now on.
			BackObserver observer = new BackObserver(dispatcher, host);
			host.lifecycle.addObserver(observer);
			break;
		}
		case 18: {
			Runnable task = (Runnable) second;
			work.SerialQueue op = (work.SerialQueue) first;
			try {
				task.run();
			} finally {
				// In finally so the serial queue moves to its next task even if this one throws.
				op.scheduleNext();
			}
			break;
		}
		case 22: {
			provideOnce();
			break;
		}
		case 23: {
			deliverResult();
			break;
		}
		case 24: {
			PriorityThreadFactory this0 = (PriorityThreadFactory) first;
			// Priority and strict-mode policy are set on the thread that runs this, before the
			// wrapped runnable starts.
			android.os.Process.setThreadPriority(this0.priority);
			StrictMode.ThreadPolicy oldPolicy = this0.threadPolicy;
			if (oldPolicy != null) {
				StrictMode.setThreadPolicy(oldPolicy);
			}
			((Runnable) second).run();
			break;
		}
		case 25: {
			Callable callable = (Callable) first;
			ModeChangeListener holder = (ModeChangeListener) second;
			try {
				// The callable's value, or any exception it throws, completes the holder's task.
				Object result = callable.call();
				((TaskResult) holder.task).setResult(result);
			} catch (Exception e) {
				((TaskResult) holder.task).setException(e);
			}
			break;
		}
		case 26: {
			StateMonitor adapter = (StateMonitor) first;
			int state = adapter.currentState();
			PlayerStateTracker listener = (PlayerStateTracker) second;
			listener.onStateChanged(state);
			break;
		}
		case 27: {
			BaseFuture this0 = (SettableResult) first;
			Future future = (PendingFuture) second;
			// The pending future is cancelled, without interrupting it, only when the settable
			// result has been cancelled.
			if (this0.value instanceof CancelledState) {
				future.cancel(false);
			}
			break;
		}
		case 28: {
			Runnable runnable = (Runnable) second;
			runnable.run();
			break;
		}
		default: { // 29
			SessionBridge this0 = (SessionBridge) first;
			// The bridge's result is computed on this thread and then set on the future.
			Boolean result = this0.computeResult();
			SettableResult future = (SettableResult) second;
			future.set(result);
		}}
	}
	
	/**
	 * Always builds kind 28: the continuation goes to second and is run directly; the bridge is
	 * kept in first.
	 */
	public TaskRunnableLibraryKinds(SessionBridge this0, ControllerRecord completer, Runnable continuation) {
		this.kind = 28;
		this.first = this0;
		this.second = continuation;
	}

	private void provideOnce() {
		DeferredProvider this0 = (DeferredProvider) this.first;
		ValueProvider listenableFuture = (ValueProvider) this.second;
		// A second call throws, since the delegate no longer equals the EMPTY marker after the
		// first.
		if (this0.delegate != DeferredProvider.EMPTY)
			throw new IllegalStateException("provide() can be called only once.");
		DeferredHandler handler = null;
		// The handler is taken and cleared and the delegate stored under the provider's lock,
		// while the handler itself is called after the lock is released.
		synchronized (this0) {
			handler = this0.handler;
			this0.handler = null;
			this0.delegate = listenableFuture;
		}
		handler.handle(listenableFuture);
	}

	private void deliverResult() {
		ProviderSet this0 = (ProviderSet) this.first;
		ValueProvider source = (ValueProvider) this.second;
		synchronized (this0) {
			// Before the set's values exist, the source is queued in pending; afterwards its value
			// is read at once and added.
			if (this0.values == null) {
				this0.pending.add(source);
			} else {
				this0.values.add(source.get());
			}
		}
	}

}
