/*
 * Re-sends a screen-view event once a rating flow ends, unless the result is 0 or 2. When kind is
 * 0 the held object is a SettingsFragment tracked as "settings"; any other kind treats it as a
 * PlayerSheetCallback whose target activity is tracked as "setlist".
 */
package app.settings2;

import app.rating.RateResultListener;

import app.ui.sheet.PlayerSheetCallback;

import net.ralvivik.riffstudio.RiffStudioActivity;

import base.ActivityBase;

public final class NavigationCallback implements RateResultListener {
    public final int kind;
    /**
     * Holds the SettingsFragment or PlayerSheetCallback that kind selects; a mismatched pair fails
     * with ClassCastException when the flow completes.
     */
    public final Object requestCode;

    public NavigationCallback(int i, Object obj) {
        this.kind = i;
        this.requestCode = obj;
    }

    @Override
    public final void onRatingFlowCompleted(int result) {
        switch (this.kind) {
            case 0:
                SettingsFragment fragment = (SettingsFragment) this.requestCode;
                // The screen is tracked again unless the result is 0 or 2.
                if (result != 0 && result != 2) {
                    fragment.analytics.trackScreen(fragment.getActivity(), "settings");
                }
                return;
            default:
                PlayerSheetCallback callback = (PlayerSheetCallback) this.requestCode;
                if (result != 0 && result != 2) {
                    ActivityBase target = (RiffStudioActivity) callback.target;
                    target.analytics.trackScreen(target, "setlist");
                }
                return;
        }
    }
}
