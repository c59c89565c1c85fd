/*
 * Turns one PlayerViewState into the hover, zoom and previous-page controls, and turns taps on
 * them back into player actions. Property changes on the view model reach onFieldChange, which ORs
 * in a dirty bit. requestRebind then leads to executeBindings, which takes and clears the bits
 * under the lock and refreshes only the views whose mask they hit. Clicks arrive in handleClick by
 * listener id and act on the view model's fragment; each branch does nothing when the model or the
 * fragment is null. The zoom click writes the new level back into the view state and notifies
 * fields 36 and 37, which feeds the same dirty-bit path.
 */
package app.ui.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import callback.ClickHandler;
import callback.ClickListener;
import dialog.ConfirmDialogFragment;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.infra.ui.IconLayout;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;
import android.provider.Settings;
import app.player.PlayerFragment;
import app.player.PlayerViewState;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Binds the hover row, zoom row and previous-page button. Dirty bits: 0x1 is a new view model or
 * field 0, 0x2 is field 37, 0x4 is field 36, 0x8 is field 11, 0x10 is field 12, and 0x20 is
 * listener setup from invalidateAll().
 */
public final class HoverControlsBinding extends AbstractIconBarBinding
        implements ClickHandler {
    /**
     * Maps the included layout R.id.include5 to slot 6 of the array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.include5, 6);
    }
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll() replaces it with
     * 0x20.
     */
    public long mDirtyFlags = -1L;
    // views
    public final ImageView mboundView3;
    public final ImageView mboundView5;
    // listeners
    public final ClickListener mzoomListener;
    public final ClickListener mhoverListener;
    public final ClickListener mpreviousListener;

    public HoverControlsBinding(DataBindingComponent component, View view) {
        // mapBindings fills a 7-slot array: slot 0 is the ConstraintLayout root, slots 1 to 5 are
        // the bar's views and slot 6 is the include.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
    }
    private HoverControlsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // In the base class, slot 4 becomes primaryIconRow, slot 1 actionButton and slot 2
        // secondaryIconRow, so these fields are set before the tag clearing below reads them.
        super(component, root
            , (IconLayout) bindings[4]
            , (ImageButton) bindings[1]
            , (IconLayout) bindings[2]
            );
        View _boundview0 = (View) bindings[6];
        this.primaryIconRow.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.actionButton.setTag(null);
        this.secondaryIconRow.setTag(null);
        // Stores this binding as the root's tag so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mzoomListener = new ClickListener(this, 2);
        mhoverListener = new ClickListener(this, 3);
        // Ids 2, 3 and 1 match the zoom, hover and previous-page cases of handleClick.
        mpreviousListener = new ClickListener(this, 1);
        // Runs last, after the listeners exist, because the first executeBindings pass attaches
        // them under bit 0x20.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 lies in all four masks used by executeBindings, so
                // every bound view is refreshed and the listeners are attached.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any dirty bit is still set; executeBindings clears them all at once.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Ignores variableId and casts the value, so any non-null argument that is not a
        // PlayerViewState throws ClassCastException. The result is always true.
        setPlayerViewModel((PlayerViewState) variable);
        return true;
    }

    @Override
    public final void setPlayerViewModel(PlayerViewState PlayerViewModel) {
        // Registers the model as observed local field 0, so its property changes come back through
        // onFieldChange with localFieldId 0. With null, the next pass sets the bound icons and
        // subtitles to 0 or null.
        updateRegistration(0, PlayerViewModel);
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 34 to the observers of this binding itself, not to those of the
        // view model.
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed here; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModel((PlayerViewState) object, fieldId);
        }
        return false;
    }
    // marks the bindings that depend on the changed property as dirty
    private boolean onChangePlayerViewModel(PlayerViewState PlayerViewModel, int fieldId) {
        // A true result tells the framework the change matters and a rebind should follow. Unknown
        // field ids return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        int hoverText = 0;
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A change that lands while the views
            // are being updated sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PlayerViewState playerViewModel = mPlayerViewModel;
        String zoomLevelString = null;
        int zoomIcon;
        int hoverIcon;

        // 0x3f is the union of all six bits; when none is set, every value falls back to zero or
        // null.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // Example: after field 11 changes, only 0x8 is set. 0x8 & 0x29 selects this value and
            // the subtitle, while 0x25, 0x31 and 0x23 all miss, so their views are left as they
            // are.
            hoverText = (dirtyFlags & 0x29L) != 0L && playerViewModel != null
                    ? playerViewModel.hoverServiceActive ? 2131951956 : 2131951955 : 0;
            // The zoom icon has one image for level 3 and another for every other level, including
            // 1 and 2.
            zoomIcon = (dirtyFlags & 0x25L) != 0L && playerViewModel != null
                    ? playerViewModel.zoomLevel == 3 ? 2131230995 : 2131230994 : 0;
            // The subtitle and this icon both follow hoverServiceActive but sit behind different
            // bits, 0x8 and 0x10, so each refreshes only when its own field is notified.
            hoverIcon = (dirtyFlags & 0x31L) != 0L && playerViewModel != null
                    ? playerViewModel.hoverServiceActive ? 2131230935 : 2131230934 : 0;
            if ((dirtyFlags & 0x23L) != 0L && playerViewModel != null) {
                // zoom factor shown as 2^(level - 1)
                Object[] formatArgs = {(int) Math.pow(2.0, playerViewModel.zoomLevel - 1)};
                // Example: zoomLevel 3 gives Math.pow(2.0, 2) = 4.0, cast to 4, as the single
                // format argument; level 1 gives 1.
                zoomLevelString = playerViewModel.resources.getString(2131951961, formatArgs);
            }
        } else {
            zoomLevelString = null;
            zoomIcon = 0;
            hoverIcon = 0;
        }
        // Listeners are attached only on the invalidateAll pass, not on every rebind.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.primaryIconRow.setOnClickListener(mhoverListener);
            this.actionButton.setOnClickListener(mpreviousListener);
            this.secondaryIconRow.setOnClickListener(mzoomListener);
        }
        if ((dirtyFlags & 0x29L) != 0L) {
            // A null view model with a dirty bit still reaches here and passes 0. The icons below
            // also get 0, and the zoom subtitle gets null.
            this.primaryIconRow.setSubtitle(hoverText);
        }
        if ((dirtyFlags & 0x25L) != 0L) {
            this.mboundView3.setImageResource(zoomIcon);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            this.mboundView5.setImageResource(hoverIcon);
        }
        if ((dirtyFlags & 0x23L) != 0L) {
            this.secondaryIconRow.setSubtitle(zoomLevelString);
        }
    }

    @Override
    public final void handleClick(int sourceId) {
        // Reads the current model once; a null model or a null fragment makes each case do
        // nothing.
        PlayerViewState playerViewModel = mPlayerViewModel;
        switch(sourceId) {
            case 2: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        // cycles the zoom level 1 -> 2 -> 3 -> 1
                        int zoomLevel = fragment.settings.sharedPreferences.getInt("OTHER_WAVEFORM_ZOOM_LEVEL", 1) % 3 + 1;
                        // Example: with no stored value, the default 1 gives 1 % 3 + 1 = 2; a
                        // stored 3 gives 3 % 3 + 1 = 1.
                        fragment.binding.workspacePager.setZoomLevel(zoomLevel);
                        PlayerViewState viewState = fragment.viewState;
                        viewState.zoomLevel = zoomLevel;
                        // Fields 36 and 37 set bits 0x4 and 0x2 in any binding that observes this
                        // view state, which refreshes the zoom icon and the zoom subtitle.
                        viewState.notifyPropertyChanged(36);
                        viewState.notifyPropertyChanged(37);
                        // The preference is written after the pager and view state are updated,
                        // and it is the value the next click reads back.
                        fragment.settings.sharedPreferences.edit().putInt("OTHER_WAVEFORM_ZOOM_LEVEL", zoomLevel).apply();
                        fragment.analytics.logEvent("cie_player_epcZoom");
                    }
                }
                break;
            }
            case 3: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        Context context = fragment.getContext();
                        if (context != null) {
                            // Logged before any permission check, so it records every tap that
                            // reaches a live context.
                            fragment.analytics.logEvent("cie_player_epcHover");
                            // Without overlay permission, the click only shows the confirmation
                            // dialog and starts nothing.
                            if (!Settings.canDrawOverlays(context)) {
                                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                                        "DIALOG_ID_OVERLAY_PERMISSION", fragment.getString(2131951787),
                                        fragment.getString(2131951786), fragment.getString(2131951785), null);
                                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                                if (fragmentManager != null) {
                                    // The dialog's own ARG_ID argument supplies the fragment tag;
                                    // no dialog is shown when the manager is null.
                                    dialog.show(fragmentManager, dialog.requireArguments().getString("ARG_ID"));
                                }
                            } else {
                                int sdkInt = Build.VERSION.SDK_INT;
                                // checkSelfPermission returns 0 for a granted permission, so this
                                // branch runs only on API 33 and up while notification permission
                                // is missing.
                                if (sdkInt >= 33 && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                                    boolean showRationale = false;
                                    FragmentActivity host = fragment.getActivity();
                                    if (host != null && (sdkInt >= 33
                                            || !TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                                            "android.permission.POST_NOTIFICATIONS"))) {
                                        FragmentActivity hostActivity = host;
                                        if (sdkInt >= 32) {
                                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, "android.permission.POST_NOTIFICATIONS");
                                        } else if (sdkInt == 31) {
                                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, "android.permission.POST_NOTIFICATIONS");
                                        } else if (sdkInt >= 23) {
                                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, "android.permission.POST_NOTIFICATIONS");
                                        }
                                    }
                                    // When no rationale is due, the permission request is launched
                                    // and the method returns, so this tap does not reach the
                                    // service step. When a rationale is due, execution falls
                                    // through to the service step below.
                                    if (!showRationale) {
                                        fragment.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                                        return;
                                    }
                                }
                                // If the service is not running, it is started in the foreground
                                // and the activity is finished; if it is already running, the
                                // action broadcast is sent instead.
                                if (!HoverPlayerService.isRunning) {
                                    // The cast requires the fragment's host to be a
                                    // RiffStudioActivity; any other host throws
                                    // ClassCastException.
                                    Activity activity = (RiffStudioActivity) fragment.requireActivity();
                                    ContextCompat.startForegroundService(activity, new Intent(activity, HoverPlayerService.class));
                                    activity.finish();
                                } else {
                                    context.sendBroadcast(new Intent("net.example.riffstudio.player.hover.action.NOTIFICATION_DISABLE"));
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        ViewPager pager = fragment.binding.viewPager;
                        // The pager is read from the fragment's binding on each tap, so the step
                        // is taken from whatever page is current.
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
                break;
            }
        }
    }
}
