/*
 * Builds a vertical form of GenericFieldView rows from the dynamic fields of a PaymentMethodInfo,
 * validates them on every edit, and produces a copy of the payment info that carries the entered
 * values. setupFields runs from the constructor. It drops fields with a null key or a repeated key
 * and skips unsupported types. It appends each remaining field both as a child of fieldsContainer
 * and to shownFields, so child i and shownFields.get(i) describe the same field. The shared text
 * watcher calls validateFields on each change, and the result goes to changeListener.
 * getUpdatedPaymentMethodInfo reads the rows in order into single-entry maps.
 */
package via.rider.components.payment;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;
import via.rider.components.EmptyTextWatcher;
import via.rider.frontend.entity.payment.GenericInputField;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;

/**
 * This class is use to create a ViewGroup that contains multiple GenericFieldView, this class
 * assumes that all its children are GenericFieldView.
 * This will be used for generic payment method that contain dynamic fields.
 */
public class GenericPaymentInputView extends LinearLayout {
    private static final ViaLogger logger = ViaLogger.getLogger(GenericPaymentInputView.class);

    /**
     * Receives the result of every validateFields call; while it is null, results are only
     * returned.
     */
    @Nullable protected ActionCallback<Boolean> changeListener;
    protected LinearLayout fieldsContainer;
    protected PaymentMethodInfo paymentMethodInfo;
    /**
     * Kept parallel to fieldsContainer's children, with the same order and size, because
     * setupFields grows both together; validateFields looks up the minimum length by the shared
     * index.
     */
    private final List<GenericInputField> shownFields = new ArrayList<>();

    public GenericPaymentInputView(Context context, PaymentMethodInfo paymentMethodInfo){
        super(context);
        this.paymentMethodInfo = paymentMethodInfo;
        setupFields(context);
    }

    /**
     * Initialized after super(context) but before the constructor calls setupFields, so it is
     * non-null when setupFields attaches it to each row.
     */
    protected EmptyTextWatcher textWatcher = new EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            validateFields();
        }
    };

    /**
     * Used as a filter predicate, which is why it is declared to throw Exception; it keeps fields
     * whose key is non-null.
     */
    private static boolean hasKey(GenericInputField it) throws Exception {
        return Objects.nonNull(it.getKey());
    }

    /**
     * Set.add returns false for a key already seen, so only the first field with each key passes;
     * for example, keys [a, b, a] keep a and b. It relies on a fresh set for each setupFields
     * call.
     */
    private static boolean addUniqueKey(Set keys, GenericInputField it) throws Exception {
        return keys.add(it.getKey());
    }

    /**
     * Stops at the first failing field and always notifies the listener, even when there are no
     * fields (reporting true). Child i is matched to the field it was built from in setupFields.
     */
    public boolean validateFields() {
        // Starts as true, so an empty container reports true to the listener.
        boolean allFieldsValid = true;
        if (fieldsContainer.getChildCount() != 0) {
            int i = 0;
            while (fieldsContainer.getChildCount() - i > 0) {
                //Check that the field is either optional or that it is the correct length.
                allFieldsValid = (((GenericFieldView)fieldsContainer.getChildAt(i)).isOptional()) || (isLengthValid(((GenericFieldView)fieldsContainer.getChildAt(i)).getFieldInput(), shownFields.get(i)));
                // Example: a field with min length 3 and input "12" is not optional (min length is
                // not 0) and 2 < 3, so the loop stops and the listener gets false. A field with
                // min length 0 always passes.
                if (!allFieldsValid)
                    break;
                i++;
            }
        }
        if (changeListener != null)
            changeListener.call(allFieldsValid);
        return allFieldsValid;
    }

    protected void setupFields(Context context) {
        //Generic fields container
        inflate(getContext(), R.layout.generic_payment_input_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fieldsContainer = findViewById(R.id.llGenericInputFieldsContainer);

        Set uniqueKeys = new HashSet();
        // blockingGet collects synchronously in source order, so row order matches the order of
        // the dynamic fields.
        List<GenericInputField> fields = (List<GenericInputField>) Observable.fromIterable(paymentMethodInfo.getDynamicFields())
                .filter(it -> hasKey((GenericInputField) it))
                .filter(it -> addUniqueKey(uniqueKeys, (GenericInputField) it))
                .toList()
                .blockingGet();

        if (fields != null && fields.size() > 0)
        {
            for (GenericInputField field : fields) {
                // This is an exact, case-sensitive match, so only the lowercase strings "numeric"
                // and "string" produce a row.
                if (isSupportedType(field.getGenericFieldType())) {
                    View genericFieldView = new GenericFieldView(context, field);
                    CustomEditText genericFieldEditText = genericFieldView.findViewById(R.id.etGenericInput);
                    // The watcher goes on the edit text inside the row, so typing in any row
                    // triggers validateFields.
                    genericFieldEditText.addTextChangedListener(textWatcher);

                    fieldsContainer.addView(genericFieldView);
                    // Adding to shownFields right after addView keeps indices aligned with the
                    // children.
                    shownFields.add(field);
                }
            }
        }
    }

    protected boolean isLengthValid(String input, GenericInputField field) {
        // The minimum is inclusive: min length 4 accepts "1234". The maximum is enforced while
        // typing by the length filter GenericFieldView installs.
        return input.length() >= field.getMinLength();
    }

    protected boolean isSupportedType(String genericFieldType) {
        switch (genericFieldType) {
            case "numeric": return true;
            case "string": return true;
            default: return false;
        }
    }

    /**
     * Produces one single-entry map per row, in display order; for example, [{"acct": "123"},
     * {"pin": "9"}]. Input is taken untrimmed.
     */
    protected ArrayList<Map<String, String>> getDynamicInputFields() {
        ArrayList<Map<String, String>> newDynamicInputFields = new ArrayList<>();

        int i= 0;
        while (fieldsContainer.getChildCount() - i > 0) {
            String key = ((GenericFieldView)fieldsContainer.getChildAt(i)).getFieldKey();
            String input = ((GenericFieldView)fieldsContainer.getChildAt(i)).getFieldInput();
            Map<String, String> field = new HashMap<>();
            field.put(key, input);
            newDynamicInputFields.add(field);
            i++;
        }
        return newDynamicInputFields;
    }

    /**
     * Builds a new object instead of changing the stored one; when paymentMethodInfo is null, it
     * returns that null.
     */
    public PaymentMethodInfo getUpdatedPaymentMethodInfo(){
        if (paymentMethodInfo != null) {
            PaymentMethodInfo updatedPaymentMethodInfo = new PaymentMethodInfo(
                    paymentMethodInfo.getPaymentMethodType(),
                    paymentMethodInfo.getName(),
                    paymentMethodInfo.getPurchaseLink(),
                    paymentMethodInfo.getPurchaseLinkText(),
                    paymentMethodInfo.isSupportRedeem(),
                    paymentMethodInfo.getPromoCodeFieldPlaceholder(),
                    paymentMethodInfo.isGenericPaymentMethod(),
                    paymentMethodInfo.isGenericNativePaymentMethod(),
                    paymentMethodInfo.getPaymentProviderString(),
                    paymentMethodInfo.isZipRequired(),
                    paymentMethodInfo.getPaymentProviderString(),
                    paymentMethodInfo.getServerPaymentMethodType(),
                    paymentMethodInfo.getDynamicFields(),
                    null,
                    null,
                    paymentMethodInfo.isBlockTicketPurchase()
            );
            updatedPaymentMethodInfo.setDynamicInputFields(getDynamicInputFields());
            // The setters replace the type and provider set through the constructor with their
            // server-side values.
            updatedPaymentMethodInfo.setPaymentMethodType(paymentMethodInfo.getServerPaymentMethodType());
            updatedPaymentMethodInfo.setPaymentProviderType(paymentMethodInfo.getServerPaymentProviderType());
            logger.warning("getUpdatedPaymentMethodInfo()::updatedPaymentMethodInfo" + updatedPaymentMethodInfo);
            return updatedPaymentMethodInfo;
        }
        logger.warning("getUpdatedPaymentMethodInfo()::paymentMethodInfo is null");
        return paymentMethodInfo;
    }

    public void focusFirstField() {
        // Does nothing when no rows were built.
        if (fieldsContainer.getChildAt(0) != null) {
            fieldsContainer.getChildAt(0).requestFocus();
        }
    }

    public void setGenericFieldsChangeListener(ActionCallback<Boolean> textChangeListener) {
        this.changeListener = textChangeListener;
    }
}
