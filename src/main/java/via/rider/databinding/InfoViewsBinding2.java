/*
 * Abstract data binding that keeps three views and holds the view model LiveData in a protected
 * bindable field. It declares no setter, getter or inflate method, so any access to mViewModel
 * comes from subclasses.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import via.rider.components.CustomTextView;
import via.rider.viewmodel.InfoViewsViewModel;

/**
 * Base of the trip support button binding: the support icon, the get-help text and the
 * notification dot, with the info views view model LiveData.
 */
public abstract class InfoViewsBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView ivTripSupportIcon;

    @NonNull
    public final CustomTextView tvTripSupportGetHelpButton;

    @NonNull
    public final CustomTextView tvTripSupportNotificationDot;

    /**
     * The binding reaches the view model through a MutableLiveData wrapper, not directly; the
     * field stays null until a subclass assigns it.
     */
    @Bindable
    protected MutableLiveData<InfoViewsViewModel> mViewModel;

    /**
     * Passes the component, root and local field count to ViewDataBinding, then stores the three
     * views in the order they arrive.
     */
    protected InfoViewsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView ivTripSupportIcon, CustomTextView tvTripSupportGetHelpButton,
                                CustomTextView tvTripSupportNotificationDot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTripSupportIcon = ivTripSupportIcon;
        this.tvTripSupportGetHelpButton = tvTripSupportGetHelpButton;
        this.tvTripSupportNotificationDot = tvTripSupportNotificationDot;
    }
}
