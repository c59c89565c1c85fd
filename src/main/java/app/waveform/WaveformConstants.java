/*
 * Holds sharedPool, one PlayerBaseBinding built with 0x19 when the class loads.
 */
package app.waveform;

import common.PlayerBaseBinding;

public abstract class WaveformConstants {
    public static final PlayerBaseBinding sharedPool = new PlayerBaseBinding(0x19);
}
