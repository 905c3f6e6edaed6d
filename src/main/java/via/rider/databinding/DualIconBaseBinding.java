/*
 * Base binding for a layout with two icon views: the subclass finds both ImageViews and passes
 * them to the constructor, which stores them in final fields along with the observed-slot count.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DualIconBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView primaryIcon;
    @NonNull
    public final ImageView secondaryIcon;
    protected DualIconBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView primaryIcon
        , ImageView secondaryIcon
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
    }
}
