/*
 * Checks new-account sign-up details with the server. The constructor builds the SignUpRequestBody
 * type, and getCall submits that body to checkNewAccountValid. Unlike most requests here, it
 * carries no WhoAmI and no rider id.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.person.ContactDetails;
import via.rider.frontend.entity.person.PersonName;
import via.rider.frontend.entity.rider.ExternalLoginDetails;
import via.rider.frontend.request.body.SignUpRequestBody;
import via.rider.frontend.response.CheckNewAccountValidResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class CheckNewAccountValidRequest extends RiderBaseRequest<CheckNewAccountValidResponse, SignUpRequestBody> {

    /**
     * In the constructor the two listeners come before iDFAVendorId, but the body receives the
     * vendor id as its last argument. promoId, noPhone and optInEvents are passed through
     * unchanged.
     */
    public CheckNewAccountValidRequest(ContactDetails contactDetails, String gender, PersonName personName, ClientInfo clientInfo, Long promoId, ExternalLoginDetails externalLoginDetails, boolean noPhone, List<String> optInEvents, ResponseListener<CheckNewAccountValidResponse> responseListener, ErrorListener errorListener, String iDFAVendorId) {
        super(new SignUpRequestBody(contactDetails, gender, personName, clientInfo, promoId, externalLoginDetails, noPhone, optInEvents, iDFAVendorId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CheckNewAccountValidResponse> getCall() {
        // The body is sent as built, and the response is typed as CheckNewAccountValidResponse.
        return getViaApi().checkNewAccountValid(getRequestBody());
    }
}
