/*
 * A NestedScrollView whose height can be capped. The cap comes from the first styled attribute, or
 * 0 when it is absent, and can be changed later with setMaxHeight. Only a positive cap changes
 * measuring; 0 and the initial -1 both leave the parent's height spec untouched.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import via.rider.StyleableIds;

/**
 * Overriden implementation of {@link NestedScrollView} - for adding ability to set max height.
 */
public class MaxHeightNestedScrollView extends NestedScrollView {

    /**
     * Pixels; any value of 0 or less means no cap.
     */
    private int maxHeight = -1;

    public MaxHeightNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readStyledAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.MaxHeightNestedScrollView, defStyleAttr, 0);
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    public MaxHeightNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs, defStyleAttr);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's spec completely. For example, a parent giving
        // exactly 300 with a cap of 500 lets the view grow to 500 if its content needs it.
        int heightMeasureSpecToUse = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpecToUse);
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
