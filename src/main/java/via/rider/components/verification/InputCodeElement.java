/*
 * One cell of a code entry row, showing a single character, an underline that slides in from the
 * left or back out, and a blinking cursor. InputCodeView creates one cell per position. After each
 * text change it sets the cell's character, slides the underline, and turns the cursor on only for
 * the next position to fill.
 */
package via.rider.components.verification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.infra.logging.ViaLogger;

public class InputCodeElement extends LinearLayout {
    private static final ViaLogger logger = ViaLogger.getLogger(InputCodeElement.class);

    private VerificationCodeEditText characterEditText;
    private View blinkingCursor;
    private View underline;
    private ObjectAnimator animator;
    /**
     * Zero-based index of this cell in the code. The constructor also bakes it into the edit
     * text's tag, and setPosition does not update that tag.
     */
    private int position = 0;

    public InputCodeElement(Context context, int position) {
        this(context, null, position);
    }

    public InputCodeElement(Context context, @Nullable AttributeSet attrs, int position) {
        this(context, attrs, 0, position);
    }

    public InputCodeElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int position) {
        this(context, attrs, defStyleAttr, 0, position);
    }

    public InputCodeElement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int position) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.input_code_element, this);
        underline = findViewById(R.id.codeProgressUnderline);
        characterEditText = findViewById(R.id.tvCodeCharacter);
        blinkingCursor = findViewById(R.id.blinkingCursor);
        blinkingCursor.setVisibility(GONE);
        characterEditText.setTag("autoEtCodeChar_" + position);
        this.position = position;
    }

    /**
     * Slides the view from x = -width to x = 0 over 100 ms and makes it visible when the animation
     * starts. A view that is already visible is left alone, so repeated calls do not restart the
     * slide.
     */
    private void slideInWithFade(View view, int width) {
        if (view.getVisibility() != VISIBLE) {
            animator = ObjectAnimator.ofFloat(view, "x", -width, 0).setDuration(100);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    logger.debug("SMSVerification: onAnimationStart()");
                    view.setVisibility(VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * Mirror of slideInWithFade: moves a visible view from x = 0 to -width and hides it only once
     * the animation ends. A view that is not visible is skipped.
     */
    private void slideOutWithFade(View view, int width) {
        if (view.getVisibility() == VISIBLE) {
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(view, "x", 0, -width).setDuration(100);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    logger.debug("SMSVerification: onAnimationStart()");
                    view.setVisibility(GONE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Fades from full to zero alpha in 300 ms after a 200 ms delay, then reverses without end,
     * which gives a steady blink until it is cancelled.
     */
    private Animation getBlinkAnimation() {
        Animation animation = new AlphaAnimation(RiderConsts.fullAlpha, RiderConsts.zeroAlpha);
        animation.setDuration(300);
        animation.setStartOffset(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public void slideInUnderline() {
        // Before layout getWidth() is 0, so 350 px is used as the slide distance instead.
        slideInWithFade(underline, getWidth() == 0 ? 350 : getWidth());
    }

    public void slideOutUnderline() {
        slideOutWithFade(underline, getWidth() == 0 ? 350 : getWidth());
    }

    /**
     * Clears the character. Passing true hides the underline at once and false shows it, with no
     * animation either way.
     */
    public void reset(boolean withUnderline) {
        setCharacter("");
        animator = null;
        underline.setVisibility(withUnderline ? GONE : VISIBLE);
    }

    /**
     * Setting the same text again and putting the selection at its end keeps the caret after the
     * character before the cursor view is toggled.
     */
    public void setCursorActive(boolean active) {
        VerificationCodeEditText editText = characterEditText;
        CharSequence text = editText.getText();
        editText.setText(text);
        editText.setSelection(editText.getText().length());

        if (active) {
            blinkingCursor.setVisibility(VISIBLE);
            blinkingCursor.startAnimation(getBlinkAnimation());
        } else {
            // Cancelling and then clearing the animation stops the endless blink; hiding the view
            // alone would leave the animation set on it.
            if (blinkingCursor.getAnimation() != null) {
                blinkingCursor.getAnimation().cancel();
            }

            blinkingCursor.clearAnimation();
            blinkingCursor.setVisibility(GONE);
        }
    }

    public String getCharacter() {
        return characterEditText.getText().toString();
    }

    public int getPosition() {
        return position;
    }

    public void setCharacter(String character) {
        characterEditText.setText(character);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        TextView codeCharacterLabel = findViewById(R.id.tvCodeCharacterLabel);
        if (codeCharacterLabel != null) {
            codeCharacterLabel.setText(contentDescription);
        }
    }

    public void setIsNumeric(boolean isNumeric) {
        characterEditText.setInputType(isNumeric ? 12290 : 8192);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
