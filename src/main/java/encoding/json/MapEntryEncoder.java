/*
 * Object encoder chosen by kind. Kind 1 writes a Map.Entry as two fields through the context: the
 * key under descriptor e_2.g and the value under e_2.h. Kind 0 and any other kind reject the value
 * with an EncodingException that names its class.
 */
package encoding.json;

import com.google.firebase.encoders.EncodingException;

import P3.e_2;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements M3.c_2 {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override // M3.c_2
    public final void a(Object value, Object encoderContext) throws IOException {
        switch (this.kind) {
            case 0:
                M3.d_2 context = (M3.d_2) encoderContext;
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) value;
                M3.d_2 context2 = (M3.d_2) encoderContext;
                Object key = entry.getKey();
                // Both writes go through the context's a, so keys and values are encoded
                // recursively and nulls follow that context's rules.
                context2.a(e_2.g, key);
                context2.a(e_2.h, entry.getValue());
                return;
            default:
                M3.d_2 context3 = (M3.d_2) encoderContext;
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
