// Stand-in for the class that the data binding compiler generates for the app: the app's mapper
// (via.rider.DataBinderMapperImpl, which brings in its dependencies) behind DataBindingUtil.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "via.rider.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        // By name, as the runtime adds feature modules' mappers, so this stand-in builds whether or
        // not the app's mapper is in the build yet.
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        }
    }
}
