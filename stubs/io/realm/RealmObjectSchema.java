// Stand-in for io.realm.RealmObjectSchema (Realm Java): one class of a file during a migration.
// The file keeps every field of the model; a field it did not hold reads as Java's default until
// addField gives the stored objects Realm's default for it.
package io.realm;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
  private final RealmStore store;
  private final String className;

  RealmObjectSchema(RealmStore store, String className) {
    this.store = store;
    this.className = className;
  }

  public boolean hasField(String fieldName) {
    return store.storedFields.getOrDefault(className, Collections.emptySet()).contains(fieldName);
  }

  public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
    if (hasField(fieldName)) {
      throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
    }
    final Object value = RealmStore.defaultValue(fieldType, Arrays.asList(attributes).contains(FieldAttribute.REQUIRED));
    for (Map.Entry<Class<?>, List<RealmObject>> e : store.objects.entrySet()) {
      if (e.getKey().getSimpleName().equals(className)) {
        final Field field = RealmStore.field(e.getKey(), fieldName);
        for (RealmObject o : e.getValue()) {
          RealmStore.set(field, o, value);
        }
      }
    }
    final Set<String> fields = store.storedFields.get(className);
    if (fields != null) {
      fields.add(fieldName);
    }
    return this;
  }
}
