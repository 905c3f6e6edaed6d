/*
 * Keeps the current ride proposal id, the time it was recorded and an ASAP flag in a preferences
 * file of their own. updateProposalId reconciles a caller's id with the saved one, and saves a new
 * id together with the current time.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

public class RideProposalRepository extends BaseRepository {

    private static final String RIDE_PROPOSAL_PREFS = "via.rider.repository.RIDE_PROPOSAL_PREFS";

    private static final String RIDE_PROPOSAL_ID = "via.rider.repository.RIDE_PROPOSAL_ID";

    private static final String RIDE_PROPOSAL_TIMESTAMP = "via.rider.repository.RIDE_PROPOSAL_TIMESTAMP";

    private static final String IS_ASAP_RIDE = "via.rider.repository.IS_ASAP_RIDE";

	public static final long VALUE_MISSING = 0l;

    public RideProposalRepository(Context context) {

        super(context, RIDE_PROPOSAL_PREFS);

    }

    public Long getRideProposalId() {

        return getLong(RIDE_PROPOSAL_ID, VALUE_MISSING);

    }

    public Long getRideProposalTimestamp() {

        return getLong(RIDE_PROPOSAL_TIMESTAMP, VALUE_MISSING);

    }

    public boolean isASAPRide() {

        return getBoolean(IS_ASAP_RIDE, false);

    }

    /**
     * Null arguments are skipped, so each stored value keeps its previous contents and either one
     * can be set alone.
     */
    public void save(Long rideProposalId, Long rideProposalTimestamp) {

        if(rideProposalTimestamp != null) {

            setLong(RIDE_PROPOSAL_TIMESTAMP, rideProposalTimestamp);

        }

        if(rideProposalId != null) {
		    setLong(RIDE_PROPOSAL_ID, rideProposalId);
		}
    }

    public void setIsASAPRide(boolean isAsap) {
        setBoolean(IS_ASAP_RIDE, isAsap);
    }

    /**
     * Example with saved id 5: passing null returns 5; passing 7 saves 7 with the current time and
     * returns 7; passing 5 returns 5 without rewriting the timestamp.
     */
    public Long updateProposalId(Long currentRideProposalId) {

        Long savedProposalId = getRideProposalId();
        Long returnedProposalId;

        if(currentRideProposalId == null && savedProposalId != null) {

            returnedProposalId =  savedProposalId;

        } else if (currentRideProposalId != null && !currentRideProposalId.equals(savedProposalId)) {

            // Only a non-null id that differs from the saved one refreshes the stored timestamp.
            save(currentRideProposalId, System.currentTimeMillis());
            returnedProposalId = currentRideProposalId;

        } else {
            returnedProposalId = currentRideProposalId;
        }

        return returnedProposalId;
    }
}
