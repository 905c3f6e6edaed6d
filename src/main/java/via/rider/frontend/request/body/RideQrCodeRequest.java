/*
 * Sends a QR code string for a ride, pairing the code with the ride id and the common base fields.
 * The constructor stores both in final fields, which are written as qr_code and ride_id, and
 * forwards identity, city id and client details to BaseRequest2.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class RideQrCodeRequest extends BaseRequest2 {

    private final Long rideId;
    private final String qrCode;

    public RideQrCodeRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                             @JsonProperty("city_id") Long cityId,
                             @JsonProperty("ride_id") Long rideId,
                             @JsonProperty("client_details") ClientInfo client_details,
                             @JsonProperty("qr_code") String qrCode) {


        super(whosAsking, cityId, client_details);
        this.rideId = rideId;
        this.qrCode = qrCode;
    }

    @JsonProperty("qr_code")
    public String getQrCode() {
        return qrCode;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }
}
