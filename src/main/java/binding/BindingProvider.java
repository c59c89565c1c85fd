package binding;

/**
 * Supplies one binding of the component (what javax.inject.Provider is to Dagger).
 */
public interface BindingProvider<T> {
  T get();
}
