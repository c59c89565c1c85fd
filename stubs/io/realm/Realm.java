// Stand-in for io.realm.Realm (Realm Java): the members the app calls, over RealmStore, which keeps
// the objects of a Realm file in memory while it is open and writes them to the file on each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm {
  static Context applicationContext;
  private static RealmConfiguration defaultConfiguration;
  private static final Object defaultConfigurationLock = new Object();

  final RealmConfiguration configuration;
  final RealmStore store;
  private boolean closed;
  private boolean inTransaction;

  public interface Transaction {
    void execute(Realm realm);

    interface OnSuccess {
      void onSuccess();
    }

    interface OnError {
      void onError(Throwable error);
    }
  }

  Realm(RealmConfiguration configuration, RealmStore store) {
    this.configuration = configuration;
    this.store = store;
  }

  /** Keeps the application context, whose files dir new configurations put their file in. */
  public static synchronized void init(Context context) {
    applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static void setDefaultConfiguration(RealmConfiguration configuration) {
    synchronized (defaultConfigurationLock) {
      defaultConfiguration = configuration;
    }
  }

  public static Realm getDefaultInstance() {
    final RealmConfiguration configuration;
    synchronized (defaultConfigurationLock) {
      configuration = defaultConfiguration;
    }
    if (configuration == null) {
      if (applicationContext == null) {
        throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
      }
      throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
    }
    return getInstance(configuration);
  }

  public static Realm getInstance(RealmConfiguration configuration) {
    // Each call builds a new Realm object over the shared store, so each one needs its own
    // close(). Realm instead hands back the thread's cached instance and counts references.
    return new Realm(configuration, RealmStore.acquire(configuration));
  }

  public RealmConfiguration getConfiguration() {
    return configuration;
  }

  public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
    checkIfValid();
    return new RealmQuery<>(this, clazz);
  }

  public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
    checkIfInTransaction();
    final Field key = primaryKey(clazz);
    for (RealmObject o : store.all(clazz)) {
      if (primaryKeyValue.equals(RealmStore.get(key, o))) {
        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " .");
      }
    }
    final E object;
    try {
      object = clazz.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RealmException("Could not create " + clazz.getName(), e);
    }
    RealmStore.set(key, object, primaryKeyValue);
    for (Field f : RealmStore.fields(clazz)) {
      if (f.getType() == RealmList.class && RealmStore.get(f, object) == null) {
        RealmStore.set(f, object, new RealmList<>());
      }
    }
    store.add(object);
    return object;
  }

  static Field primaryKey(Class<?> clazz) {
    for (Field f : RealmStore.fields(clazz)) {
      if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
        return f;
      }
    }
    throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
  }

  /** A detached deep copy; links and lists are copied too, each object once. */
  public <E extends RealmObject> E copyFromRealm(E realmObject) {
    if (!RealmObject.isValid(realmObject) || realmObject.store != store) {
      throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
    }
    return copy(realmObject, new IdentityHashMap<>());
  }

  @SuppressWarnings("unchecked")
  private static <E> E copy(E source, IdentityHashMap<Object, Object> copies) {
    if (!(source instanceof RealmObject)) {
      return source;
    }
    if (copies.containsKey(source)) {
      return (E) copies.get(source);
    }
    try {
      final E target = (E) source.getClass().getDeclaredConstructor().newInstance();
      copies.put(source, target);
      for (Field f : RealmStore.fields(source.getClass())) {
        final Object value = RealmStore.get(f, source);
        if (value instanceof RealmList) {
          final RealmList<Object> list = new RealmList<>();
          for (Object e : (List<?>) value) {
            list.add(copy(e, copies));
          }
          RealmStore.set(f, target, list);
        } else {
          RealmStore.set(f, target, copy(value, copies));
        }
      }
      return target;
    } catch (ReflectiveOperationException e) {
      throw new RealmException("Could not copy " + source.getClass().getName(), e);
    }
  }

  public void beginTransaction() {
    checkIfValid();
    store.begin();
    inTransaction = true;
  }

  public void commitTransaction() {
    checkIfInTransaction();
    inTransaction = false;
    store.commit(configuration.getSchemaVersion());
  }

  public void cancelTransaction() {
    checkIfInTransaction();
    inTransaction = false;
    store.cancel();
  }

  public boolean isInTransaction() {
    return inTransaction;
  }

  /** The app's configuration leaves writes on the UI thread disabled, as Realm does by default. */
  public void executeTransaction(Transaction transaction) {
    if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
      throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
    }
    transact(transaction);
  }

  void transact(Transaction transaction) {
    beginTransaction();
    try {
      transaction.execute(this);
      commitTransaction();
    } catch (Throwable e) {
      if (isInTransaction()) {
        cancelTransaction();
      }
      throw e;
    }
  }

  /**
   * Runs the transaction on its own instance, posted to this thread's looper; the callbacks are
   * skipped once this instance is closed.
   */
  public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
    checkIfValid();
    final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    // Realm runs an async transaction on a background thread. Here the work runs later on the
    // chosen looper's own thread, the UI thread included. It calls transact directly, so the
    // UI-thread check of executeTransaction is not applied.
    new Handler(looper).post(() -> {
      Throwable failure = null;
      final Realm background = getInstance(configuration);
      try {
        background.transact(transaction);
      } catch (Throwable e) {
        failure = e;
      } finally {
        background.close();
      }
      if (isClosed()) {
        return;
      }
      if (failure == null) {
        if (onSuccess != null) {
          onSuccess.onSuccess();
        }
      } else if (onError != null) {
        onError.onError(failure);
      } else {
        throw new RealmException("Async transaction failed", failure);
      }
    });
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() {
    if (closed) {
      return;
    }
    if (inTransaction) {
      cancelTransaction();
    }
    closed = true;
    store.release(this);
  }

  /**
   * Only closing is checked here. Realm also throws when an instance is used from a thread other
   * than the one that opened it.
   */
  void checkIfValid() {
    if (closed) {
      throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
  }

  void checkIfInTransaction() {
    checkIfValid();
    if (!inTransaction) {
      throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }
  }
}
