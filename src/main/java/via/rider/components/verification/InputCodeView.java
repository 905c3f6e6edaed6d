/*
 * Builds a verification code input from one hidden edit text and a row of InputCodeElement cells,
 * one per code position. Typing, pasting and autofill all go into the hidden field, whose length
 * filter caps the text at codeLength. afterTextChanged then copies each character into its cell
 * and moves the underlines and cursor. Every change is reported to the CodeEnteredListener with a
 * flag saying whether the code is complete, and updateCodeLength rebuilds the cells and the
 * filter.
 */
package via.rider.components.verification;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.StyleableIds;
import via.rider.components.CustomEditText;
import via.rider.components.EmptyTextWatcher;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.util.DateUtils2;

public class InputCodeView extends ConstraintLayout implements EmptyTextWatcher,
        View.OnFocusChangeListener {
    private static final ViaLogger logger = ViaLogger.getLogger(InputCodeView.class);

    private LinearLayout digitsContainer;
    private CustomEditText invisibleEditText;
    private CodeEnteredListener codeEnteredListener;
    @Nullable
    private AutofillManager autofillManager = null;
    private boolean numericInput = true;
    /**
     * Number of cells and maximum text length. It is 4 unless the layout attribute or
     * updateCodeLength sets another value.
     */
    private int codeLength = 4;

    public InputCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InputCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.input_code_view, this);

        digitsContainer = findViewById(R.id.llInputCodeViewDigitsContainer);
        invisibleEditText = findViewById(R.id.etInvisibleInputCodeView);
        invisibleEditText.setAutofillHints("smsOTPCode");
        // Only the hidden field is offered to autofill. This view and each cell are marked not
        // important, so an SMS code suggestion lands in one place and flows out through
        // afterTextChanged.
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        invisibleEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        invisibleEditText.requestFocus();

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                    StyleableIds.inputCodeViewAttributes);
            // Index 0 of the styleable array holds the code length; the default of 4 is kept when
            // the attribute is absent.
            codeLength = attributes.getInt(0, codeLength);
            logger.debug("InputCodeView: code length = " + codeLength);
            attributes.recycle();
        }

        initViews(context);
        // Listeners are attached after initViews, so the empty text set there triggers nothing.
        // The setText("") that follows drives the first render, which makes cell 0 the active one.
        invisibleEditText.addTextChangedListener(this);
        invisibleEditText.setOnFocusChangeListener(this);
        invisibleEditText.setText("");
    }

    private void initViews(@NonNull Context context) {
        logger.debug("InputCodeView: init()");
        // Prepare "digits placeholders"
       digitsContainer.removeAllViews();
        for (int i = 0; i < codeLength; i++) {
            digitsContainer.addView(createElement(context, i));
        }

        initInvisibleEditText(codeLength);
        invisibleEditText.setText("");
    }

    private void initInvisibleEditText(int mCodeLength) {
        logger.debug("InputCodeView: initInvisibleEditText = " + mCodeLength);

        // A single filter replaces any existing ones and drops characters past the code length.
        // For example, a six-character paste into a four-cell view keeps the first four.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(mCodeLength);
        invisibleEditText.setFilters(filters);
        invisibleEditText.setInputType(numericInput ? 12290 : 8192);

        showKeyboard();
        requestAutofill();
    }

    private InputCodeElement createElement(@NonNull Context context, int position) {
        logger.debug("InputCodeView: init element #" + position);
        InputCodeElement element = new InputCodeElement(context, position);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        element.setLayoutParams(layoutParams);
        element.setIsNumeric(numericInput);
        element.setPosition(position);
        element.setTag("inputCodeElement" + position);
        element.setContentDescription(context.getString(R.string.talkback_enter_verification_code_character,
                DateUtils2.formatNumber(position + 1)));
        element.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        return element;
    }

    private void requestAutofill() {
        AutofillManager autofillManager = getAutofillManager();
        if (autofillManager != null) {
            autofillManager.requestAutofill(invisibleEditText);
        }
    }

    @Nullable
    private AutofillManager getAutofillManager() {
        if (autofillManager == null) {
            Context context = getContext();
            autofillManager = context.getSystemService(AutofillManager.class);
        }

        // Returns null when autofill is disabled, so requestAutofill skips the request.
        return autofillManager != null && autofillManager.isEnabled() ? autofillManager : null;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        logger.debug("InputCodeView: afterTextChanged = " + editable.toString() + "; mCodeLength = "
                + codeLength);
        if (editable.length() < 0) return;

        // Worked example with codeLength 4 and text "12": cells 0 and 1 show "1" and "2" with
        // their underlines in. Cell 2 is emptied, keeps its underline in and gets the cursor. Cell
        // 3 is reset with its underline hidden, and the listener receives ("12", false).
        for (int i = 0; i < codeLength; i++) {
            InputCodeElement element = (InputCodeElement) digitsContainer.getChildAt(i);
            if (element != null) {
                if (i < editable.length()) {
                    element.setCharacter(editable.subSequence(i, i + 1).toString());
                    element.slideInUnderline();
                } else {
                    if (i == editable.length()) {
                        element.setCharacter("");
                        element.slideInUnderline();
                    } else {
                        element.reset(true);
                        element.slideOutUnderline();
                    }
                }

                element.setCursorActive(i == editable.length());
            }
        }

        if (codeEnteredListener != null) {
            codeEnteredListener.onCodeEntered(editable.toString(),
                    editable.length() == codeLength);
        }
    }


    public void clearCode() {
        resetCode(false);
    }

    public void resetCode(boolean shouldRequestInputFocus) {
        logger.debug("InputCodeView: clearCode()");
        // Resets every existing cell with its underline hidden, then empties the hidden field.
        // That runs afterTextChanged again and re-activates cell 0.
        int totalElements = digitsContainer.getChildCount();
        if (totalElements > 0) {
            for (int i = 0; i < totalElements; i++) {
                InputCodeElement element = (InputCodeElement) digitsContainer.getChildAt(i);
                element.reset(true);

                if (shouldRequestInputFocus) {
                    element.clearFocus();
                }
            }
        }

        invisibleEditText.setText("");

        // clearCode passes false, so it ends by focusing the hidden field. With true, the cells'
        // focus is cleared and no focus is requested.
        if (!shouldRequestInputFocus) {
            requestInputFocus();
        }
    }

    public String getCode() {
        return invisibleEditText.getText().toString();
    }

    public void requestInputFocus() {
        invisibleEditText.requestFocus();
    }

    public void updateCodeLength(int maxLength, boolean isNumeric) {
        logger.debug("InputCodeView: setCodeLength(" + maxLength + ", " + isNumeric
                + "); current mCodeLength = " + codeLength);
        // Nothing is rebuilt when the length is unchanged, and in that case isNumeric is ignored
        // as well.
        if (maxLength != codeLength) {
            codeLength = maxLength;
            this.numericInput = isNumeric;
            initViews(getContext());
        }
    }

    public void showKeyboard() {
        invisibleEditText.requestFocus();

        KeyboardUtils.forceShowKeyboard(invisibleEditText, getContext());
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the hidden field gaining focus matters here. The caret goes to the end so that new
        // input is always appended.
        if (view.getId() == R.id.etInvisibleInputCodeView && hasFocus) {
            logger.debug("InputCodeView: onFocusChange = " + hasFocus);

            // Place the cursor after the last character.
            invisibleEditText.setSelection(invisibleEditText.length());
        }
    }

    public void setCode(String code) {
        logger.debug("InputCodeView: setCode called with " + code);
        // Goes through the hidden field, so the length filter applies and the cells and listener
        // update just as for typed input.
        invisibleEditText.setText(code);
    }

    public void setCodeEnteredListener(@Nullable CodeEnteredListener codeEnteredListener) {
        this.codeEnteredListener = codeEnteredListener;
    }

    public void setCodeLength(int maxLength) {
        updateCodeLength(maxLength, true);
    }

    public interface CodeEnteredListener {
        void onCodeEntered(String code, boolean isCompleted);
    }
}
