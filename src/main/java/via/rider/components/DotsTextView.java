/*
 * Draws a dotted line by filling the text view with as many periods as fit in its current width.
 * The width of one period is measured, the view width is divided by it, and that many periods
 * become the text. This runs whenever the window gains focus, but only after a layout exists.
 */
package via.rider.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.TypefaceCache;

public class DotsTextView extends CustomTextView {
    private static final ViaLogger logger = ViaLogger.getLogger(DotsTextView.class);

    /**
     * A new Paint is built on each call with the regular typeface and the small text size, not
     * this view's own paint. The count therefore fits only if the view draws in that same font and
     * size.
     */
    private int measureTextWidth(String text) {
        Typeface realTypeface = null;
        realTypeface = TypefaceCache.getFontById(ViaRiderApplication.getInstance(), R.string.typeface_regular);
        Paint paint = new Paint();
        paint.setTypeface(realTypeface);
        paint.setTextSize(ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.small_text_size));
        return (int) paint.measureText(text, 0, text.length());
    }

    private int getRequiredDotsNumber() {
        int widthOfOneDot = getWidthOfOneDot();

        // Integer division drops the remainder, so the dots never overrun the width. For example,
        // a 300 px view with a 7 px dot gets 42 dots.
        return getWidth() / widthOfOneDot;
    }

    private int getWidthOfOneDot() {
        return measureTextWidth(".");
    }

    public void updateDots() {
        logger.debug("DOTS, updateDots");
        if (getLayout() == null) {
            return;
        }

        logger.debug("DOTS, updateDots OK");
        int requiredDotsNumber = getRequiredDotsNumber();

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < requiredDotsNumber; i++) {
            text.append(".");
        }

        setText(text.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateDots();
        }
    }

    protected DotsTextView() {
        super(null);
    }
}
