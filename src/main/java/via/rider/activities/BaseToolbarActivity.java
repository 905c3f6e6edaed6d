package via.rider.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import ridewithvia.mts.maricopamet.R;

/**
 * Base of the screens with a toolbar: sets the screen's layout, makes its toolbar the action bar with
 * the screen's navigation icon, and shows the title the rider configuration gives under the screen's
 * title key, when it gives one.
 */
public abstract class BaseToolbarActivity extends ViaRiderBaseActivity {

    @Nullable
    protected Toolbar toolbar;

    /**
     * When cleared, the screen finishes without its leaving animation.
     */
    protected boolean animationsEnabled = true;

    /**
     * The screen's layout, or 0 when the screen sets its content view itself.
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * The toolbar's id in the layout, or 0 for none.
     */
    @IdRes
    public abstract int getToolbarId();

    /**
     * The toolbar's navigation icon, or 0 for none.
     */
    @DrawableRes
    protected int getNavigationIconRes() {
        return 0;
    }

    /**
     * The animation the screen enters with, or 0 for the default one.
     */
    @AnimRes
    protected int getStartAnimationResId() {
        return 0;
    }

    /**
     * The animation the screen leaves with, or 0 for the default one.
     */
    @AnimRes
    protected int getFinishAnimationResId() {
        return 0;
    }

    /**
     * Shows the toolbar's navigation icon, or removes it.
     */
    protected void setHomeIndicator(boolean visible) {
        if (toolbar == null) {
            return;
        }
        if (!visible) {
            toolbar.setNavigationIcon(null);
        } else if (getNavigationIconRes() != 0) {
            toolbar.setNavigationIcon(getNavigationIconRes());
        }
    }

    @StringRes
    protected int getBackContentDescriptionRes() {
        return R.string.talkback_back;
    }

    /**
     * The key under which the rider configuration may hold this screen's title, or null for none.
     */
    @Nullable
    protected String getToolbarTitleOverride() {
        return null;
    }

    /**
     * Marks the toolbar's title as a heading for screen readers.
     */
    protected void setTitleAccessibilityHeading() {
        TextView titleView = toolbar == null ? null : toolbar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            ViewCompat.setAccessibilityHeading(titleView, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getStartAnimationResId() != 0) {
            overridePendingTransition(getStartAnimationResId(), 0);
        }
        // A screen that sets its own content view (with data binding) gives no layout here.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        setupToolbar();
    }

    /**
     * Makes the layout's toolbar the action bar; a screen that sets its content view itself calls
     * this once it has.
     */
    protected void setupToolbar() {
        toolbar = findViewById(getToolbarId());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            if (getNavigationIconRes() != 0) {
                toolbar.setNavigationIcon(getNavigationIconRes());
            }
            toolbar.setNavigationContentDescription(getBackContentDescriptionRes());
            String titleKey = getToolbarTitleOverride();
            String title = titleKey == null ? null : getLocalRiderConfigRepository().getToolbarTitle(titleKey);
            TextView titleView = toolbar.findViewById(R.id.toolbar_title);
            if (!TextUtils.isEmpty(title) && titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /** The toolbar's navigation arrow leaves the screen as the back key does. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        if (animationsEnabled && getFinishAnimationResId() != 0) {
            overridePendingTransition(0, getFinishAnimationResId());
        }
    }
}
