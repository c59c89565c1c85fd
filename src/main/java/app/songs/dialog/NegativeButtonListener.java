/*
 * Cancel-button counterpart of DialogButtonListener, switching on the same type codes: 0 for the
 * delete-song dialog, 1 for the setlist picker, and any other value for a TextInputDialogFragment
 * owner. Each branch reads the owner's callback or listener and acts only when it is non-null.
 */
package app.songs.dialog;

import android.content.DialogInterface;

import app.infra.BaseActivity;
import app.setlist.SelectionMover;
import app.setlists.SetlistDialogListener;
import audio.Song;
import dialog.TextInputDialogFragment;

public final class NegativeButtonListener implements DialogInterface.OnClickListener
{
    public final BaseActivity owner;
    public final int type;

    /**
     * The song is not kept, and this constructor always picks type 0.
     */
    public NegativeButtonListener( DeleteSongDialogFragment owner, Song song )
    {
        type = 0;
        this.owner = owner;
    }

    public NegativeButtonListener( BaseActivity owner, int type )
    {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        switch( type )
        {
            case 0:
            {
                SelectionMover callback = ((DeleteSongDialogFragment) owner).callback;
                if( callback != null )
                {
                    callback.fragment.getClass();
                }
                return;
            }

            case 1:
            {
                SelectionMover callback = ((SetlistPickerDialogFragment) owner).callback;
                if( callback != null )
                {
                    // Passes an empty uuid, an empty title and flag 0, where the positive button
                    // passes the chosen setlist's uuid, its title and 1.
                    callback.moveSongs( "", "", 0 );
                }
                return;
            }

            default:
                SetlistDialogListener sdl = ((TextInputDialogFragment) owner).listener;
                if( sdl != null )
                {
                    sdl.fragment.getClass();
                }
        }
    }
}
