/*
 * A compound logout button: any click on it posts a StopEvent on the application's event bus. When
 * XML attributes are given, they can set the text size, the icon's width and height, and the text
 * typeface. Missing values fall back to dimension resources and the medium typeface string.
 * Without an attribute set, the inflated layout's own styling is left unchanged.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.StyleableIds;
import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.StopEvent;

public class KioskLogoutButton extends ConstraintLayout {

    private CustomTextView logoutText;
    private ImageView logoutIcon;

    public KioskLogoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Static, and ignores the clicked view: every click posts a new StopEvent.
     */
    private static void onLogoutClicked(View view) {
        ViaRiderApplication.getInstance().getEventBus().post(new StopEvent());
    }

    /**
     * Runs from the constructor, so an overriding subclass runs before its own field initializers;
     * such an override must still call this method.
     */
    @CallSuper
    protected void initViews(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.kiosk_logout_button, this);
        setOnClickListener(v -> onLogoutClicked(v));
        logoutText = findViewById(R.id.tvLogout);
        logoutIcon = findViewById(R.id.ivLogout);

        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.KioskLogoutButton);

            final int defaultLogoutTextPx = context.getResources().getDimensionPixelSize(R.dimen.kiosk_logout_btn_text_size);
            final int defaultLogoutIconPx = context.getResources().getDimensionPixelSize(R.dimen.kiosk_logout_btn_icon_size);

            // Indices into StyleableIds.KioskLogoutButton; each falls back to its dimension
            // resource when the attribute is absent.
            final int logoutTextPx = typedArray.getDimensionPixelSize(2, defaultLogoutTextPx);
            final int logoutIconPx = typedArray.getDimensionPixelSize(0, defaultLogoutIconPx);

            // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            logoutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoutTextPx);

            ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) logoutIcon.getLayoutParams();
            iconParams.width = logoutIconPx;
            iconParams.height = logoutIconPx;
            logoutIcon.setLayoutParams(iconParams);

            String typefaceNamePref = (String) typedArray.getText(1);
            if (TextUtils.isEmpty(typefaceNamePref)) {
                typefaceNamePref = context.getString(R.string.typeface_medium);
            }

            logoutText.applyTypeface(typefaceNamePref);

            // Recycled only after the last read from the array.
            typedArray.recycle();
        }
    }

}
