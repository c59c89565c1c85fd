package app.ui.song;

import B0.l_2;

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
import app.results.ResultHolder;
import app.setlist.ChangeObserver;
import app.setlist2.SetlistRealm;
import base.BaseFragment;
import app.ui.binding.EditSongBaseBinding;

/**
 * Edits one song, identified by the ARG_SONG_UUID argument; songEditor is opened in y and closed
 * in A.
 */
public class EditSongFragment extends BaseFragment {
    public ResourceItemsAdapter bindingAdapter;
    public SetlistRealm songEditor;
    public EditSongBaseBinding layoutBinding;
    public final ResultHolder pendingResults = new ResultHolder(1);
    public EventBusWrapper songRepository;
    public String songUuid;
    public boolean keyboardHidden;

    public final void hideKeyboard(boolean force) {
        // Set first on every call, whether or not a keyboard turns out to be hidden.
        keyboardHidden = true;
        boolean handled = false;
        Activity activity = getActivity();
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            if (focused != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // handled is true only when an activity, a focused view and the input method
                    // service all exist and the hide call reports success.
                    handled = imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }

        // When hidden or forced, the l_2 task is posted 250 ms later on the root view;
        // layoutBinding must already be set by onCreateView, or this throws.
        if (handled || force) {
            layoutBinding.z
                    .postDelayed(new l_2(27, this), 250);
        } else {
            // Without a hidden keyboard the host goes to D.b_2.a at once; with no activity
            // attached nothing more happens.
            final FragmentActivity host = getActivity();
            if (host != null) {
                D.b_2.a(host);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        songEditor.close();
    }

    @Override
    public final void onResume() {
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

        BaseBundle args = getArguments();
        if (args == null) {
            Logger.report(ReportedException.withMessage("onCreate - somehow the arguments where null..."));
            // With no arguments nothing is loaded, and bindingAdapter stays null.
            hideKeyboard(false);
        } else {
            songUuid = Objects.requireNonNull(args.getString("ARG_SONG_UUID", "expected key to be non-null"));

            pendingResults.observe(this, new ChangeObserver(5, this));
            // onCreateView hands bindingAdapter to the binding, so it has to be assigned here first.
            bindingAdapter = new ResourceItemsAdapter(requireContext(), this);
            pendingResults.setSource(songEditor.findSong(songUuid));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutBinding = (EditSongBaseBinding) Z.l_2.n(inflater, 2131558460, container, false, Z.d_2.b);
        layoutBinding.setAdapter(bindingAdapter);
        return layoutBinding.z;
    }
}
