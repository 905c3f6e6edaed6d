/*
 * Edit text that switches between an empty-state typeface and a normal typeface as its content
 * empties or fills, delays TalkBack announcements of large text changes, and can scroll a
 * ScrollView when the soft keyboard covers it. The constructor resolves both font names, applies
 * the empty-state one and registers a single watcher. onTextChanged picks the font and
 * afterTextChanged feeds announceTextChange, which compares against lastText. Keyboard scrolling
 * happens only after the owner calls attachKeyboardListener, and setAutoFillType overrides the
 * autofill type reported to the framework.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.StyleableIds;
import via.rider.util.TypefaceCache;

public class CustomEditText extends AppCompatEditText
{

	private static final ViaLogger logger = ViaLogger.getLogger(CustomEditText.class);
	private              String  lastText;
	/**
	 * Holds the last scheduled announcement so that a newer large change can cancel it before it
	 * fires.
	 */
	private              Runnable pendingAnnouncement;
	private              Handler  handler             = new Handler();
	private Integer autoFillType;
	private EmptyTextWatcher textWatcher = new EmptyTextWatcher()
	{

		@Override
		public void afterTextChanged(Editable s)
		{
			announceTextChange(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// The font follows the length after each change, so clearing the field brings back the
			// empty-state font.
			if (s.length() == 0)
			{
				applyTypeface(emptyStateTypefaceName);
			}
			else
			{
				applyTypeface(typefaceName);
			}

		}
	};
	private    String  typefaceName             = null;
	private    String  emptyStateTypefaceName  = null;

	public CustomEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (attrs != null)
		{
			TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableIds.customFont);
			typefaceName = (String) arr.getText(0);
			emptyStateTypefaceName = (String) arr.getText(1);
			arr.recycle();
		}

		if (TextUtils.isEmpty(typefaceName))
		{
			typefaceName = context.getString(R.string.typeface_thin);
		}

		// Without an empty-state font the normal one serves both states, and the switch has no
		// visible effect.
		if (TextUtils.isEmpty(emptyStateTypefaceName))
		{
			emptyStateTypefaceName = typefaceName;
		}
		// Applied before the watcher is attached, so it stays the font until the first text
		// change.
		applyTypeface(emptyStateTypefaceName);
		addTextChangedListener(textWatcher);
	}

	private static void scrollBy(ScrollView scrollView, int offset)
	{
		scrollView.smoothScrollBy(0, offset);
	}

	private void adjustScrollOnKeyboard(View rootView, ScrollView scrollView)
	{
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);

		int screenHeight = rootView.getHeight();
		// The part of the root view outside the visible window frame is taken as keyboard height
		// once it exceeds a third of the screen.
		int heightDifference = screenHeight - (r.bottom - r.top);

		// Calculate EditText position
		int editTextHeight = this.getHeight();
		int[] location = new int[2];
		this.getLocationInWindow(location);

		// Check if keyboard is open and EditText is hidden
		boolean isKeyboardVisible = heightDifference > screenHeight / 3;
		// location[1] is the top in window coordinates. With screen 1800, difference 700, top 1050
		// and height 100: 1100 <= 1150, so the view scrolls by 100 after 20 ms.
		boolean isEditTextHidden = screenHeight - heightDifference <= location[1] + editTextHeight;

		if (isKeyboardVisible && isEditTextHidden)
		{
			new Handler().postDelayed(() -> scrollBy(scrollView, editTextHeight), 20);
		}
	}

	private void announce(String message)
	{
		announceForAccessibility(message);
	}

	public void applyTypeface(String typefaceName)
	{
		if (typefaceName != null && !isInEditMode())
		{
			TypefaceCache.applyFont(this.getContext(), typefaceName, this);
		}
	}

	public void attachKeyboardListener(Window window, ScrollView scrollView)
	{
		View decorView = window.getDecorView();
		View rootView = decorView.getRootView();

		// Attach keyboard visibility listener to adjust scroll
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustScrollOnKeyboard(rootView, scrollView));
	}

	@Override
	public int getAutofillType()
	{
		// Falls back to the framework value until a non-null type is set; setting null restores
		// that fallback.
		return autoFillType == null ? super.getAutofillType() : autoFillType;
	}

	public void announceTextChange(Editable s)
	{
		String currentText = s.toString();
		if (AccessibilityUtils.isVoiceOverEnabled())
		{
			// Announces only when text grows from empty to 3 or more characters, or its length
			// moves by 3 or more since the last change. Pasting four characters into an empty
			// field qualifies; typing one letter does not.
			if ((TextUtils.isEmpty(lastText) && s.length() >= 3) ||
					(!TextUtils.isEmpty(lastText) && Math.abs(lastText.length() - s.length()) >= 3))
			{
				// Remove pending announcement if we receive more than 3 character
				if (pendingAnnouncement != null)
				{
					handler.removeCallbacks(pendingAnnouncement);
				}

				// Schedule new announcement
				pendingAnnouncement = () -> announce(currentText);
				// Within 2 s, a newer qualifying change replaces this one, so only the latest is
				// spoken.
				handler.postDelayed(pendingAnnouncement, 2000);
			}
		}
		// Updated on every change, even with TalkBack off, so each comparison is against the text
		// just before.
		lastText = currentText;
	}

	public void setAutoFillType(Integer autoFillType)
	{
		this.autoFillType = autoFillType;
	}
}
