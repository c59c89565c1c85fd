// Stand-in for androidx.databinding:databinding-runtime (not served): MergedDataBinderMapper.
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Asks each added mapper (and its dependencies) in turn; module mappers are loaded by class name. */
public class MergedDataBinderMapper extends DataBinderMapper {
  private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();
  private final List<DataBinderMapper> mMappers = new ArrayList<>();
  private final List<String> mFeatureBindingMappers = new ArrayList<>();

  public void addMapper(DataBinderMapper mapper) {
    if (mExistingMappers.add(mapper.getClass())) {
      mMappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) {
        addMapper(dependency);
      }
    }
  }

  /** Adds the mapper of a module by its package, loaded when a layout is first looked up. */
  protected void addMapper(String featureName) {
    mFeatureBindingMappers.add(featureName + ".DataBinderMapperImpl");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // This stub tries to load the pending module mappers before every lookup, while the library
    // first asks the mappers already added and loads modules only when none of them knew the
    // layout, then asks again.
    loadFeatures();
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    loadFeatures();
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  private void loadFeatures() {
    for (String name : new ArrayList<>(mFeatureBindingMappers)) {
      try {
        Class<?> mapperClass = Class.forName(name);
        if (DataBinderMapper.class.isAssignableFrom(mapperClass)) {
          addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
          mFeatureBindingMappers.remove(name);
        }
      } catch (ReflectiveOperationException e) {
        Log.e("MergedDataBinderMapper", "unable to add feature mapper for " + name, e);
      }
    }
  }
}
