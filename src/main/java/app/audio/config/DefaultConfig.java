/*
 * Holds one int mode and uses it three ways: as the frame cap when trimming stack traces, as the
 * value getLimit reports, and as the key for getMaxCount.
 */
package app.audio.config;

import android.content.Context;

import app.ipc.services.ConfigListener;

import tracing.ConfigSource;

public final class DefaultConfig implements ConfigSource, ConfigListener {
    public final int mode;

    public DefaultConfig(int mode) {
        this.mode = mode;
    }
    /**
     * With the default mode of 1024, traces of up to 1024 frames come back untouched.
     */
    public DefaultConfig() { this(1024); }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] trace) {
        // Keeps frames from both ends of the trace, up to mode frames in total
        if (trace.length <= mode) return trace;
        // Example with mode 5: head is 2 and tail is 3, so the first 3 and the last 2 frames are
        // kept, and an odd mode gives the extra frame to the start.
        int head = mode / 2, tail = mode - head;
        StackTraceElement[] trimmed = new StackTraceElement[mode];
        System.arraycopy(trace, 0, trimmed, 0, tail);
        System.arraycopy(trace, trace.length - head, trimmed, tail, head);
        return trimmed;
    }

    @Override public int getFlags(Context context, String tag, boolean verbose) { return 0; }
    @Override public int getLimit(Context context, String tag) { return mode; }

    public int getMaxCount() {
        switch (mode) {
            case 2:  return 10;
            case 5:  return 11;
            case 22: return 0x40000000;
            case 23: return 15;
            case 29: return 12;
            case 42: return 16;
            // Any mode outside the six listed cases maps to 0.
            default: return 0;
        }
    }
}
