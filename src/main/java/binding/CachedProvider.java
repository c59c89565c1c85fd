package binding;

/**
 * Makes a binding a singleton: the wrapped provider runs once, on the first get(), under a lock
 * (Dagger's DoubleCheck).
 */
public final class CachedProvider<T> implements BindingProvider<T> {

  private static final Object UNINITIALIZED = new Object();

  private volatile BindingProvider<T> provider;
  private volatile Object instance = UNINITIALIZED;

  private CachedProvider(final BindingProvider<T> provider) {
    this.provider = provider;
  }

  public static <T> BindingProvider<T> wrap(final BindingProvider<T> provider) {
    if (provider instanceof CachedProvider) {
      return provider;
    }
    return new CachedProvider<>(provider);
  }

  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          instance = result;
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
