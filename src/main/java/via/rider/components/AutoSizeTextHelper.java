/*
 * Shrinks a TextView's text size until the text fits the view's inner width within a line limit,
 * and tells registered listeners when the size changes. attach or attachWithStyle builds the
 * helper, applies styled attributes and enables it. Enabling registers a text watcher and a layout
 * listener, and both rerun the fit. Each fit goes from autoSizeText to fitText, then to countLines
 * and, if the text overflows, to the recursive search in searchTextSize, before the chosen pixel
 * size is written back to the TextView. All sizes are kept in pixels, and the updating flag set
 * during a fit makes setDefaultTextSize ignore the sizes the fit applies.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import via.rider.StyleableIds;
import via.rider.util.TypefaceCache;

public class AutoSizeTextHelper {

    private TextView textView;
    private ArrayList<OnAutoSizeChangeListener> listeners;
    private TextPaint paint;
    /**
     * Upper bound for the search in pixels; it starts at the view's text size at construction.
     */
    private float maxTextSize;
    /**
     * Floor in pixels; it starts at 8sp, for example 16px at a scaled density of 2.
     */
    private float minTextSize;
    /**
     * Size restored when auto-sizing is disabled.
     */
    private float defaultTextSize;
    /**
     * Starts false, so the first setAutoSizeEnabled(true) is the call that registers the
     * listeners.
     */
    private boolean enabled;
    private boolean updating;
    /**
     * The search stops once its bounds are closer than this many pixels; it starts at 0.5.
     */
    private float precision;
    private int maxLines;
    /**
     * Zero means no height cap; any other value turns on the shrinking loop in fitText.
     */
    private int maxHeight=0;
    /**
     * When non-empty, measurement uses the typeface TypefaceCache returns for this name.
     */
    private String fontFamily;

    /**
     * The watchers are kept in fields so the same instances can be removed when auto-sizing is
     * disabled.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();
    private View.OnLayoutChangeListener layoutListener = new LayoutChangeWatcher();

    public interface OnAutoSizeChangeListener {
        void onTextSizeChanged(float textSize, float previousSize);
    }

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit, so the size is recomputed for the new text.
            triggerAutoSize(AutoSizeTextHelper.this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class LayoutChangeWatcher implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            triggerAutoSize(AutoSizeTextHelper.this);
        }
    }

    /**
     * Private, so instances come only from attach or attachWithStyle. maxLines is read from the
     * TextView once, here, and later limits arrive only through setMaxLines.
     */
    private AutoSizeTextHelper(TextView textView) {
        DisplayMetrics displayMetrics = textView.getContext().getResources().getDisplayMetrics();

        this.textView = textView;
        this.paint = new TextPaint();
        applyDefaultTextSize(textView.getTextSize());
        this.maxLines = resolveMaxLines(textView);

        minTextSize = 8 * displayMetrics.scaledDensity;  // 8sp
        maxTextSize = this.defaultTextSize;

        precision = 0.5f;
    }

    static void triggerAutoSize(AutoSizeTextHelper helper) {
        helper.autoSizeText();
    }

    /**
     * Listeners hear only real changes. A fit from 48px to 36px calls onTextSizeChanged(36, 48),
     * while a fit that stays at 48px calls nothing.
     */
    private void autoSizeText() {
        float originalSize = textView.getTextSize();
        updating = true;
        fitText(textView, paint, minTextSize, maxTextSize, maxLines, precision);
        updating = false;
        float newSize = textView.getTextSize();
        if (newSize != originalSize) {
            notifyListeners(newSize, originalSize);
        }
    }

    private void fitText(TextView textView, TextPaint paint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        // A limit of zero or less, or Integer.MAX_VALUE, leaves the size untouched.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Only resize if the TextView has a valid max lines value
            return;
        }
        // Width left for text. It is zero before the view is laid out, and the layout listener can
        // rerun the fit once a width exists.
        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        // Measures the text as it is displayed after the TextView's transformation method, not the
        // raw text.
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // Copies the view's paint so that typeface and flags match what is drawn. The maxTextSize
        // parameter is a local copy, so the assignments below never change the configured maximum.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);
        if (!TextUtils.isEmpty(fontFamily)) {
            paint.setTypeface(TypefaceCache.getTypeface(context, fontFamily));
        }
        int lineCount = countLines(text, paint, maxTextSize, targetWidth, displayMetrics);

        // Searches only when the text overflows at the maximum size: a single line wider than the
        // target, or more lines than allowed. Otherwise the maximum is kept.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth) || lineCount > maxLines) {
            // Font size is outside preconfigured range - do a binary search to find within range
            maxTextSize = searchTextSize(text, paint, targetWidth, maxLines, 0.0f, maxTextSize, precision, displayMetrics);
        }

        if (maxTextSize < minTextSize) {
            // We reached a size too small - use minimum text size
            maxTextSize = minTextSize;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = Math.abs(fontMetrics.top)+Math.abs(fontMetrics.bottom);
        // This prevents a text form overlapping by an adjacent component
        if (maxHeight != 0 && lineCount>1 && maxTextSize*maxLines>=maxHeight) {
            while (textHeight * maxLines>= maxHeight) {

                maxTextSize-=context.getResources().getDisplayMetrics().density;
                paint.setTextSize(maxTextSize);
                fontMetrics = paint.getFontMetrics();
                textHeight = Math.abs(fontMetrics.top)+Math.abs(fontMetrics.bottom);

            }
            maxTextSize-=context.getResources().getDisplayMetrics().density;
        }

        // Written in pixels, because every bound here is already in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Uses no attributes, so the constructor defaults stay and auto-sizing is enabled.
     */
    public static AutoSizeTextHelper attach(TextView textView) {
        return attachWithStyle(textView, null, 0);
    }

    /**
     * Reads the autoSizeText styleable: index 4 gives enabled (default true), 2 the minimum size
     * in pixels, 3 the precision, 1 the maximum height (default 0, meaning no cap) and 0 the font
     * name. Defaults come from the new helper, and the minimum is truncated to int; for example,
     * 8sp at a scaled density of 2.625 gives 21px. Auto-sizing is enabled last, so the first
     * registered fit sees all these settings.
     */
    public static AutoSizeTextHelper attachWithStyle(TextView textView, AttributeSet attr, int defStyle) {
        AutoSizeTextHelper autoSizeTextView = new AutoSizeTextHelper(textView);

        boolean enabled = true;

        if (attr != null) {
            Context context = textView.getContext();

            int defaultMinTextSizePx = (int) autoSizeTextView.getMinTextSize();
            float defaultPrecision = autoSizeTextView.getPrecision();

            TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableIds.autoSizeText, defStyle, 0);

            enabled = typedArray.getBoolean(4, true);
            int minTextSizePx = typedArray.getDimensionPixelSize(2, defaultMinTextSizePx);
            float precision = typedArray.getFloat(3, defaultPrecision);
            int maxHeight = typedArray.getDimensionPixelSize(1,0);
            String fontName = typedArray.getString(0);

            typedArray.recycle();

            autoSizeTextView.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSizePx)
                    .setPrecision(precision);


            autoSizeTextView.setMaxHeight(maxHeight);
            autoSizeTextView.setFontFamily(fontName);
        }

        autoSizeTextView.setAutoSizeEnabled(enabled);

        return autoSizeTextView;
    }

    /**
     * Bisects the range from lowerBound to upperBound in pixels, testing the midpoint on each
     * call. From 0 and 48 it first tries 24, then 12 or 36, depending on whether 24 overflows.
     * Whenever the bounds are closer than precision, it returns lowerBound.
     */
    private float searchTextSize(CharSequence text,
                                 TextPaint textPaint,
                                 float targetWidth,
                                 int maxLine,
                                 float lowerBound,
                                 float upperBound,
                                 float precision,
                                 DisplayMetrics displayMetrics) {

        float currentSize = (lowerBound + upperBound) / 2;
        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the paint gets the
        // midpoint in pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentSize, displayMetrics));

        int lineCount = 1;
        StaticLayout layout = null;
        // A single line skips layout: lineCount stays 1, and the decision rests on the measured
        // width in the else branch.
        if (maxLine != 1) {
            // Manages both cases if user sets a single line and multiple lines
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        // Too many lines at the midpoint, so the search continues in the lower half.
        if (lineCount > maxLine) {
            // Even shrinking a text we have too many lines (ie largest size is still too big)
            if (upperBound - lowerBound < precision) {
                return lowerBound;
            } else {
                return searchTextSize(text, textPaint, targetWidth, maxLine, lowerBound, currentSize, precision, displayMetrics);
            }
        } else if (lineCount < maxLine) {
            return searchTextSize(text, textPaint, targetWidth, maxLine, currentSize, upperBound, precision, displayMetrics);
        } else {
            // We have the correct number of lines - check line width
            float maxLineWidth = 0;
            if (maxLine == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if (upperBound - lowerBound < precision) {
                return lowerBound;
            } else if (maxLineWidth > targetWidth) {
                return searchTextSize(text, textPaint, targetWidth, maxLine, lowerBound, currentSize, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return searchTextSize(text, textPaint, targetWidth, maxLine, currentSize, upperBound, precision, displayMetrics);
            } else {
                // Returned only when the widest line exactly equals the target width.
                return currentSize;
            }
        }
    }

    /**
     * Lays out at the given pixel size with normal alignment, no extra line spacing and font
     * padding included. It leaves the paint set to that size.
     */
    private int countLines(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    private int resolveMaxLines(TextView textView) {
        // A single-line transformation forces a limit of 1, whatever the TextView reports as its
        // max lines.
        return(textView.getTransformationMethod() instanceof SingleLineTransformationMethod) ? 1 : textView.getMaxLines();
    }

    private void notifyListeners(float newSize, float previousSize) {
        if (this.listeners == null) {
            return;
        }
        for (OnAutoSizeChangeListener listener : this.listeners) {
            listener.onTextSizeChanged(newSize, previousSize);
        }
    }

    private void applyMaxTextSize(float maxTextSize) {
        // The comparison skips a fit when the value is unchanged; the setters for min size and
        // precision follow the same pattern.
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            autoSizeText();
        }
    }

    private void applyMinTextSize(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            autoSizeText();
        }
    }

    /**
     * Only stores the size; no fit runs.
     */
    private void applyDefaultTextSize(float defaultTextSize) {
        if (this.defaultTextSize != defaultTextSize) {
            this.defaultTextSize = defaultTextSize;
        }
    }

    // public methods

    public AutoSizeTextHelper addListener(OnAutoSizeChangeListener listener) {
        // The list is created on first use. Duplicates are kept, so a listener added twice is
        // notified twice.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * Enabling registers both listeners and fits at once. Disabling removes them and restores the
     * default size. Passing the current value does nothing.
     */
    public AutoSizeTextHelper setAutoSizeEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (this.enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                autoSizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.defaultTextSize);
            }
        }
        return this;
    }

    /**
     * Only stored; the cap is applied on the next fit. setFontFamily behaves the same way.
     */
    public AutoSizeTextHelper setMaxHeight(int maxHeight){

        this.maxHeight=maxHeight;
        return this;
    }


    /**
     * A changed limit triggers an immediate fit.
     */
    public AutoSizeTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            autoSizeText();
        }
        return this;
    }

    public AutoSizeTextHelper setMaxTextSizeSp(float maxTextSizeSp) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp);
    }

    /**
     * Converts to pixels first; for example, 20sp at a scaled density of 2 becomes 40px.
     */
    public AutoSizeTextHelper setMaxTextSize(int unit, float maxTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        applyMaxTextSize(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));

        return this;
    }

    public AutoSizeTextHelper setMinTextSize(int unit, float minTextSize) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        applyMinTextSize(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));

        return this;
    }

    public AutoSizeTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autoSizeText();
        }
        return this;
    }

    /**
     * Ignored while a fit is running, so sizes written by fitText never become the default.
     */
    public void setDefaultTextSize(int unit, float textSize) {
        if (updating) {
            return;
        }
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        applyDefaultTextSize(TypedValue.applyDimension(unit, textSize, r.getDisplayMetrics()));
    }

    public AutoSizeTextHelper setFontFamily(String fontFamily) {
        this.fontFamily=fontFamily;
        return this;
    }
}
