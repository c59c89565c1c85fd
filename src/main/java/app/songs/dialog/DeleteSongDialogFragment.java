/*
 * Builds the confirm dialog for deleting one song taken from the arguments bundle. Delete passes
 * the song to DialogButtonListener with type 0, which asks callback.fragment to delete it, and
 * cancel goes to NegativeButtonListener. onDetach clears callback, so a click after detaching
 * changes nothing.
 */
package app.songs.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import net.ralvivik.riffstudio.R;
import app.infra.BaseActivity;
import app.setlist.SelectionMover;
import audio.Song;

import java.util.Objects;

public class DeleteSongDialogFragment extends BaseActivity
{
    public SelectionMover callback;

    @Override
    public final void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Bundle args = getArguments();
        // Both checks throw NullPointerException when the arguments or the song under
        // ARG_SONG_METADATA are absent.
        Objects.requireNonNull( args, "should have been created with newInstance()" );
        Song song = (Song) args.getParcelable( "ARG_SONG_METADATA" );
        Objects.requireNonNull( song, "should have been created with newInstance()" );

        return new AlertDialog.Builder( getActivity() )
        .setTitle( R.string.stmt_delete_song_title )
        .setMessage( R.string.stmt_delete_song )
        .setPositiveButton( R.string.action_delete_confirmation, new DialogButtonListener( this, song, 0 ) )
        .setNegativeButton( android.R.string.cancel, new NegativeButtonListener( this, song ) )
        .create();
    }
}
