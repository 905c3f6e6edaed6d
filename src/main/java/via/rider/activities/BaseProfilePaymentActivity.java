package via.rider.activities;

/**
 * Base of the screens that buy with the rider's payment methods (ride credit, the pass).
 */
public abstract class BaseProfilePaymentActivity extends BaseCreditCardActivity {
}
