package via.rider.features.common.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.i;

/**
 * Hilt base view; injection runs from the constructors, so injected fields are set before subclass
 * constructor bodies run.
 */
public abstract class DrawerLayoutBase extends FrameLayout implements dagger.hilt.internal.c {
    private i componentManager;
    private boolean injected;

    DrawerLayoutBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, where no component is available.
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
    public final Object Y() {
        return getComponentManager().Y();
    }

    public final i getComponentManager() {
        // Created lazily on first use and reused afterwards.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected i createComponentManager() {
        return new i(this, false);
    }

    // Runs the field injection at most once per view.
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a re-entrant call cannot inject twice.
            injected = true;
            ((DrawerContainerInjector) Y()).inject((DrawerContainer) dagger.hilt.internal.e.a(this));
        }
    }
}
