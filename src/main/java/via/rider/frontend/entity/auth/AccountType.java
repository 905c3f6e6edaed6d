/*
 * Account kinds that a WhoAmI carries in its acct_type field.
 */
package via.rider.frontend.entity.auth;

public enum AccountType {
	RIDER,
	DRIVER,
	INTERNAL,
    CRM,
    SCHEDULER,
    INTERNAL_SERVER,
    LAMBDA
}
