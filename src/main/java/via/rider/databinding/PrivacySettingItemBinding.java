/*
 * Declares the views of a privacy setting row (a divider, an icon, a container and a title) plus a
 * bindable privacyText string. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * the privacy_setting_item layout. Because this class is abstract, the binding returned is an
 * instance of a concrete subclass, and that subclass passes the view references to this
 * constructor.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

public abstract class PrivacySettingItemBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final CustomTextView titleText;

    @Bindable
    protected String privacyText;

    protected PrivacySettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View divider, ImageView iconView, RelativeLayout container,
                                        CustomTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.iconView = iconView;
        this.container = container;
        this.titleText = titleText;
    }

    @NonNull
    public static PrivacySettingItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
        // Uses whatever component was set as the default through DataBindingUtil, which is null if
        // none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PrivacySettingItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root,
                                                    boolean attachToRoot,
                                                    @Nullable Object component) {
        // The root, attachToRoot and component arguments are forwarded unchanged, and the
        // component is handed on to the binding that is created.
        return ViewDataBinding.<PrivacySettingItemBinding>inflateInternal(
            inflater, R.layout.privacy_setting_item, root,
            attachToRoot, component);
    }
}
