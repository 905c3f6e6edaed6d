/*
 * Keeps rider counters in one preferences store: the finished-ride count, the last seen balance
 * and whether the balance-goes-to-zero notice was shown. When nothing has been stored, the getters
 * return 0, 0.0 and false.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

public final class RideCounterRepository extends BaseRepository {
    private static final String RIDE_COUNT_PREF = "via.rider.repository.RIDE_COUNT_PREF";
    private static final String RIDES_COUNT = "via.rider.repository.RIDES_COUNT";
    private static final String BALANCE_GOES_TO_ZERO = "via.rider.repository.BALANCE_GOES_TO_ZERO";
    private static final String FIVE_RIDES_SHOWN = "via.rider.repository.FIVE_RIDES_SHOWN";
    private static final String LAST_BALANCE_VALUE = "via.rider.repository.LAST_BALANCE_VALUE";

    public RideCounterRepository(Context appContext) {
        super(appContext, RIDE_COUNT_PREF);
    }

    /**
     * Returns 0 until setRidesCount has been called once.
     */
    public int getFinishedRidesCount() {
        return getInt(RIDES_COUNT, 0);
    }

    public double getLastBalanceValue() {
        return getDouble(LAST_BALANCE_VALUE, 0);
    }


    public boolean isBalanceGoesToZeroShown() {
        return getBoolean(BALANCE_GOES_TO_ZERO, false);
    }

    public void setBalanceGoesToZeroShown(boolean balanceGoesToZeroShown) {
        setBoolean(BALANCE_GOES_TO_ZERO, balanceGoesToZeroShown);
    }

    public void setLastBalanceValue(double lastBalanceValue) {
        setDouble(LAST_BALANCE_VALUE, lastBalanceValue);
    }

    /**
     * Overwrites the stored count rather than incrementing it, so the caller supplies the new
     * total.
     */
    public void setRidesCount(int ridesCount) {
        setInt(RIDES_COUNT, ridesCount);
    }
}
