package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: merges the app's own mapper and, through its
 * collectDependencies(), the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralbebex.radiofoorti.DataBinderMapperImpl());
  }
}
