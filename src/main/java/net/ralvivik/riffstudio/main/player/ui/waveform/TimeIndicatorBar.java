/*
 * Shows the current playback time in valueView and the song's total length in labelView, both as
 * minutes and seconds. setSongDuration must be called first, because setPlaybackOffset scales its
 * 0..1 offset by the stored duration. With a duration of 0, every offset yields time zero.
 */
package net.ralvivik.riffstudio.main.player.ui.waveform;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import format.TimeFormatter;

import app.ui.binding.ValueLabelBinding;

import net.ralvivik.riffstudio.R;

public class TimeIndicatorBar extends FrameLayout {
    public final ValueLabelBinding binding;
    public final TimeFormatter timeFormatter;
    public long songDurationMs;

    public TimeIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.timeFormatter = new TimeFormatter();
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_time_indicator_bar, this, true);
    }

    public void setPlaybackOffset(float offset) {
        // Bind playback time
        final long playbackTimeMs = (long) (offset * songDurationMs);
        TimeFormatter formatter = timeFormatter;
        final long minutes = playbackTimeMs / 60000;
        final long seconds = (playbackTimeMs / 1000) % 60;
        // The formatter caches the last minute and second shown, so the text is rebuilt only when
        // the displayed value changes, not on every offset update.
        if (formatter.lastSeconds != seconds || formatter.lastMinutes != minutes) {
            formatter.lastMinutes = minutes;
            formatter.lastSeconds = seconds;
            StringBuilder sb = formatter.builder;
            sb.setLength(0);
            TimeFormatter.appendMinutesSeconds(sb, minutes, seconds);

            final String result = sb.toString();
            binding.valueView.setText(result);
        }
    }

    public void setSongDuration(long durationMs) {
        songDurationMs = durationMs;
        TextView view = binding.labelView;
        StringBuilder builder = new StringBuilder(9);
        // Minutes are not wrapped at 60, so songs longer than an hour show a minute count above
        // 59.
        TimeFormatter.appendMinutesSeconds(builder, durationMs / 60000, durationMs / 1000 % 60);
        view.setText(builder.toString());
    }
}
