package via.rider.frontend.entity.location.poi;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.ViaInfra;

/**
 * Map icon set of a point of interest. Stored by ordinal (database and state machine), so new
 * constants go at the end.
 */
public enum PoiType {
    NONE(R.drawable.ic_plex_poi_general, R.drawable.ic_plex_poi_general_outline, null, null);

    @DrawableRes
    private final int mIconResId;
    @DrawableRes
    private final int mIconBgResId;
    @Nullable
    private final Integer mAccessibilityIconResId;
    @Nullable
    private final Integer mIconAccessibilityBgResId;

    PoiType(@DrawableRes int iconResId, @DrawableRes int iconBgResId,
            @Nullable Integer accessibilityIconResId, @Nullable Integer iconAccessibilityBgResId) {
        mIconResId = iconResId;
        mIconBgResId = iconBgResId;
        mAccessibilityIconResId = accessibilityIconResId;
        mIconAccessibilityBgResId = iconAccessibilityBgResId;
    }

    @DrawableRes
    public int getIconResId() {
        return mIconResId;
    }

    @DrawableRes
    public int getIconBgResId() {
        return mIconBgResId;
    }

    /**
     * Null when the type has no icon for stations with limited accessibility.
     */
    @Nullable
    public Integer getAccessibilityIconResId() {
        return mAccessibilityIconResId;
    }

    @Nullable
    public Integer getIconAccessibilityBgResId() {
        return mIconAccessibilityBgResId;
    }

    /**
     * Width in pixels of the background icon, which frames the marker.
     */
    public int getIconWidth() {
        Drawable icon = ContextCompat.getDrawable(ViaInfra.getContext(), mIconBgResId);
        return icon == null ? 0 : icon.getIntrinsicWidth();
    }

    public int getIconHeight() {
        Drawable icon = ContextCompat.getDrawable(ViaInfra.getContext(), mIconBgResId);
        return icon == null ? 0 : icon.getIntrinsicHeight();
    }
}
