/*
 * A tipping option cell: it inflates a layout holding a main label, a secondary label, a progress
 * bar, a clickable area and two spacers, and exposes setters that write straight through to those
 * child views. Selection lives only on the clickable area's selected flag, while the expanded,
 * custom-tip and position values are plain fields that nothing here reads back except their
 * getters. setSize and the space-width setters edit the children's existing layout params and then
 * request layout, so they need the view to already have layout params.
 */
package via.rider.components.tipping;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;

/**
 * This component displays related tipping item information
 * such as main text, secondary text (flat amount) and a progress bar.
 */

public class TippingOptionItem extends RelativeLayout {

    /**
     * Stored exactly as passed; setCustomTipValue divides it by 100.0 only for the displayed text,
     * so 250 is shown as 2.5 through the format string.
     */
    private Integer customTipValue;

    private boolean expanded = false;
    private boolean customTip = false;
    /**
     * Stays Integer.MIN_VALUE until setPosition is called, so callers can tell an unplaced item
     * from position 0.
     */
    private int position = Integer.MIN_VALUE;
    private LinearLayout optionItemLayout;
    private Space leftSpace;
    private Space rightSpace;
    private RelativeLayout clickableArea;
    private CustomTextView mainTextView;
    private CustomTextView secondaryTextView;
    private ProgressBar progressBar;

    public TippingOptionItem(@NonNull Context context) {
        super(context);
        initViews(context, null, 0, 0);
    }

    /**
     * Inflating into this view comes first, because every findViewById below searches the children
     * it just added.
     */
    private void initViews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View.inflate(getContext(), R.layout.tipping_option_item, this);

        optionItemLayout = findViewById(R.id.llTippingOptionItem);
        leftSpace = findViewById(R.id.tippingLeftSpace);
        rightSpace = findViewById(R.id.tippingRightSpace);
        clickableArea = findViewById(R.id.rlTippingClickableArea);
        mainTextView = findViewById(R.id.tvTippingOptionMainText);
        secondaryTextView = findViewById(R.id.tvTippingOptionSecondatyText);
        progressBar = findViewById(R.id.pbTippingOptionProgress);
    }

    public void setMainTextColor(@NonNull ColorStateList color){
        mainTextView.setTextColor(color);
    }

    public void setMainText(@NonNull String text){
        mainTextView.setText(text);
    }

    public void setSecondaryText(@NonNull String text){
        secondaryTextView.setText(text);
    }

    public void setSecondaryTextColor(@NonNull ColorStateList color){
        secondaryTextView.setTextColor(color);
    }

    public String getSecondaryText(){
        return secondaryTextView.getText().toString();
    }

    public void setOptionBackground(@DrawableRes int backgroundRes){
        clickableArea.setBackgroundResource(backgroundRes);
    }

    /**
     * The selected state is kept on the clickable area rather than in a field, and
     * isOptionSelected reads the same flag back.
     */
    public void setOptionSelected(boolean selected) {
        clickableArea.setSelected(selected);
    }

    public boolean isOptionSelected(){
        return clickableArea.isSelected();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setViewExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public boolean isCustomTip(){
        return customTip;
    }

    public void setIsCustomTip(boolean customTip){
        this.customTip = customTip;
    }

    public void setSecondaryTippingVisibility(int visibility) {
        secondaryTextView.setVisibility(visibility);
    }
    /**
     * A null value keeps the field null but still renders 0.0 in the secondary text.
     */
    public void setCustomTipValue(Integer customTipValue, String customTipDisplayName) {
        this.customTipValue = customTipValue;
        setSecondaryText(getResources().getString(R.string.custom_tip_value_format,
                customTipDisplayName, (this.customTipValue != null) ? customTipValue / 100.0 : 0.0));
    }

    public Integer getCustomTipValue(){
        return customTipValue;
    }

    /**
     * Makes the clickable area a square of size by size and matches the heights of the row and
     * both spacers. Each changed view is asked to lay out again so the new params take effect.
     */
    public void setSize(int size){
        getLayoutParams().height = size;
        optionItemLayout.getLayoutParams().height = size;
        clickableArea.getLayoutParams().width = size;
        clickableArea.getLayoutParams().height = size;

        leftSpace.getLayoutParams().height = size;
        rightSpace.getLayoutParams().height = size;

        optionItemLayout.requestLayout();
        clickableArea.requestLayout();
        leftSpace.requestLayout();
        rightSpace.requestLayout();
        requestLayout();
    }

    /**
     * Only width is read, since setSize always writes width and height together.
     */
    public int getSize(){
        return clickableArea.getLayoutParams().width;
    }

    /**
     * Only the width changes here; the height is left as setSize last made it.
     */
    public void setLeftSpaceWidth(int width){
        leftSpace.getLayoutParams().width = width;
        leftSpace.requestLayout();
    }

    public int getLeftSpace(){
        return leftSpace.getLayoutParams().width;
    }

    public void setRightSpaceWidth(int width){
        rightSpace.getLayoutParams().width = width;
        rightSpace.requestLayout();
    }

    public int getRightSpace(){
        return rightSpace.getLayoutParams().width;
    }

}
