/*
 * Declares the views of the address bubble layout and a bindable slot for its view helper; the
 * work of copying values into the views is left to a subclass that implements setViewHelper. The
 * constructor only stores the views it is handed, because the subclass locates them and passes
 * them in.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.VehicleLiveViewHelper;

public abstract class AddressBubbleBinding extends ViewDataBinding {

    /**
     * Holds the helper last passed to setViewHelper, which the subclass reads when it writes to
     * the views.
     */
    @Bindable
    protected VehicleLiveViewHelper mViewModel;
    @NonNull
    public final ConstraintLayout addressBubble;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout bubble;
    @NonNull
    public final CustomTextView primaryText;
    @NonNull
    public final CustomTextView secondaryText;

    protected AddressBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout addressBubble, ImageView icon, ConstraintLayout bubble, CustomTextView primaryText
            , CustomTextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressBubble = addressBubble;
        this.icon = icon;
        this.bubble = bubble;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public abstract void setViewHelper(@Nullable VehicleLiveViewHelper viewModel);

}
