package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. The Android build normally writes this class for
 * the app module; nothing generates it here, so it is written by hand: it merges the app's own
 * mapper (com.melrarix.concorderp.DataBinderMapperImpl), whose dependencies MergedDataBinderMapper
 * adds in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melrarix.concorderp.DataBinderMapperImpl());
  }
}
