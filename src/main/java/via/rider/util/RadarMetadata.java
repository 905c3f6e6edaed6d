/*
 * Builds a JSON object holding the app version under the "appversion" key. If put fails, the error
 * is logged and the empty object is returned.
 */
package via.rider.util;

import org.json.JSONException;
import org.json.JSONObject;

import via.rider.infra.logging.ViaLogger;

public class RadarMetadata {
    protected static final ViaLogger logger = ViaLogger.getLogger(RadarMetadata.class);

    public static JSONObject buildRadarMetadata() {
        JSONObject infoJSON = new JSONObject();

        try {
            infoJSON.put("appversion", "4.22.2");
        } catch (JSONException ex) {
            logger.warning("getRadarMetadata couldn't create jsonObject", ex);
        }

        return infoJSON;
    }
}
