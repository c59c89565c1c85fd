// Stand-in for androidx.databinding:databinding-runtime (not served): ViewDataBinding.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Base of the generated binding classes: finds a layout's views by their tags ("layout/<name>_N",
 * "binding_N") and ids, binds included layouts, watches observable fields and runs the pending
 * bindings, at once (executePendingBindings) or posted to the main thread after a change.
 */
public abstract class ViewDataBinding extends BaseObservable {
  private static final String BINDING_TAG_PREFIX = "binding_";
  private static final int BINDING_NUMBER_START = BINDING_TAG_PREFIX.length();

  protected final DataBindingComponent mBindingComponent;
  private final View mRoot;
  private final WeakListener[] mLocalFieldObservers;
  /**
   * This stub always posts rebinds to the main looper and never checks the creating thread, while
   * the library's constructor throws on a thread without a looper and posts to that thread's own
   * looper.
   */
  private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
  private final Runnable mRebindRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (ViewDataBinding.this) {
        mPendingRebind = false;
      }
      // This stub runs the bindings even while the root is detached, while the library, on newer
      // platform versions, waits until the root is attached to a window.
      executePendingBindings();
    }
  };
  private boolean mPendingRebind = false;
  private boolean mIsExecutingPendingBindings;
  private ViewDataBinding mContainingBinding;

  protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    mBindingComponent = bindingComponent;
    mLocalFieldObservers = new WeakListener[localFieldCount];
    mRoot = root;
  }

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    this((DataBindingComponent) bindingComponent, root, localFieldCount);
  }

  public View getRoot() {
    return mRoot;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract void executeBindings();

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  /** Runs the bindings whose values changed, now; an included layout's binding runs its host's. */
  public void executePendingBindings() {
    if (mContainingBinding == null) {
      executeBindingsInternal();
    } else {
      mContainingBinding.executePendingBindings();
    }
  }

  private void executeBindingsInternal() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    executeBindings();
    mIsExecutingPendingBindings = false;
  }

  /** Runs an included layout's own bindings, from its host's executeBindings. */
  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executeBindingsInternal();
  }

  /** Schedules executePendingBindings on the main thread (once until it ran). */
  protected void requestRebind() {
    if (mContainingBinding != null) {
      mContainingBinding.requestRebind();
      return;
    }
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    // The library schedules this as a Choreographer frame callback on newer platform versions and
    // skips it while a set lifecycle owner is below STARTED; this stub has no lifecycle owner and
    // always uses the Handler.
    mUIThreadHandler.post(mRebindRunnable);
  }

  public void setRootTag(View view) {
    view.setTag(net.ralvivik.riffstudio.R.id.dataBinding, this);
  }

  public void setRootTag(View[] views) {
    for (View view : views) {
      view.setTag(net.ralvivik.riffstudio.R.id.dataBinding, this);
    }
  }

  public void setContainedBinding(ViewDataBinding included) {
    if (included != null) {
      included.mContainingBinding = this;
    }
  }

  static ViewDataBinding getBinding(View v) {
    return v != null ? (ViewDataBinding) v.getTag(net.ralvivik.riffstudio.R.id.dataBinding) : null;
  }

  /** Watches observable as local field localFieldId; a change reaches onFieldChange. */
  protected boolean updateRegistration(int localFieldId, Observable observable) {
    WeakListener listener = mLocalFieldObservers[localFieldId];
    if (observable == null) {
      if (listener != null) {
        listener.unregister();
        mLocalFieldObservers[localFieldId] = null;
        return true;
      }
      return false;
    }
    if (listener != null) {
      if (listener.target == observable) {
        return false;
      }
      listener.unregister();
    }
    listener = new WeakListener(this, localFieldId, observable);
    mLocalFieldObservers[localFieldId] = listener;
    observable.addOnPropertyChangedCallback(listener);
    return true;
  }

  private void handleFieldChange(int mLocalFieldId, Object object, int fieldId) {
    if (onFieldChange(mLocalFieldId, object, fieldId)) {
      requestRebind();
    }
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
  }

  public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  public static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    for (View root : roots) {
      mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    }
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (getBinding(view) != null) {
      return;
    }
    final Object objTag = view.getTag();
    final String tag = objTag instanceof String ? (String) objTag : null;
    final int indexInIncludes;
    boolean isBound = false;
    if (isRoot && tag != null && tag.startsWith("layout")) {
      final int underscoreIndex = tag.lastIndexOf('_');
      if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
        final int index = parseTagInt(tag, underscoreIndex + 1);
        if (bindings[index] == null) {
          bindings[index] = view;
        }
        indexInIncludes = includes == null ? -1 : index;
        isBound = true;
      } else {
        indexInIncludes = -1;
      }
    } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
      final int tagIndex = parseTagInt(tag, BINDING_NUMBER_START);
      if (bindings[tagIndex] == null) {
        bindings[tagIndex] = view;
      }
      isBound = true;
      indexInIncludes = includes == null ? -1 : tagIndex;
    } else {
      indexInIncludes = -1;
    }
    if (!isBound) {
      final int id = view.getId();
      final int index;
      if (id > 0 && viewsWithIds != null && (index = viewsWithIds.get(id, -1)) >= 0 && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    if (view instanceof ViewGroup) {
      final ViewGroup viewGroup = (ViewGroup) view;
      final int count = viewGroup.getChildCount();
      int minInclude = 0;
      for (int i = 0; i < count; i++) {
        final View child = viewGroup.getChildAt(i);
        boolean isInclude = false;
        if (indexInIncludes >= 0 && child.getTag() instanceof String) {
          final String childTag = (String) child.getTag();
          if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
            final int includeIndex = findIncludeIndex(childTag, minInclude, includes, indexInIncludes);
            if (includeIndex >= 0) {
              isInclude = true;
              minInclude = includeIndex + 1;
              final int index = includes.indexes[indexInIncludes][includeIndex];
              final int layoutId = includes.layoutIds[indexInIncludes][includeIndex];
              // This stub binds only this one child, while the library gathers all following
              // siblings that come from the same merge include and binds them together as one View
              // array.
              bindings[index] = DataBindingUtil.bind(bindingComponent, child, layoutId);
            }
          }
        }
        if (!isInclude) {
          mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
      }
    }
  }

  private static int findIncludeIndex(String tag, int minInclude, IncludedLayouts included, int includedIndex) {
    final int slashIndex = tag.indexOf('/');
    final CharSequence layoutName = tag.subSequence(slashIndex + 1, tag.length() - 2);
    final String[] layouts = included.layouts[includedIndex];
    for (int i = minInclude; i < layouts.length; i++) {
      if (android.text.TextUtils.equals(layoutName, layouts[i])) {
        return i;
      }
    }
    return -1;
  }

  private static boolean isNumeric(String tag, int startIndex) {
    final int length = tag.length();
    if (length == startIndex) {
      return false;
    }
    for (int i = startIndex; i < length; i++) {
      if (!Character.isDigit(tag.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  private static int parseTagInt(String str, int startIndex) {
    int val = 0;
    for (int i = startIndex; i < str.length(); i++) {
      val = val * 10 + (str.charAt(i) - '0');
    }
    return val;
  }

  /** A property callback that holds its binding weakly. */
  private static final class WeakListener extends Observable.OnPropertyChangedCallback {
    private final WeakReference<ViewDataBinding> binding;
    private final int localFieldId;
    final Observable target;

    WeakListener(ViewDataBinding binding, int localFieldId, Observable target) {
      this.binding = new WeakReference<>(binding);
      this.localFieldId = localFieldId;
      this.target = target;
    }

    void unregister() {
      target.removeOnPropertyChangedCallback(this);
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      final ViewDataBinding owner = binding.get();
      if (owner == null) {
        unregister();
        return;
      }
      if (sender == target) {
        owner.handleFieldChange(localFieldId, sender, propertyId);
      }
    }
  }

  /** Which child layouts are included under which bound view (by binding index). */
  protected static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }
}
