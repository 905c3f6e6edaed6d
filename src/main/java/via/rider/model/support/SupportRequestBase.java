/*
 * Holds the state shared by support requests: an enabled flag and three optional payloads. The
 * four-argument constructor sets them, and getters then read them back. No setters are shown, and
 * no getter exposes the enabled flag.
 */
package via.rider.model.support;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportLegalItems;

/**
 * Base class for all support request objects
 *
 */
public abstract class SupportRequestBase {
    private boolean enabled;

    @Nullable
    private SupportAction action;
    @Nullable
    private ContactSupportItem account;
    @Nullable
    private ContactSupportLegalItems accountDetails;

    /**
     * Leaves enabled false and all three payloads null.
     */
    @SuppressWarnings("unused")
    public SupportRequestBase() {
    }

    @Nullable
    public ContactSupportItem getAccount() {
        return account;
    }

    @Nullable
    public ContactSupportLegalItems getAccountDetails() {
        return accountDetails;
    }

    @Nullable
    public SupportAction getAction() {
        return action;
    }

    /**
     * Stores each argument as given. Subclasses pass null for any payload they do not use.
     */
    public SupportRequestBase(boolean enabled, @Nullable SupportAction action,
                                 @Nullable ContactSupportItem account,
                                 @Nullable ContactSupportLegalItems accountDetails) {
        this.enabled = enabled;
        this.action = action;
        this.account = account;
        this.accountDetails = accountDetails;
    }
}
