package zendesk.configurations;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConfigurationHelper {
    /**
     * Every put and get below uses this one key, so a Bundle, Intent or Map holds at most one
     * configuration.
     */
    @VisibleForTesting
    static String CONFIGURATION_KEY = "ZENDESK_CONFIGURATION";

    /**
     * getInstance() always hands out this single shared instance.
     */
    private static ConfigurationHelper INSTANCE = new ConfigurationHelper();

    public static ConfigurationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Add the provided config to a copy of the provided list if no instance of its class is already contained in it.
     * @param configList List of configs to add the provided config to
     * @param config config to be added
     * @return returns a new list containing the provided config or an existing one of its class
     */
    @NonNull
    public List<Configuration> addConfigurationToList(List<Configuration> configList, Configuration config) {
        // Copying first means the caller's list is never modified, and a new list is returned even
        // when nothing is added.
        List<Configuration> currentConfigs = new ArrayList<>(configList);
        // config must be non-null. The lookup uses isInstance, so an existing subclass instance of
        // config's class also blocks adding.
        if (getConfigurationFromList(configList, config.getClass()) == null) {
            currentConfigs.add(config);
        }

        return currentConfigs;
    }

    /**
     * Puts a configuration into a Bundle.
     *
     * @param bundle the Bundle
     * @param configuration the Configuration to put into the Bundle
     */
    public void addToBundle(Bundle bundle, Configuration configuration) {
        // Any configuration already stored under the key is overwritten.
        bundle.putSerializable(CONFIGURATION_KEY, configuration);
    }

    /**
     * Add the provided config to the provided Intent
     * @param intent Intent to add the config to
     * @param config the config to be added
     */
    public void addToIntent(Intent intent, Configuration config) {
        intent.putExtra(CONFIGURATION_KEY, config);
    }

    /**
     * Add the provided config to the provided Map
     * @param map Map to add the config to
     * @param config Config to be added
     */
    public void addToMap(@NonNull Map<String, Object> map, Configuration config) {
        map.put(CONFIGURATION_KEY, config);
    }

    /**
     * Find the first Configuration in the list which is an instance of the provided class.
     * @param list Configs to be searched
     * @param clazz Referece Class for the search
     * @param <E> the searched generic type
     * @return the Configuration or null if it could not be found
     */
    @Nullable
    public <E extends Configuration> E getConfigurationFromList(List<Configuration> list, Class<E> clazz) {
        // The earliest match in list order wins when several configs fit.
        for (Configuration config : list) {
            if (clazz.isInstance(config)) {
                return (E) config;
            }
        }

        return null;
    }

    /**
     * Extracts a configuration from a Bundle.
     *
     * If the Configuration in the bundle is not an instance of the provided clazz this will return null.
     *
     * @param bundle Bundle in which a Configuration may be contained.
     * @param clazz Referece Class for the search.
     * @param <E> the searched generic type.
     * @return the found Configuration instance or null of if it could not be found.
     */
    @Nullable
    public <E extends Configuration> E getConfigurationFromBundle(Bundle bundle, Class<E> clazz) {
        if (bundle != null && bundle.containsKey(CONFIGURATION_KEY)) {
            Serializable item = bundle.getSerializable(CONFIGURATION_KEY);
            // A value of another type under the key gives null instead of a ClassCastException.
            // The isInstance check makes the unchecked cast hold.
            if (clazz.isInstance(item)) {
                return (E) item;
            }
        }

        return null;
    }

    /**
     * Find the Configuration stored in the provided map
     * @param map Map to be searched
     * @param clazz The desired configuration to be resolved and returned
     * @param <E> the searched generic type
     * @return the Configuration or null if it could be not be found
     */
    @Nullable
    public <E extends Configuration> E getConfigurationFromMap(Map<String, Object> map, Class<E> clazz) {
        // A null map gives null here, while addToMap requires a non-null map.
        if (map != null && map.containsKey(CONFIGURATION_KEY)) {
            Object item = map.get(CONFIGURATION_KEY);
            if (clazz.isInstance(item)) {
                return (E) item;
            }
        }

        return null;
    }
}
