package via.rider.components.payment;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.payment.GenericInputField;

/**
 * This class is use to create a ViewGroup that contains a CustomEditText and a CustomTextView.
 * This will be used for generic payment method that contain dynamic fields.
 */

public class GenericFieldView extends FrameLayout {
    private CustomEditText inputField;
    private CustomTextView titleView;

    private final GenericInputField field;

    /**
     * A null field leaves the view empty and uninflated, so every getter below would fail on it.
     */
    public GenericFieldView(Context context, GenericInputField field) {
        super(context);
        this.field = field;
        setupField();
    }

    /**
     * Matching ignores case here, unlike GenericPaymentInputView.isSupportedType, which only
     * accepts the exact lowercase names.
     */
    private int inputTypeFor(String genericFieldType) {
        //For numeric type: use a number input
        switch (genericFieldType.toLowerCase()) {
            case "string": return InputType.TYPE_CLASS_TEXT;
            case "numeric": return InputType.TYPE_CLASS_NUMBER;
            // Unknown types fall back to text input
            default: return InputType.TYPE_CLASS_TEXT;
        }
    }

    private void setupField() {
        if (field == null) return;

        inflate(getContext(), R.layout.view_generic_field, this);
        inputField = findViewById(R.id.etGenericInput);
        titleView = findViewById(R.id.tvGenericFieldTitle);

        inputField.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        inputField.setInputType(inputTypeFor(field.getGenericFieldType()));
        // The server's maximum length is enforced while typing; the minimum is checked only by the
        // parent view.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
        inputField.setHint(field.getGenericFieldPlaceholder());
        inputField.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(field.getGenericFieldTitle());
    }

    /**
     * The title stays visible while focused or holding text, and goes INVISIBLE rather than GONE
     * so the layout does not shift.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && TextUtils.isEmpty(inputField.getText())) {
            //If the field does not have focus and it is empty: Hide the title
            titleView.setVisibility(INVISIBLE);
        } else {
            //Otherwise: Show the title
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * A field counts as optional only when its minimum length is exactly zero.
     */
    public boolean isOptional(){
        return field.getMinLength() == 0;
    }

    public String getFieldInput(){
        return inputField.getText().toString();
    }

    public String getFieldKey(){
        return field.getKey();
    }

    public String getTitle(){
        return titleView.getText().toString();
    }
}
