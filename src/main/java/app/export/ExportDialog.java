/*
 * Shows a non-cancelable progress dialog for one song export, driven by the shared
 * ExportProgressState. injectComponent must run before onCreate, which uses the realm, event bus
 * and export state it supplies. onCreate dismisses at once if no export is under way; otherwise it
 * builds the ExportDialogState that the data-bound layout reads, and loads the song through
 * SongLoader, whose SongLoadObserver stores it in that state. ExportDoneEvent posts on the event
 * bus make onEvent copy the export state into the dialog state. updateProgress then scales the
 * fractional progress onto the bar, while progressRunnable is posted only between onResume and
 * onPause.
 */
package app.export;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;

import app.tasks.ProgressRunnable;

import app.infra.BaseActivity;
import app.infra.EventBusWrapper;
import app.di.provider.ServicesModule;
import app.setlist2.SetlistRealm;
import app.ui.binding.ExportControlsBinding;

import analytics.Analytics;

import logging.Logger;

import app.loading.SongLoader;

public class ExportDialog extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; while registered it delivers
     * ExportDoneEvent posts to onEvent.
     */
    public EventBusWrapper eventBus;

    /**
     * Shared export state; this dialog only reads its state, songUuid and progress, and never
     * writes them.
     */
    public ExportProgressState exportState;

    public ExportProgressNotifier progressNotifier;

    public Analytics analytics;

    public SetlistRealm setlistRealm;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog.
     */
    public final Handler handler = new Handler();

    public final ProgressRunnable progressRunnable = new ProgressRunnable(3, this);

    /**
     * Observed and started in onCreate.
     */
    public final SongLoader songLoader = new SongLoader(1);

    /**
     * Null until onCreateView runs; updateProgress does nothing while it is null.
     */
    public ExportControlsBinding binding;

    /**
     * Stays null when onCreate dismisses early, and onEvent returns without work in that case.
     */
    public ExportDialogState dialogState;

    /**
     * Undoes onCreate: closes the realm opened there and unregisters from the event bus.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.setlistRealm.close();
        this.eventBus.unregister(this);
    }

    /**
     * Stops the progress runnable that onResume posts.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.progressRunnable);
    }

    @Override
    public final void onResume() {
        Window window = getDialog().getWindow();
        // Sizing the window and posting progress updates both need the window and getActivity() to be
        // present.
        if (window != null && getActivity() != null) {
            this.analytics.trackScreen(getActivity(), "export");
            Resources resources = getResources();
            // The two dimension resources give the width first and the height second, as setLayout
            // expects.
            window.setLayout(resources.getDimensionPixelSize(2131165345), resources.getDimensionPixelSize(2131165344));
            super.onResume();
            this.handler.post(this.progressRunnable);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // A window feature has to be requested before content is added, so it is done here on the
        // freshly built dialog.
        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override
    public final void injectComponent(ServicesModule servicesModule) {
        // The provider fields are named after other things than the types they yield; the casts
        // fix which object lands in each field.
        this.eventBus = (EventBusWrapper) servicesModule.fileProvider.get();
        this.exportState = (ExportProgressState) servicesModule.cacheHelperProvider.get();
        this.progressNotifier = (ExportProgressNotifier) servicesModule.transferProvider.get();
        this.analytics = (Analytics) servicesModule.settingsProvider.get();
        // Created here, but opened only in onCreate and closed in onDestroy.
        this.setlistRealm = new SetlistRealm();
    }

    /**
     * Acts only in state 2 (RUNNING) and once a binding exists. It turns the bar determinate and
     * scales the 0..1 fraction to the bar's range with truncation: at progress 0.429 and max 100,
     * 0.429 * 100 = 42.9 becomes 42. The observable is set only when the value differs, so bound
     * views are not refreshed for nothing.
     */
    public final void updateProgress() {
        ExportControlsBinding exportControlsBinding = this.binding;
        if (exportControlsBinding != null && this.exportState.state == 2) {
            exportControlsBinding.progressBar.setIndeterminate(false);
            int max = (int) (this.exportState.progress * this.binding.progressBar.getMax());
            ObservableInt progressObservable = this.dialogState.progress;
            if (max != progressObservable.get()) {
                progressObservable.set(max);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ExportDoneEvent exportDoneEvent) {
        // State 0 (NOT_STARTED) means no export is under way, so a visible dialog is pointless and
        // is dismissed.
        int state = this.exportState.state;
        if (state == 0) {
            Logger.warn("updateFromState - oops, dialog is being displayed while NOT_STARTED. Dismissing.");
            dismiss();
            return;
        }
        ExportDialogState exportDialogState = this.dialogState;
        if (exportDialogState == null) {
            return;
        }
        // Same sync as in onCreate: store the new state, pin progress to 100 on state 3, and
        // notify bound views only when the state really changed.
        if (exportDialogState.state != state) {
            exportDialogState.state = state;
            if (state == 3) {
                ObservableInt progressObservable = exportDialogState.progress;
                if (100 != progressObservable.get()) {
                    progressObservable.set(100);
                }
            }
            exportDialogState.notifyChange();
        }
        updateProgress();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opened first because findSong at the end of this method reads from it.
        this.setlistRealm.open();
        this.eventBus.register(this);
        int state = this.exportState.state;
        String songUuid = this.exportState.songUuid;
        // The log maps 0, 1 and 2 to their names and prints any other value as FINISHED.
        if (state == 0 || songUuid == null) {
            Logger.warn("onCreate - invalid state to launch dialog in: state=%s, songUuid=%s",
                    state != 0 ? state != 1 ? state != 2 ? "FINISHED" : "RUNNING" : "PENDING" : "NOT_STARTED", songUuid);
            dismiss();
            return;
        }
        ExportDialogState exportDialogState = new ExportDialogState(getResources(), this);
        this.dialogState = exportDialogState;
        // A new ExportDialogState starts with state 0, and state 0 has already returned above, so
        // this branch always runs here.
        if (exportDialogState.state != state) {
            exportDialogState.state = state;
            if (state == 3) {
                ObservableInt progressObservable = exportDialogState.progress;
                if (100 != progressObservable.get()) {
                    progressObservable.set(100);
                }
            }
            exportDialogState.notifyChange();
        }
        // Set on the fragment and again on the dialog, which may be null at this point, so that
        // neither the back key nor an outside touch can close it.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        SongLoadObserver songLoadObserver = new SongLoadObserver(this, songUuid);
        SongLoader songLoader = this.songLoader;
        // The observer is attached, with this dialog as lifecycle owner, before load is called so
        // that it receives the load result.
        songLoader.observe(this, songLoadObserver);
        songLoader.load(this.setlistRealm.findSong(songUuid));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ExportControlsBinding exportControlsBinding = (ExportControlsBinding) DataBindingUtil.inflate(layoutInflater, 2131558458, viewGroup, false);
        this.binding = exportControlsBinding;
        // Reads the dialogState that onCreate sets. The bar is indeterminate only in state 1 (PENDING),
        // and updateProgress turns that off.
        exportControlsBinding.setDialogState(this.dialogState);
        this.binding.progressBar.setIndeterminate(this.exportState.state == 1);
        return this.binding.getRoot();
    }
}
