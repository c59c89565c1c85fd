package app.songs.dialog;

import androidx.databinding.DataBindingUtil;
import binding.BindingComponent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import net.ralvivik.riffstudio.R;
import app.di.provider.ServicesModule;
import app.infra.BaseActivity;
import app.setlist.SelectionMover;
import app.setlist2.SetlistRealm;
import app.ui.binding.SpinnerBinding;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Dialog that moves the selected songs to another setlist chosen from a spinner.
 */
public class SetlistPickerDialogFragment extends BaseActivity
{
    public SelectionMover callback;

    public SetlistRealm presenter;

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Closes the presenter opened in onCreate.
        presenter.close();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    @Override
    public final Dialog onCreateDialog( Bundle unused )
    {
        Context context = requireContext();
        Bundle args = requireArguments();
        // A missing key returns the given default string. The requireNonNull below therefore only
        // catches a key stored with a null value.
        String assignedSetlistUuid = args.getString( "ARG_SOURCE_SETLIST_UUID", "expected key to be non-null" );
        Objects.requireNonNull( assignedSetlistUuid );

        LayoutInflater li = LayoutInflater.from( context );
        int layoutId = SpinnerBinding.NO_INCLUDE;
        SpinnerBinding binding = (SpinnerBinding) DataBindingUtil.inflate( li, R.layout.dialog_move_songs, null, false, BindingComponent.defaultComponent );

        Dialog dialog = new AlertDialog.Builder( context )
        .setTitle( context.getString( R.string.title_move_to_setlist ) )
        .setMessage( context.getString( R.string.stmt_move_to_setlist ) )
        .setView( binding.getRoot() )
        .setPositiveButton( context.getString( R.string.action_move_selected_items ), new DialogButtonListener( this, binding, 1 ) )
        .setNegativeButton( android.R.string.cancel, new NegativeButtonListener( this, 1 ) )
        .create();

        // The adapter starts empty. SongListUpdater fills it once the query results report, so the
        // dialog can show before the list is complete.
        ArrayList<SetlistItem> list = new ArrayList<>();
        ArrayAdapter<SetlistItem> adapter = new ArrayAdapter<>( requireContext(), android.R.layout.simple_spinner_item, list );
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        binding.spinner.setAdapter( adapter );
        // presenter must already be open here. onCreate opens it.
        RealmResults realm = presenter.queryInfosByName();
        SongListUpdater updater = new SongListUpdater( realm, assignedSetlistUuid, adapter );

        // Register the updater as a change listener on the query results. Registration has to
        // happen on a thread that can deliver listeners.
        // The updater is added after the adapter is set on the spinner, so its addAll goes to the
        // shown list.
        realm.addChangeListener( updater );
        return dialog;
    }

    @Override
    public final void injectComponent( ServicesModule appComponent )
    {
        appComponent.getClass();
        // presenter is created here, opened in onCreate and closed in onDestroy. This must therefore run
        // before onCreate.
        presenter = new SetlistRealm();
    }

    @Override
    public final void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        presenter.open();
    }
}
