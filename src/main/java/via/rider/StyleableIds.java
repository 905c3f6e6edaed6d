/*
 * Supplies the int arrays of attribute ids that custom views hand to obtainStyledAttributes, one
 * public static final array per view or feature. A view reads the returned TypedArray by position,
 * so an attribute's place in its array is its index: adding one in the middle shifts every later
 * index for that view. Arrays with a single element are read at index 0.
 */
package via.rider;

import ridewithvia.mts.maricopamet.R;

/**
 * Attribute arrays that the custom views pass to obtainStyledAttributes. The views read the
 * TypedArray by position, so each array lists its attributes in the order of those indexes; the
 * attributes are declared in that same order in res/values/ui_attrs.xml, which keeps their ids
 * ascending within each array.
 */
public final class StyleableIds {

    public static final int[] customFont = {
            R.attr.customFontTypeface, R.attr.customFontEmptyStateTypeface
    };

    /**
     * Index 0 is textTypeface, 1 is customTextSlot1 and 2 is autoWrapText, so a view reading index
     * 2 gets autoWrapText.
     */
    public static final int[] CustomTextView = {
            R.attr.textTypeface, R.attr.customTextSlot1, R.attr.autoWrapText
    };

    public static final int[] CompoundDrawableSize = {
            R.attr.maxDrawableHeight, R.attr.maxDrawableWidth
    };

    /**
     * Ten entries at indexes 0 to 9: schedulePickerTextColor sits at 7 and
     * schedulePickerVisibleItemCount at 9.
     */
    public static final int[] RIDE_SCHEDULE_PICKER = {
            R.attr.schedulePickerSlot0, R.attr.schedulePickerSlot1, R.attr.schedulePickerSlot2, R.attr.schedulePickerSelectedTextColor, R.attr.schedulePickerSlot4, R.attr.schedulePickerSelectionLinesColor, R.attr.schedulePickerHorizontalMargin, R.attr.schedulePickerTextColor, R.attr.schedulePickerTextSize, R.attr.schedulePickerVisibleItemCount
    };

    public static final int[] inputCodeViewAttributes = {
            R.attr.codeLength
    };

    public static final int[] MaxHeightNestedScrollView = {
            R.attr.scrollMaxHeight
    };

    public static final int[] DriverInfoView = {
            R.attr.driverInfoViewLayout
    };

    /**
     * dotRadius is index 3, after the colour, spacing and orientation.
     */
    public static final int[] circlesView = {
            R.attr.dotsColor, R.attr.dotsSpacing, R.attr.dotsOrientation, R.attr.dotRadius
    };

    public static final int[] customRatingBar = {
            R.attr.ratingReadOnly, R.attr.ratingValue, R.attr.hoverRating
    };

    public static final int[] SupportCenterItemView = {
            R.attr.supportItemIcon, R.attr.supportItemTopDivider, R.attr.supportItemSlot2, R.attr.supportItemText
    };

    public static final int[] autoSizeText = {
            R.attr.autoSizeFontName, R.attr.autoSizeMaxHeight, R.attr.autoSizeMinTextSizePx, R.attr.autoSizePrecision, R.attr.autoSizeEnabled
    };

    public static final int[] KioskLogoutButton = {
            R.attr.logoutIconSize, R.attr.logoutTypeface, R.attr.logoutTextSize
    };

    public static final int[] customLinkerBar = {
            R.attr.linkerSuggestion, R.attr.linkerAlignment, R.attr.linkerQuestion
    };

    public static final int[] PaymentMethodItem = {
            R.attr.paymentItemIcon, R.attr.paymentItemText, R.attr.paymentItemTitle
    };

    /**
     * The longest array, with twelve attributes: index 0 is optOutEnabled and index 11 is
     * upperShadowVisible.
     */
    public static final int[] tippingView = {
            R.attr.optOutEnabled, R.attr.subHeaderVisible, R.attr.defaultDriverPhoto, R.attr.driverImageSize, R.attr.ellipsizeHeader, R.attr.tippingExpandable, R.attr.tippingExpanded, R.attr.maxTippingOptionSize, R.attr.driverPhotoVisible, R.attr.tippingSpaceDefaultSize, R.attr.upperSeparatorVisible, R.attr.upperShadowVisible
    };

    /**
     * Private constructor; the class only holds the arrays.
     */
    private StyleableIds() {
    }
}
