/*
 * Picks an address trimmer from the device language and the configured country. Japanese trimming
 * is used only when the language is Japanese and the country is Japan; comma trimming is used
 * otherwise.
 */
package via.rider.util.address.trimmer;

import java.util.Locale;

import via.rider.managers.ConfigManager;

public class AddressTrimmerFactory {
    public static AddressTrimmer create() {
        String language = Locale.getDefault().getISO3Language();
        String country = ConfigManager.LocationConfig.getCountry().getIso();
        boolean isJapanese = language.contentEquals("jpn");
        boolean isJapan = country.contentEquals("JP");
        if(isJapanese && isJapan) {
            return new JapaneseAddressTrimmer();
        }else{
            return new CommaAddressTrimmer();
        }
    }
}
