/*
 * Text view whose text reads bottom to top. onMeasure measures the text with the width and height
 * specs swapped and then swaps the result back. onDraw draws the text layout itself on a canvas
 * turned a quarter turn to the left, in place of the default text drawing.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text runs from bottom to top: it is measured with width and height swapped and
 * drawn turned a quarter turn to the left.
 */
public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swapping the specs measures the unrotated text, e.g. a 40x200 slot is measured as 200
        // wide and 40 high, then reported back as 40x200.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Colour and drawable state are set on the paint by hand, because the layout is drawn
        // directly rather than through the superclass onDraw.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        canvas.save();
        // Shifting down by the height before rotating by -90 degrees starts the text at the
        // bottom-left, so its lines run upwards.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        if (getLayout() != null) {
            getLayout().draw(canvas);
        }
        canvas.restore();
    }
}
