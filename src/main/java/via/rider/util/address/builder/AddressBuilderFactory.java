/*
 * Chooses how a geocoded address is laid out as text. The country code parsed into
 * AddressComponents picks a country-specific builder, with a default for every other case. A
 * config flag can then wrap that builder so a subpremise is placed in front of its output. Callers
 * obtain builders only through createBuilder and then call build on the same components.
 */
package via.rider.util.address.builder;

import org.jetbrains.annotations.NotNull;

import via.rider.managers.ConfigManager;
import via.rider.util.address.builder.builders.DefaultAddressBuilder;
import via.rider.util.address.builder.builders.GulfAddressBuilder;
import via.rider.util.address.builder.builders.JapaneseAddressBuilder;
import via.rider.util.address.builder.builders.PrefixedAddressBuilder;
import via.rider.util.address.builder.builders.StreetFirstAddressBuilder;

public class AddressBuilderFactory {
    /**
     * ISO two-letter codes, compared exactly against the geocoder's country short name.
     */
    public enum Country {
        Austria("AT"),
        Brazil("BR"),
        Germany("DE"),
        Israel("IL"),
        Indonesia("ID"),
        Japan("JP"),
        Saudi("SA"),
        Dubai("AE");

        private final String iso;

        Country(String iso) {
            this.iso = iso;
        }

        public String getIso() {
            return iso;
        }
    }

    /**
     * Checks run in order and stop at the first match. An empty or unknown country code, such as
     * "FR", falls through to DefaultAddressBuilder.
     */
    @NotNull
    private static AddressBuilder selectBuilder(AddressComponents components) {
        if (components.matchesCountry(Country.Japan)) {
            return new JapaneseAddressBuilder();
        } else if (components.matchesCountry(Country.Germany, Country.Israel, Country.Indonesia, Country.Brazil, Country.Austria)) {
            return new StreetFirstAddressBuilder();
        } else if (components.matchesCountry(Country.Saudi, Country.Dubai)) {
            return new GulfAddressBuilder();
        } else {
            return new DefaultAddressBuilder();
        }
    }

    /**
     * For example, "DE" with the premise flag on gives a PrefixedAddressBuilder wrapping a
     * StreetFirstAddressBuilder. With the flag off, the plain StreetFirstAddressBuilder is
     * returned.
     */
    public static AddressBuilder createBuilder(AddressComponents components) {
        AddressBuilder innerBuilder = selectBuilder(components);

        if (ConfigManager.PickupDropoffConfig.isPremiseBeforeAddressEnabled()) {
            return new PrefixedAddressBuilder(innerBuilder);
        }

        return innerBuilder;
    }

}
