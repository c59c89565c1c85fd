package app.waveform;

import A2.E_2;

public abstract class WaveformConstants {
    /**
     * One shared instance, created once when the class loads.
     */
    public static final E_2 sharedPool = new E_2(0x19);
}
