package via.rider.interfaces;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback for Google Play Services events
 */
public interface PlayServicesListener {
    /**
     * Play Services connection callbacks. Names end in 2 to stay distinct from same-named methods.
     */
    void onConnected2(Bundle connectionHint);
    void onConnectionFailed2(ConnectionResult connectionResult);
}
