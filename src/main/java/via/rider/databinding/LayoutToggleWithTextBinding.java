/*
 * Abstract data binding for the toggle-with-text row that exposes the description and title text
 * views and the Switch, with no variables to bind. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.layout_toggle_with_text, and the library supplies
 * the concrete binding.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

/**
 * Data binding for a row with a title, a description and a toggle; it has no variables.
 */
public abstract class LayoutToggleWithTextBinding extends ViewDataBinding {

    @NonNull
    public final CustomTextView description;

    @NonNull
    public final CustomTextView title;

    /**
     * A plain android.widget.Switch. The binding has no variables, so nothing here sets its
     * checked state.
     */
    @NonNull
    public final Switch toggle;

    /**
     * The parameter order is description, title, toggle, which is not the order of the layout's
     * ids, so a subclass must pass its views in this order.
     */
    protected LayoutToggleWithTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          CustomTextView description, CustomTextView title, Switch toggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.title = title;
        this.toggle = toggle;
    }

    @NonNull
    public static LayoutToggleWithTextBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutToggleWithTextBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root,
                                                      boolean attachToRoot,
                                                      @Nullable Object component) {
        // Returns the library's binding for this layout id, typed by the explicit type argument.
        return ViewDataBinding.<LayoutToggleWithTextBinding>inflateInternal(
            inflater, R.layout.layout_toggle_with_text, root,
            attachToRoot, component);
    }
}
