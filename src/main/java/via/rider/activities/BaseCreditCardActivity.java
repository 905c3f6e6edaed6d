/*
 * Base activity for credit-card screens. It converts fares to whole cents and checks a list of
 * payment methods for a credit card that has isZipRequired set. It also takes card scan results in
 * onActivityResult and hands them to the empty onCardScanned hook, which subclasses override. The
 * fields hold a scan listener bound to this activity and the payment method state that subclasses
 * fill.
 */
package via.rider.activities;

import android.content.Intent;

import androidx.annotation.Nullable;

import io.card.payment.CreditCard;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import via.rider.features.payment_methods.model.PaymentMethodsContainer;
import via.rider.features.payments.CommonCreditCardScanListener;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.interfaces.payments.VoidCallback;

public abstract class BaseCreditCardActivity extends ToolbarActivityHiltBase {

    protected VoidCallback creditCardScanListener = new CommonCreditCardScanListener(this);

    protected @Nullable
    PaymentMethodsContainer paymentMethodsContainer;

    protected boolean isInjected;

    protected List<PaymentMethodInfo> paymentMethods;

    /**
     * Truncates toward zero, so 12.349 becomes 1234. The decimal value of the fare is used, so
     * 0.29 gives 29.
     */
    public int toCents(double aFare) {
        // Fares above 21474836.47 exceed the int range, and intValue then keeps only the low 32
        // bits of the cent count.
        return BigDecimal.valueOf(aFare).movePointRight(2).setScale(0, RoundingMode.DOWN).intValue();
    }

    /**
     * A null list gives false. Otherwise this returns true at the first entry that is a credit
     * card with isZipRequired set; other payment types never count.
     */
    protected boolean hasZipRequiredCard(List<PaymentMethodInfo> paymentMethods) {
        if (paymentMethods == null) {
            return false;
        }
        for (PaymentMethodInfo paymentMethod : paymentMethods) {
            if (PaymentMethodType.CREDIT_CARD.equals(paymentMethod.getPaymentMethodType())
                    && paymentMethod.isZipRequired()) {
                return true;
            }
        }
        return false;
    }

    protected void onCardScanned(CreditCard scanResult) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 that carries the scan extra is handled, whatever the result code.
        // super always runs afterwards, so other results still reach the base classes.
        if (requestCode == 3 && data != null && data.hasExtra("io.card.payment.scanResult")) {
            final CreditCard scanResult =
                    data.getParcelableExtra("io.card.payment.scanResult");

            onCardScanned(scanResult);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
