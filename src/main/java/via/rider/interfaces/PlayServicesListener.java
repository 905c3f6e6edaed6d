package via.rider.interfaces;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback for Google Play Services events
 */
public interface PlayServicesListener {
    void onConnected(Bundle connectionHint);
    void onConnectionFailed(ConnectionResult connectionResult);
}
