/*
 * Binds an ExportDialogState to the export dialog's views and turns button clicks into export
 * actions. onFieldChange() and setVariable() record changes as bits in dirtyFlags.
 * executeBindings() takes and clears those bits under the lock, then refreshes only the view
 * groups whose masks meet them: progress bar, song art and texts, done-group visibility,
 * exporting-group visibility and, on a full refresh, the click listeners. Clicks come back through
 * handleClick() with the listener's id. Each case reads the dialog from viewModel, logs an event,
 * then starts a service or activity or resets the export state before dismissing. The included
 * playback-info binding is invalidated and executed together with this one.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import callback.ClickHandler;
import callback.ClickListener;
import app.export.ExportDialog;
import app.export.ExportDialogState;
import app.export.ExportProgressNotifier;
import app.export.ExportProgressState;
import app.export.ExportDoneEvent;
import images.ImageLoader2;
import logging.Logger;
import app.setlist.SongLabelFormatter;
import app.setlist2.Song;
import net.ralvivik.riffstudio.export.ExportService;

public final class ExportControlsBindingImpl extends ExportControlsBinding implements ClickHandler {

    /**
     * Thirteen slots, matching the 13 bindings that mapBindings() fills in the constructor.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(13);

    static {
        String[] layouts = {"layout_params_display"};
        // The include sits inside the view at binding index 2, which becomes controlsLayout, and
        // its binding lands at index 12, which becomes layoutParamsDisplay.
        int[] indexes = {12};
        int[] layoutIds = {2131558481};
        ((String[][]) INCLUDES.layouts)[2] = layouts;
        ((int[][]) INCLUDES.indexes)[2] = indexes;
        ((int[][]) INCLUDES.layoutIds)[2] = layoutIds;
    }

    /**
     * Bits: 0x1 progress object changed, 0x2 output object changed, 0x4 view model set or its
     * field 0 changed, 0x8 field 32 changed, 0x10 field 29 changed, 0x20 full refresh set by invalidateAll().
     */
    public long dirtyFlags = -1;

    /**
     * The song last shown. executeBindings() compares it by reference to skip reloading the same art.
     */
    public Song previousSong;

    /**
     * Each listener is built with this handler and an id that matches a case of handleClick(). Id
     * 2 is the run-in-background case.
     */
    public final ClickListener runInBackgroundListener;

    /**
     * Id 4, the share case.
     */
    public final ClickListener shareListener;

    /**
     * Id 5, the done case that resets the export state.
     */
    public final ClickListener doneListener;

    /**
     * Id 3, the case that opens the output file in a chooser.
     */
    public final ClickListener openListener;

    /**
     * Id 1, the case that sends a stop command to ExportService.
     */
    public final ClickListener stopListener;

    public ExportControlsBindingImpl(DataBindingComponent component, View root) {
        // mapBindings() fills a 13-slot array with the layout's views and the included binding.
        // The private constructor then casts each slot to its field.
        this(component, root, ViewDataBinding.mapBindings(component, root, 13, INCLUDES, null));
    }

    private ExportControlsBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root,
                (ImageView) bindings[3],
                (Button) bindings[11],
                (Button) bindings[9],
                (ProgressBar) bindings[6],
                (Button) bindings[8],
                (RelativeLayout) bindings[2],
                (PlaybackInfoBinding) bindings[12],
                (TextView) bindings[4],
                (Button) bindings[10],
                (Button) bindings[7],
                (TextView) bindings[5],
                (TextView) bindings[1]);
        // Clears the view tags that were read while the bindings were mapped.
        albumArt.setTag(null);
        openButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        cancelButton.setTag(null);
        progressBar.setTag(null);
        runInBackgroundButton.setTag(null);
        controlsLayout.setTag(null);
        // Guarded because the included-binding slot may be null.
        if (layoutParamsDisplay != null) {
            setContainedBinding(layoutParamsDisplay);
        }
        titleText.setTag(null);
        stopButton.setTag(null);
        shareButton.setTag(null);
        statusText.setTag(null);
        detailText.setTag(null);
        setRootTag(root);
        // Listeners are built before invalidateAll(), whose 0x20 bit makes the next executeBindings() attach them to the
        // buttons.
        runInBackgroundListener = new ClickListener(this, 2);
        shareListener = new ClickListener(this, 4);
        doneListener = new ClickListener(this, 5);
        openListener = new ClickListener(this, 3);
        stopListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId) {
        // Every case reads viewModel afresh and does nothing when the state or its dialog is null.
        // Clicks that arrive before setDialogState(), or after the state is cleared, are ignored.
        switch (sourceId) {
            case 1: {
                final ExportDialogState state = viewModel;
                if (state != null) {
                    final ExportDialog dialog = state.dialog;
                    // The whole stop action is skipped when dialog.getActivity() returns null, because that
                    // value supplies the Context for the service intent.
                    if (dialog != null && dialog.getActivity() != null) {
                        dialog.analytics.logEvent("cie_export_stop");
                        Context context = dialog.getActivity();
                        Intent intent = new Intent(context, ExportService.class);
                        // Command 1 goes to ExportService as an extra on a started-service intent.
                        // The dialog is closed only after the intent is sent.
                        intent.putExtra("net.example.riffstudio.extra.COMMAND", 1);
                        context.startService(intent);
                        dialog.dismiss();
                    }
                }
                break;
            }
            case 2: {
                final ExportDialogState state = viewModel;
                if (state != null) {
                    final ExportDialog dialog = state.dialog;
                    if (dialog != null) {
                        // Only logs and closes the dialog. Unlike case 1, nothing is sent to
                        // ExportService.
                        dialog.analytics.logEvent("cie_export_runInBackground");
                        dialog.dismiss();
                    }
                }
                break;
            }
            case 3: {
                final ExportDialogState state = viewModel;
                if (state != null) {
                    final ExportDialog dialog = state.dialog;
                    // This case checks getContext() rather than getActivity(), because the Context
                    // is used only for its ContentResolver.
                    if (dialog != null && dialog.getContext() != null) {
                        dialog.analytics.logEvent("cie_export_open");
                        Uri outputUri = dialog.exportState.outputFile;
                        // With no output file yet, the click is only logged at debug level and no
                        // chooser opens.
                        if (outputUri == null) {
                            Logger.debug("onOpenClicked - no output song file uri");
                        } else {
                            Context context = dialog.getContext();
                            // The MIME type comes from the content resolver for the output URI. A
                            // chooser wraps the VIEW intent so the user picks the app.
                            dialog.startActivity(Intent.createChooser(new Intent().setAction("android.intent.action.VIEW")
                                            .setDataAndType(outputUri, context.getContentResolver().getType(outputUri))
                                            .addFlags(1),
                                    dialog.getString(2131951751)));
                        }
                    }
                }
                break;
            }
            case 4: {
                final ExportDialogState state = viewModel;
                if (state != null) {
                    final ExportDialog dialog = state.dialog;
                    if (dialog != null && dialog.getActivity() != null) {
                        dialog.analytics.logEvent("cie_export_share");
                        Uri outputUri = dialog.exportState.outputFile;
                        if (outputUri == null) {
                            Logger.debug("onShareClicked - no output song file uri");
                            // This break leaves the switch at once, so nothing after it in the
                            // share case runs.
                            break;
                        }
                        Context context = dialog.getActivity();
                        Intent intent = new Intent().setAction("android.intent.action.SEND");
                        // The calling package is stored under both the androidx and the
                        // support-library key names, so a reader of either key finds it.
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                        intent.addFlags(524288);
                        // Walk up the context wrappers to find the hosting activity
                        Context current = context;
                        Activity activity;
                        // The walk stops at the first Activity in the wrapper chain. A Context
                        // that is not a ContextWrapper ends it with null, and the calling-activity
                        // extras below are then left out.
                        while (true) {
                            if (!(current instanceof ContextWrapper)) {
                                activity = null;
                                break;
                            }
                            if (current instanceof Activity) {
                                activity = (Activity) current;
                                break;
                            }
                            current = ((ContextWrapper) current).getBaseContext();
                        }
                        if (activity != null) {
                            ComponentName componentName = activity.getComponentName();
                            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                        }
                        // With the one URI added here, the single-stream branch runs: the URI goes
                        // into EXTRA_STREAM and into the clip data.
                        ArrayList<Uri> streams = new ArrayList<>();
                        streams.add(outputUri);
                        if (streams.size() > 1) {
                            intent.setAction("android.intent.action.SEND_MULTIPLE");
                            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", streams);
                            intent.setClipData(ClipData.newRawUri(null, streams.get(0)));
                        } else {
                            intent.setAction("android.intent.action.SEND");
                            if (!streams.isEmpty()) {
                                intent.putExtra("android.intent.extra.STREAM", streams.get(0));
                                intent.setClipData(ClipData.newRawUri(null, streams.get(0)));
                            } else {
                                intent.removeExtra("android.intent.extra.STREAM");
                                intent.setClipData(null);
                                intent.setFlags(intent.getFlags() & ~1);
                            }
                        }
                        intent.setData(outputUri).setType(context.getContentResolver().getType(outputUri)).addFlags(1);
                        dialog.startActivity(Intent.createChooser(intent, dialog.getString(2131951752)));
                    }
                }
                break;
            }
            case 5: {
                final ExportDialogState state = viewModel;
                if (state != null) {
                    final ExportDialog dialog = state.dialog;
                    if (dialog != null) {
                        dialog.analytics.logEvent("cie_export_done");
                        // Resets the shared export state to state 0, with no song, no output file
                        // and zero progress. It then posts an ExportDoneEvent on the state's event
                        // bus, cancels notification 8193 and drops the notifier's cached builder,
                        // all before the dialog is dismissed.
                        ExportProgressState progressState = dialog.exportState;
                        progressState.setState(0);
                        progressState.setSongUuid(null);
                        progressState.setOutputFile(null);
                        progressState.progress = 0.0F;
                        ExportDoneEvent event = new ExportDoneEvent();
                        progressState.eventBus.post(event);
                        ExportProgressNotifier notifier = dialog.progressNotifier;
                        notifier.builder.notificationManager.cancel(8193);
                        notifier.builder.builder = null;
                        dialog.dismiss();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are read and zeroed in one synchronized block. A change reported while the
        // bindings run sets fresh bits and is handled by a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ExportDialogState state = viewModel;
        int progress;
        String songTitle;
        String artistName;
        Song song;
        int doneVisibility;
        String stateLabel;
        int exportingVisibility;

        // 0x3d covers every bit except 0x2, so a change reported only by onOutputChanged computes
        // nothing here. Example: after invalidateAll() the flags are 0x20, which meets every mask, so the
        // first pass runs all branches.
        if ((dirtyFlags & 0x3dL) != 0) {
            // Bits 0x1, 0x4 and 0x20 refresh the progress value.
            if ((dirtyFlags & 0x25L) != 0) {
                ObservableInt inProgress;
                if (state != null) {
                    inProgress = state.progress;
                } else {
                    inProgress = null;
                }
                // Moves slot 0 onto the progress observable that the current state holds, so
                // onProgressChanged() follows that observable. A null state passes null.
                updateRegistration(0, inProgress);
                if (inProgress != null) {
                    progress = inProgress.get();
                } else {
                    progress = 0;
                }
            } else {
                progress = 0;
            }
            // Song texts and the state label need bit 0x4 or 0x20 and a non-null state. Otherwise
            // they stay null, and the song block below blanks the texts and clears the art.
            if ((dirtyFlags & 0x24L) != 0 && state != null) {
                Song titleSong = state.song;
                // A missing song gives an empty string, not null.
                songTitle = (titleSong == null) ? "" : SongLabelFormatter.songTitle(state.resources, titleSong);
                Song artistSong = state.song;
                if (artistSong == null) {
                    artistName = "";
                } else {
                    Resources fallbackResources = state.resources;
                    // Prefer the artist, then the album artist, then a placeholder text
                    artistName = TextUtils.isEmpty(artistSong.getArtist())
                            && !TextUtils.isEmpty(artistSong.getAlbumArtist())
                            ? artistSong.getAlbumArtist()
                            : !TextUtils.isEmpty(artistSong.getArtist())
                            ? artistSong.getArtist()
                            : fallbackResources.getString(2131952125);
                }
                song = state.song;
                int exportState = state.state;
                Resources resources = state.resources;
                // State 3 picks one label, and every other state, including 0, picks the other.
                if (exportState == 3) {
                    stateLabel = resources.getString(2131951753);
                } else {
                    stateLabel = resources.getString(2131951754);
                }
            } else {
                songTitle = null;
                stateLabel = null;
                song = null;
                artistName = null;
            }
            // Done-group visibility is GONE when a relevant bit is set, the state exists and its
            // state is not 3. A null state leaves the group VISIBLE. Example: state 2 gives GONE,
            // state 3 gives VISIBLE.
            if ((dirtyFlags & 0x34L) != 0 && state != null && state.state != 3) {
                doneVisibility = View.GONE;
            } else {
                doneVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x2cL) != 0 && state != null) {
                // Exporting-group visibility is VISIBLE only for state 2, so state 3 gives GONE. A
                // null state leaves the group VISIBLE.
                exportingVisibility = state.state == 2 ? View.VISIBLE : View.GONE;
            } else {
                exportingVisibility = View.VISIBLE;
            }
        } else {
            // These are placeholders only. Every view mask below (0x24, 0x20, 0x34, 0x25, 0x2c)
            // lies within 0x3d, so all of those blocks are skipped on this path.
            progress = 0;
            doneVisibility = 0;
            songTitle = null;
            exportingVisibility = 0;
            stateLabel = null;
            song = null;
            artistName = null;
        }
        long songDirty = dirtyFlags & 0x24L;
        if (songDirty != 0) {
            DataBindingComponent component = mBindingComponent;
            ImageView artView = albumArt;
            Song oldSong = previousSong;
            // The art is reloaded only when the song object differs by reference from the last one
            // shown. A null song always clears the bitmap, even when it was already null.
            if (song == null || song != oldSong) {
                if (song == null) {
                    artView.setImageBitmap(null);
                } else {
                    ImageLoader2.loadCover(component, song, artView, null);
                }
            }
            // The included binding receives the same state. Its own bindings run at
            // executeBindingsOn() at the end of this method.
            layoutParamsDisplay.setViewModel(state);
            TextViewBindingAdapter.setText(titleText, artistName);
            TextViewBindingAdapter.setText(statusText, songTitle);
            TextViewBindingAdapter.setText(detailText, stateLabel);
        }
        // Listeners are attached only when bit 0x20 is set, which only invalidateAll() and the initial value
        // do.
        if ((dirtyFlags & 0x20L) != 0) {
            openButton.setOnClickListener(doneListener);
            cancelButton.setOnClickListener(openListener);
            runInBackgroundButton.setOnClickListener(runInBackgroundListener);
            stopButton.setOnClickListener(shareListener);
            shareButton.setOnClickListener(stopListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            openButton.setVisibility(doneVisibility);
            cancelButton.setVisibility(doneVisibility);
            stopButton.setVisibility(doneVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            runInBackgroundButton.setVisibility(exportingVisibility);
            shareButton.setVisibility(exportingVisibility);
        }
        // previousSong is updated only after the art decision above, so that comparison saw the
        // song from the previous pass.
        if (songDirty != 0) {
            previousSong = song;
        }
        // Runs on every pass, whatever the flags, so the included binding can flush its own
        // pending changes.
        executeBindingsOn(layoutParamsDisplay);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so hasPendingBindings() can be true while this
        // binding's own flags are 0.
        if (layoutParamsDisplay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR. Any pending bits are replaced by 0x20, which every mask
            // in executeBindings() includes anyway.
            dirtyFlags = 32;
        }
        // The included binding is invalidated too, which matches the executeBindingsOn() call that
        // ends every executeBindings() pass.
        layoutParamsDisplay.invalidateAll();
        // Schedules a later executeBindings() pass instead of running one now.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the progress observable registered in executeBindings(), and slot 2 is the
        // dialog state registered in setVariable(). Returning false reports that the change was
        // not used.
        switch (localFieldId) {
            case 0:
                return onProgressChanged(fieldId);
            case 1:
                return onOutputChanged(fieldId);
            case 2:
                // Field 0 is handled like a new state object (0x4), so every state-driven group is
                // recomputed. Field 32 sets 0x8, which only the exporting-group mask 0x2c
                // includes. Field 29 sets 0x10, which only the done-group mask 0x34 includes.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                } else if (fieldId == 32) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                } else if (fieldId == 29) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                } else {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setDialogState(ExportDialogState dialogState) {
        // Passes variable id 0, which setVariable() does not check.
        setVariable(0, dialogState);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // A value of another type throws ClassCastException before anything is stored. A null
        // value is accepted, and executeBindings() then treats the state as absent.
        ExportDialogState state = (ExportDialogState) value;
        // Moves slot 2 onto the new state, so field changes on it reach case 2 of onFieldChange().
        updateRegistration(2, state);
        viewModel = state;
        synchronized (this) {
            // Only 0x4 is set. Listeners (0x20) are not reattached, but every other group in executeBindings()
            // is refreshed.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        requestRebind();
        return true;
    }

    public final boolean onOutputChanged(int fieldId) {
        // Only field 0 counts. Any other id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onProgressChanged(int fieldId) {
        // Field 0 sets 0x1, which only the progress mask 0x25 includes, so only the progress bar
        // is updated.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

}
