/*
 * Base for custom views that request their own Hilt injection. A lazily created
 * ViewComponentManager supplies the generated component, which is cast to
 * AddressBottomViewInjector and asked to inject this view. Either constructor runs this once.
 */
package via.rider.components.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.databinding.ViewDataBinding;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import via.smvvm.BaseCustomView;
import via.smvvm.BaseViewModel;

public abstract class InjectableBottomView<Binding extends ViewDataBinding, RelevantViewModel extends BaseViewModel>
        extends BaseCustomView<Binding, RelevantViewModel> implements GeneratedComponentManager {
    private ViewComponentManager hiltComponentManager;

    /**
     * Guards against a second injection if inject is called again.
     */
    private boolean injected = false;

    InjectableBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is skipped in the layout editor's preview, so no component is requested there.
        if (!this.isInEditMode()) {
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final ViewComponentManager getComponentManager() {
        if (this.hiltComponentManager == null) {
            this.hiltComponentManager = this.createComponentManager();
        }

        return this.hiltComponentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        if (!injected) {
            // This works only when the component implements AddressBottomViewInjector and this
            // object is an AddressBottomView; otherwise a cast throws ClassCastException.
            injected = true;
            ((AddressBottomViewInjector) generatedComponent()).injectAddressBottomView((AddressBottomView) UnsafeCasts.unsafeCast(this));
        }
    }

    InjectableBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode()) {
            inject();
        }
    }
}
