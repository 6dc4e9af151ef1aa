package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: merges the base adapters' mapper and the app's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new com.ralbebex.radiofoorti.DataBinderMapperImpl());
  }
}
