/*
 * Builds a support request in one of three shapes: an action with a caller-chosen enabled flag, or
 * an always-enabled request that carries only an account item or only legal account details.
 */
package via.rider.model.support;

import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportLegalItems;

public class SupportRequest extends SupportRequestBase {

    public SupportRequest(boolean enabled, SupportAction action) {
        super(enabled, action, null, null);
    }

    /**
     * Each of the two payload constructors fills exactly one payload and leaves the action null.
     */
    public SupportRequest(ContactSupportItem account) {
        super(true, null, account, null);
    }

    public SupportRequest(ContactSupportLegalItems accountDetails) {
        super(true, null, null, accountDetails);
    }
}
