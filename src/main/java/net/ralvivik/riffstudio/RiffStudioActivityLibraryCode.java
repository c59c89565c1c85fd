package net.ralvivik.riffstudio;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h.G_2;
import h.L_2;
import h.z_2;
import l3.q_2;

/**
 * AppCompat's AppCompatDelegateImpl.setSupportActionBar(toolbar), as R8 inlined it into
 * RiffStudioActivity.onCreate (z_2 the activity's delegate, G_2 the ToolbarActionBar, L_2 the
 * window decor's action bar), moved here unchanged but for the activity it now takes.
 * RiffStudioActivity calls the served setSupportActionBar instead. Out of the build.
 */
final class RiffStudioActivityLibraryCode {

    static void setSupportActionBar(AppCompatActivity activity, Toolbar binding_toolbar) {
        z_2 delegate = (z_2) activity.getDelegate();
        // Replaces any current action bar with one that wraps the toolbar. An action bar already
        // supplied by the window decor is rejected.
        if (delegate.E instanceof Activity) {
            delegate.B();
            q_2 currentActionBar = delegate.J;
            if (currentActionBar instanceof L_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.K = null;
            if (currentActionBar != null) {
                currentActionBar.J();
            }
            delegate.J = null;
            if (binding_toolbar != null) {
                Object host;
                G_2 toolbarActionBar = new G_2(binding_toolbar, (host = delegate.E) instanceof Activity ? ((Activity) host).getTitle() : delegate.L_3, delegate.H);
                delegate.J = toolbarActionBar;
                delegate.H.w = toolbarActionBar.c;
                binding_toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.H.w = null;
            }
            delegate.b();
        }
    }
}
