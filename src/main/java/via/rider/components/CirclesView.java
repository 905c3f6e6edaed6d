/*
 * Draws a row or a column of equally spaced filled circles, as many as fit along the view's
 * length, centred in the view. The constructor reads colour, spacing, radius and orientation from
 * styled attributes and builds one Paint. onDraw recomputes the dot count and start offset from
 * the current size on every draw. setDotsColorResource recolours that Paint and invalidates the
 * view.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import via.rider.StyleableIds;

public class CirclesView extends View
{

	/**
	 * Only this value draws horizontally; any other orientation value takes the vertical branch in
	 * onDraw.
	 */
	public static int orientationHorizontal = 0;
	private int dotsColor;
	private float spacing;
	private float dotRadius;
	private int   orientation;
	private Paint dotPaint;

	public CirclesView(Context context, AttributeSet attrs)
	{

		super(context, attrs);
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.circlesView, 0, 0);

		try
		{
			// Indices follow StyleableIds.circlesView: 1 is spacing, 3 radius, 0 colour, 2
			// orientation, with each default used when the XML omits the value.
			spacing = ta.getDimensionPixelSize(1, 5);
			dotRadius = ta.getDimensionPixelOffset(3, 5);
			dotsColor = ta.getColor(0, Color.BLACK);
			orientation = ta.getInt(2, orientationHorizontal);
		}
		finally
		{
			ta.recycle();
		}

		dotPaint = new Paint();
		dotPaint.setColor(dotsColor);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float circleDiameter = dotRadius * 2;

		if (orientation == orientationHorizontal)
		{

			// n dots and n-1 gaps must fit, n*d + (n-1)*s <= width, so n = floor((width+s)/(s+d)).
			// With width 110, s 5 and d 10, n is 7 and startX is (110-70-30)/2 = 5, which centres
			// the leftover; width 0 gives no dots.
			int numberOfDots = (int) ((getWidth() + spacing) / (spacing + circleDiameter));
			float startX = (getWidth() - circleDiameter * numberOfDots - (numberOfDots - 1) * spacing) * 0.5f;

			for (int j = 0; j < numberOfDots; j++)
			{
				canvas.drawCircle(startX + dotRadius + j * (spacing + circleDiameter), getHeight() * 0.5f, dotRadius, dotPaint);
			}
		}
		else
		{
			int numberOfDots = (int) ((getHeight() + spacing) / (spacing + circleDiameter));
			float startY = (getHeight() - circleDiameter * numberOfDots - (numberOfDots - 1) * spacing) * 0.5f;

			for (int j = 0; j < numberOfDots; j++)
			{
				canvas.drawCircle(getWidth() * 0.5f, startY + dotRadius + j * (spacing + circleDiameter), dotRadius, dotPaint);
			}
		}
	}

	public void setDotsColorResource(int colorRes)
	{
		int test = ContextCompat.getColor(getContext(), colorRes);
		dotsColor = test;
		dotPaint.setColor(dotsColor);
		invalidate();
	}
}
