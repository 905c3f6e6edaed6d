// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.base;

import com.adyen.checkout.core.model.ModelObject;

import org.json.JSONObject;

/** The details an action component hands back for the payment to go on. */
public class ActionComponentData extends ModelObject {
    private JSONObject json = new JSONObject();

    public static final Serializer<ActionComponentData> SERIALIZER = new Serializer<ActionComponentData>() {
        @Override
        public JSONObject serialize(ActionComponentData modelObject) {
            return modelObject.json;
        }

        @Override
        public ActionComponentData deserialize(JSONObject jsonObject) {
            ActionComponentData data = new ActionComponentData();
            data.json = jsonObject;
            return data;
        }
    };
}
