/*
 * Dialog base that sets its window width to the activity's screen width minus a dimension-resource
 * padding on each side. onCreate computes the width and show applies it to the window. A subclass
 * that returns false from setDefaultDialogMargins keeps the window's own width.
 */
package via.rider.infra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import via.rider.infra.R;

public class BaseDialog extends Dialog {
    protected int mDialogWidth;
    /**
     * Kept so that onCreate can read the activity's display and resources.
     */
    protected Activity mActivity;

    public BaseDialog(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public BaseDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    protected BaseDialog(@NonNull Activity activity, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int screenWidth = displaySize.x;
        int dialogPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        // The padding is taken from both sides; for example, a 1080 px screen with 24 px padding
        // gives 1080 - 48 = 1032 px.
        mDialogWidth = screenWidth - (2*dialogPadding);
    }

    /**
     * Defines if the dialog margins should be used.
     * By default: true
     */
    protected boolean setDefaultDialogMargins(){
        return true;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so mDialogWidth is already computed here;
        // the current attributes are copied so that only the width changes.
        super.show();

        if(setDefaultDialogMargins()) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = mDialogWidth;
            window.setAttributes(layoutParams);
        }
    }
}
