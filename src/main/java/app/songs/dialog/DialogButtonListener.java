/*
 * One positive-button listener shared by several dialogs: type picks what owner and payload are
 * cast to and which action runs. Type 0 deletes a Song, 1 moves the selected songs to the setlist
 * chosen in a spinner, 2 creates a setlist titled from a text field, and 3 confirms a rename with
 * a String payload. Each case reads the owner's callback or listener first and does nothing when
 * it is null. A type that does not match the owner or payload classes throws ClassCastException on
 * click, and any other type does nothing.
 */
package app.songs.dialog;

import android.content.DialogInterface;

import app.infra.BaseActivity;
import app.setlist.SelectionMover;
import app.setlist.SetlistTransaction;
import app.setlist2.SetlistRealm;
import app.setlists.SetlistDialogListener;
import app.ui.binding.EditTextBinding;
import app.ui.binding.SpinnerBinding;
import audio.Song;
import dialog.RenameSetlistDialogFragment;
import dialog.TextInputDialogFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    public final BaseActivity owner;
    public final Object payload;
    public final int type;

    public DialogButtonListener( BaseActivity owner, Object payload, int type )
    {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        switch( type )
        {
            case 0:
            {
                SelectionMover callback = ((DeleteSongDialogFragment) owner).callback;
                // onDetach sets callback to null, so a click after that does nothing.
                if( callback != null )
                {
                    callback.fragment.deleteSong( (Song) payload );
                }
                return;
            }

            case 1:
            {
                SetlistPickerDialogFragment fragment = (SetlistPickerDialogFragment) owner;
                if( fragment.callback != null )
                {
                    // getSelectedItem gives null when the spinner has no entries, for example when
                    // the only setlist is the source one, so nothing is moved.
                    SetlistItem setlist = (SetlistItem) ((SpinnerBinding) payload).spinner.getSelectedItem();
                    if( setlist != null )
                    {
                        fragment.callback.moveSongs( setlist.uuid, setlist.title, 1 );
                    }
                }
                return;
            }

            case 2:
            {
                SetlistDialogListener dialogListener = ((TextInputDialogFragment) owner).listener;
                if( dialogListener != null )
                {
                    String title = ((EditTextBinding) payload).inputField.getText().toString();
                    SetlistRealm setlistRealm = dialogListener.fragment.actionDispatcher;
                    // The click returns at once because the transaction runs asynchronously, and
                    // with both callbacks null no result or error comes back here.
                    setlistRealm.realm.executeTransactionAsync( new SetlistTransaction( title, 2 ), null, null );
                }
                return;
            }

            case 3:
            {
                SetlistDialogListener dialogListener = ((RenameSetlistDialogFragment) owner).listener;
                if( dialogListener != null )
                {
                    // The rename payload is the String the dialog was built with, passed alongside
                    // an empty string and 0.
                    dialogListener.onActionConfirmed( (String) payload, "", 0 );
                }
                return;
            }

        }
    }
}
