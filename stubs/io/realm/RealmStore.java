// Stand-in for Realm's native storage engine (librealm-jni, which cannot load here): the objects of
// one Realm file, kept in memory while an instance is open and written to that file as JSON (field
// maps, links as references) on every committed transaction.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
  private static final Map<String, RealmStore> OPEN = new HashMap<>();
  private static final Gson GSON = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();

  final File file;
  /**
   * Every Realm instance on this path shares these objects, so changes made inside an open write
   * are seen at once by readers on other threads, unlike Realm, where each instance reads a
   * committed version until it refreshes.
   */
  final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
  /** Field names each class had in the file when it was loaded, for RealmObjectSchema.hasField. */
  final Map<String, Set<String>> storedFields = new HashMap<>();
  final ReentrantLock writeLock = new ReentrantLock();
  final List<Listener<RealmResults<?>>> resultsListeners = new ArrayList<>();
  final List<Listener<RealmObject>> objectListeners = new ArrayList<>();
  final List<Listener<RealmList<?>>> listListeners = new ArrayList<>();
  long version;
  boolean open = true;
  private int instances;
  private IdentityHashMap<RealmObject, Object[]> snapshot;
  private Map<Class<?>, List<RealmObject>> snapshotSets;

  static final class Listener<T> {
    final T owner;
    final Object listener;
    final Realm realm;
    final Looper looper;

    Listener(T owner, Object listener, Realm realm) {
      this.owner = owner;
      this.listener = listener;
      this.realm = realm;
      this.looper = Looper.myLooper();
    }
  }

  private RealmStore(File file) {
    this.file = file;
  }

  static RealmStore acquire(RealmConfiguration config) {
    final RealmStore store;
    final boolean created;
    synchronized (OPEN) {
      final String path = config.getPath();
      RealmStore existing = OPEN.get(path);
      if (existing == null) {
        existing = new RealmStore(new File(path));
        existing.load(config);
        OPEN.put(path, existing);
        created = !existing.file.exists();
      } else {
        created = false;
      }
      existing.instances++;
      store = existing;
    }
    if (created) {
      final Realm realm = new Realm(config, store);
      if (config.getInitialDataTransaction() != null) {
        realm.transact(config.getInitialDataTransaction());
      } else {
        store.save(config.getSchemaVersion());
      }
    }
    return store;
  }

  /** The last instance of a file to close drops its objects; the next open reads the file again. */
  void release(Realm realm) {
    synchronized (OPEN) {
      resultsListeners.removeIf(l -> l.realm == realm);
      objectListeners.removeIf(l -> l.realm == realm);
      listListeners.removeIf(l -> l.realm == realm);
      if (--instances == 0) {
        open = false;
        OPEN.remove(file.getPath());
      }
    }
  }

  static <T> void listen(List<Listener<T>> listeners, Listener<T> listener) {
    if (listener.looper == null) {
      throw new IllegalStateException("Listeners cannot be used on current thread.");
    }
    synchronized (OPEN) {
      for (Listener<T> l : listeners) {
        if (l.owner == listener.owner && l.listener == listener.listener) {
          return;
        }
      }
      listeners.add(listener);
    }
  }

  static <T> List<Listener<T>> listenersOf(List<Listener<T>> listeners, T owner) {
    final List<Listener<T>> found = new ArrayList<>();
    synchronized (OPEN) {
      for (Listener<T> l : listeners) {
        if (l.owner == owner) {
          found.add(l);
        }
      }
    }
    return found;
  }

  static <T> void unlisten(List<Listener<T>> listeners, T owner, Object listener) {
    synchronized (OPEN) {
      listeners.removeIf(l -> l.owner == owner && (listener == null || l.listener == listener));
    }
  }

  synchronized List<RealmObject> all(Class<?> cls) {
    return objects.computeIfAbsent(cls, c -> new ArrayList<>());
  }

  synchronized void add(RealmObject object) {
    object.store = this;
    all(object.getClass()).add(object);
    adopt(object);
    version++;
  }

  /** Marks the lists a managed object holds as its own. */
  static void adopt(RealmObject object) {
    for (Field field : fields(object.getClass())) {
      final Object value = get(field, object);
      if (value instanceof RealmList) {
        ((RealmList<?>) value).owner = object;
      }
    }
  }

  /** Deleting unlinks the object everywhere, as Realm nulls links and shrinks lists to a deleted row. */
  synchronized void remove(RealmObject object) {
    all(object.getClass()).remove(object);
    object.deleted = true;
    version++;
    for (List<RealmObject> list : objects.values()) {
      for (RealmObject other : list) {
        for (Field field : fields(other.getClass())) {
          final Object value = get(field, other);
          if (value == object) {
            set(field, other, null);
          } else if (value instanceof RealmList) {
            ((RealmList<?>) value).removeIf(e -> e == object);
          }
        }
      }
    }
  }

  // ---- transactions

  void begin() {
    writeLock.lock();
    synchronized (this) {
      snapshot = new IdentityHashMap<>();
      snapshotSets = new LinkedHashMap<>();
      for (Map.Entry<Class<?>, List<RealmObject>> e : objects.entrySet()) {
        snapshotSets.put(e.getKey(), new ArrayList<>(e.getValue()));
        for (RealmObject o : e.getValue()) {
          snapshot.put(o, values(o));
        }
      }
    }
  }

  /** Puts every object back as it was at begin; objects created since become invalid. */
  void cancel() {
    synchronized (this) {
      for (List<RealmObject> list : objects.values()) {
        for (RealmObject o : list) {
          if (!snapshot.containsKey(o)) {
            o.deleted = true;
          }
        }
      }
      objects.clear();
      for (Map.Entry<Class<?>, List<RealmObject>> e : snapshotSets.entrySet()) {
        objects.put(e.getKey(), e.getValue());
        for (RealmObject o : e.getValue()) {
          restore(o, snapshot.get(o));
          o.deleted = false;
        }
      }
      snapshot = null;
    }
    writeLock.unlock();
  }

  void commit(long schemaVersion) {
    final Set<Class<?>> changedClasses = new HashSet<>();
    final Set<Object> changed = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    synchronized (this) {
      for (Map.Entry<Class<?>, List<RealmObject>> e : objects.entrySet()) {
        final List<RealmObject> before = snapshotSets.get(e.getKey());
        e.getValue().forEach(RealmStore::adopt);
        if (before == null || !before.equals(e.getValue())) {
          changedClasses.add(e.getKey());
        }
        for (RealmObject o : e.getValue()) {
          final Object[] old = snapshot.get(o);
          if (old == null) {
            continue;
          }
          final List<Field> fields = fields(o.getClass());
          for (int i = 0; i < fields.size(); i++) {
            final Object now = get(fields.get(i), o);
            if (now instanceof RealmList ? !old[i].equals(new ArrayList<>((RealmList<?>) now)) : !Objects.equals(old[i], now)) {
              changed.add(o);
              changedClasses.add(e.getKey());
              if (now instanceof RealmList) {
                changed.add(now);
              }
            }
          }
        }
      }
      for (RealmObject o : snapshot.keySet()) {
        if (o.deleted) {
          changed.add(o);
        }
      }
      snapshot = null;
      version++;
      save(schemaVersion);
    }
    writeLock.unlock();
    notifyListeners(changedClasses, changed);
  }

  private void notifyListeners(Set<Class<?>> changedClasses, Set<Object> changed) {
    final List<Runnable> calls = new ArrayList<>();
    synchronized (OPEN) {
      for (Listener<RealmResults<?>> l : resultsListeners) {
        if (l.owner.loaded && changedClasses.contains(l.owner.query.type)) {
          calls.add(deliver(l, () -> l.owner.deliver(l.listener)));
        }
      }
      for (Listener<RealmObject> l : objectListeners) {
        if (changed.contains(l.owner)) {
          calls.add(deliver(l, () -> ((RealmChangeListener) l.listener).onChange(l.owner)));
        }
      }
      for (Listener<RealmList<?>> l : listListeners) {
        // A list hears its own changes and those of the objects in it.
        if (changed.contains(l.owner) || !java.util.Collections.disjoint(changed, l.owner)) {
          calls.add(deliver(l, () -> l.owner.deliver(l.listener)));
        }
      }
    }
    for (Runnable call : calls) {
      call.run();
    }
  }

  /** A listener runs on the thread that registered it: at once there, or posted to its looper. */
  static Runnable deliver(Listener<?> l, Runnable call) {
    if (l.looper == Looper.myLooper()) {
      return call;
    }
    return () -> new Handler(l.looper).post(call);
  }

  // ---- reflection over model fields

  private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

  static List<Field> fields(Class<?> cls) {
    synchronized (FIELDS) {
      List<Field> fields = FIELDS.get(cls);
      if (fields == null) {
        fields = new ArrayList<>();
        for (Class<?> c = cls; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
          for (Field f : c.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
              f.setAccessible(true);
              fields.add(f);
            }
          }
        }
        FIELDS.put(cls, fields);
      }
      return fields;
    }
  }

  static Field field(Class<?> cls, String name) {
    for (Field f : fields(cls)) {
      if (f.getName().equals(name)) {
        return f;
      }
    }
    throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getSimpleName());
  }

  static Object get(Field field, Object object) {
    try {
      return field.get(object);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  static void set(Field field, Object object, Object value) {
    try {
      field.set(object, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object[] values(RealmObject o) {
    final List<Field> fields = fields(o.getClass());
    final Object[] values = new Object[fields.size()];
    for (int i = 0; i < values.length; i++) {
      final Object value = get(fields.get(i), o);
      values[i] = value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value;
    }
    return values;
  }

  @SuppressWarnings("unchecked")
  private static void restore(RealmObject o, Object[] values) {
    final List<Field> fields = fields(o.getClass());
    for (int i = 0; i < values.length; i++) {
      final Object current = get(fields.get(i), o);
      if (current instanceof RealmList) {
        ((RealmList<Object>) current).clear();
        ((RealmList<Object>) current).addAll((List<Object>) values[i]);
      } else {
        set(fields.get(i), o, values[i]);
      }
    }
  }

  static Object defaultValue(Class<?> type, boolean required) {
    if (type == String.class) {
      return required ? "" : null;
    } else if (type == boolean.class || type == Boolean.class) {
      return false;
    } else if (type == float.class || type == Float.class) {
      return 0f;
    } else if (type == double.class || type == Double.class) {
      return 0d;
    } else if (type == long.class || type == Long.class) {
      return 0L;
    } else if (type == int.class || type == Integer.class) {
      return 0;
    }
    return null;
  }

  // ---- the file

  synchronized void save(long schemaVersion) {
    final IdentityHashMap<RealmObject, String> ids = new IdentityHashMap<>();
    for (List<RealmObject> list : objects.values()) {
      for (int i = 0; i < list.size(); i++) {
        ids.put(list.get(i), list.get(i).getClass().getName() + ":" + i);
      }
    }
    final JsonObject classes = new JsonObject();
    for (Map.Entry<Class<?>, List<RealmObject>> e : objects.entrySet()) {
      final JsonArray names = new JsonArray();
      final JsonArray rows = new JsonArray();
      for (Field f : fields(e.getKey())) {
        names.add(f.getName());
      }
      for (RealmObject o : e.getValue()) {
        final JsonObject row = new JsonObject();
        for (Field f : fields(e.getKey())) {
          row.add(f.getName(), toJson(get(f, o), ids));
        }
        rows.add(row);
      }
      final JsonObject table = new JsonObject();
      table.add("fields", names);
      table.add("objects", rows);
      classes.add(e.getKey().getName(), table);
    }
    final JsonObject root = new JsonObject();
    root.addProperty("schemaVersion", schemaVersion);
    root.add("classes", classes);
    final File tmp = new File(file.getPath() + ".writing");
    try {
      file.getParentFile().mkdirs();
      try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
        GSON.toJson(root, out);
      }
      if (!tmp.renameTo(file)) {
        throw new IOException("Could not write " + file);
      }
    } catch (IOException e) {
      throw new io.realm.exceptions.RealmException(e.getMessage(), e);
    }
  }

  private static JsonElement toJson(Object value, IdentityHashMap<RealmObject, String> ids) {
    if (value == null) {
      return null;
    } else if (value instanceof RealmObject) {
      final JsonObject ref = new JsonObject();
      ref.addProperty("$ref", ids.get(value));
      return ref;
    } else if (value instanceof RealmList) {
      final JsonArray array = new JsonArray();
      for (Object e : (RealmList<?>) value) {
        array.add(toJson(e, ids));
      }
      return array;
    } else if (value instanceof Boolean) {
      return new JsonPrimitive((Boolean) value);
    } else if (value instanceof Number) {
      return new JsonPrimitive((Number) value);
    }
    return new JsonPrimitive(value.toString());
  }

  private void load(RealmConfiguration config) {
    if (!file.exists()) {
      return;
    }
    final JsonObject root;
    final Map<String, RealmObject> byId = new HashMap<>();
    try {
      root = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
      final JsonObject classes = root.getAsJsonObject("classes");
      for (Map.Entry<String, JsonElement> e : classes.entrySet()) {
        final Class<?> cls = Class.forName(e.getKey(), true, RealmStore.class.getClassLoader());
        final Set<String> names = new HashSet<>();
        for (JsonElement name : e.getValue().getAsJsonObject().getAsJsonArray("fields")) {
          names.add(name.getAsString());
        }
        storedFields.put(cls.getSimpleName(), names);
        final JsonArray rows = e.getValue().getAsJsonObject().getAsJsonArray("objects");
        for (int i = 0; i < rows.size(); i++) {
          final RealmObject o = (RealmObject) cls.getDeclaredConstructor().newInstance();
          add(o);
          byId.put(e.getKey() + ":" + i, o);
        }
      }
      for (Map.Entry<String, JsonElement> e : classes.entrySet()) {
        final JsonArray rows = e.getValue().getAsJsonObject().getAsJsonArray("objects");
        for (int i = 0; i < rows.size(); i++) {
          final RealmObject o = byId.get(e.getKey() + ":" + i);
          final JsonObject row = rows.get(i).getAsJsonObject();
          for (Field f : fields(o.getClass())) {
            if (row.has(f.getName())) {
              set(f, o, fromJson(row.get(f.getName()), f, byId));
            } else if (f.getType() == RealmList.class) {
              set(f, o, new RealmList<>());
            }
          }
          adopt(o);
        }
      }
    } catch (IOException | ReflectiveOperationException | RuntimeException e) {
      throw new io.realm.exceptions.RealmException("Could not open " + file + ": " + e, e);
    }
    // A stored schema version above the configured one is let through here, whereas Realm refuses
    // to open such a file with an IllegalArgumentException.
    final long stored = root.get("schemaVersion").getAsLong();
    if (stored < config.getSchemaVersion() && config.getMigration() != null) {
      config.getMigration().migrate(new DynamicRealm(this), stored, config.getSchemaVersion());
      save(config.getSchemaVersion());
    }
  }

  @SuppressWarnings("unchecked")
  private static Object fromJson(JsonElement json, Field field, Map<String, RealmObject> byId) {
    final Class<?> type = field.getType();
    if (type == RealmList.class) {
      final Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
      final RealmList<Object> list = new RealmList<>();
      for (JsonElement e : json.getAsJsonArray()) {
        list.add(RealmObject.class.isAssignableFrom(element) ? byId.get(e.getAsJsonObject().get("$ref").getAsString()) : value(e, element));
      }
      return list;
    } else if (json == null || json.isJsonNull()) {
      return type.isPrimitive() ? defaultValue(type, true) : null;
    } else if (RealmObject.class.isAssignableFrom(type)) {
      return byId.get(json.getAsJsonObject().get("$ref").getAsString());
    }
    return value(json, type);
  }

  private static Object value(JsonElement json, Class<?> type) {
    if (json == null || json.isJsonNull()) {
      return null;
    } else if (type == String.class) {
      return json.getAsString();
    } else if (type == boolean.class || type == Boolean.class) {
      return json.getAsBoolean();
    } else if (type == float.class || type == Float.class) {
      return json.getAsFloat();
    } else if (type == double.class || type == Double.class) {
      return json.getAsDouble();
    } else if (type == long.class || type == Long.class) {
      return json.getAsLong();
    } else if (type == int.class || type == Integer.class) {
      return json.getAsInt();
    }
    throw new IllegalArgumentException("Unsupported field type " + type);
  }
}
