/*
 * Formats a display name from first and last names with the profile_user_name string. The two
 * names are swapped when the rider configuration requests it. A null configuration keeps
 * first-then-last order.
 */
package via.rider.util;

import android.content.Context;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.configurations.RiderConfiguration;
import via.rider.repository.LocalRiderConfigurationRepository;

public class UserNameUtils {

    public static String getUserDisplayName(Context context, LocalRiderConfigurationRepository configurationRepository, PersonName personName) {
        RiderConfiguration riderConfiguration = configurationRepository.getAppConfigurationMap();

        if (riderConfiguration != null && riderConfiguration.shouldSwapFirstLastNames()) {
            // With the swap flag set, the last name becomes the format's first argument and the
            // first name its second.
            return context.getString(R.string.profile_user_name, personName.getLastName(), personName.getFirstName());
        }

        return context.getString(R.string.profile_user_name, personName.getFirstName(), personName.getLastName());
    }
}
