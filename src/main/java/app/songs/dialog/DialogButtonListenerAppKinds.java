package app.songs.dialog;

import android.content.DialogInterface;

import app.infra.BaseActivity;
import app.player.DialogResultHandler;
import app.player.dialog.PlayerDialogFragment;
import app.setlist.SelectionMover;
import app.setlist.SetlistTransaction;
import app.setlist2.SetlistRealm;
import app.setlists.SetlistDialogListener;
import app.ui.binding.EditTextBinding;
import app.ui.binding.SpinnerBinding;
import audio.Song;
import dialog.RenameSetlistDialogFragment;
import dialog.TextInputDialogFragment;

/**
 * The kind of DialogButtonListener moved here unchanged while no file constructs it: the
 * player's bookmark rename dialog (PlayerDialogFragment), missing from the commit.
 */
final class DialogButtonListenerAppKinds
{
    public final void onClick( DialogInterface dialog, int which )
    {
        switch( type )
        {
            default:
                DialogResultHandler handler = ((PlayerDialogFragment) owner).handler;
                if( handler != null )
                {
                    handler.onTaskUpdate( (String) payload, "", 0 );
                }
        }
    }
}
