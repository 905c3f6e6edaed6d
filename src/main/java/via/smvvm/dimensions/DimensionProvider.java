/*
 * Lets an implementing class supply view dimensions; the default returns null, not an empty list.
 */
package via.smvvm.dimensions;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Provides dimensions for views
 */
public interface DimensionProvider {
    @Nullable
    default List<ViewDimension> getDimensions() {
        return null;
    }
}
