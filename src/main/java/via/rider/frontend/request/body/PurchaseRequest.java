/*
 * Purchase request body carrying city, stage and current locale alongside the client details held
 * by ClientBaseRequest, plus either an environment with payment details or a proposal uuid. Each
 * of the three constructors fills a different subset: the first sets env and payment details, the
 * second also sets extra_params, and the third sets proposal_uuid in place of env and payment
 * details. Fields that a constructor skips stay null. Every getter is annotated, so which keys
 * hold values depends only on which constructor built the object.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.purchase.PurchasePaymentInfo;

public class PurchaseRequest extends ClientBaseRequest {

    private String mEnv;
    private Long mCityId;
    private String mStage;
    private String mCurrentLocale;
    private PurchasePaymentInfo mPaymentDetails;
    private String mProposalUuid;
    /**
     * Only the seven-argument constructor sets this. It is written under extra_params, not
     * extra_details.
     */
    private Map<String, String> mExtraDetails;

    /**
     * This form leaves extra_params and proposal_uuid null.
     */
    @JsonCreator
    public PurchaseRequest(@JsonProperty("client_details") ClientInfo clientInfo,
                           @JsonProperty("env") String env,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("stage") String stage,
                           @JsonProperty("current_locale") String currentLocale,
                           @JsonProperty("payment_details") PurchasePaymentInfo paymentRequest) {
        super(clientInfo);
        mEnv = env;
        mCityId = cityId;
        mStage = stage;
        mCurrentLocale = currentLocale;
        mPaymentDetails = paymentRequest;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return mCityId;
    }

    @JsonProperty("current_locale")
    public String getCurrentLocale() {
        return mCurrentLocale;
    }

    @JsonProperty("env")
    public String getEnv() {
        return mEnv;
    }

    @JsonProperty("extra_params")
    public Map<String, String> getExtraDetails() {
        return mExtraDetails;
    }

    @JsonProperty("payment_details")
    public PurchasePaymentInfo getPaymentRequest() {
        return mPaymentDetails;
    }

    /**
     * Only the proposal-based constructor sets this; env and payment_details stay null there.
     */
    @JsonProperty("proposal_uuid")
    public String getProposalUuid() {
        return mProposalUuid;
    }

    @JsonProperty("stage")
    public String getStage() {
        return mStage;
    }

    /**
     * Same as the six-argument form plus extraDetails, which sits fifth, between stage and
     * currentLocale. The map reference is stored without a copy.
     */
    @JsonCreator
    public PurchaseRequest(@JsonProperty("client_details") ClientInfo clientInfo,
                           @JsonProperty("env") String env,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("stage") String stage,
                           @JsonProperty("extra_params") Map<String, String> extraDetails,
                           @JsonProperty("current_locale") String currentLocale,
                           @JsonProperty("payment_details")  PurchasePaymentInfo paymentRequest) {
        super(clientInfo);
        mEnv = env;
        mCityId = cityId;
        mStage = stage;
        mCurrentLocale = currentLocale;
        mPaymentDetails = paymentRequest;
        mExtraDetails = extraDetails;
    }

    /**
     * Proposal-based form: carries only city, stage, current_locale and proposal_uuid besides
     * client details.
     */
    @JsonCreator
    public PurchaseRequest(@JsonProperty("client_details") ClientInfo clientInfo,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("stage") String stage,
                           @JsonProperty("current_locale") String currentLocale,
                           @JsonProperty("proposal_uuid") String proposalUuid) {
        super(clientInfo);
        mCityId = cityId;
        mStage = stage;
        mCurrentLocale = currentLocale;
        mProposalUuid = proposalUuid;
    }
}
