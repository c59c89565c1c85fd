package net.ralvivik.riffstudio.settings;

import B5.a_2;

import android.os.Bundle;

import app.settings2.SettingsFragment;

import l3.q_2;

import net.ralvivik.riffstudio.R;

public class SettingsActivity extends a_2 {

    @Override
    public final boolean E() {
        // The exit animation is applied only when up navigation happened. It is the same
        // hold/slide-out pair as finish(), so both ways out look alike.
        boolean navigatedUp = super.E();
        if (navigatedUp)
            overridePendingTransition(R.anim.hold, R.anim.settings_slide_out_right);
        return navigatedUp;
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.settings_slide_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.empty_container);
        setTitle(R.string.title_activity_settings);
        getFragmentManager().beginTransaction().replace(
                R.id.container, new SettingsFragment(0)).commit();

        // v() can return null, and the calls on the helper are skipped in that case.
        q_2 helper = v();
        if (helper != null) {
            helper.W(true);
            helper.X();
        }
    }
}
