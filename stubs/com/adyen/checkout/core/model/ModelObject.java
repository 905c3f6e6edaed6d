// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.core.model;

import org.json.JSONObject;

/** A model that converts to and from JSON through its SERIALIZER. */
public abstract class ModelObject {
    public interface Serializer<T extends ModelObject> {
        JSONObject serialize(T modelObject);

        T deserialize(JSONObject jsonObject);
    }
}
