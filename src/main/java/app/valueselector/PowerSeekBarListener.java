/*
 * Reacts to seek bar progress: it snaps progress to the nearest checkpoint multiple when snapping
 * is on, redisplays the value in the owning ValueSelectorDialog when the user moved the bar, and
 * gives a one-millisecond vibration per user change while snapping. The dialog is reached through
 * the PowerSeekBar's listener, which must be a DialogWrapperListener whose target is a
 * ValueSelectorDialog.
 */
package app.valueselector;

import app.dispatch.DialogWrapperListener;

import android.os.Build;
import android.os.VibrationEffect;
import android.widget.SeekBar;

import logging.Logger;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import net.ralvivik.riffstudio.main.player.dialog.valueselector.PowerSeekBar;

public final class PowerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PowerSeekBar powerSeekBar;
    public boolean ignoreProgress;

    public PowerSeekBarListener(PowerSeekBar powerSeekBar) {
        this.powerSeekBar = powerSeekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (ignoreProgress) { // Avoid infinite recursion
            return;
        }

        final PowerSeekBar psb = powerSeekBar;
        if (psb.checkpointInterval != -1 && psb.snapToCheckpoints) {
            final int checkpointStep = psb.checkpointStep;
            if ((progress % checkpointStep) != 0) {
                final int lowerBound = (progress / checkpointStep) * checkpointStep;
                final int upperBound = lowerBound + checkpointStep;
                final int delta = progress - lowerBound;
                // Rounds to the nearer bound, ties going up. With step 10, progress 17 gives delta
                // 7 against 3, so 20; progress 14 gives 4 against 6, so 10; progress 15 gives 5
                // against 5, so 20.
                progress = (delta >= upperBound - progress) ? upperBound : lowerBound;
                // setProgress calls back into this method; the flag makes that nested call return
                // at once instead of snapping and notifying again.
                ignoreProgress = true;
                seekBar.setProgress(progress);
                ignoreProgress = false;
            }
        }
        if (psb.listener != null) {
            final float value = psb.getValue();
            // Repeated progress that maps to the same value neither redisplays nor vibrates.
            if (value != psb.lastValue) {
                ValueSelectorDialog d = (ValueSelectorDialog) ((DialogWrapperListener)
                        psb.listener).target;
                if (fromUser) {
                    final float v = d.binding.seekBar.getValue();
                    // Tells the text watcher that the seek bar caused this text change, so it does
                    // not push the value back to the seek bar.
                    d.updatingFromSeekBar = true;
                    d.displayValue(v);
                    d.updatingFromSeekBar = false;
                }
                psb.lastValue = value;
                if (fromUser && psb.checkpointInterval != -1 && psb.snapToCheckpoints &&
                        !PowerSeekBar.sVerbose) {
                    try {
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (sdkVersion >= Build.VERSION_CODES.O) {
                            psb.vibrator.vibrate(VibrationEffect.createOneShot(1L, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            psb.vibrator.vibrate(1L);
                        }
                    } catch (SecurityException e) {
                        Logger.report(
                                ReportedException.withCause(e, "failed to vibrate"));
                        // The flag is static and checked before vibrating, so after one refused
                        // vibration no PowerSeekBar tries again.
                        PowerSeekBar.sVerbose = true;
                    }
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Focus moves to the bar when a drag starts.
        seekBar.requestFocus();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
