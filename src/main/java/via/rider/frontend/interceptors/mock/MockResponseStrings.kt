/*
 * Holds no-argument functions that each return one fixed JSON document as a String. The documents
 * cover configuration, payment methods, sign-up availability, a payment session, a login URL, the
 * rider account, a recurring booking, timeslot methods and feature toggles. Each function builds
 * its text by concatenating literals on every call, so the object keeps no state and the functions
 * can be called in any order, any number of times. Several documents share ids and type codes, so
 * editing one can require matching edits in another. The \" and \n sequences are Kotlin escapes;
 * the JSON sees only plain quotes and newlines.
 */
package via.rider.frontend.interceptors.mock

/**
 * A Kotlin object is a single instance with no fields here, so nothing needs initializing before
 * any function is called. Every $ inside these literals is followed by a digit, a quote, a period
 * or a question mark, so Kotlin keeps it as a plain character rather than starting a string
 * template. Putting a letter, an underscore or a brace right after a $ would turn it into a
 * template expression and change or break the text.
 */
object MockResponseStrings {

    /**
     * Returns the configuration document: a menu description, one login integration, a links
     * object, an empty app_configurations object and a help-center block. Nothing in the text
     * comes from arguments or state, so every call returns an equal string.
     */
    fun getConfigurationsResponseString(): String {

        // menu_items holds eight entries, each a type plus a display label, and their array order
        // is the only ordering given. Under integrations the single key is IDM_OC, whose
        // disabled_account_fields lists the keys password and email. In help_center_configuration
        // the call group and the email group each pair one option that carries sub_service_name
        // with one option flagged is_default true and lacking sub_service_name. Call options carry
        // phone and email options carry email. The second legal link omits icon_url, so this shape
        // allows that field to be absent. The blank line inside app_configurations is only
        // whitespace, leaving an empty object.
        return "{\n" +
                "  \"uuid\": \"4dc4cbd6-c1b2-11e9-bb2b-defa71b97150\",\n" +
                "  \"menu_metadata\": {\n" +
                "    \"city_id\": 44,\n" +
                "    \"version\": 1,\n" +
                "    \"menu_items\": [\n" +
                "      {\n" +
                "        \"type\": \"inbox\",\n" +
                "        \"label\": \"Inbox\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"viapass\",\n" +
                "        \"label\": \"CityPass\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"ride_credit\",\n" +
                "        \"label\": \"Ride Credit\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"billing\",\n" +
                "        \"label\": \"Billing\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"ride_history\",\n" +
                "        \"label\": \"History\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"favorites\",\n" +
                "        \"label\": \"Favorites\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"promo_codes\",\n" +
                "        \"label\": \"Promo Codes\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"type\": \"contact_us\",\n" +
                "        \"label\": \"Contact us\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"integrations\": {\n" +
                "    \"IDM_OC\": {\n" +
                "      \"login_url\": \"https://sso.transit-agency.example/adfs/oauth2/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://rider-account.mock.example/v1/login/external-service/agency/oauth2&resource=https://app.mock.example/IDM/API\",\n" +
                "      \"redirect_url\": \"https://rider-account.mock.example/v1/login/external-service/agency/oauth2\",\n" +
                "      \"disabled_account_fields\": [\n" +
                "        {\n" +
                "          \"explanation_text\": \"DISABLE_EDIT_PASSWORD_EXPLANATION\",\n" +
                "          \"key\": \"password\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"explanation_text\": \"DISABLE_EDIT_EMAIL_EXPLANATION\",\n" +
                "          \"key\": \"email\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  },\n" +
                "  \"links\": {\n" +
                "    \"privacy_policy_link\": \"https://transit-agency.example/privacy-policy/\",\n" +
                "    \"faq_link\": \"\",\n" +
                "    \"eula_link\": \"\",\n" +
                "    \"subscription_terms_of_use_link\": \"\",\n" +
                "    \"terms_of_use_link\": \"https://transit-agency.example/terms-of-use/\"\n" +
                "  },\n" +
                "  \"app_configurations\": {\n" +
                "    \n" +
                "  },\n" +
                "\n" +
                "  \"help_center_configuration\": {\n" +
                "    \"header\": \"Have a question?\",\n" +
                "    \"contact_support_items\": {\n" +
                "      \"call_contact_support_details\": {\n" +
                "        \"label\": \"Call us\",\n" +
                "        \"icon_url\": \"call_us_icon_url\",\n" +
                "        \"show_additional_default_support_options\": true,\n" +
                "        \"options\": [\n" +
                "          {\n" +
                "            \"sub_service_name\": \"paratransit\",\n" +
                "            \"label\": \"Call Paratransit service support\",\n" +
                "            \"icon_url\": \"call_us_option_icon_url\",\n" +
                "            \"phone\": \"+987654321\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"is_default\": true,\n" +
                "            \"label\": \"Call support\",\n" +
                "            \"phone\": \"+999654311\"\n" +
                "          }\n" +
                "        ]\n" +
                "      },\n" +
                "      \"email_contact_support_details\": {\n" +
                "        \"label\": \"Email us\",\n" +
                "        \"icon_url\": \"email_us_icon_url\",\n" +
                "        \"show_additional_default_support_options\": true,\n" +
                "        \"options\": [\n" +
                "          {\n" +
                "            \"sub_service_name\": \"microtransit\",\n" +
                "            \"label\": \"Email On-demand service support\",\n" +
                "            \"icon_url\": \"email_us_option_icon_url\",\n" +
                "            \"email\": \"on_demand@mail.example\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"is_default\": true,\n" +
                "            \"label\": \"Email support\",\n" +
                "            \"email\": \"support@rider-app.example\"\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    },\n" +
                "    \"legal_items\": [\n" +
                "      {\n" +
                "        \"label\": \"Legal\",\n" +
                "        \"icon_url\": \"legal_item_icon_url\",\n" +
                "        \"links\": [\n" +
                "          {\n" +
                "            \"id\": \"terms_of_use\",\n" +
                "            \"label\": \"Terms of Use\",\n" +
                "            \"icon_url\": \"legal_link_icon_url\",\n" +
                "            \"url\": \"https://rider-app.example/terms-of-use/\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"privacy_policy\",\n" +
                "            \"label\": \"Privacy Policy\",\n" +
                "            \"url\": \"https://rider-app.example/privacy-policy/\"\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "}"

    }

    /**
     * Returns the offered payment methods in two forms: a details array and a bare array of type
     * codes. Both sit beside a uuid and a top-level payment_provider string.
     */
    fun getAvailableMethodsResponseString(): String {

        // The details array holds four objects with payment_method_type 0, 3, 1 and 2.
        // available_payment_methods lists five codes, 0, 3, 1, 2 and 9, so code 9 has no details
        // object, and the four shared codes appear in the same order in both arrays. Types 0, 3
        // and 1 here match the account document's payment methods with ids 219, 220 and 221. The
        // extra indentation before each line and the four spaces before the closing brace are
        // whitespace only and do not change the parsed value.
        return "{\n" +
                "        \"available_payment_methods_details\": [\n" +
                "            {\n" +
                "                \"generic_payment_method\": false,\n" +
                "                \"payment_method_type\": 0,\n" +
                "                \"payment_method_name\": \"Credit Card\",\n" +
                "                \"payment_provider\": \"Braintree\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"generic_payment_method\": false,\n" +
                "                \"payment_method_type\": 3,\n" +
                "                \"payment_method_name\": \"PayPal\",\n" +
                "                \"payment_provider\": \"Braintree\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"generic_payment_method\": false,\n" +
                "                \"payment_method_type\": 1,\n" +
                "                \"payment_method_name\": \"Google Pay\",\n" +
                "                \"payment_provider\": \"Braintree\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"generic_payment_method\": false,\n" +
                "                \"payment_method_type\": 2,\n" +
                "                \"payment_method_name\": \"ApplePay\",\n" +
                "                \"payment_provider\": \"Braintree\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"available_payment_methods\": [\n" +
                "            0,\n" +
                "            3,\n" +
                "            1,\n" +
                "            2,\n" +
                "            9\n" +
                "        ],\n" +
                "        \"uuid\": \"a22c0108-c4b4-11e9-937f-a674247a87ce\",\n" +
                "        \"payment_provider\": \"Braintree\"\n" +
                "    }"

    }

    /**
     * Returns a sign-up availability result that carries both an error name, SignupBlockedError,
     * and a human-readable message. An announcement object with buttons comes with them.
     */
    fun getCheckAvailabilityResponseString(): String {
        // The announcement has two buttons. The first uses action open_login_integration and
        // passes action_data with integration_type IDM_NE; the second uses action ok and has no
        // action_data, so action_data is optional per button. title and subtitle are present as
        // empty strings, and show_once is false. The body text contains a typographic apostrophe,
        // a non-ASCII character, so the returned string keeps it only if the source file is read
        // as UTF-8.
        return "{\n" +
                "  \"message\": \"Your details have been received. In order to proceed with this registration please contact your Admin at 0056788908.\",\n" +
                "  \"uuid\": \"84eee5a4-c277-11e9-b1fd-6ad900f3e291\",\n" +
                "  \"error\": \"SignupBlockedError\",\n" +
                "  \"announcement\": {\n" +
                "    \"announcement_id\": 1,\n" +
                "    \"body\": \"Hey there! NightRide is a restricted safe ride service for Campus students. Please signup through the university’s SSO portal to begin riding.\",\n" +
                "    \"buttons\": [\n" +
                "      {\n" +
                "        \"label\": \"Campus Login\",\n" +
                "        \"action\": \"open_login_integration\",\n" +
                "        \"action_data\": {\n" +
                "          \"integration_type\": \"IDM_NE\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"label\": \"OK\",\n" +
                "        \"action\": \"ok\"\n" +
                "      }\n" +
                "    ],\n" +
                "    \"subtitle\": \"\",\n" +
                "    \"title\": \"\",\n" +
                "    \"show_once\": false\n" +
                "  }\n" +
                "}"
    }

    /**
     * Returns a payment session result. Its payment_action object is keyed by the string "3",
     * which is the same type code that getAvailableMethodsResponseString gives its second method.
     */
    fun getCreateSessionResponseString(): String {
        // Unlike the other functions, this one builds compact JSON with no newlines or
        // indentation, one token per literal, so a comma left out between pieces yields invalid
        // JSON rather than a compile error. The nesting runs from result to payment_action to "3".
        // The inner object uses camelCase keys, paymentMethodType and paymentData, while
        // payment_provider at the result level is snake_case, so any mapping must use each
        // spelling exactly as written. paymentData is a long opaque string carried verbatim. url
        // is one percent-encoded query string. type and method are the plain strings redirect and
        // GET.
        return "{" +
                "\"result\":" +
                "{" +
                "\"payment_action\":" +
                "{" +
                "\"3\":" +
                "{" +
                "\"paymentMethodType\":" +
                "\"paypal\"," +
                "\"paymentData\":" +
                "\"Ab02b4c0!BQABAgAiIXOw1Ub4SeIzJs9qkDIEmxTkC+tgRUUhGP6lQBd/X46kgsqRGkiO2CloJilcl3hdYpJbpHsbrrUI+a6eIcWweFfpUFEik3515QNtlxY/SKNG4WheKJCpBlKdtPCuqOdpj1xWF0nUL5gqPrhEmcdVHANXAJD6Fznx/X8OBD0lTcroCmsndzhcSOAQW8fXr2/SSB8yYljxvZTbF9TfoVSvDUza6BCPhC282uAu7sk28Z9GWo0uxt2qpwBeweDyjH61SUnCNa7HkGkKVSmDKIsV3axLYsjFgVgvCk2984HE/WHMSL+m8uD2UpXm8C7E34453uaZ5md+NIyClPmlQr+vDDSsdVxhZch3FMWKwZMV7kHN/kR8Wjk4i0WBRbue2OLTq1U0vivH2zIDjbdCnUwIaWLnOqWREFy2xMFMdDRhRWv0FLK3lAy49aKiw+sDULih0AqVsWAuyrwIVZ1JEgMslkRoUz9M5qh7q0rDBQY2zfYr4lrmvvVLqUYl33kFLLpoN0+kkHZfvMdaoMeLK6EvVJGkbmSGGCe9rXRT6HPIpTcPuMzNVk0jH95NWEIysY/Tjnb5MnmSDr7Ccm4cMWs+kQHkIxxwS0qiA9cV4QhuDOCLvlcH0ipsT6OlUUHKfh3YYbVKXxMe3bH27o6jkw/2Bk1TfIfajSNiG0cfiYELshCXbNashNMRmoqR3ph9LfqUAEp7ImtleSI6IkFGMEFBQTEwM0NBNTM3RUFFRDg3QzI0REQ1MzkwOUI4MEE3OEE5MjNFMzgyM0Q2OERBQ0M5NEI5RkY4MzA1REMifW9tXdZO5N7Zz/axrlFdpdCSeGMNVFFVBsqCIcMUSdM1WIOfFMMGN6XUnzh5EDl54fmjOW+unKaKJdk5GuDdzeHrFMqLSVjE1IAwy3+NiSFEgGNA39sU0pZ+2CZ1KkqevTWVd/kadijr35sim8AEXz8DPW5FfjP1Bnk33nqMlAqiYefxYlVoMDCO1nqK5euBwvXbLJLOfxmB/l4S4w1RnehOPD9lsotO6usHQCSIAe4P92/10g5NWkYQW6wgODJmGn7VTf3tYzJGz3kHKjpc9RMM6JGcBtflORleUooEMjY8HGbqovn/HNR0t74RoqeUfnqswwsm/gvy6jdqMwlzw0BqqH4BUCDFOLZfGFgjoYAzVp7zTcsFl2sAdbJpNScu5ltOi5Sb4SW7JZGOBiyhBG7pt+1WDt2YW16YG+2mzIV3OhyB6GK6W8/ikXxVGfWeupwVNwEmB0QaNMQKmuWSOuMGD2loR/555Yz86OQa74+vHuoTkytW/GBe+RVAi6bONakRPiq6EY3lb5xat7FvFaSkKbWymKdHSDe/j6/iREJbb6iV0TRyK3f9zHgUuEVmZXyJPxc1FUKA52gP+YWzb820p0uAPgVfowzaVFTJGjVYp/NisUkflYjjRdaUuMSgNd8+w+tqzlQTvt9dScqBv0dIB5DupHVWfw8iLXSyNcIHs3pmp5XJ6V0ZOICVI5UZvfDNnl0YN6R2KZUv8XgeF9kXSKu1ZB3HV/5VZQF+bN/oosor13UGt2HzHeNYcjSCgxCPYC4ohVuYVaNb0hmrzBt8DHaF0kj0y8rGlLT3q+nFHU196HJ4HOs9a2gxdyYaJ6WjaUXO1aRWlYDa9NY0F75R1LZYQZ8t7tST/T7EMwKlw83elc8hfBPmhEjnlKWaQt1mK4FMN+ZfN2ICIBsspGBcK34vt9M=\"," +
                "\"url\":" +
                "\"https://test.adyen.com/hpp/redirectPayPal.shtml?brandCode=paypal&currencyCode=USD&merchantAccount=MockMerchantAccount&merchantIntegration.type=CHECKOUT_GENERIC&merchantIntegration.version=49&merchantReference=add_paypal&merchantReturnData=851571756333250C&merchantSig=MERCHANT_SIG_PLACEHOLDER&paymentAmount=1&resURL=https%3A%2F%2Fcheckoutshopper-test.adyen.com%2Fcheckoutshopper%2Fservices%2FPaymentIncomingRedirect%2Fv1%2FlocalPaymentMethod%3FmerchantAccount%3DMockMerchantAccount%26returnURL%3Dhttps%253A%252F%252Fmock-api.example%252Fdev&sessionValidity=2019-10-22T15%3A58%3A53Z&shopperReference=SHOPPER_REFERENCE_PLACEHOLDER&skinCode=SKIN_CODE_PLACEHOLDER\"," +
                "\"type\":" +
                "\"redirect\"," +
                "\"method\":" +
                "\"GET\"" +
                "}," +
                "\"payment_provider\":" +
                "\"adyen\"" +
                "}" +
                "}" +
                "}"
    }

    /**
     * Returns the smallest document here: one object whose single key, sso_saml_login_url, holds
     * an absolute https URL with no query string.
     */
    fun getSSOLoginUrlResponseString(): String {

        // Newlines appear only after the opening brace and before the closing one, and there is no
        // space after the colon; JSON permits both forms.
        return "{\n" +
                "  \"sso_saml_login_url\":\"https://sso.university.example/idp/profile/SAML2/Redirect/SSO\"\n" +
                "}"
    }

    /**
     * Returns the largest document here: the rider account. It holds purchase options, personas,
     * rider_account with payment methods, balance and profile, usage constraints, active
     * sub-services, an opaque bt_public_key string, and display texts for subscriptions and
     * wheelchair settings. The card object with id 218 appears twice, in credit_cards_details and
     * in payment method 219's credit_card_details, so an edit must be made in both copies.
     * waive_surcharge_threshold 999999999 stays below the 32-bit Int maximum of 2147483647, so it
     * fits an Int field. The phone_details key e164Format is camelCase among snake_case keys.
     */
    fun getAccountResponseString(): String {
        // Amounts are integer cents: account_balance pairs balance 4200 with balance_str "$42.00",
        // since 4200 / 100 = 42.00. credit_purchase_options has ids 1, 2, 4, 5 and 6. Ids 4 and 5
        // are the two subscription_purchase_options entries, and the remaining ids 1, 2 and 6 form
        // credit_purchase_options_new, so the three lists share ids. Pack 1 pays 2000 and grants
        // 2100, a 100-cent bonus; pack 2 pays 5000 for 5500; pack 6 grants exactly its 2500 price.
        // Persona id, active_persona_id and default_payment_method_id are all 221, matching one
        // payment_methods_details id.
        return "{\n" +
                "  \"subscription_purchase_options\": [\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"7 Days Unlimited RidePass\",\n" +
                "      \"color\": null,\n" +
                "      \"includes_tax\": false,\n" +
                "      \"option_confirmation\": \"Buying 7-day RidePass for the price of 63$? Well played.\",\n" +
                "      \"id\": 4,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"option_body\": \"Ride free for 7 days\",\n" +
                "      \"term_days\": 7,\n" +
                "      \"amount_to_pay_in_cents\": 6337,\n" +
                "      \"type\": \"7-day\",\n" +
                "      \"option_explanation\": \"7 Days Unlimited RidePass\",\n" +
                "      \"header_image_url\": null\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"3 Days 50% off RidePass\",\n" +
                "      \"color\": null,\n" +
                "      \"includes_tax\": false,\n" +
                "      \"option_confirmation\": \"Buying 3-day 50% off RidePass for the price of 20$? Well played.\",\n" +
                "      \"id\": 5,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"option_body\": \"Ride 50% off for 3 days\",\n" +
                "      \"term_days\": 3,\n" +
                "      \"amount_to_pay_in_cents\": 2000,\n" +
                "      \"type\": \"3-day\",\n" +
                "      \"option_explanation\": \"3 Days 50% off RidePass\",\n" +
                "      \"header_image_url\": null\n" +
                "    }\n" +
                "  ],\n" +
                "  \"uuid\": \"b6b77a44-cf0e-11e9-8711-cac6daeff19d\",\n" +
                "  \"personas\": {\n" +
                "    \"personas\": [\n" +
                "      {\n" +
                "        \"default_credit_card_id\": null,\n" +
                "        \"email\": \"TestAndroidUser328@rider-app.example\",\n" +
                "        \"autorenew\": false,\n" +
                "        \"default_payment_method_id\": 221,\n" +
                "        \"persona_type\": 0,\n" +
                "        \"autorefill\": false,\n" +
                "        \"id\": 221\n" +
                "      }\n" +
                "    ],\n" +
                "    \"active_persona_id\": 221,\n" +
                "    \"can_add_new_persona\": true\n" +
                "  },\n" +
                "  \"waive_surcharge_threshold\": 999999999,\n" +
                "  \"buy_rides_info\": {\n" +
                "    \"autorefill_confirmation_label\": \"Auto Refill Package $20\",\n" +
                "    \"page_header\": \"\",\n" +
                "    \"page_sub_header\": \"\",\n" +
                "    \"autorefill_header\": \"Auto-Refill\",\n" +
                "    \"autorefill_sub_header\": \"Automatically refills Ride Credit when your credit drops below $10.\",\n" +
                "    \"autorefill_cost\": 2000,\n" +
                "    \"autorefill_confirmation_text\": null\n" +
                "  },\n" +
                "  \"wav_required\": false,\n" +
                "  \"credit_purchase_options\": [\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"Simple Pack\",\n" +
                "      \"amount_granted_in_cents\": 2100,\n" +
                "      \"option_body\": \"20$\",\n" +
                "      \"option_confirmation\": \"Buying 21$ for the price of 20$? Well played.\",\n" +
                "      \"id\": 1,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 2000,\n" +
                "      \"option_explanation\": \"21$ Pack\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"Premium Pack\",\n" +
                "      \"amount_granted_in_cents\": 5500,\n" +
                "      \"option_body\": \"50$\",\n" +
                "      \"option_confirmation\": \"Buying 55$ for the price of 50$? Well played.\",\n" +
                "      \"id\": 2,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 5000,\n" +
                "      \"option_explanation\": \"55$ Pack\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"7 Days Unlimited RidePass\",\n" +
                "      \"amount_granted_in_cents\": 6337,\n" +
                "      \"option_body\": \"Ride free for 7 days\",\n" +
                "      \"option_confirmation\": \"Buying 7-day RidePass for the price of 63$? Well played.\",\n" +
                "      \"id\": 4,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 6337,\n" +
                "      \"option_explanation\": \"7 Days Unlimited RidePass\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"3 Days 50% off RidePass\",\n" +
                "      \"amount_granted_in_cents\": 2000,\n" +
                "      \"option_body\": \"Ride 50% off for 3 days\",\n" +
                "      \"option_confirmation\": \"Buying 3-day 50% off RidePass for the price of 20$? Well played.\",\n" +
                "      \"id\": 5,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 2000,\n" +
                "      \"option_explanation\": \"3 Days 50% off RidePass\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"Normal Pack\",\n" +
                "      \"amount_granted_in_cents\": 2500,\n" +
                "      \"option_body\": \"25$\",\n" +
                "      \"option_confirmation\": \"Buying 25$ for the price of 25$? Well played.\",\n" +
                "      \"id\": 6,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 2500,\n" +
                "      \"option_explanation\": \"25$ Pack\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"credit_purchase_options_new\": [\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"Simple Pack\",\n" +
                "      \"amount_granted_in_cents\": 2100,\n" +
                "      \"option_body\": \"20$\",\n" +
                "      \"option_confirmation\": \"Buying 21$ for the price of 20$? Well played.\",\n" +
                "      \"id\": 1,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 2000,\n" +
                "      \"option_explanation\": \"21$ Pack\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"Premium Pack\",\n" +
                "      \"amount_granted_in_cents\": 5500,\n" +
                "      \"option_body\": \"50$\",\n" +
                "      \"option_confirmation\": \"Buying 55$ for the price of 50$? Well played.\",\n" +
                "      \"id\": 2,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 5000,\n" +
                "      \"option_explanation\": \"55$ Pack\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"option_body_new\": \"\",\n" +
                "      \"option_explanation_new\": \"Normal Pack\",\n" +
                "      \"amount_granted_in_cents\": 2500,\n" +
                "      \"option_body\": \"25$\",\n" +
                "      \"option_confirmation\": \"Buying 25$ for the price of 25$? Well played.\",\n" +
                "      \"id\": 6,\n" +
                "      \"currency\": \"$\",\n" +
                "      \"amount_to_pay_in_cents\": 2500,\n" +
                "      \"option_explanation\": \"25$ Pack\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"rider_account\": {\n" +
                "    \"credit_cards_details\": [\n" +
                "      {\n" +
                "        \"last_four_digits\": \"0011\",\n" +
                "        \"is_commuter_benefits\": false,\n" +
                "        \"cardholder_name\": {\n" +
                "          \"first_name\": \"Test328\",\n" +
                "          \"last_name\": \"Test\",\n" +
                "          \"nickname\": null\n" +
                "        },\n" +
                "        \"billing_zip\": \"\",\n" +
                "        \"is_default\": false,\n" +
                "        \"type\": 1,\n" +
                "        \"id\": 218\n" +
                "      }\n" +
                "    ],\n" +
                "    \"payment_methods_details\": [\n" +
                "      {\n" +
                "        \"can_remove_payment_method\": true,\n" +
                "        \"payment_provider\": \"Braintree\",\n" +
                "        \"payment_method_type\": 0,\n" +
                "        \"credit_card_details\": {\n" +
                "          \"last_four_digits\": \"0011\",\n" +
                "          \"is_commuter_benefits\": false,\n" +
                "          \"cardholder_name\": {\n" +
                "            \"first_name\": \"Test328\",\n" +
                "            \"last_name\": \"Test\",\n" +
                "            \"nickname\": null\n" +
                "          },\n" +
                "          \"billing_zip\": \"\",\n" +
                "          \"is_default\": false,\n" +
                "          \"type\": 1,\n" +
                "          \"id\": 218\n" +
                "        },\n" +
                "        \"payment_method_email\": null,\n" +
                "        \"generic_payment_method\": false,\n" +
                "        \"id\": 219,\n" +
                "        \"payment_method_name\": \"Credit Card\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"can_remove_payment_method\": true,\n" +
                "        \"payment_provider\": \"Braintree\",\n" +
                "        \"payment_method_type\": 3,\n" +
                "        \"credit_card_details\": null,\n" +
                "        \"payment_method_email\": \"bt_buyer_us@paypal.com\",\n" +
                "        \"generic_payment_method\": false,\n" +
                "        \"id\": 220,\n" +
                "        \"payment_method_name\": \"PayPal\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"can_remove_payment_method\": true,\n" +
                "        \"payment_provider\": \"Braintree\",\n" +
                "        \"payment_method_type\": 1,\n" +
                "        \"credit_card_details\": null,\n" +
                "        \"is_default\": true,\n" +
                "        \"payment_method_email\": null,\n" +
                "        \"generic_payment_method\": false,\n" +
                "        \"id\": 221,\n" +
                "        \"payment_method_name\": \"Google Pay\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"can_remove_payment_method\": false,\n" +
                "        \"payment_provider\": \"OpalConnect\",\n" +
                "        \"payment_method_type\": 10,\n" +
                "        \"credit_card_details\": null,\n" +
                "        \"is_default\": true,\n" +
                "        \"payment_method_email\": null,\n" +
                "        \"generic_payment_method\": false,\n" +
                "        \"id\": 222,\n" +
                "        \"payment_method_name\": \"Opal Connect\"\n" +
                "      }\n" +
                "    ],\n" +
                "    \"account_balance\": {\n" +
                "      \"do_auto_refill\": false,\n" +
                "      \"balance_ride_credit_left_str\": \"Remaining Credit\",\n" +
                "      \"balance_ride_credit\": 4200,\n" +
                "      \"free_seats_credit\": 0,\n" +
                "      \"balance_without_subscription_str\": \"$42.00\",\n" +
                "      \"billing_type\": 1,\n" +
                "      \"balance\": 4200,\n" +
                "      \"balance_str\": \"$42.00\"\n" +
                "    },\n" +
                "    \"active_subscription\": null,\n" +
                "    \"activated\": true,\n" +
                "    \"email_verification_state\": {\n" +
                "      \"warning_title\": null,\n" +
                "      \"resend_title\": null,\n" +
                "      \"state\": null\n" +
                "    },\n" +
                "    \"rider_profile\": {\n" +
                "      \"contact\": {\n" +
                "        \"phone\": \"(555) 555-0100\",\n" +
                "        \"email\": \"TestAndroidUser328@rider-app.example\",\n" +
                "        \"phone_details\": {\n" +
                "          \"country_iso_code\": \"US\",\n" +
                "          \"e164Format\": \"+1 555-555-0100\",\n" +
                "          \"country_code\": \"+1\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"name\": {\n" +
                "        \"first_name\": \"Test328\",\n" +
                "        \"last_name\": \"Test\",\n" +
                "        \"nickname\": null\n" +
                "      }\n" +
                "    },\n" +
                "    \"referral_code\": \"test3289i3\",\n" +
                "    \"card_details\": null,\n" +
                "    \"auto_renew_subscription\": false\n" +
                "  },\n" +
                "  \"constraints\": [\n" +
                "    {\n" +
                "      \"constraint_type\" : \"cap\",\n" +
                "      \"end\" : \"2025-01-01T00:00:00-05:00\",\n" +
                "      \"id\" : \"8be1aea0-6e65-4695-a221-68e8a121a1b2\",\n" +
                "      \"limit\" : 10,\n" +
                "      \"start\" : \"2024-12-01T00:00:00-05:00\",\n" +
                "      \"usage\" : 0\n" +
                "    }\n" +
                "  ],\n" +
                "  \"active_sub_services\": [\n" +
                "    {\n" +
                "      \"id\": 7,\n" +
                "      \"name\": \"Microtransit\",\n" +
                "      \"type\": \"Microtransit\",\n" +
                "      \"description\": \"Regular service rides\",\n" +
                "      \"display_name\": \"Microtransit\",\n" +
                "      \"icon_url\": \"https://public-resources.mock.example/sub-services/microtransit_service_icon.png\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 5,\n" +
                "      \"name\": \"NEMT\",\n" +
                "      \"type\": \"NEMT\",\n" +
                "      \"description\": \"Regular service rides\",\n" +
                "      \"display_name\": \"NEMT\",\n" +
                "      \"icon_url\": \"https://public-resources.mock.example/sub-services/microtransit_service_icon.png\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"bt_public_key\": \"MIIBCgKCAQEArluScuVREzotnjR1O8uI6MyCSwhaMdaxbSP2s5loLsJpN6Sf11DSG22JTAucN1SqKx8WJwSyla1xC4RaaJ7FZqw8MparU4zmb1GtuwbV9hDQw0Q4nAZ7b4UsyhywyTu56py1hMrYB4p8Do8JC2iNDu8gpjNKJxCJhNwPoZs7yqw2VS6OLLC9UTCjSOsCWuWK/Tw+Z7Vp3TRab4zNwfRqXJP9yvKRZZq3NcmAbOKhHHPYjjetmVH3eGxt6pPO06yCf3tkXUneTDReXLowDId0cLu5ktfdmOLndVYXP+yHJcW+SOZDD31/Vhzosb4QgPJX1nwV98FwXPyPg6Dj8KOmRwIDAQAB\",\n" +
                "  \"server_provider\": 0,\n" +
                "  \"buy_subscription_info\": {\n" +
                "    \"autorenew_header\": \"Auto renew is deactivated\",\n" +
                "    \"autorenew_sub_header\": \"Configure auto-renewal of your RidePass. The charge will be made using your selected payment method.\",\n" +
                "    \"menu_name\": \"RidePass\",\n" +
                "    \"autorenew_confirmation_text\": \"Are you sure you want to activate auto-renew for your RidePass?\",\n" +
                "    \"autorenew_header_internal\": \"Auto renew\"\n" +
                "  },\n" +
                "  \"wav_info\": {\n" +
                "    \"wav_title\": \"Wheelchair accessibility\",\n" +
                "    \"is_wav_required\": false\n" +
                "  }\n" +
                "}"
    }

    /**
     * Returns the result of booking a recurring prescheduled series that holds one ride. The
     * result contains the series, its rides array, confirmation texts and top-level copies of the
     * ride's time window.
     */
    fun getBookRecurringPrescheduledRideResponseString(): String {
        // The pickup window runs from 1627561500 to 1627563300, a difference of 1800, and
        // pickup_ts sits 204 after it opens. The dropoff window spans 1627565182 - 1627562174 =
        // 3008. The four top-level *_timestamp fields repeat the ride's pickup_start_ts,
        // pickup_end_ts, dropoff_start_ts and dropoff_end_ts. The series id, the ride id and
        // prescheduled_recurring_series_id are all 204, and rides_number 1 matches the one-element
        // rides array, so these values must change together. The {pickup_window} and
        // {dropoff_median_time} braces are literal text, not Kotlin templates. The space after the
        // final brace is ignorable JSON whitespace.
        return "{\n" +
                "    \"prescheduled_recurring_series\": {\n" +
                "        \"id\": 204,\n" +
                "        \"prescheduled_recurring_series_details\": {\n" +
                "            \"origin\": {\n" +
                "                \"latlng\": {\n" +
                "                    \"lat\": 30.512958633323016,\n" +
                "                    \"lng\": -87.9163933172822\n" +
                "                },\n" +
                "                \"geocoded_addr\": \"103 Sample Avenue, Sampletown\"\n" +
                "            },\n" +
                "            \"destination\": {\n" +
                "                \"latlng\": {\n" +
                "                    \"lat\": 30.537248922627303,\n" +
                "                    \"lng\": -87.90177159011363\n" +
                "                },\n" +
                "                \"geocoded_addr\": \"215 Example Avenue, Sampletown\"\n" +
                "            },\n" +
                "            \"n_passengers\": 1,\n" +
                "            \"recurring_series_type\": \"OT\",\n" +
                "            \"plus_one_types\": [\n" +
                "                {\n" +
                "                    \"id\": 146609,\n" +
                "                    \"current_passengers_count\": 1\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        \"rides_number\": 1\n" +
                "    },\n" +
                "    \"prescheduled_recurring_series_rides\": [\n" +
                "        {\n" +
                "            \"id\": 204,\n" +
                "            \"uuid\": \"5252c765-704f-4d1d-97f6-6647db5bee6a\",\n" +
                "            \"prescheduled_recurring_series_ride_details\": {\n" +
                "                \"opening_timeslot_ts\": 1627561500,\n" +
                "                \"closing_timeslot_ts\": 1627563300,\n" +
                "                \"origin_request_ts\": 1627561505,\n" +
                "                \"pickup_ts\": 1627561704,\n" +
                "                \"pickup_end_ts\": 1627563300,\n" +
                "                \"dropoff_start_ts\": 1627562174,\n" +
                "                \"dropoff_end_ts\": 1627565182,\n" +
                "                \"timeslot_method\": \"departure\",\n" +
                "                \"pickup_start_ts\": 1627561500,\n" +
                "                \"communicated_pickup_start_ts\": 1627561500,\n" +
                "                \"communicated_pickup_end_ts\": 1627563300,\n" +
                "                \"assignment_status\": \"ASSIGNED\",\n" +
                "                \"commitment_status\": \"RESERVED\",\n" +
                "                \"pickup\": {\n" +
                "                    \"location\": {\n" +
                "                        \"lat\": 30.513131539361723,\n" +
                "                        \"lng\": -87.91666001546825,\n" +
                "                        \"description\": \"103 Sample Avenue, Sampletown\",\n" +
                "                        \"address\": {}\n" +
                "                    }\n" +
                "                },\n" +
                "                \"dropoff\": {\n" +
                "                    \"location\": {\n" +
                "                        \"lat\": 30.5372748881758,\n" +
                "                        \"lng\": -87.90171040854526,\n" +
                "                        \"description\": \"215 Example Avenue, Sampletown\",\n" +
                "                        \"address\": {}\n" +
                "                    }\n" +
                "                },\n" +
                "                \"dropoff_walking_distance\": 6,\n" +
                "                \"pickup_walking_distance\": 31\n" +
                "            },\n" +
                "            \"prescheduled_recurring_series_id\": 204\n" +
                "        }\n" +
                "    ],\n" +
                "    \"title\": \"Your Trip is Booked\",\n" +
                "    \"response_button_text\": \"OK\",\n" +
                "    \"response_message\": \"Depart at: Your booking is confirmed, requested departure time: {pickup_window}. Estimated arrival time {dropoff_median_time}\",\n" +
                "    \"confirmation_type\": \"R\",\n" +
                "    \"pickup_start_timestamp\": 1627561500,\n" +
                "    \"pickup_end_timestamp\": 1627563300,\n" +
                "    \"dropoff_start_timestamp\": 1627562174,\n" +
                "    \"dropoff_end_timestamp\": 1627565182,\n" +
                "    \"book_return_button_text\": \"Book Return\",\n" +
                "    \"pending_for_assignment\": true,\n" +
                "    \"services\": [],\n" +
                "    \"timeslot_method\": \"departure\"\n" +
                "} "
    }

    /**
     * Returns two string arrays: the supported timeslot methods, departure and arrival, and the
     * booking types, SCHEDULED and IMMEDIATE.
     */
    fun getTimeSlotMethodsResponseString(): String {
        // The recurring booking document uses timeslot_method departure, which is the first entry
        // of supported_timeslots_methods, so renaming a method here calls for the same change
        // there. Method names are lowercase while booking types are uppercase.
        return "{\n" +
                "    \"supported_timeslots_methods\": [\n" +
                "        \"departure\",\n" +
                "        \"arrival\"\n" +
                "    ],\n" +
                "    \"booking_types\": [\n" +
                "        \"SCHEDULED\",\n" +
                "        \"IMMEDIATE\"\n" +
                "    ]\n" +
                "}"
    }

    /**
     * Returns feature flags and limits. These are top-level booleans and counts, the nested groups
     * feature_toggles, trip_feature_toggles and live_support_fts, and three maps keyed by payment
     * method type code.
     */
    fun getFeatureToggleResponseString(): String {
        // The three payment-method maps use the keys "0", "1" and "8" as strings, because JSON
        // object keys must be strings. Code 0 is the type named Credit Card in the payment methods
        // document; 8 does not appear there. payment_methods_ft_map is true for all three codes,
        // but auto_refill and auto_renew are true only for 0. max_number_of_credit_cards_per_rider
        // is 4, above the single card in the account document. max_allowed_passengers_count is 20
        // and max_allowed_items_count is 0. prescheduling_rides_v2 and prescheduling_rides_v3 are
        // both true.
        return "{\n" +
                "    \"payment_methods_auto_refill\": {\n" +
                "        \"0\": true,\n" +
                "        \"1\": false,\n" +
                "        \"8\": false\n" +
                "    },\n" +
                "    \"perform_sms_verification_on_edit_phone_number\": true,\n" +
                "    \"max_allowed_items_count\": 0,\n" +
                "    \"enable_radar_bg_tracking\": false,\n" +
                "    \"skip_set_pickup\": false,\n" +
                "    \"use_walking_map\": false,\n" +
                "    \"feature_toggles\": {\n" +
                "        \"allow_kiosk_booking\": false,\n" +
                "        \"should_perform_3ds\": false\n" +
                "    },\n" +
                "    \"uuid\": \"17e16f2a-f067-11eb-b1d4-56d5c32aedd3\",\n" +
                "    \"max_number_of_credit_cards_per_rider\": 4,\n" +
                "    \"payment_methods_auto_renew\": {\n" +
                "        \"0\": true,\n" +
                "        \"1\": false,\n" +
                "        \"8\": false\n" +
                "    },\n" +
                "    \"perform_sms_verification_on_signup\": true,\n" +
                "    \"show_driver_info_in_wait_for_ride\": true,\n" +
                "    \"trip_feature_toggles\": {\n" +
                "        \"block_edit_prescheduled_recurring_rides\": true,\n" +
                "        \"prevent_riders_from_cancelling_a_live_ride\": false,\n" +
                "        \"call_plus_one_types_on_launch\": true,\n" +
                "        \"passenger_count_change_enabled_with_plus_one_types\": false,\n" +
                "        \"prescheduling_rides_v2\": true,\n" +
                "        \"add_extra_passengers_in_booking_flow\": false,\n" +
                "        \"support_travel_reasons\": false,\n" +
                "        \"enable_pickup_and_dropoff_notes\": false,\n" +
                "        \"block_on_demand_booking\": true,\n" +
                "        \"show_internal_poi_overlay_on_rider_map\": true,\n" +
                "        \"remove_price_breakdown\": false,\n" +
                "        \"prescheduling_rides_v3\": true,\n" +
                "        \"allow_rider_tipping_opt_out\": false,\n" +
                "        \"voice_message_notification\": true,\n" +
                "        \"hide_no_show_notification_for_wav_riders\": true\n" +
                "    },\n" +
                "    \"live_support_fts\": {\n" +
                "        \"show_additional_actions_in_live_support\": false,\n" +
                "        \"show_shortcut_to_live_support_in_wait_for_ride_screen\": true,\n" +
                "        \"show_shortcut_to_live_support_in_ride_screen\": false\n" +
                "    },\n" +
                "    \"max_allowed_passengers_count\": 20,\n" +
                "    \"show_map_points_of_interest_in_ride\": true,\n" +
                "    \"show_notification_center\": true,\n" +
                "    \"allow_prescheduling_rides\": true,\n" +
                "    \"payment_methods_ft_map\": {\n" +
                "        \"0\": true,\n" +
                "        \"1\": true,\n" +
                "        \"8\": true\n" +
                "    }\n" +
                "}"
    }

}
