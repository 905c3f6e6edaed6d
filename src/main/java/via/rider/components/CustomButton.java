/*
 * Button that, at construction, applies through TypefaceCache the typeface named in its XML
 * attributes, falling back to the thin typeface string resource; applyFont can apply another by
 * name later.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ridewithvia.mts.maricopamet.R;

import via.rider.StyleableIds;
import via.rider.util.TypefaceCache;

public class CustomButton extends AppCompatButton
{

	public CustomButton(Context context, AttributeSet attrs)
	{
		// The platform buttonStyle is the default style attribute for XML inflation.
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		String fontName = null;
		if (attrs != null)
		{
			TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableIds.customFont);
			fontName = (String) arr.getText(0);
			arr.recycle();
		}

		if (TextUtils.isEmpty(fontName))
		{
			fontName = context.getString(R.string.typeface_thin);
		}

		applyFont(fontName);
	}

	public void applyFont(String typefaceName)
	{
		// A null name and the layout editor's edit mode both skip the font lookup.
		if (typefaceName != null && !isInEditMode())
		{
			TypefaceCache.applyFont(this.getContext(), typefaceName, this);
		}
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
	}
}
