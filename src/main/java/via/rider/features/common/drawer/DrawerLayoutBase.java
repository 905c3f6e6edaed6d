/*
 * FrameLayout base for DrawerContainer that wires Hilt field injection into view construction.
 * Each constructor calls inject unless isInEditMode reports a layout editor preview. inject gets
 * the component through componentManager and casts it to DrawerContainerInjector. It then passes
 * this view cast to DrawerContainer, so a subclass that is not a DrawerContainer fails with
 * ClassCastException.
 */
package via.rider.features.common.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class DrawerLayoutBase extends FrameLayout implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Built lazily by componentManager on first call and reused afterwards.
     */
    private ViewComponentManager componentManager;
    private boolean injected;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    DrawerLayoutBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inject();
        }

    }

    DrawerLayoutBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            inject();
        }

    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    // Runs the field injection at most once per view.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((DrawerContainerInjector) generatedComponent()).inject((DrawerContainer) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
