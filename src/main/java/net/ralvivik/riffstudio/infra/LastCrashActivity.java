/*
 * Debug screen that shows the last recorded crash stack trace, read from preferences, with tabs
 * widened to four spaces, or a placeholder when none is stored.
 */
package net.ralvivik.riffstudio.infra;

import base.ActivityBase;

import app.di.provider.ServicesModule;

import analytics.Analytics;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import net.ralvivik.riffstudio.R;

import preferences.PreferenceStore;

public class LastCrashActivity extends ActivityBase {
    public PreferenceStore prefs;

    @Override public final void inject(ServicesModule component) {
        injectDependencies(component);
    }

    /**
     * Both fields come from the service graph; onCreate reads prefs, so this must already have
     * run.
     */
    @Override public final void injectDependencies(ServicesModule component) {
        analytics = (Analytics) component.analytics.get();
        prefs = (PreferenceStore) component.preferenceStore.get();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Last Crash");
        setContentView(R.layout.activity_last_crash);
        TextView crashText = (TextView) findViewById(R.id.crashText);

        // A missing key falls back to the default given here, and the emptiness check below turns
        // that into the placeholder text.
        String stacktrace = prefs.sharedPreferences.getString("DEBUG_LAST_CRASH_STACK_TRACE", "");
        stacktrace = stacktrace.replace("\t", "    ");
        crashText.setText(TextUtils.isEmpty(stacktrace) ? "No last stack trace recorded" : stacktrace);
    }
}
