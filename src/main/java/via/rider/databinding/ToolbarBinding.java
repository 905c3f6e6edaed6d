/*
 * Holds the 19 views of the toolbar layout together with a LiveData of ToolbarViewModel. A
 * subclass finds the views, passes them to the constructor and implements setViewModel. Every view
 * field is final, so the set of views stays fixed for the life of the binding.
 */
package via.rider.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import via.rider.components.CustomTextView;
import via.rider.components.KioskLogoutButton;
import via.rider.components.ToolbarProfilePaymentView;
import via.rider.viewmodel.ToolbarViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {

    @Bindable
    protected MutableLiveData<ToolbarViewModel> mViewModel;
    /**
     * All view fields are marked non-null, so a subclass must pass a view for every constructor
     * argument; this class stores them without checking.
     */
    @NonNull
    public final KioskLogoutButton logoutButton;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final FloatingActionButton fabMain;
    @NonNull
    public final FloatingActionButton fabSecondary;
    @NonNull
    public final FloatingActionButton fabTertiary;
    @NonNull
    public final FloatingActionButton fabQuaternary;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final RelativeLayout toolbarContainer;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final ToolbarProfilePaymentView profilePaymentView;
    @NonNull
    public final RelativeLayout leftContainer;
    @NonNull
    public final RelativeLayout centerContainer;
    @NonNull
    public final RelativeLayout rightContainer;
    @NonNull
    public final RelativeLayout bottomContainer;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;

    /**
     * Arguments arrive in the same order as the fields are declared. A subclass that swaps two
     * views of the same type, such as the four FloatingActionButtons or the RelativeLayout
     * containers, still compiles but binds the wrong views.
     */
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , KioskLogoutButton logoutButton, ImageView backButton, FloatingActionButton fabMain
            , FloatingActionButton fabSecondary, FloatingActionButton fabTertiary
            , FloatingActionButton fabQuaternary, ImageView leftIcon, ImageView rightIcon
            , RelativeLayout toolbarContainer, LinearLayout actionsLayout, View divider
            , ToolbarProfilePaymentView profilePaymentView, RelativeLayout leftContainer
            , RelativeLayout centerContainer, RelativeLayout rightContainer
            , RelativeLayout bottomContainer, ConstraintLayout contentLayout
            , CustomTextView titleText, CustomTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoutButton = logoutButton;
        this.backButton = backButton;
        this.fabMain = fabMain;
        this.fabSecondary = fabSecondary;
        this.fabTertiary = fabTertiary;
        this.fabQuaternary = fabQuaternary;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.toolbarContainer = toolbarContainer;
        this.actionsLayout = actionsLayout;
        this.divider = divider;
        this.profilePaymentView = profilePaymentView;
        this.leftContainer = leftContainer;
        this.centerContainer = centerContainer;
        this.rightContainer = rightContainer;
        this.bottomContainer = bottomContainer;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implemented by the subclass, which decides whether a new LiveData marks the views for
     * rebinding.
     */
    public abstract void setViewModel(@Nullable MutableLiveData<ToolbarViewModel> viewModel);

}
