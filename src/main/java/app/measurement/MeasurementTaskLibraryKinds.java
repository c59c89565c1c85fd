/*
 * A Runnable whose taskType picks one of three jobs. Kinds 0 and 2 check they run on the worker
 * thread and that the client is initialized, read consent settings, and submit a fetch task built
 * from fst, snd and flag. Kind 0 passes an AtomicReference for the result; kind 2 passes a
 * receiver. Kind 1 reads campaign parameters from a referrer string and, when flag is set, from
 * the launch intent's data. It logs them as "_cmp" events, hands them to the campaign tracker, and
 * sets or clears the "_ldl" user property.
 */
package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.X3_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Kinds 0, 1 and 2 of MeasurementTask, play-services-measurement internals (fetch tasks and
 * campaign logging), moved here unchanged: no file in the build posts them, and they need
 * measurement internals no served package exposes. Out of the build.
 */
final class MeasurementTaskLibraryKinds implements Runnable {
    /**
     * Any value other than 0, 1 or 2 makes run do nothing.
     */
    public final int taskType;
    public boolean flag;
    /**
     * fst and snd go in order to the fetch task for kinds 0 and 2; kind 1 uses fst as the event
     * origin and snd as the referrer.
     */
    public final Object fst;
    /**
     * target is what each kind works through: a MeasurementFrontend for 0, an ActivityHost for 1,
     * an AppMeasurementDynamiteService for 2.
     */
    public Object target;
    /**
     * payload is the AtomicReference for kind 0, the intent's Uri data for kind 1, and the
     * receiver for kind 2.
     */
    public final Object payload;
    public final Object snd;

    MeasurementTaskLibraryKinds(Object target, Object payload, String fst, String snd, boolean flag, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.fst = fst;
        this.snd = snd;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                {
                    ServiceClient client = ((MeasurementHost) ((MeasurementFrontend) target).host).getServiceClient();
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
                    // If getting the utilities throws, the error is logged and nothing is logged
                    // as a campaign.
                    try {
                        utils = frontend.getUtils();
                    } catch (RuntimeException e) {
                        error = e;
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
                        // An empty referrer yields no referrer parameters. A non-empty one is
                        // parsed only if it names a known campaign key, gbraid counting only while
                        // its flag is on.
                        if (!TextUtils.isEmpty(referrer)) {
                            if (referrer.contains("gclid") || gbraidEnabled && referrer.contains("gbraid")
                                    || referrer.contains("utm_campaign") || referrer.contains("utm_source")
                                    || referrer.contains("utm_medium") || referrer.contains("utm_id")
                                    || referrer.contains("dclid") || referrer.contains("srsltid")
                                    || referrer.contains("sfmc_id")) {
                                // Prefixing a query URL lets parseCampaign read the raw referrer
                                // as query parameters; e.g. "utm_source=x&gclid=y" becomes that
                                // URL's query. "_cis" records that the values came from the
                                // referrer.
                                referrerParams = utils.parseCampaign(Uri.parse("https://google.com/search?".concat(referrer)), gbraidEnabled);
                                if (referrerParams != null) {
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
                        // Intent data is parsed only when flag is set. If the intent has no gclid
                        // but the referrer does, it is copied as "_cer"; e.g. referrer gclid=abc
                        // gives "_cer" = "gclid=abc".
                        if (hasIntentData) {
                            MeasurementUtils intentUtils = frontend.getUtils();
                            X3_2.a();
                            Bundle intentParams = intentUtils.parseCampaign(data, config.isEnabled(null, gbraidFlag));
                            if (intentParams != null) {
                                intentParams.putString("_cis", "intent");
                                if (!intentParams.containsKey("gclid") && referrerParams != null && referrerParams.containsKey("gclid")) {
                                    intentParams.putString("_cer", "gclid=" + referrerParams.getString("gclid"));
                                }
                                frontend.logEvent(origin, "_cmp", intentParams);
                                tracker.track(origin, intentParams);
                            }
                        }
                        // Without a referrer, the job ends after the intent step.
                        if (TextUtils.isEmpty(referrer)) {
                            return;
                        }
                        frontend.getLog().verbose.logValue(referrer, "Activity created with referrer");
                        // With the referrer-campaign flag on, referrer parameters are logged and
                        // tracked, or a note is logged when none are valid. Then "_ldl" is cleared
                        // by setting it to null.
                        if (config.isEnabled(null, Flags.REFERRER_CAMPAIGN)) {
                            if (referrerParams != null) {
                                frontend.logEvent(origin, "_cmp", referrerParams);
                                tracker.track(origin, referrerParams);
                            } else {
                                frontend.getLog().verbose.logValue(referrer, "Referrer does not contain valid parameters");
                            }
                            frontend.setUserProperty("auto", "_ldl", null, true);
                            return;
                        }
                        // With that flag off, a referrer holding gclid plus any utm_campaign,
                        // source, medium, term or content key is stored whole as "_ldl".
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
                        // A RuntimeException from any logging step falls through to the single
                        // error log below.
                        error = e;
                    }
                    frontend.getLog().error.logValue(error, "Throwable caught in handleReferrerForOnActivityCreated");
                    return;
                }
            case 2:
                {
                    // Kind 2 runs the same steps as kind 0 on the service's client, but submits a
                    // ReceiverFetchTask that gets the receiver in place of a reference.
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
        }
    }

    /**
     * This constructor always builds a kind-1 task from an activity host, the intent-data flag and
     * Uri, the origin and the referrer.
     */
    MeasurementTaskLibraryKinds(ActivityHost host, boolean flag, Uri payload, String fst, String snd) {
        this.taskType = 1;
        this.flag = flag;
        this.payload = payload;
        this.fst = fst;
        this.snd = snd;
        this.target = host;
    }

}
