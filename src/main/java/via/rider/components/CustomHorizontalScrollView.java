/*
 * Horizontal scroll view whose scrollTo calls can be switched off, and which strips horizontal
 * centring from its first child once that child is measured wider than the view itself.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomHorizontalScrollView extends HorizontalScrollView
{
	private boolean scrollEnabled = true;

	public CustomHorizontalScrollView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup)
		{
			ViewGroup childView = (ViewGroup) getChildAt(0);

			// A child that fits keeps its gravity, so any centring stays in effect.
			if (childView.getMeasuredWidth() <= getMeasuredWidth()) return;

			// Content is wider than the view: drop horizontal centering
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
			// The child's params must be FrameLayout.LayoutParams. The mask removes only the
			// CENTER_HORIZONTAL bits and keeps the width, the height and any other gravity flags.
			childView.setLayoutParams(new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, layoutParams.gravity & ~Gravity.CENTER_HORIZONTAL));
		}
	}

	@Override
	public void scrollTo(int x, int y)
	{
		// When scrolling is disabled scroll requests are ignored.
		if (!scrollEnabled) return;
		super.scrollTo(x, y);
	}

	/**
	 * Takes effect from the next scrollTo call and does not move the current position.
	 */
	public void setScrollEnabled(boolean scrollEnabled)
	{
		this.scrollEnabled = scrollEnabled;
	}
}
