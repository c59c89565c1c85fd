/*
 * Shows SettingsFragment(0) inside an empty container and turns on the action bar's Up arrow.
 * Leaving through Up or through finish plays the same transition: the settings screen slides out
 * right while the screen beneath holds still.
 */
package net.ralvivik.riffstudio.settings;

import base.ActivityBase;

import android.os.Bundle;

import app.settings2.SettingsFragment;

import androidx.appcompat.app.ActionBar;

import net.ralvivik.riffstudio.R;

public class SettingsActivity extends ActivityBase {

    @Override
    public final boolean onSupportNavigateUp() {
        boolean navigatedUp = super.onSupportNavigateUp();
        // The exit animation is applied only when super actually navigated up; otherwise the
        // default transition stays.
        if (navigatedUp)
            overridePendingTransition(R.anim.hold, R.anim.settings_slide_out_right);
        return navigatedUp;
    }

    @Override
    public final void finish() {
        super.finish();
        // overridePendingTransition has to come right after finish to affect this exit.
        overridePendingTransition(R.anim.hold, R.anim.settings_slide_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.empty_container);
        setTitle(R.string.title_activity_settings);
        // replace, rather than add, swaps out any fragment restored into the container after
        // recreation, so two settings fragments never stack. This uses the platform fragment
        // manager, not the support one.
        getFragmentManager().beginTransaction().replace(
                R.id.container, new SettingsFragment(0)).commit();

        // getSupportActionBar() can return null, and the calls on the helper are skipped in that case.
        ActionBar helper = getSupportActionBar();
        if (helper != null) {
            helper.setDisplayHomeAsUpEnabled(true);
            helper.show();
        }
    }
}
