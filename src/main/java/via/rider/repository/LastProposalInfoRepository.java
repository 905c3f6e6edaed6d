/*
 * Persists one ProposalInfo under a single fixed key through BaseRepository's object helpers. Each
 * save overwrites the previous value, and getLastProposalInfo reads back the most recently saved
 * one as a ProposalInfo.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;
import via.rider.model.ProposalInfo;

public class LastProposalInfoRepository extends BaseRepository {
    private static final String LAST_PROPOSAL_INFO = "via.rider.repository.LAST_PROPOSAL_INFO";
    private static final String LAST_PROPOSAL_INFO_PREFS = "via.rider.repository.LAST_PROPOSAL_INFO_PREFS";

    public LastProposalInfoRepository(Context context) {
        super(context, LAST_PROPOSAL_INFO_PREFS);
    }

    public ProposalInfo getLastProposalInfo() {
        return getObject(LAST_PROPOSAL_INFO, ProposalInfo.class);
    }

    public void save(ProposalInfo proposalInfo) {
        saveObject(LAST_PROPOSAL_INFO, proposalInfo);
    }
}
