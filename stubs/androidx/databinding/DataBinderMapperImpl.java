// Stand-in for the class the databinding compiler (not served) generates for the app:
// androidx.databinding.DataBinderMapperImpl, which merges the app module's mapper.
package androidx.databinding;

/** The app's merged mapper: the mapper of net.ralvivik.riffstudio and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("net.ralvivik.riffstudio");
  }
}
