// Stand-in for io.realm.RealmQuery (Realm Java): equality and set filters on a model class's
// fields, sorting, and sync or async (posted to this thread's looper) results.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
  /** Listeners on findFirstAsync placeholders, which belong to no store. */
  static final List<RealmStore.Listener<RealmObject>> PENDING = new ArrayList<>();

  final Realm realm;
  final Class<E> type;
  private final List<Field> fields = new ArrayList<>();
  private final List<List<Object>> values = new ArrayList<>();
  private Comparator<E> order;

  RealmQuery(Realm realm, Class<E> type) {
    this.realm = realm;
    this.type = type;
  }

  public RealmQuery<E> equalTo(String fieldName, String value) {
    return in(fieldName, new String[] {value});
  }

  public RealmQuery<E> in(String fieldName, String[] values) {
    fields.add(RealmStore.field(type, fieldName));
    this.values.add(new ArrayList<>(Arrays.asList(values)));
    return this;
  }

  public RealmQuery<E> sort(String fieldName) {
    return sort(fieldName, Sort.ASCENDING);
  }

  public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
    return sort(new String[] {fieldName}, new Sort[] {sortOrder});
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
    if (fieldNames.length != sortOrders.length) {
      throw new IllegalArgumentException("Number of fields and sort orders do not match.");
    }
    Comparator<E> order = null;
    for (int i = 0; i < fieldNames.length; i++) {
      final Field field = RealmStore.field(type, fieldNames[i]);
      Comparator<E> next = Comparator.comparing(o -> (Comparable) RealmStore.get(field, o), Comparator.nullsFirst(Comparator.naturalOrder()));
      if (sortOrders[i] == Sort.DESCENDING) {
        next = next.reversed();
      }
      order = order == null ? next : order.thenComparing(next);
    }
    this.order = order;
    return this;
  }

  @SuppressWarnings("unchecked")
  List<E> evaluate() {
    final List<E> result = new ArrayList<>();
    for (RealmObject o : new ArrayList<>(realm.store.all(type))) {
      boolean match = true;
      for (int i = 0; i < fields.size() && match; i++) {
        final Object value = RealmStore.get(fields.get(i), o);
        match = values.get(i).stream().anyMatch(v -> Objects.equals(v, value));
      }
      if (match) {
        result.add((E) o);
      }
    }
    if (order != null) {
      result.sort(order);
    }
    return result;
  }

  public RealmResults<E> findAll() {
    realm.checkIfValid();
    return new RealmResults<>(this, true);
  }

  public RealmResults<E> findAllAsync() {
    realm.checkIfValid();
    checkLooper("Async query cannot be created on current thread.");
    final RealmResults<E> results = new RealmResults<>(this, false);
    new Handler(Looper.myLooper()).post(() -> results.load());
    return results;
  }

  public E findFirst() {
    realm.checkIfValid();
    final List<E> all = evaluate();
    return all.isEmpty() ? null : all.get(0);
  }

  /**
   * The match itself, or a placeholder that stays invalid; either one's listeners hear once the
   * query has run on this thread's looper.
   */
  public E findFirstAsync() {
    realm.checkIfValid();
    checkLooper("Async query cannot be created on current thread.");
    // The query runs at once here, so a match comes back already loaded and valid. Realm returns
    // an unloaded object whatever the result and fills it in once its background query finishes.
    E first = findFirst();
    if (first == null) {
      try {
        first = type.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new io.realm.exceptions.RealmException("Could not create " + type.getName(), e);
      }
      first.loaded = false;
      first.deleted = true;
    }
    final E object = first;
    new Handler(Looper.myLooper()).post(() -> {
      if (realm.isClosed()) {
        return;
      }
      object.loaded = true;
      final List<RealmStore.Listener<RealmObject>> listeners =
          RealmStore.listenersOf(object.store != null ? object.store.objectListeners : PENDING, object);
      RealmStore.unlisten(PENDING, object, null);
      for (RealmStore.Listener<RealmObject> l : listeners) {
        ((RealmChangeListener) l.listener).onChange(object);
      }
    });
    return object;
  }

  private static void checkLooper(String message) {
    if (Looper.myLooper() == null) {
      throw new IllegalStateException(message);
    }
  }
}
