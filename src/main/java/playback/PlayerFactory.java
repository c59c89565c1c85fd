package playback;

import C0.H_2;
import C0.P_2;

import android.content.Context;

import androidx.lifecycle.T_2;

public final class PlayerFactory extends A0.o_2 {

    public final o6.a_2 config;

    public PlayerFactory(Context context, o6.a_2 config) {
        // Assigned before super so b() sees the config if it runs during construction.
        this.config = config;
        super(context);
    }

    @Override
    public final P_2 b(Context context) {
        H_2 builder = new H_2(context);
        builder.f = new T_2(19, config);
        return builder.a();
    }
}
