/*
 * Formats Japanese addresses from locality and sublocality levels 2 to 4 only, since street number
 * and route are not used. The device language decides the order: largest area first with no
 * separators, or smallest area first with spaces and a comma.
 */
package via.rider.util.address.builder.builders;

import android.text.TextUtils;

import java.util.Locale;

import via.rider.util.address.builder.AddressBuilder;
import via.rider.util.address.builder.AddressComponents;

public class JapaneseAddressBuilder implements AddressBuilder {
    /**
     * Read once when the builder is constructed. A default-locale change after that is not seen by
     * this instance.
     */
    private String language = Locale.getDefault().getISO3Language();

    @Override
    public String build(AddressComponents components) {
        String localityAlt = components.locality;
        String sublocalityLevel4Alt = components.sublocalityLevel4;
        String sublocalityLevel3Alt = components.sublocalityLevel3;
        String sublocalityLevel2Alt = components.sublocalityLevel2;

        // Japanese locale: largest area first, without separators
        if (language.contentEquals("jpn")){
            // Empty parts add nothing because the fields start as "". For example, locality "D"
            // and levels 2, 3 and 4 of "C", "B" and "A" give "DCBA".
            return   localityAlt + sublocalityLevel2Alt + sublocalityLevel3Alt+ sublocalityLevel4Alt;
        } else{
            // The same parts in the other order give "A B C, D". A missing level drops its
            // trailing separator.
            return new StringBuilder()
                    .append(TextUtils.isEmpty(sublocalityLevel4Alt) ? "" : sublocalityLevel4Alt + " ")
                    .append(TextUtils.isEmpty(sublocalityLevel3Alt) ? "" : sublocalityLevel3Alt + " ")
                    .append(!TextUtils.isEmpty(sublocalityLevel2Alt) ? sublocalityLevel2Alt + ", " : "")
                    .append(localityAlt)
                    .toString();
        }

    }
}
