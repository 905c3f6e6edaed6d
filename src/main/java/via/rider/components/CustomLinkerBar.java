/*
 * Inflates a layout holding two text views, lays them out in a horizontal row whose gravity comes
 * from an alignment attribute, and fills both texts from XML attributes; setAnswerHint later
 * replaces the second text.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.logging.ViaLogger;
import via.rider.StyleableIds;

public class CustomLinkerBar extends LinearLayout
{
	private static final ViaLogger logger = ViaLogger.getLogger(DotsTextView.class);

	private CustomTextView  questionHint;
	private CustomTextView  suggestionHint;
	private LinearLayout    linkerLayout;

	public CustomLinkerBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context,attrs);
	}

	private void initViews(Context context, AttributeSet attrs)
	{
		View.inflate(context, R.layout.custom_linker_bar,this);
		questionHint = findViewById(R.id.question_hint);
		suggestionHint = findViewById(R.id.suggestion_hint);
		linkerLayout = findViewById(R.id.llLinkerBar);

		//default values
		String question = "";
		String suggestion = "";
		// 1 applies only when attrs is null. A declared attribute set without alignment yields 0
		// from getInteger, so bars inflated from XML default to centred.
		int alignment = 1;

		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.customLinkerBar);
			try
			{
				// getString returns null for an absent attribute; that null replaces the empty
				// default and is passed to setText as is.
				question = a.getString(2);
				suggestion = a.getString(0);
				alignment = a.getInteger(1,0);
			}
			finally
			{
				a.recycle();
			}
		}

		// Values other than 0, 1 or 2 leave the gravity as inflated.
		switch (alignment)
		{
			case 0:
			{
				linkerLayout.setGravity(Gravity.CENTER);
				break;
			}
			case 1:
			{
				linkerLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				break;
			}
			case 2:
			{
				linkerLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				break;
			}
		}

		linkerLayout.setOrientation(HORIZONTAL);

		questionHint.setText(question);
		suggestionHint.setText(suggestion);
	}

	public void setAnswerHint(String hint)
	{
		suggestionHint.setText(hint);
	}
}
