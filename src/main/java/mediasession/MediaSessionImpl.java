/*
 * Extends v_2 and overrides h so that the given rating type goes to setRatingType on the inherited
 * a field.
 */
package mediasession;

import android.content.Context;
import android.os.Bundle;

public class MediaSessionImpl extends v_2 {
    public MediaSessionImpl(Context context, String str, Bundle bundle) {
        super(context, str, bundle);
    }

    @Override // y1.v_2
    public final void h(int i) {
        this.a.setRatingType(i);
    }
}
