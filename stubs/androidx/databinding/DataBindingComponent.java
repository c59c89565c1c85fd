// Stand-in for androidx.databinding:databinding-runtime (not served): DataBindingComponent.
package androidx.databinding;

/** The app's component for binding adapters that are instance methods; the app's component implements it. */
public interface DataBindingComponent {
}
