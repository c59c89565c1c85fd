/*
 * Starts and hosts the song editor screen. launch puts the song UUID into the intent extras and
 * starts this activity with a scene transition, which can morph one shared view into the new
 * screen. onCreate passes those extras to an EditSongFragment as its arguments and sets
 * shared-element enter and return transitions. The transition objects and the exit callback are
 * kept in static TransitionState fields, so they are built once and reused by later launches.
 * While a fragment is attached, back presses go to it.
 */
package net.ralvivik.riffstudio.editsong;

import base.ActivityBase;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import app.transition.ModeChangeListener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.ralvivik.riffstudio.R;

import editsong.EditSongEvent;
import app.ui.song.EditSongFragment;
import app.ui.song.SongTransitionSet;
import app.ui.song.TransitionState;

public class EditSongActivity extends ActivityBase {

    /**
     * Set in onCreate, either to a new fragment or to the one the fragment manager restored;
     * onBackPressed reads it.
     */
    public EditSongFragment editFragment;

    public static void launch(ActivityBase activity,
                              String songUuid,
                              View sharedView) {
        // With a null activity the call does nothing and no activity is started.
        if (activity == null) return;

        Bundle args = new Bundle();
        args.putString("ARG_SONG_UUID", songUuid);
        new Intent(activity, EditSongActivity.class).putExtras(args);
        // Created lazily on the first launch, then shared by every later launch through the static
        // field.
        if (TransitionState.sharedTransition == null) TransitionState.sharedTransition = new ModeChangeListener(22, false);
        ModeChangeListener callback = TransitionState.sharedTransition;
        ActivityCompat.setExitSharedElementCallback(activity, callback);
        ActivityOptionsCompat optionsHolder;
        // A given view is paired with the transition_editSong_photo name so it animates into the
        // new screen; without one the scene transition runs with no shared elements.
        if (sharedView != null) {
            String transitionName = activity.getString(R.string.transition_editSong_photo);
            optionsHolder = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, transitionName);
        } else {
            optionsHolder = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new androidx.core.util.Pair[0]);
        }
        Bundle songInfo = new Bundle();
        songInfo.putString("ARG_SONG_UUID", songUuid);
        Intent intent = new Intent(activity, EditSongActivity.class);
        intent.putExtras(songInfo);
        activity.startActivity(intent, optionsHolder.toBundle());
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_song);
        setFinishOnTouchOutside(false);

        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored it into the container, so adding another would stack a second editor.
        if (savedInstanceState == null) {
            Bundle flagsExtras = getIntent().getExtras();
            final EditSongFragment fragment = new EditSongFragment();
            fragment.setArguments(flagsExtras);
            editFragment = fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, editFragment, null);
            transaction.commit();
        } else {
            editFragment = (EditSongFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        final Window window = getWindow();
        Context context = window.getContext();
        // Both transition sets are cached statically and built with the context of the first
        // window that reaches this point.
        if (TransitionState.enterTransition == null) TransitionState.enterTransition = new SongTransitionSet(context, true);
        window.setSharedElementEnterTransition(TransitionState.enterTransition);
        context = window.getContext();
        if (TransitionState.exitTransition == null) TransitionState.exitTransition = new SongTransitionSet(context, false);
        window.setSharedElementReturnTransition(TransitionState.exitTransition);
        // The enter animation waits until startPostponedEnterTransition is called for this
        // activity.
        ActivityCompat.postponeEnterTransition(this);
    }

    /**
     * While a fragment is attached, back never reaches the default handling. Instead it logs a
     * cancel event and, if the keyboard is showing, disables input and posts EditSongEvent(1) to
     * the song repository.
     */
    @Override public final void onBackPressed() {
        if (editFragment != null) {
            EditSongFragment fragment = editFragment;
            fragment.analytics.track("cie_editSong_cancel");
            if (!fragment.keyboardHidden) {
                fragment.setInputEnabled(false);
                fragment.songRepository.post(new EditSongEvent(1));
            }
        } else super.onBackPressed();
    }
}
