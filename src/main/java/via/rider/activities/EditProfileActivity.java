package via.rider.activities;

/**
 * Edits a profile reached from the account: the payment methods screen, run with the profile flow
 * and persona the caller puts in its extras.
 */
public class EditProfileActivity extends ChangePaymentMethodActivity {
}
