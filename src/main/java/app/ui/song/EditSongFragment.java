/*
 * Fragment that edits one song, chosen by the ARG_SONG_UUID argument. injectDependencies must run
 * before onCreate: it sets analytics, the event bus wrapper and a new SetlistRealm. onCreate opens
 * that realm and registers this fragment on the bus; onDestroy closes it and unregisters. onCreate
 * points pendingResults at the song looked up by uuid and builds the adapter that the inflated
 * binding uses. An EditSongEvent on the bus runs hideKeyboard at most once, which then either
 * posts a delayed MainRunnable or finishes the host activity.
 */
package app.ui.song;

import analytics.MainRunnable;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import analytics.Analytics;
import app.di.provider.ServicesModule;
import app.infra.EventBusWrapper;
import logging.Logger;
import app.live.LiveValue;
import binding.BindingComponent;
import editsong.EditSongEvent;
import org.greenrobot.eventbus.Subscribe;
import app.setlist.ChangeObserver;
import app.setlist2.SetlistRealm;
import base.BaseFragment;
import app.ui.binding.EditSongBaseBinding;

public class EditSongFragment extends BaseFragment {
    public ResourceItemsAdapter bindingAdapter;
    /**
     * Opened in onCreate and closed in onDestroy; findSong is only called on it between those two
     * points.
     */
    public SetlistRealm songEditor;
    public EditSongBaseBinding layoutBinding;
    public final LiveValue pendingResults = new LiveValue(1);
    public EventBusWrapper songRepository;
    public String songUuid;
    /**
     * Set to true on the first hideKeyboard call and not cleared anywhere in this class, so
     * onEvent ignores every later EditSongEvent.
     */
    public boolean keyboardHidden;

    /**
     * keyboardHidden is set before anything else. handled stays false when there is no activity,
     * no focused view or no InputMethodManager, or when hideSoftInputFromWindow reports that
     * nothing was hidden.
     */
    public final void hideKeyboard(boolean force) {
        keyboardHidden = true;
        boolean handled = false;
        Activity activity = getActivity();
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            if (focused != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    handled = imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }

        // When hidden or forced, the l_2 task is posted 250 ms later on the root view;
        // layoutBinding must already be set by onCreateView, or this throws.
        if (handled || force) {
            layoutBinding.getRoot()
                    .postDelayed(new MainRunnable(27, this), 250);
        } else {
            // Nothing was hidden and force is false: the host activity is finished through its
            // exit transition at once, with no delay.
            final FragmentActivity host = getActivity();
            if (host != null) {
                ActivityCompat.finishAfterTransition(host);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate did, the bus registration and the realm open, so no further bus
        // events reach a destroyed fragment.
        songRepository.unregister(this);
        songEditor.close();
    }

    @Override
    public final void onResume() {
        // Records the screen under the name editSong on every resume, using the analytics object
        // assigned in injectDependencies.
        analytics.trackScreen(getActivity(), "editSong");
        super.onResume();
    }

    @Override
    public final void injectDependencies(ServicesModule appComponent) {
        analytics = (Analytics) appComponent.settingsProvider.get();
        songRepository = (EventBusWrapper) appComponent.fileProvider.get();
        // songEditor is created here, so injectDependencies has to run before onCreate opens it.
        songEditor = new SetlistRealm();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songEditor.open();
        songRepository.register(this);

        // Missing arguments are reported rather than thrown, and hideKeyboard(false) is called.
        // songUuid, the observer and bindingAdapter then stay unset, so onCreateView gives the
        // binding a null adapter.
        BaseBundle args = getArguments();
        if (args == null) {
            Logger.report(ReportedException.withMessage("onCreate - somehow the arguments where null..."));
            hideKeyboard(false);
        } else {
            // An absent key throws NullPointerException carrying this message, which stops
            // onCreate.
            songUuid = Objects.requireNonNull(args.getString("ARG_SONG_UUID"), "expected key to be non-null");

            pendingResults.observe(this, new ChangeObserver(5, this));
            // onCreateView hands bindingAdapter to the binding, so it has to be assigned here first.
            bindingAdapter = new ResourceItemsAdapter(requireContext().getResources(), this);
            pendingResults.setSource(songEditor.findSong(songUuid));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without being attached to container, because the fragment
        // framework adds the returned root view itself.
        layoutBinding = (EditSongBaseBinding) DataBindingUtil.inflate(inflater, 2131558460, container, false, BindingComponent.defaultComponent);
        layoutBinding.setAdapter(bindingAdapter);
        return layoutBinding.getRoot();
    }

    /** Turns the fields and buttons off while the editor closes, and on again. */
    public final void setInputEnabled(boolean enabled) {
        if (layoutBinding != null) {
            layoutBinding.editSongTitle.setEnabled(enabled);
            layoutBinding.inputEditSongArtist.setEnabled(enabled);
            layoutBinding.cancel.setEnabled(enabled);
            layoutBinding.saveEdits.setEnabled(enabled);
        }
    }

    /** The editor closes (saved or not): unless it is already closing, the keyboard goes and so does the editor. */
    @Subscribe
    public void onEvent(EditSongEvent event) {
        if (!keyboardHidden) {
            hideKeyboard(false);
        }
    }
}
