/*
 * Builds a merged mapper that registers the app package's mapper once, in the constructor.
 */
package android.databinding;

/**
 * Stands in for the app-level mapper the data binding compiler generates: DataBindingUtil
 * creates this class and asks it for bindings. It merges the app module's mapper, whose own
 * dependencies (the adapters library's mapper) are collected by MergedDataBinderMapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        // The fully qualified name is needed because that class has the same simple name as this
        // one.
        addMapper(new com.welravia.onekey.manage.DataBinderMapperImpl());
    }
}
