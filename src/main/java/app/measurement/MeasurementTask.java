package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.X3_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;
import markers.MarkerListener;
import playback.Bookmark;
import playback.LooperInfo;
import playback.PlaybackController;

/**
 * A single Runnable whose work is chosen by taskType: 0 and 2 submit fetch tasks, 1 logs campaign
 * data, and any other value drives the playback loop. The loosely typed fields are cast
 * differently for each type.
 */
public final class MeasurementTask implements Runnable {
    public final int taskType;
    public boolean flag;
    public final Object fst;
    public Object target;
    public final Object payload;
    public final Object snd;

    /**
     * Used for types 0 and 2. fst and snd must be strings, and payload must be the result holder
     * or receiver that the type casts it to.
     */
    public MeasurementTask(Object target, Object payload, String fst, String snd, boolean flag, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.fst = fst;
        this.snd = snd;
        this.flag = flag;
        this.target = target;
    }

    /**
     * Reports both loop bookmarks as changed before discarding them. The empty LooperInfo makes
     * the next loop run see a null start and stop itself.
     */
    public void clearLoop() {
        LooperInfo loop = (LooperInfo) target;
        Bookmark start = loop.start;
        Bookmark end = loop.end;
        MarkerListener markers = (MarkerListener) this.fst;
        if (start != null) {
            markers.onMarkerChanged(start.id, true);
        }
        if (end != null) {
            markers.onMarkerChanged(end.id, true);
        }
        target = new LooperInfo();
    }

    public void onStateChanged(int state) {
        // flag marks a callback that is already posted, so repeated state changes never queue a
        // second one.
        if (!flag) {
            LooperInfo loop = (LooperInfo) target;
            // The loop starts only when both bookmarks exist and the state is 1. The same rule
            // ends it in run.
            if (loop.start != null && loop.end != null && state == 1) {
                flag = true;
                ((Handler) snd).postDelayed(this, 10L);
                Logger.log("LooperCallback started");
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                {
                    ServiceClient client = ((MeasurementHost) ((MeasurementFrontend) target).host).getServiceClient();
                    // Both checks come before the consent settings are read and handed to the
                    // submitted task.
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    ConsentSettings settings = client.getConsentSettings(false);
                    String second = (String) this.snd;
                    boolean includeAll = this.flag;
                    AtomicReference result = (AtomicReference) this.payload;
                    String first = (String) this.fst;
                    client.submit(new ReferenceFetchTask(client, result, first, second, settings, includeAll));
                    return;
                }
            case 1:
                {
                    // Logs campaign parameters found in the launch intent and in the referrer.
                    Uri data = (Uri) this.payload;
                    String referrer = (String) this.snd;
                    MeasurementFrontend frontend = ((ActivityHost) target).frontend;
                    frontend.checkOnWorkerThread();
                    MeasurementUtils utils;
                    RuntimeException error;
                    try {
                        utils = frontend.getUtils();
                    } catch (RuntimeException e) {
                        error = e;
                        // Without utils no campaign data can be parsed, so the whole step ends
                        // after logging.
                        frontend.getLog().error.logValue(error, "Throwable caught in handleReferrerForOnActivityCreated");
                        return;
                    }
                    MeasurementHost host = (MeasurementHost) frontend.host;
                    Flag gbraidFlag;
                    Bundle referrerParams;
                    try {
                        X3_2.a();
                        Config config = host.config;
                        gbraidFlag = Flags.GBRAID_PARAMS;
                        boolean gbraidEnabled = config.isEnabled(null, gbraidFlag);
                        if (!TextUtils.isEmpty(referrer)) {
                            // A referrer is parsed only if it names at least one known campaign
                            // key. gbraid counts only while its flag is on.
                            if (referrer.contains("gclid") || gbraidEnabled && referrer.contains("gbraid")
                                    || referrer.contains("utm_campaign") || referrer.contains("utm_source")
                                    || referrer.contains("utm_medium") || referrer.contains("utm_id")
                                    || referrer.contains("dclid") || referrer.contains("srsltid")
                                    || referrer.contains("sfmc_id")) {
                                referrerParams = utils.parseCampaign(Uri.parse("https://google.com/search?".concat(referrer)), gbraidEnabled);
                                if (referrerParams != null) {
                                    // _cis records where the parameters came from: here the
                                    // referrer, and below the intent.
                                    referrerParams.putString("_cis", "referrer");
                                }
                            } else {
                                utils.getLog().verbose.log("Activity created with data 'referrer' without required params");
                                referrerParams = null;
                            }
                        } else {
                            referrerParams = null;
                        }
                    } catch (RuntimeException e) {
                        error = e;
                        frontend.getLog().error.logValue(error, "Throwable caught in handleReferrerForOnActivityCreated");
                        return;
                    }
                    Config config = host.config;
                    boolean hasIntentData = this.flag;
                    String origin = (String) this.fst;
                    CampaignTracker tracker = frontend.campaignTracker;
                    try {
                        if (hasIntentData) {
                            MeasurementUtils intentUtils = frontend.getUtils();
                            X3_2.a();
                            Bundle intentParams = intentUtils.parseCampaign(data, config.isEnabled(null, gbraidFlag));
                            if (intentParams != null) {
                                intentParams.putString("_cis", "intent");
                                // When the intent has no gclid but the referrer does, the
                                // referrer's value is carried along, e.g. "_cer" = "gclid=abc".
                                if (!intentParams.containsKey("gclid") && referrerParams != null && referrerParams.containsKey("gclid")) {
                                    intentParams.putString("_cer", "gclid=" + referrerParams.getString("gclid"));
                                }
                                frontend.logEvent(origin, "_cmp", intentParams);
                                tracker.track(origin, intentParams);
                            }
                        }
                        // Intent data is logged even without a referrer. Everything below needs
                        // one.
                        if (TextUtils.isEmpty(referrer)) {
                            return;
                        }
                        frontend.getLog().verbose.logValue(referrer, "Activity created with referrer");
                        if (config.isEnabled(null, Flags.REFERRER_CAMPAIGN)) {
                            if (referrerParams != null) {
                                frontend.logEvent(origin, "_cmp", referrerParams);
                                tracker.track(origin, referrerParams);
                            } else {
                                frontend.getLog().verbose.logValue(referrer, "Referrer does not contain valid parameters");
                            }
                            // With this flag on, _ldl is cleared whether or not the referrer had
                            // usable parameters.
                            frontend.setUserProperty("auto", "_ldl", null, true);
                            return;
                        }
                        // Otherwise the raw referrer is stored as _ldl only when it holds gclid
                        // plus at least one utm key.
                        if (referrer.contains("gclid") && (referrer.contains("utm_campaign") || referrer.contains("utm_source")
                                || referrer.contains("utm_medium") || referrer.contains("utm_term") || referrer.contains("utm_content"))) {
                            if (!TextUtils.isEmpty(referrer)) {
                                frontend.setUserProperty("auto", "_ldl", referrer, true);
                            }
                            return;
                        }
                        frontend.getLog().verbose.log("Activity created with data 'referrer' without required params");
                        return;
                    } catch (RuntimeException e) {
                        error = e;
                    }
                    frontend.getLog().error.logValue(error, "Throwable caught in handleReferrerForOnActivityCreated");
                    return;
                }
            case 2:
                {
                    ServiceClient client = ((AppMeasurementDynamiteService) target).b.getServiceClient();
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    ConsentSettings settings = client.getConsentSettings(false);
                    String first = (String) this.fst;
                    String second = (String) this.snd;
                    boolean includeAll = this.flag;
                    com.google.android.gms.internal.measurement.a0_2 receiver = (com.google.android.gms.internal.measurement.a0_2) this.payload;
                    client.submit(new ReceiverFetchTask(client, first, second, settings, includeAll, receiver));
                    return;
                }
            default:
                {
                    // Jumps back to the loop start once playback reaches the loop end.
                    boolean running = this.flag;
                    Handler handler = (Handler) this.snd;
                    PlaybackController controller = (PlaybackController) this.payload;
                    if (running) {
                        int state = controller.state;
                        LooperInfo loop = (LooperInfo) target;
                        // A cleared loop, or a controller that has left state 1, stops the
                        // callback. Resetting flag lets onStateChanged start it again.
                        if (loop.start == null || loop.end == null || state != 1) {
                            this.flag = false;
                            handler.removeCallbacks(this);
                            Logger.log("LooperCallback stopped");
                            return;
                        }
                    }
                    long position = controller.positionSource.getPosition();
                    // The check is two-sided, so a position up to 500 past the end also jumps
                    // back. A window is used because positions are sampled only every 10 ms and
                    // rarely hit the end exactly.
                    if (Math.abs(((LooperInfo) target).end.position - position) < 500L) {
                        controller.seekTo(((LooperInfo) target).start.position);
                    }
                    // Reposts itself every 10 ms until the stop branch above removes it.
                    handler.postDelayed(this, 10L);
                    return;
                }
        }
    }

    /**
     * Type 1. flag says whether the intent Uri in payload is parsed, fst is the origin and snd is
     * the referrer.
     */
    public MeasurementTask(ActivityHost host, boolean flag, Uri payload, String fst, String snd) {
        this.taskType = 1;
        this.flag = flag;
        this.payload = payload;
        this.fst = fst;
        this.snd = snd;
        this.target = host;
    }

    /**
     * Type 3 starts with an empty loop and flag false, so nothing runs until onStateChanged posts
     * it.
     */
    public MeasurementTask(PlaybackController controller, MarkerListener markers) {
        this.taskType = 3;
        this.target = new LooperInfo();
        this.payload = controller;
        this.fst = markers;
        // The handler is bound to the main looper, so every loop step and seek runs on the main
        // thread.
        this.snd = new Handler(Looper.getMainLooper());
    }
}
