/*
 * Common base for reverse-geocoding backends. Subclasses implement search and call the protected
 * helpers: checkNetwork before searching, shouldIgnoreResult before delivering a result when
 * newestOnly is set, and deliverDefaultAddress to send a type-specific placeholder string. The
 * only state shared across calls is the newest request time per address type, and it is read and
 * written under the instance lock.
 */
package via.rider.util.address.finder.internal;

import android.content.Context;

import java.util.HashMap;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.model.AddressType;
import via.rider.util.address.finder.AddressRequest;
import via.rider.util.address.finder.AddressResult;
import via.rider.util.address.finder.FinderOptions;
import via.rider.util.MapUtils2;

public abstract class BaseAddressFinder {
    protected static final ViaLogger logger = ViaLogger.getLogger(BaseAddressFinder.class);

    private final Context context;
    private final FinderOptions config;
    /**
     * Newest request timestamp seen for each address type. Its values only grow, because
     * recordRequest merges with max.
     */
    private HashMap<AddressType, Long> lastRequestTimes = new HashMap<>();

    public BaseAddressFinder(Context context, FinderOptions config) {
        // Keeps the application context, so the finder does not hold on to the context that was
        // passed in.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public abstract void search(AddressRequest request, FinderResultCallback onResult, FinderErrorCallback onError, boolean isPolygonSelection);

    private synchronized long getLastRequestTime(AddressType type) {
        // A type not yet recorded reads as 0, so the first request of each type is never ignored.
        return MapUtils2.getOrDefaultNonNull(lastRequestTimes, type, 0L).longValue();
    }

    private synchronized void recordRequest(AddressRequest request) {
        // Stores the larger of the old and new times. For example, with 200 stored, recording 100
        // leaves 200.
        lastRequestTimes.merge(request.getType(), request.getTimestamp(), Math::max);
    }

    protected void deliverDefaultAddress(Context context, AddressRequest request, FinderResultCallback onResult) {
        AddressType type = request.getType();

        // Deliver the default address for the request's type
        AddressResult result;
        // Types outside the listed cases get a null result, and onResult is still called with that
        // null.
        switch (type) {
            case PICKUP:
                result = new AddressResult(context.getString(R.string.pickup_default_address));
                break;
            case DROPOFF:
            case PRESCHEDULED_DROPOFF:
                result = new AddressResult(context.getString(R.string.dropoff_default_address));
                break;
            case FAVORITE:
                result = new AddressResult(context.getString(R.string.favorites_marker_location));
                break;
            default:
                result = null;
        }

        onResult.onResult(result);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Reports "Network is unavailable" through onError when offline, if a callback was given.
     * Callers should stop when this returns false.
     */
    protected boolean checkNetwork(AddressRequest request, FinderErrorCallback onError) {
        boolean hasNetwork = ConnectivityUtils.isConnected(context);
        if (!hasNetwork && onError != null) {
            onError.onError(new RuntimeException("Network is unavailable"));
        }

        return hasNetwork;
    }

    /**
     * Compares against the previous time first and only then records this request. With an older
     * request at 200 and this one at 100, the result is ignored. The stored time stays at 200, so a
     * later result of a request at 150 is ignored too.
     */
    protected boolean shouldIgnoreResult(AddressRequest request) {
        // With newestOnly off, nothing is recorded and every result is used.
        if (config.getNewestOnly()) {
            long lastTime = getLastRequestTime(request.getType());
            recordRequest(request);
            // The comparison is strict, so two requests with the same timestamp are both
            // delivered.
            if (request.getTimestamp() < lastTime) {
                logger.debug("shouldIgnoreResult: Dropping AddressFinder result that was requested at " + request.getTimestamp());
                return true;
            }
        }
        logger.debug("shouldIgnoreResult: AddressFinder should use the newest result");
        return false;
    }
}
