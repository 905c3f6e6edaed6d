/*
 * Base binding for a place-type icon made of four ImageViews: background, background shadow,
 * stroke and the type icon. The subclass passes them in that constructor order and they are kept
 * in final fields; there is no bindable variable.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PlaceTypeBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backgroundIcon;
    @NonNull
    public final ImageView backgroundIconShadow;
    @NonNull
    public final ImageView backgroundStroke;
    @NonNull
    public final ImageView placeTypeIcon;
    protected PlaceTypeBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView backgroundIcon
        , ImageView backgroundIconShadow
        , ImageView backgroundStroke
        , ImageView placeTypeIcon
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundIcon = backgroundIcon;
        this.backgroundIconShadow = backgroundIconShadow;
        this.backgroundStroke = backgroundStroke;
        this.placeTypeIcon = placeTypeIcon;
    }
}
