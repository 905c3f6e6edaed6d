package via.rider.components.tipping;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import via.rider.components.CustomEditText;
import via.rider.util.TextUtils2;

/**
 * This component is a part of custom tip scroller item component.
 * Extends EditText. Handles input to allow only whole cents amount.
 * Updates input dynamically to format the entered cents as a decimal amount.
 */
public class CustomTipEditText extends CustomEditText implements TextWatcher {

    /**
     * Holds the text this view last wrote, used to tell its own updates apart from user input.
     */
    private String lastFormattedText = "";

    public CustomTipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachTextWatcher();
    }

    private void attachTextWatcher(){
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Skipping text equal to the last formatted value stops the setText below from
        // reformatting its own output, and empty text is left alone.
        if (!TextUtils.isEmpty(s) && !s.toString().equals(lastFormattedText)) {
            //Avoiding infinite loop by detaching the listener while text is formatted.
            removeTextChangedListener(this);

            // Dropping "$", "," and "." treats every keystroke as appending a digit to a cents
            // value, so "1.23" plus a typed "4" becomes "12.34".
            String chars = s.toString().replaceAll("[$,.]", "");
            double amount = Double.parseDouble(chars);

            // A zero amount clears the field instead of showing a zero, so the hint or empty state
            // returns after all digits are deleted.
            if (amount <= 0) {
                setText("");
            }else{
                // Dividing by 100 turns the digits into currency units, so typed "125" shows as
                // 1.25.
                String formattedCurrencyText = TextUtils2.formatDecimal(amount / 100);
                lastFormattedText = formattedCurrencyText;
                setText(formattedCurrencyText);
                setSelection(formattedCurrencyText.length());
            }
            // Re-attached only after formatting, because setText would otherwise re-enter this
            // method with the new text.
            addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();

        // selection is changed to make sure that the cursor is always
        // at the end of the text.
        if (text != null) {
            // Any caret or range not at the end is moved there, so digits are only ever appended
            // and the cents shift stays consistent.
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
