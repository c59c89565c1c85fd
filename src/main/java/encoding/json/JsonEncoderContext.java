/*
 * Writes objects as JSON through an android.util.JsonWriter. It serves both as the field context
 * handed to object encoders and as the value context handed to value encoders. encodeObject picks
 * a JSON form from the runtime type. Registered object encoders and the fallback get this same
 * context, so the fields they write land inside the braces opened around them. encodeField writes
 * a named member and recurses into encodeObject, which is how maps and encoder-written fields
 * nest. Many writes first call ensureOpen, which throws when open is false.
 */
package encoding.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonEncoderContext implements M3.d_2, M3.f_2 {
    /**
     * Keyed by exact class, because encodeObject looks up obj.getClass(); a subclass does not
     * match its parent's entry. valueEncoders is looked up the same way.
     */
    public final Map objectEncoders;
    public final boolean open;
    public final Map valueEncoders;
    public final JsonWriter writer;
    /**
     * Used last, for non-enum objects that neither registry covers. With a MapEntryEncoder of kind
     * 0 or any kind other than 1, that means an EncodingException.
     */
    public final M3.c_2 fallbackEncoder;
    /**
     * When true, encodeField leaves out null members entirely, name included.
     */
    public final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.open = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override // M3.d_2
    public final M3.d_2 e(M3.b_2 field, long longValue) throws IOException {
        String name = field.a;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(longValue);
        return this;
    }

    @Override // M3.d_2
    public final M3.d_2 f(M3.b_2 fieldDescriptor, int i) throws IOException {
        String name = fieldDescriptor.a;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(i);
        return this;
    }

    @Override // M3.d_2
    public final M3.d_2 g(M3.b_2 fieldDescriptor, double d) throws IOException {
        String name = fieldDescriptor.a;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(d);
        return this;
    }

    @Override // M3.d_2
    public final M3.d_2 a(M3.b_2 field, Object value) throws IOException {
        encodeField(value, field.a);
        return this;
    }

    @Override // M3.d_2
    public final M3.d_2 c(M3.b_2 fieldDescriptor, boolean boolValue) throws IOException {
        String name = fieldDescriptor.a;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(boolValue);
        return this;
    }

    @Override // M3.f_2
    public final M3.f_2 b(String value) throws IOException {
        ensureOpen();
        this.writer.value(value);
        return this;
    }

    @Override // M3.f_2
    public final M3.f_2 d(boolean boolValue) throws IOException {
        ensureOpen();
        this.writer.value(boolValue);
        return this;
    }

    /**
     * The checks run in order. null and Number come before arrays and collections, and both
     * registries come before the enum rule, so a registered encoder for an enum type wins over the
     * name or number output.
     */
    public final JsonEncoderContext encodeObject(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        int i = 0;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        } else {
            Class<?> objectClass = obj.getClass();
            if (objectClass.isArray()) {
                if (obj instanceof byte[]) {
                    byte[] bytes = (byte[]) obj;
                    ensureOpen();
                    // A byte array becomes one Base64 string, not an array of numbers. Flag 2 is
                    // Base64.NO_WRAP, so the string has no line breaks; for example, {1,2,3}
                    // writes "AQID".
                    jsonWriter.value(Base64.encodeToString(bytes, 2));
                } else {
                    // Other arrays become JSON arrays element by element; for example, int[]{1,2}
                    // gives [1,2]. Number[] and Object[] recurse through encodeObject, so null
                    // elements become null and nested arrays nest.
                    jsonWriter.beginArray();
                    if (obj instanceof int[]) {
                        for (int intValue : (int[]) obj) {
                            jsonWriter.value(intValue);
                        }
                    } else if (obj instanceof long[]) {
                        for (long longValue : (long[]) obj) {
                            ensureOpen();
                            jsonWriter.value(longValue);
                        }
                    } else if (obj instanceof double[]) {
                        for (double doubleValue : (double[]) obj) {
                            jsonWriter.value(doubleValue);
                        }
                    } else if (obj instanceof boolean[]) {
                        boolean[] booleans = (boolean[]) obj;
                        int length = booleans.length;
                        while (i < length) {
                            jsonWriter.value(booleans[i]);
                            i++;
                        }
                    } else if (obj instanceof Number[]) {
                        Number[] numbers = (Number[]) obj;
                        int length2 = numbers.length;
                        while (i < length2) {
                            encodeObject(numbers[i]);
                            i++;
                        }
                    } else {
                        for (Object element : (Object[]) obj) {
                            encodeObject(element);
                        }
                    }
                    jsonWriter.endArray();
                }
                return this;
            } else if (obj instanceof Collection) {
                jsonWriter.beginArray();
                for (Object item : (Collection) obj) {
                    encodeObject(item);
                }
                jsonWriter.endArray();
                return this;
            } else if (obj instanceof Map) {
                Map map = (Map) obj;
                jsonWriter.beginObject();
                // Map keys must be Strings; any other key raises EncodingException naming the key
                // and its class. Values go through encodeField, so with ignoreNullValues set,
                // {"a":1,"b":null} writes {"a":1}.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    Object key = entry.getKey();
                    try {
                        String keyName = (String) key;
                        encodeField(entry.getValue(), keyName);
                    } catch (ClassCastException e) {
                        throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                    }
                }
                jsonWriter.endObject();
                return this;
            } else {
                Map map2 = this.objectEncoders;
                M3.c_2 objectEncoder = (M3.c_2) map2.get(obj.getClass());
                if (objectEncoder != null) {
                    // The braces are written here, so a registered object encoder only writes
                    // members.
                    jsonWriter.beginObject();
                    objectEncoder.a(obj, this);
                    jsonWriter.endObject();
                    return this;
                }
                Map map3 = this.valueEncoders;
                Class<?> valueClass = obj.getClass();
                M3.e_2 valueEncoder = (M3.e_2) map3.get(valueClass);
                if (valueEncoder != null) {
                    // Value encoders write their own complete output, with no surrounding object.
                    valueEncoder.a(obj, this);
                } else {
                    if (obj instanceof Enum) {
                        // Enums that implement O3.f_2 are written as the int returned by a();
                        // other enums are written as their constant name.
                        if (obj instanceof O3.f_2) {
                            int number = ((O3.f_2) obj).a();
                            ensureOpen();
                            jsonWriter.value(number);
                        } else {
                            String name = ((Enum) obj).name();
                            ensureOpen();
                            jsonWriter.value(name);
                        }
                    } else {
                        // Whatever is left is wrapped in an object and passed to fallbackEncoder.
                        jsonWriter.beginObject();
                        this.fallbackEncoder.a(obj, this);
                        jsonWriter.endObject();
                    }
                }
                return this;
            }
        }
    }

    public final void ensureOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    /**
     * With ignoreNullValues false, a null still writes its name followed by JSON null. Only
     * non-null values recurse into encodeObject.
     */
    public final JsonEncoderContext encodeField(Object obj, String name) throws IOException {
        if (this.ignoreNullValues) {
            if (obj != null) {
                ensureOpen();
                JsonWriter jsonWriter = this.writer;
                jsonWriter.name(name);
                encodeObject(obj);
            }
        } else {
            ensureOpen();
            JsonWriter jsonWriter2 = this.writer;
            jsonWriter2.name(name);
            if (obj == null) {
                jsonWriter2.nullValue();
            } else {
                encodeObject(obj);
            }
        }
        return this;
    }
}
