// Stand-in for Adyen Checkout 3 (com.adyen.checkout, not served by the registry). It pays nothing:
// card encryption and redirects refuse with a CheckoutException.
package com.adyen.checkout.base.model.payments.response;

import com.adyen.checkout.core.exception.CheckoutException;
import com.adyen.checkout.core.model.ModelObject;

import org.json.JSONObject;

/** An action the payment asks for (a redirect, 3DS...), as the server sent it. */
public class Action extends ModelObject {
    private JSONObject json;

    public static final Serializer<Action> SERIALIZER = new Serializer<Action>() {
        @Override
        public JSONObject serialize(Action modelObject) {
            return modelObject.json;
        }

        @Override
        public Action deserialize(JSONObject jsonObject) {
            if (!jsonObject.has("type")) {
                throw new CheckoutException("Action type not found");
            }
            Action action = new Action();
            action.json = jsonObject;
            return action;
        }
    };
}
