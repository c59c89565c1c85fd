// Stand-in for androidx.databinding:databinding-runtime (not served): DataBinderMapper.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Builds the binding of a layout from its inflated root view (or the roots of a merge layout). */
public abstract class DataBinderMapper {
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

  /** Mappers of the libraries this one's layouts come with. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
