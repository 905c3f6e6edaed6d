/*
 * Extends the AppCompat text view with three additions: a font read from an XML attribute, falling
 * back to the thin typeface string resource; emoji support through an EmojiTextViewHelper created
 * on first use; and optional caps on the size of compound drawables. The three-argument
 * constructor runs initAttributes, which applies the emoji transformation and the drawable caps,
 * before it reads the typeface and auto-wrap attributes. When auto-wrap is on, onMeasure rebuilds
 * the text into lines with about equal word counts and caches the result, so the next measure pass
 * does not wrap it again.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.emoji.widget.EmojiTextViewHelper;

import java.util.Objects;

import ridewithvia.mts.maricopamet.R;

import via.rider.interfaces.MarkerTag;
import via.rider.StyleableIds;
import via.rider.util.TypefaceCache;

/**
 * This class handles setting custom typefaces to TextViews
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Last text that onMeasure wrapped, without line breaks. A measure pass whose current text
     * equals this value skips wrapping.
     */
    private CharSequence text;
    private boolean autoWrapText;
    private boolean transformationApplied;
    /**
     * Width and height caps in pixels for compound drawables. They are -1 when the attribute is
     * absent, and any value of zero or less means no cap on that side.
     */
    private int maxDrawableWidth;
    private int maxDrawableHeight;
    private int viewState = 0;

    private EmojiTextViewHelper emojiTextHelper;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes a style resource of 0, so the drawable caps come only from the attributes and the
        // default style attribute.
        initAttributes(context, attrs, defStyleAttr, 0);
        String typefaceName = null;
        if (attrs != null) {
            Context ctx = getContext();
            TypedArray a = ctx.obtainStyledAttributes(attrs, StyleableIds.CustomTextView);
            // Index 0 of the styleable array holds the font name and index 2 the auto-wrap flag.
            typefaceName = (String) a.getText(0);
            autoWrapText = a.getBoolean(2, false);
            a.recycle();
        }
        // Both a missing attribute and an empty string fall back to the thin typeface.
        if (TextUtils.isEmpty(typefaceName)) {
            typefaceName = context.getString(R.string.typeface_thin);
        }

        applyTypeface(typefaceName);
    }

    /**
     * Shrinks each non-null compound drawable to fit the caps and keeps its aspect ratio; it never
     * enlarges one. Width is capped first, then height if it is still too tall. Example: bounds
     * 100x50 with caps 40 wide and 10 high give ratio 0.5, then 40x20, then 10 high and 20 wide,
     * so 20x10.
     */
    private void resizeDrawables() {
        Drawable[] drawables = getCompoundDrawables();

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                Rect bounds = drawable.getBounds();
                float aspectRatio = (float)bounds.height() / bounds.width();
                float targetWidth = bounds.width();
                float targetHeight = bounds.height();
                if (maxDrawableWidth > 0 && targetWidth > maxDrawableWidth) {
                    targetWidth = (float)maxDrawableWidth;
                    targetHeight = targetWidth * aspectRatio;
                }
                if (maxDrawableHeight > 0 && targetHeight > maxDrawableHeight) {
                    targetHeight = (float)maxDrawableHeight;
                    targetWidth = targetHeight / aspectRatio;
                }
                // Left and top stay fixed; only the right and bottom edges move.
                bounds.right = bounds.left + Math.round(targetWidth);
                bounds.bottom = bounds.top + Math.round(targetHeight);
                drawable.setBounds(bounds);
            }
        }
        // setCompoundDrawables is not overridden here, so reapplying the drawables does not call
        // this method again.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Created on first use, so setAllCaps, setFilters or initAttributes can each be the first to
     * need it, even before the field has been assigned.
     */
    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (emojiTextHelper == null) {
            emojiTextHelper = new EmojiTextViewHelper(this);
        }
        return emojiTextHelper;
    }

    public void applyTypeface(String typeface) {
        // A null name is ignored. Layout-editor previews skip loading the font.
        if (typeface != null && !isInEditMode()) {
            TypefaceCache.applyFont(getContext(), typeface, this);
        }
    }

    protected void initAttributes(@NonNull final Context context, AttributeSet attrs, int defStyleAttr, int defStyleResId) {
        // The flag makes sure the emoji transformation method is installed only once for each
        // instance.
        if (!transformationApplied) {
            transformationApplied = true;
            getEmojiTextViewHelper().updateTransformationMethod();
        }

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CompoundDrawableSize, defStyleAttr, defStyleResId);

        try {
            // Index 1 holds the width cap and index 0 the height cap.
            maxDrawableWidth = a.getDimensionPixelSize(1, -1);
            maxDrawableHeight = a.getDimensionPixelSize(0, -1);
        } finally {
            a.recycle();
        }
        // Drawables set during the superclass constructor get resized here only when a cap exists.
        if (maxDrawableWidth > 0 || maxDrawableHeight > 0) {
            resizeDrawables();
        }
    }

    public int getViewState() {
        return viewState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence text = getText();
        // Wrapping needs auto-wrap on, text that differs from the last wrapped text, and a known
        // width. Without the width check, breakText would get a width of zero or less.
        if(autoWrapText && text != null && !Objects.equals(this.text, text.toString()) && getMeasuredWidth() > 0) {

            // Existing line breaks are removed so that an earlier wrap does not affect the new
            // line count.
            this.text = text.toString().replace("\n", "");

            // Counts how many lines the unbroken text needs by calling breakText again on each
            // remainder at the width inside the padding. A count of zero, when not even one
            // character fits, ends the loop so it cannot spin forever.
            int charCount = 0;
            double lines = 0;
            while (charCount < this.text.length()) {
                int count = getPaint().breakText(this.text.toString().substring(charCount, this.text.length()), true, getMeasuredWidth() - getPaddingStart() - getPaddingEnd(), null);
                if (count <= 0) {
                    break;
                }
                charCount += count;
                lines++;
            }

            final String[] split = this.text.toString().trim().split("\\s+");

            int x = 0;
            if (lines > 0) {
                // lines is a double, so the division is fractional before rounding up. Example: 7
                // words over 3 lines gives ceil(2.33) = 3, so the lines hold 3, 3 and 1 words.
                int splitWords = (int) Math.ceil(split.length / lines);
                if (splitWords > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String s : split) {
                        // A line break goes in before the word that would exceed splitWords on the
                        // current line.
                        if (x == splitWords) {
                            builder.append("\n");
                            x = 0;
                        }
                        builder.append(" ").append(s);
                        x++;
                    }
                    String wrapped = builder.toString().trim();
                    // The wrapped text is cached before setText so that the measure pass setText
                    // triggers finds equal text and stops.
                    this.text = wrapped;
                    setText(wrapped);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // Keeps the emoji helper's all-caps state in step with the view.
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // The intrinsic bounds set by the superclass are then shrunk to the caps; with no caps
        // they stay as they are.
        resizeDrawables();
    }

    public void setContentDescription(@StringRes int resId) {
        String text = getContext().getString(resId);
        setContentDescription(text);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Wraps the given filters with the emoji helper's filters before installing them.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    public void setMinAutoTextSize(int minTextSize) {
        // Turns on uniform auto-sizing from minTextSize up to the current text size, both in
        // pixels, in steps of 1 px.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSize, (int)getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
    }

    public void setSizeChangeListener(MarkerTag markerTag){}

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }
}
