/*
 * Holds a ride request proposal reply: a single proposal, an optional list of proposal containers,
 * the supplier, pricing and currency data, a zoom time, expense code settings, unavailable
 * providers and a request id. Jackson fills these through the annotated constructor, which stores
 * each value as given, with no checks and no link between proposal and proposals. The frequency
 * header, header text and cost disclaimer are not part of the constructor; they stay null until
 * code calls their setters after the object is built.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.ExpenseCodeDetails;
import via.rider.frontend.entity.ride.ExpenseCodeType;
import via.rider.frontend.entity.ride.RideProposal;
import via.rider.frontend.entity.ride.RideProposalContainer;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.recurring.FrequencyHeader;
import via.rider.frontend.entity.ride.UnavailableProvider;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Contains ride request proposal details
 * including:
 *      - proposal
 *      - pricing message
 *      - currency code
 *      - zoom time
 *      - expense code
 *      - expense code details
 */

@Deprecated
public class ProposalResponse extends BaseResponse {

    @Nullable
    private final List<RideProposalContainer> proposals;
    /**
     * These two fields are protected rather than private, so subclasses can read them directly as
     * well as through the getters.
     */
    protected final RideProposal proposal;
    protected final RideSupplier rideSupplier;

    /**
     * Omitted from serialized output when null; none of the other constructor-built properties in
     * this class have that setting.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("pricing_message")
    @Nullable
    private String mPricingMessage;

    private final String currencyCode;
    /**
     * A primitive int, so it cannot be null, and a missing key gives 0 under Jackson's default
     * settings.
     */
    private final int zoomTimeInSeconds;

    private final ExpenseCodeType expenseCodeType;
    private final ExpenseCodeDetails expenseCodeDetails;

    private final List<UnavailableProvider> mUnavailableProviders;

    /**
     * Not final and not set by the constructor; only setFrequencyHeader fills it.
     */
    private FrequencyHeader mFrequencyHeader;
    @Nullable
    private String mHeaderText;
    private String requestId;
    /**
     * Only setCostDisclaimer sets this field, so it stays null until that call, which is why its
     * getter is marked nullable.
     */
    private String mCostDisclaimer;

    @JsonCreator
    public ProposalResponse(@JsonProperty("uuid") String uuid,
                            @JsonProperty("proposal") RideProposal proposal,
                            @JsonProperty("proposals") @Nullable List<RideProposalContainer> proposals,
                            @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                            @JsonProperty("pricing_message") @Nullable String pricingMessage,
                            @JsonProperty("currency_code") String currencyCode,
                            @JsonProperty("zoom_time_in_seconds") int zoomTimeInSeconds,
                            @JsonProperty("expense_code_type") ExpenseCodeType expenseCodeType,
                            @JsonProperty("expense_code_details") ExpenseCodeDetails expenseCodeDetails,
                            @JsonProperty("unavailable_providers") @Nullable List<UnavailableProvider> unavailableProviders,
                            @JsonProperty("request_id") @Nullable String requestId) {
        super(uuid);

        this.proposals = proposals;
        this.proposal = proposal;
        this.rideSupplier = rideSupplier;
        mPricingMessage = pricingMessage;

        this.currencyCode = currencyCode;
        this.zoomTimeInSeconds = zoomTimeInSeconds;

        this.expenseCodeType = expenseCodeType;
        this.expenseCodeDetails = expenseCodeDetails;

        mUnavailableProviders = unavailableProviders;

        this.requestId = requestId;
    }

    @Nullable
    public String getCostDisclaimer() {
        return mCostDisclaimer;
    }

    @JsonProperty("currency_code")
    public String getCurrencyCode() {
        return currencyCode;
    }

    @JsonProperty("expense_code_details")
    public ExpenseCodeDetails getExpenseCodeDetails() {
        return expenseCodeDetails;
    }

    @JsonProperty("expense_code_type")
    public ExpenseCodeType getExpenseCodeType() {
        return expenseCodeType;
    }

    /**
     * Not marked nullable, unlike the header text and cost disclaimer getters, yet it also returns
     * null until setFrequencyHeader runs.
     */
    public FrequencyHeader getFrequencyHeader() {
        return mFrequencyHeader;
    }

    @Nullable
    public String getHeaderText() {
        return mHeaderText;
    }

    @JsonProperty("pricing_message")
    @Nullable
    public String getPricingMessage() {
        return mPricingMessage;
    }

    @JsonProperty("proposal")
    public RideProposal getProposal() {
        return proposal;
    }

    @JsonProperty("proposals")
    @Nullable
    public List<RideProposalContainer> getProposals() {
        return proposals;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    @JsonProperty("unavailable_providers")
    @Nullable
    public List<UnavailableProvider> getUnavailableProviders() {
        return mUnavailableProviders;
    }

    @JsonProperty("zoom_time_in_seconds")
    public int getZoomTimeInSeconds() {
        return zoomTimeInSeconds;
    }

    /**
     * These three setters are the only way to fill the fields the constructor leaves empty. Each
     * call replaces the previous value, and passing null clears it.
     */
    public void setCostDisclaimer(final String costDisclaimer) {
        mCostDisclaimer = costDisclaimer;
    }

    public void setFrequencyHeader(final FrequencyHeader frequencyHeader) {
        mFrequencyHeader = frequencyHeader;
    }

    public void setHeaderText(final String headerText) {
        mHeaderText = headerText;
    }
}
