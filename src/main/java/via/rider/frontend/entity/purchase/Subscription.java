/*
 * Describes a subscription for display as read from JSON: title, info, cost, full and short
 * expiration terms, a color, a header image URL, and terms text with its link. Every value is a
 * string kept as sent. Cost and color are not parsed, and no date is derived from the expiration
 * terms. A missing key leaves its field null.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Subscription implements Serializable {

    private final String expirationTerm;
    private final String title;
    private final String info;
    private final String cost;
    private final String shortExpirationTerm;
    private final String color;
    private final String headerImageUrl;
    /**
     * Read from and written to the terms_url key, and termsStr likewise maps to terms_string, so
     * the Java names differ from the JSON keys.
     */
    private final String termsLink;
    private final String termsStr;

    /**
     * Jackson binds these by key, so JSON order is free. However, nine String arguments let a Java
     * caller swap two without a compile error.
     */
    @JsonCreator
    public Subscription(@JsonProperty("expiration_term") String expirationTerm, @JsonProperty("title") String title,
                        @JsonProperty("info") String info, @JsonProperty("cost") String cost,
                        @JsonProperty("short_expiration_term") String shortExpirationTerm,
                        @JsonProperty("color") String color,
                        @JsonProperty("header_image_url") String headerImageUrl,
                        @JsonProperty("terms_url") String termsLink,
                        @JsonProperty("terms_string") String termsStr) {
        this.expirationTerm = expirationTerm;
        this.title = title;
        this.info = info;
        this.cost = cost;
        this.shortExpirationTerm = shortExpirationTerm;
        this.color = color;
        this.headerImageUrl = headerImageUrl;
        this.termsLink = termsLink;
        this.termsStr = termsStr;
    }

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("cost")
    public String getCost() {
        return cost;
    }

    @JsonProperty("expiration_term")
    public String getExpirationTerm() {
        return expirationTerm;
    }

    @JsonProperty("header_image_url")
    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    @JsonProperty("info")
    public String getInfo() {
        return info;
    }

    @JsonProperty("short_expiration_term")
    public String getShortExpirationTerm() {
        return shortExpirationTerm;
    }

    @JsonProperty("terms_url")
    public String getTermsLink() {
        return termsLink;
    }

    @JsonProperty("terms_string")
    public String getTermsStr() {
        return termsStr;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

}
