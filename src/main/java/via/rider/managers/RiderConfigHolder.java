/*
 * A lazily created singleton that holds the rider configuration response, service polygons keyed
 * by integer and a config version. Its setters return the value they were given, so a caller can
 * store a value and use it in one expression.
 */
package via.rider.managers;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.features.service_area.model.ServicePolygon;
import via.rider.frontend.response.GetRiderConfigurationResponse;

public final class RiderConfigHolder {
    /**
     * Static, so every instance shares it; nothing shown here assigns it.
     */
    private static String phoneNumber;
    private static RiderConfigHolder instance;
    private GetRiderConfigurationResponse riderConfiguration;
    private Map<Integer, ServicePolygon> servicePolygons;
    private int configVersion;
    private boolean locationEnabled;

    private RiderConfigHolder() {
        // AppSettings.isLiveServer returns true, so this flag starts as false.
        locationEnabled = !AppSettings.getInstance(ViaRiderApplication.getInstance().getApplicationContext()).isLiveServer();
    }

    public static RiderConfigHolder getInstance() {
        if (instance == null){
            instance = new RiderConfigHolder();
        }
        return instance;
    }

    public Map<Integer, ServicePolygon> setServicePolygons(Map<Integer, ServicePolygon> servicePolygons) {
        this.servicePolygons = servicePolygons;
        return servicePolygons;
    }

    public int setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
        return configVersion;
    }

    /**
     * Jackson writes this under the name phone_number_no_prefix, and the value comes from the
     * static phoneNumber field.
     */
    @JsonProperty("phone_number_no_prefix")
    public String getRandomPhoneNumber() {
        return phoneNumber;
    }

    public void setRiderConfiguration(GetRiderConfigurationResponse config) {
        this.riderConfiguration = config;
    }
}
