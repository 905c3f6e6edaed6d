/*
 * Three billing levels a value can take: none, optional or required.
 */
package via.rider.frontend.entity.payment;

import java.io.Serializable;

public enum BillingType implements Serializable {

    NONE, OPTIONAL, REQUIRED
}
