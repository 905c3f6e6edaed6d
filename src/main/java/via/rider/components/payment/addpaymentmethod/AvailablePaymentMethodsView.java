/*
 * Builds a vertical list from the available payment methods. Methods with input forms become
 * ExpandablePaymentMethodView rows wrapping a form view; the rest become AddPaymentMethodButton
 * rows after an optional delimiter. setPaymentMethods drives the flow: it splits the input with
 * isExpandable, adds the form rows (auto-expanding some), then adds the buttons. Expanding,
 * collapsing or tapping a row reports through the stored PaymentMethodListener. Save buttons found
 * inside the forms are kept in a map so callers can enable or label them, all together or per
 * method, and getters pull the form views back out of the child list by class.
 */
package via.rider.components.payment.addpaymentmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.payment.BankTransferView;
import via.rider.components.payment.GenericPaymentInputView;
import via.rider.components.payment.PaymentMethodInfoUpdater;
import via.rider.components.payment.VoucherInputView;
import via.rider.components.payment.creditcard.CreditCardEntryView;
import via.rider.features.payments.models.PaymentMethodIdentifier;
import via.rider.features.payments.sepa.viewmodel.SepaViewModel;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.ProfileUtils;

/*
    Handles the logic for adding a list of payment methods together with their expandability state, and populating them with content.
    Handles the case for SEPA payment method (if it should be shown)
 */
public class AvailablePaymentMethodsView extends LinearLayout {

    /**
     * Filled while form rows are added; a later method with an equal identifier replaces the
     * earlier entry. The bulk setters below reach only the buttons stored here.
     */
    private Map<PaymentMethodIdentifier, CustomButton> saveButtons;
    /**
     * Set by setPaymentMethods before any row is built, because auto-expansion can notify it
     * during that same call.
     */
    private PaymentMethodListener listener;
    /**
     * Created lazily by setupSepaViewModel from the view tree's owner and then reused for every
     * SEPA row.
     */
    private SepaViewModel sepaViewModel;

    public AvailablePaymentMethodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvailablePaymentMethodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AvailablePaymentMethodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs when a header toggle's animation ends. It re-enables the clicks that
     * collapseOthersAndExpand disabled, refreshes the spoken state and reports the new expanded
     * state, which is false when the tap closed an open row.
     */
    private void onExpandedStateChanged(PaymentMethodInfo paymentMethodInfo, ExpandablePaymentMethodView<?> expandableView, Object ignored) {
        notifyListener(paymentMethodInfo, expandableView.isExpanded());
        expandableView.setClickable(true);
        setPaymentMethodViewContentDescription(expandableView);
    }

    /**
     * Dereferences the field list directly; its only caller wraps it in ObjectUtils.resolveOrElse
     * with false as the fallback.
     */
    private static Boolean hasDynamicFields(PaymentMethodInfo paymentMethodInfo) {
        return !paymentMethodInfo.getDynamicFields().isEmpty();
    }

    /**
     * Declared to throw because it serves as an RxJava Predicate, whose test method may throw.
     */
    private boolean matchesExpandability(boolean isExpandable, PaymentMethodInfo paymentMethod) throws Exception {
        return isExpandable(paymentMethod) == isExpandable;
    }

    /**
     * A tap on a SEPA row only sets the view model's visibility flag; the row itself is not
     * toggled.
     */
    private void onSepaViewClicked(View view) {
        sepaViewModel.setSepaVisible(true);
    }

    /**
     * With no listener the event is dropped.
     */
    private void notifyListener(@NonNull PaymentMethodInfo paymentMethodInfo, boolean selected) {
        if (listener != null) {
            listener.onPaymentMethodSelectionChanged(paymentMethodInfo, selected);
        }
    }

    /**
     * Appends after the existing children, so it must run after addExpandablePaymentMethods to
     * keep the buttons below the forms.
     */
    private void addPaymentMethodButtons(List<PaymentMethodInfo> expandablePaymentMethods,
                                         List<PaymentMethodInfo> nonExpandablePaymentMethods) {
        if (!ListUtils.isEmpty(nonExpandablePaymentMethods)) {
            // Add delimiter if this is not the only view
            if (!ListUtils.isEmpty(expandablePaymentMethods)) {
                // Added only when both lists are non-empty; e.g. two form rows plus one button
                // gives form, form, delimiter, button. It is inflated with no parent, so the XML
                // root's layout attributes are not applied and addView supplies LinearLayout
                // defaults.
                View delimiter = LayoutInflater.from(getContext()).inflate(R.layout.add_payment_method_delimiter, null);
                addView(delimiter);
            }

            // Add buttons
            for (PaymentMethodInfo paymentMethodInfo : nonExpandablePaymentMethods) {
                // Each button reports selected=true through onTypeSelected; buttons are never
                // reported as deselected.
                AddPaymentMethodButton btnAddPaymentMethod = new AddPaymentMethodButton(getContext(), paymentMethodInfo,
                        type -> onTypeSelected(paymentMethodInfo, type));
                addView(btnAddPaymentMethod);
            }
        }
    }

    /**
     * The index i is tracked because the second auto-expand rule applies only to the first entry.
     */
    private void addExpandablePaymentMethods(List<PaymentMethodInfo> expandablePaymentMethods,
                                              List<PaymentMethodInfo> nonExpandablePaymentMethods,
                                              String riderInfoName,
                                              String riderInfoEmail) {
        if (!ListUtils.isEmpty(expandablePaymentMethods)) {
            for (int i = 0; i < expandablePaymentMethods.size(); i++) {
                PaymentMethodInfo paymentMethodInfo = expandablePaymentMethods.get(i);

                // Null for types createPaymentMethodView does not render; such a method gets no
                // row here.
                ExpandablePaymentMethodView<?> expandableView = createPaymentMethodView(paymentMethodInfo, riderInfoName, riderInfoEmail);
                if (expandableView != null) {
                    expandableView.setPaymentMethodName(ProfileUtils.getPaymentInfoDisplayName(paymentMethodInfo));
                    // Generic methods always use the fixed generic dark icon; the others look
                    // theirs up by type and provider.
                    int paymentMethodIconDrawable = paymentMethodInfo.isGenericPaymentMethod() ? R.drawable.ic_card_generic_payment_dark
                            : PaymentMethodIcons.getDarkIconRes(paymentMethodInfo.getPaymentMethodType(), paymentMethodInfo.getPaymentProviderType());
                    expandableView.setLogo(paymentMethodIconDrawable, paymentMethodInfo.getSmallIconUrl());

                    addView(expandableView);

                    // The save button is searched for inside the form; a form without one gets no
                    // entry in saveButtons.
                    if (expandableView.findViewById(R.id.btnSave) != null) {
                        saveButtons.put(new PaymentMethodIdentifier(paymentMethodInfo.getPaymentProviderType(), paymentMethodInfo.getPaymentMethodType()),
                                (CustomButton) expandableView.findViewById(R.id.btnSave));
                    }

                    // SEPA is checked first, so a SEPA row is never auto-expanded and gets no
                    // header toggle, even when it is the only method.
                    if (paymentMethodInfo.getPaymentMethodType() == PaymentMethodType.SEPA) {
                        boolean isViewModelMissing = setupSepaViewModel(expandableView);
                        // Missing owners end the whole method, so no later expandable method is
                        // added and this row gets no content description; setPaymentMethods still
                        // goes on to add the buttons.
                        if (isViewModelMissing) {
                            return;
                        }

                    // Auto expand if:
                    // a) this is the only payment method available
                    } else if (expandablePaymentMethods.size() == 1 && ListUtils.isEmpty(nonExpandablePaymentMethods)) {
                        // The checkbox is hidden and no header click listener is set, so this row
                        // stays open. Expansion is not animated, so onExpandFinished runs at once
                        // and the listener hears true before setPaymentMethods returns.
                        expandableView.setCheckBoxVisibility(GONE); // hide checkbox
                        expandableView.expandView(true, false, view -> onExpandFinished(paymentMethodInfo, expandableView, view));

                    // b) this is the first method in the list and there are at most 2 other methods
                    } else if ((ListUtils.safeSize(expandablePaymentMethods) + ListUtils.safeSize(nonExpandablePaymentMethods)) <= 3 && i == 0) {
                        expandableView.setCheckBoxVisibility(VISIBLE);
                        expandableView.setOnClickListener(view -> onHeaderClickExpand(expandableView, paymentMethodInfo, view));
                        expandableView.expandView(true, false, view -> onAutoExpandFinished(paymentMethodInfo, expandableView, view));
                    } else {
                        // Rows that are not auto-expanded stay collapsed, because
                        // createPaymentMethodView builds their content as GONE.
                        expandableView.setOnClickListener(view -> onHeaderClick(expandableView, paymentMethodInfo, view));
                        expandableView.setCheckBoxVisibility(VISIBLE);
                    }

                    setPaymentMethodViewContentDescription(expandableView);
                }
            }
        }
    }

    /**
     * Works as an accordion. Every other form row is collapsed with animation and no callback, so
     * the listener hears only about the tapped row.
     */
    private void collapseOthersAndExpand(@NonNull ExpandablePaymentMethodView<?> expandablePaymentMethodView, @NonNull PaymentMethodInfo paymentMethodInfo) {
        // Make sure view does not respond to further clicks until animation finished
        expandablePaymentMethodView.setClickable(false);

        // Collapse other views
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof ExpandablePaymentMethodView) {
                // collapseView does nothing to rows that are already collapsed, so closed rows are
                // left as they are.
                if (!childView.equals(expandablePaymentMethodView)) {
                    ((ExpandablePaymentMethodView<?>) childView).collapseView(true, true, null);
                }
            }
        }

        // Toggle clicked view
        expandablePaymentMethodView.toggle(view -> onExpandedStateChanged(paymentMethodInfo, expandablePaymentMethodView, view));
    }

    /**
     * Wraps the form view for the method's type, starting hidden (GONE). It records the
     * server-side type so findChildViewByType can tell apart several rows with the same form
     * class.
     */
    private ExpandablePaymentMethodView<?> createPaymentMethodView(@NonNull PaymentMethodInfo paymentMethodInfo,
                                                                   String riderInfoName,
                                                                   String riderInfoEmail) {
        switch (paymentMethodInfo.getPaymentMethodType()) {
            case CREDIT_CARD:
                return new ExpandablePaymentMethodView<>(new CreditCardEntryView(getContext())
                        .applyPaymentMethodInfo(paymentMethodInfo), GONE, getContext(), paymentMethodInfo.getServerPaymentMethodType());
            case SEPA:
                return new ExpandablePaymentMethodView<>(new BankTransferView(getContext(), paymentMethodInfo.getPaymentProviderType())
                        .fillFields(riderInfoName, riderInfoEmail), GONE, getContext(), paymentMethodInfo.getServerPaymentMethodType());
            case GENERIC_PAYMENT_METHOD:
                // A generic method without dynamic fields has no form, so null is returned.
                if (ObjectUtils.resolveOrElse(() -> hasDynamicFields(paymentMethodInfo), false)) {
                    return new ExpandablePaymentMethodView<>(new GenericPaymentInputView(getContext(), paymentMethodInfo), GONE, getContext(), paymentMethodInfo.getServerPaymentMethodType());
                }
                return null;
            case VOUCHER:
                return new ExpandablePaymentMethodView<>(new VoucherInputView(getContext()).setPaymentMethodInfo(paymentMethodInfo), GONE, getContext(),paymentMethodInfo.getServerPaymentMethodType());
            // Only the generic-wallet provider gets a form; any other wallet falls through to
            // default and yields null.
            case WALLET:
                if (paymentMethodInfo.getPaymentProviderType() == PaymentProviderType.GENERIC_WALLET) {
                    return new ExpandablePaymentMethodView<>(new PaymentMethodInfoUpdater(getContext(), paymentMethodInfo), GONE, getContext(), paymentMethodInfo.getServerPaymentMethodType());
                }
            default:
                return null;
        }
    }

    /**
     * Runs synchronously via blockingGet and keeps the input order. Called once with true and once
     * with false, it splits the input so that each method lands in one of the two lists.
     */
    private List<PaymentMethodInfo> filterByExpandability(@NonNull List<PaymentMethodInfo> paymentMethods, boolean isExpandable) {
        return Observable.fromIterable(paymentMethods)
                    .filter(paymentMethod -> matchesExpandability(isExpandable, paymentMethod))
                    .toList().blockingGet();
    }

    @Nullable
    private View findChildView(@NonNull Class<?> clazz) {
        return findChildViewByType(clazz, null);
    }

    @Nullable
    private View findChildViewByType(@NonNull Class<?> clazz, PaymentMethodType serverPaymentMethodType) {
        if (getChildCount() > 0) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);

                if (clazz.isInstance(child)) {
                    return child;
                } else if (child instanceof ExpandablePaymentMethodView) {
                    ExpandablePaymentMethodView<?> expandablePaymentMethodView = (ExpandablePaymentMethodView<?>) child;

                    if (clazz.isInstance(expandablePaymentMethodView.getExpandableView())) {
                        if (serverPaymentMethodType == null) {
                            return expandablePaymentMethodView.getExpandableView();
                        } else if (expandablePaymentMethodView.getServerPaymentMethodType() == serverPaymentMethodType) {
                            return expandablePaymentMethodView.getExpandableView();
                        }
                    }
                }
            }
        }

        // Also reached when there are no children or no row matches.
        return null;
    }

    private void initView(@NonNull Context context) {
        setBackgroundColor(ContextCompat.getColor(getContext(), com.adyen.checkout.base.ui.R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        // Created here, before any setter can run, so the save-button methods work even when no
        // form has a save button.
        saveButtons = new HashMap<>();
    }

    /**
     * Returns true when no ViewModelStoreOwner or no LifecycleOwner is found for this view or its
     * ancestors in the view tree, e.g. before it is attached to a hierarchy that sets them.
     */
    private boolean setupSepaViewModel(ExpandablePaymentMethodView<?> sepaView) {
        ViewModelStoreOwner viewModelStoreOwner = ViewTreeViewModelStoreOwner.get(this);
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (viewModelStoreOwner != null && lifecycleOwner != null) {
            if (sepaViewModel == null) {
                sepaViewModel = new ViewModelProvider(viewModelStoreOwner).get(SepaViewModel.class);
            }

            // Replaces the row's click handling, so a tap goes to the view model rather than
            // expanding the form.
            sepaView.setOnClickListener(this::onSepaViewClicked);
        } else {
            return true;
        }
        return false;
    }

    public void setSaveButtonClickable(boolean clickable) {
        for (CustomButton button : saveButtons.values()) {
            button.setClickable(clickable);
        }
    }

    private void setPaymentMethodViewContentDescription(@NonNull ExpandablePaymentMethodView<?> expandableView) {
        Context context = getContext();
        // The spoken label says whether the row is open. The TalkBack click action is named for
        // what a tap does next: collapse when expanded, expand when collapsed.
        if (expandableView.isExpanded()) {
            expandableView.setContentDescription(context.getString(R.string.talkback_add_payment_method, expandableView.getPaymentMethodName(), context.getString(R.string.talkback_expanded)));
            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(context.getString(R.string.talkback_collapse), expandableView);
        } else {
            expandableView.setContentDescription(context.getString(R.string.talkback_add_payment_method, expandableView.getPaymentMethodName(), context.getString(R.string.talkback_collapsed)));
            AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(context.getString(R.string.talkback_expand), expandableView);
        }
    }

    //region all payment method types that should be shown as expandable view
    private boolean isExpandable(PaymentMethodInfo paymentMethod) {
        // A generic method with at least one dynamic field is a form row whatever its type's own
        // flag says; all other cases use PaymentMethodType.isExpandable.
        if (paymentMethod.getPaymentMethodType().equals(PaymentMethodType.GENERIC_PAYMENT_METHOD)
                && (paymentMethod.getDynamicFields() != null) && !paymentMethod.getDynamicFields().isEmpty()) {
            return true;
        }
        return paymentMethod.getPaymentMethodType().isExpandable();
    }
    //endregion all payment method types that should be shown as expandable view

    //region click and animation callbacks
    private void onTypeSelected(PaymentMethodInfo paymentMethodInfo, PaymentMethodType newType) {
        // The new type is ignored; a button tap always reports the original info as selected.
        notifyListener(paymentMethodInfo, true);
    }

    /**
     * Used in the single-method case, where it is called synchronously because that expansion is
     * not animated.
     */
    private void onExpandFinished(PaymentMethodInfo paymentMethodInfo, ExpandablePaymentMethodView<?> expandableView, Object ignored) {
        notifyListener(paymentMethodInfo, expandableView.isExpanded());
    }

    private void onHeaderClickExpand(ExpandablePaymentMethodView<?> expandableView, PaymentMethodInfo paymentMethodInfo, View view) {
        collapseOthersAndExpand(expandableView, paymentMethodInfo);
    }

    /**
     * Reports the same way as onExpandFinished, but for the first-row auto-expand; later taps on
     * that row go through onHeaderClickExpand.
     */
    private void onAutoExpandFinished(PaymentMethodInfo paymentMethodInfo, ExpandablePaymentMethodView<?> expandableView, Object ignored) {
        notifyListener(paymentMethodInfo, expandableView.isExpanded());
    }

    /**
     * Behaves the same as onHeaderClickExpand; the two differ only in which setup branch attached
     * them.
     */
    private void onHeaderClick(ExpandablePaymentMethodView<?> expandableView, PaymentMethodInfo paymentMethodInfo, View view) {
        collapseOthersAndExpand(expandableView, paymentMethodInfo);
    }
    //endregion click and animation callbacks

    public void setPaymentMethods(@NonNull List<PaymentMethodInfo> paymentMethods,
                                  @NonNull PaymentMethodListener listener,
                                  String riderInfoName,
                                  String riderInfoEmail) {
        // Children are appended, not replaced, so a second call adds a second set of rows after
        // the first.
        this.listener = listener;
        List<PaymentMethodInfo> expandablePaymentMethods = filterByExpandability(paymentMethods, true);
        List<PaymentMethodInfo> nonExpandablePaymentMethods = filterByExpandability(paymentMethods, false); // Payment methods that do not have fields

        // Form rows must come first, because the delimiter and the buttons are appended after
        // them.
        addExpandablePaymentMethods(expandablePaymentMethods, nonExpandablePaymentMethods, riderInfoName, riderInfoEmail);
        addPaymentMethodButtons(expandablePaymentMethods, nonExpandablePaymentMethods);
    }

    public void setSaveButtonEnabled(boolean enable) {
        for (CustomButton button : saveButtons.values()) {
            button.setEnabled(enable);
        }
    }

    /**
     * False when no form has a save button.
     */
    public boolean hasEnabledSaveButton() {
        for (CustomButton saveButton : saveButtons.values()) {
            if (saveButton.isEnabled()) {
                return true;
            }
        }

        return false;
    }

    public void setSaveButtonEnabledFor(PaymentMethodIdentifier paymentMethodIdentifier,
                                        boolean enable) {
        // A missing entry is ignored, e.g. for a button-only method or a form without a save
        // button.
        CustomButton saveButton = saveButtons.get(paymentMethodIdentifier);
        if (saveButton != null) {
            saveButton.setEnabled(enable);
        }
    }

    public void setSaveButtonContentDescription(String description) {
        for (CustomButton button : saveButtons.values()) {
            button.setContentDescription(description);
        }
    }


    /**
     * The string is resolved once per button; with no save buttons the resource is never read.
     */
    public void setSaveButtonContentDescription(int resId) {
        for (CustomButton button : saveButtons.values()) {
            button.setContentDescription(getResources().getString(resId));
        }
    }


    /**
     @return BankTransferView if currently set as child view to the Container
     */
    @Nullable
    public BankTransferView getBankInfoInputView() {
        // Like the getters below, returns the first match in child order and ignores the server
        // type; the cast cannot fail because findChildView already checked the class.
        View bankTransferView = findChildView(BankTransferView.class);
        if (bankTransferView == null) {
            return null;
        } else {
            return (BankTransferView) bankTransferView;
        }
    }

    /**
     @return CreditCardView if currently set as child view to the Container
     */
    @Nullable
    public CreditCardEntryView getCreditCardView() {
        View creditCardEntryView = findChildView(CreditCardEntryView.class);
        if (creditCardEntryView == null) {
            return null;
        } else {
            return (CreditCardEntryView) creditCardEntryView;
        }
    }

    /**
     @return VoucherInputView if currently set as child view to the Container
     */
    @Nullable
    public VoucherInputView getVoucherView() {
        View voucherInputView = findChildView(VoucherInputView.class);
        if (voucherInputView == null) {
            return null;
        } else {
            return (VoucherInputView) voucherInputView;
        }
    }

    /**
     * @return PaymentMethodInfoUpdater if currently set as child view to the Container
     */
    @Nullable
    public PaymentMethodInfoUpdater getWalletInputView() {
        View walletEntryView = findChildView(PaymentMethodInfoUpdater.class);
        if (walletEntryView == null) {
            return null;
        } else {
            return (PaymentMethodInfoUpdater) walletEntryView;
        }
    }

    /**
     @return GenericPaymentInputView if currently set as child view to the Container
     */
    @Nullable
    public GenericPaymentInputView getGenericPaymentMethodView(PaymentMethodType paymentMethodType) {
        // Unlike the other getters, passes the type so several generic rows can be told apart; a
        // null type returns the first generic form.
        View genericPaymentView = findChildViewByType(GenericPaymentInputView.class, paymentMethodType);
        if (genericPaymentView == null) {
            return null;
        } else {
            return (GenericPaymentInputView) genericPaymentView;
        }
    }
}
