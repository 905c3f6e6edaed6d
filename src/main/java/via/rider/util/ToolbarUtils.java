/*
 * Limits the toolbar title's width to 180dp, but only when the toolbar holds more than one child
 * view. A toolbar whose only child is the title keeps it unconstrained.
 */
package via.rider.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.leanplum.fcm.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.components.CustomTextView;
import via.rider.infra.utils.CalculationUtils;

public class ToolbarUtils {

    /**
     * Returns false for a null or finishing activity, a missing toolbar view, or a view that is
     * not a Toolbar. For example, a Toolbar holding a title and one action view has two children
     * and returns true.
     */
    private static boolean toolbarHasExtraChildren(@Nullable ViaRiderBaseActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        View toolbar = activity.findViewById(R.id.toolbar);

        if (toolbar == null) {
            return false;
        }

        if (!(toolbar instanceof Toolbar)) {
            return false;
        }

        Toolbar toolbars = (Toolbar) toolbar;

        return toolbars.getChildCount() > 1;
    }

    private static void limitToolbarTitleWidth(@Nullable ViaRiderBaseActivity activity) {
        final int maxToolbarTitleDp = 180;

        TextView toolbarTitle = (CustomTextView) activity.findViewById(ridewithvia.mts.maricopamet.R.id.toolbar_title);

        if (toolbarTitle != null) {
            // The 180dp limit is converted to pixels for the device density using the activity's
            // base context.
            toolbarTitle.setMaxWidth((int) CalculationUtils.dpToPx(activity.getBaseContext(), maxToolbarTitleDp));
        }
    }

    public static void adjustToolbarTitle(@Nullable ViaRiderBaseActivity activity) {
        // The check runs first, so limitToolbarTitleWidth is only reached with a non-null,
        // non-finishing activity.
        if (!toolbarHasExtraChildren(activity)) {
            return;
        }

        limitToolbarTitleWidth(activity);
    }
}
