/*
 * Renders one server-defined concession field, either as a titled text input or, when its section
 * is enabled, as a read-only name and value pair. The constructor inflates the layout and picks
 * the mode from the section's enabled flag; it does nothing at all when the field is null. In edit
 * mode, the field's type, maximum length, placeholder and minimum length shape the input. A custom
 * accessibility delegate announces the title, whether the field is required, and the placeholder.
 * Owners read the typed text back with getFieldInput and can prefill it with setValue.
 */
package via.rider.components.concessions;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import java.util.Locale;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.rider.concessions.Concession;
import via.rider.frontend.entity.rider.concessions.DynamicField;

public class ConcessionInputField extends FrameLayout {
    private final DynamicField field;
    private final Concession section;

    public ConcessionInputField(Context context, DynamicField field, Concession section) {
        super(context);
        this.field = field;
        this.section = section;
        initView();
    }

    /**
     * Maps the field's type string without regard to case. "numeric" gives a number keyboard;
     * "string", an empty or null value, or any unknown value falls back to plain text. For
     * example, "NUMERIC" lowercases to "numeric" and gives TYPE_CLASS_NUMBER.
     */
    private int inputTypeFor(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return InputType.TYPE_CLASS_TEXT;
        }
        // A fixed locale keeps the lowercasing independent of the device language, so a match
        // against the ASCII case labels is not broken by locale-specific letter rules.
        switch (raw.toLowerCase(Locale.US)) {
            case "string": return InputType.TYPE_CLASS_TEXT;
            case "numeric": return InputType.TYPE_CLASS_NUMBER;
            default: return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Picks the spoken word for the requirement part of the accessibility text, from the mandatory
     * or optional string resource.
     */
    private String requirementLabel(boolean isMandatory) {
        if (isMandatory) {
            return getResources().getString(R.string.talkback_setting_mandatory_field);
        } else {
            return getResources().getString(R.string.talkback_setting_optional_field);
        }
    }

    private void initView() {
        // With no field nothing is inflated, so later view lookups find nothing; the other methods
        // assume that a field was given.
        if (field == null) {
            return;
        }
        inflate(getContext(), R.layout.view_concession_dynamic_input_field, this);

        // A set section flag means the data is already submitted, so the field shows as plain
        // text; ConcessionInputButton reads the same flag to offer edit instead of send.
        if (section.getIsEnabled()) {
            showReadOnlyMode();
        } else {
            showEditMode();
        }
    }

    /**
     * A field is optional exactly when its minimum length is zero. The mandatory sign in
     * showEditMode uses the test minLength > 0.
     */
    public boolean isOptional() {
        return field.getMinLength() == 0;
    }

    /**
     * Switches the keyboard's action key to done for this field's input.
     */
    public void setDoneImeOptions() {
        ((CustomEditText) findViewById(R.id.etDynamicField)).setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public String getFieldInput() {
        return ((CustomEditText) findViewById(R.id.etDynamicField)).getText().toString();
    }

    /**
     * Returns the displayed title. After showEditMode, this text includes the mandatory-sign
     * prefix for required fields.
     */
    public String getTitle() {
        return ((CustomTextView) findViewById(R.id.tvTitleDynamicField)).getText().toString();
    }

    /**
     * Sets the hint, the keyboard type and a length filter that caps both typed and pasted text at
     * the field's maximum length, then the title and the accessibility text, and finally shows the
     * edit container.
     */
    public void showEditMode() {
        findViewById(R.id.showDynamicFieldContainer).setVisibility(View.GONE);
        ((CustomEditText) findViewById(R.id.etDynamicField)).setHint(field.getPlaceholder());
        ((CustomEditText) findViewById(R.id.etDynamicField)).setInputType(inputTypeFor(field.getType()));
        ((CustomEditText) findViewById(R.id.etDynamicField))
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
        // For example, with a minimum length of 1 and the title Name, the title shows the
        // mandatory-sign string directly followed by Name.
        if (field.getMinLength() > 0) {
            ((CustomTextView) findViewById(R.id.tvTitleDynamicField))
                    .setText(getResources().getString(R.string.concession_mandatory_sign) + this.field.getTitle());
        } else {
            ((CustomTextView) findViewById(R.id.tvTitleDynamicField)).setText(this.field.getTitle());
        }
        // Replaces the input's node text, so that screen readers hear the title, the required or
        // optional word, and the placeholder, separated by commas, instead of only the typed text.
        AccessibilityDelegate accessibilityDelegate = new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                // The super call fills in the default node information first; only the text is
                // overridden afterwards.
                super.onInitializeAccessibilityNodeInfo(view, info);
                String infoText = field.getTitle() + ","
                        + requirementLabel(field.getMinLength() > 0) + ","
                        + field.getPlaceholder();

                info.setText(infoText);
            }
        };
        findViewById(R.id.etDynamicField).setAccessibilityDelegate(accessibilityDelegate);
        // Only a non-empty stored value is prefilled, so an empty value leaves the hint visible.
        if (!TextUtils.isEmpty(field.getValue())) {
            ((CustomEditText) findViewById(R.id.etDynamicField)).setText(field.getValue());
        }
        findViewById(R.id.editDynamicFieldContainer).setVisibility(View.VISIBLE);
    }

    /**
     * Read-only mode shows the field's name rather than its title. An empty value is set
     * explicitly to an empty string, so no old text remains in the value view.
     */
    public void showReadOnlyMode() {
        findViewById(R.id.editDynamicFieldContainer).setVisibility(View.GONE);
        ((CustomTextView) findViewById(R.id.tvNameDynamicField)).setText(field.getName());
        if (!TextUtils.isEmpty(field.getValue())) {
            ((CustomTextView) findViewById(R.id.tvValueDynamicField)).setText(field.getValue());
        } else {
            ((CustomTextView) findViewById(R.id.tvValueDynamicField)).setText("");
        }
        findViewById(R.id.showDynamicFieldContainer).setVisibility(View.VISIBLE);
    }

    /**
     * Ignores null or empty values, so this method can never clear input that is already there.
     */
    public void setValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            ((CustomEditText) findViewById(R.id.etDynamicField)).setText(value);
        }
    }
}
