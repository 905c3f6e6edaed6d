/*
 * Immutable price breakdown whose amounts, messages and headers are all strings, received already
 * formatted. Jackson builds it through the annotated constructor. Several groups of fields sit
 * side by side: base price, payment-type surcharge, price change, extra rider, tax, toll and
 * booking fee, each with its own message. The total is stored as given and is never computed from
 * the other parts, so the class does no arithmetic and no checks. Each getter writes back under
 * the same key it was read from.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PricingBreakdown implements Serializable {
    private final String breakdownHeader;
    private final String basePrice;
    private final String basePriceMessage;
    /**
     * Both the surcharge and its message are read from keys prefixed "payment_type_", which differ
     * from these field names; a rename must follow the keys, not the fields.
     */
    private final String surcharge;
    private final String surchargeMessage;
    private final String priceChange;
    private final String priceChangeMessage;
    /**
     * The price change type is an unvalidated free string; any value the server sends is kept.
     */
    private final String priceChangeType;
    private final String extraRiderPrice;
    private final String extraRiderMessage;
    /**
     * Taken as-is from the "total" key; nothing compares it with the base price, surcharge, tax or
     * fees.
     */
    private final String total;
    private final String tax;
    private final String taxMessage;
    /**
     * The toll has only a header and a message and no amount field of its own.
     */
    private final String tollHeader;
    private final String tollMessage;
    private final String description;
    private final String bookingFeeMessage;
    /**
     * This field is read from the key "booking_fee", without a "_price" suffix.
     */
    private final String bookingFeePrice;

    /**
     * Eighteen string keys map one-to-one onto the fields; any key that is absent leaves its field
     * null, so callers must expect null for optional parts such as toll or tax.
     */
    @JsonCreator
    public PricingBreakdown(
            @JsonProperty("breakdown_header") String breakdownHeader,
            @JsonProperty("base_price") String basePrice,
            @JsonProperty("base_price_message") String basePriceMessage,
            @JsonProperty("payment_type_surcharge") String surcharge,
            @JsonProperty("payment_type_surcharge_message") String surchargeMessage,
            @JsonProperty("price_change") String priceChange,
            @JsonProperty("price_change_message") String priceChangeMessage,
            @JsonProperty("price_change_type") String priceChangeType,
            @JsonProperty("extra_rider_price") String extraRiderPrice,
            @JsonProperty("extra_rider_message") String extraRiderMessage,
            @JsonProperty("total") String total,
            @JsonProperty("tax") String tax,
            @JsonProperty("tax_message") String taxMessage,
            @JsonProperty("toll_header") String tollHeader,
            @JsonProperty("toll_message") String tollMessage,
            @JsonProperty("description") String description,
            @JsonProperty("booking_fee_message") String bookingFeeMessage,
            @JsonProperty("booking_fee") String bookingFeePrice
            ) {
        this.breakdownHeader = breakdownHeader;
        this.basePrice = basePrice;
        this.basePriceMessage = basePriceMessage;

        this.surcharge = surcharge;
        this.surchargeMessage = surchargeMessage;

        this.priceChange = priceChange;
        this.priceChangeMessage = priceChangeMessage;
        this.priceChangeType = priceChangeType;

        this.extraRiderPrice = extraRiderPrice;
        this.extraRiderMessage = extraRiderMessage;

        this.total = total;

        this.tax = tax;
        this.taxMessage = taxMessage;

        this.tollHeader = tollHeader;
        this.tollMessage = tollMessage;

        this.description = description;
        this.bookingFeeMessage = bookingFeeMessage;
        this.bookingFeePrice = bookingFeePrice;
    }

    @JsonProperty("base_price")
    public String getBasePrice() {
        return basePrice;
    }

    @JsonProperty("base_price_message")
    public String getBasePriceMessage() {
        return basePriceMessage;
    }

    @JsonProperty("booking_fee_message")
    public String getBookingFeeMessage() {
        return bookingFeeMessage;
    }

    /**
     * Written back as "booking_fee", matching the constructor key rather than the getter name.
     */
    @JsonProperty("booking_fee")
    public String getBookingFeePrice() {
        return bookingFeePrice;
    }

    @JsonProperty("breakdown_header")
    public String getBreakdownHeader() {
        return breakdownHeader;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("extra_rider_message")
    public String getExtraRiderMessage() {
        return extraRiderMessage;
    }

    @JsonProperty("extra_rider_price")
    public String getExtraRiderPrice() {
        return extraRiderPrice;
    }

    @JsonProperty("price_change")
    public String getPriceChange() {
        return priceChange;
    }

    @JsonProperty("price_change_message")
    public String getPriceChangeMessage() {
        return priceChangeMessage;
    }

    @JsonProperty("price_change_type")
    public String getPriceChangeType() {
        return priceChangeType;
    }

    /**
     * Written under "payment_type_surcharge", so output keeps the same key as input even though
     * the getter name is shorter.
     */
    @JsonProperty("payment_type_surcharge")
    public String getSurcharge() {
        return surcharge;
    }

    @JsonProperty("payment_type_surcharge_message")
    public String getSurchargeMessage() {
        return surchargeMessage;
    }

    @JsonProperty("tax")
    public String getTax() {
        return tax;
    }

    @JsonProperty("tax_message")
    public String getTaxMessage() {
        return taxMessage;
    }

    @JsonProperty("toll_header")
    public String getTollHeader() {
        return tollHeader;
    }

    @JsonProperty("toll_message")
    public String getTollMessage() {
        return tollMessage;
    }

    /**
     * Returns the server-formatted total unchanged.
     */
    @JsonProperty("total")
    public String getTotal() {
        return total;
    }
}
