/*
 * Describes one splash image, with its address and an optional expiration date range, read from
 * JSON through the constructor.
 */
package via.rider.frontend.entity.splash;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.configurations.ThemeConfigs;

public class SplashImage {
    @JsonProperty("image_url")
    String imageUrl;
    /**
     * Marked nullable because the range key may be absent, so callers must handle null before
     * using it; the fields are package-visible, which lets code in this package change them after
     * construction.
     */
    @JsonProperty("expiration_date_range")
    @Nullable
    ThemeConfigs.DateRange expirationDateRange;

    @JsonCreator
    public SplashImage(@JsonProperty("image_url") String imageUrl,
                       @JsonProperty("expiration_date_range") @Nullable ThemeConfigs.DateRange expirationDateRange) {
        this.imageUrl = imageUrl;
        this.expirationDateRange = expirationDateRange;
    }

    @JsonProperty("expiration_date_range")
    @Nullable
    public ThemeConfigs.DateRange getExpirationDateRange() {
        return expirationDateRange;
    }

    @JsonProperty("image_url")
    public String getImageUrl() {
        return imageUrl;
    }
}
