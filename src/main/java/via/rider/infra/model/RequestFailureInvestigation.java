/*
 * Records where a failed request came from and whether the device had connectivity, and exposes
 * both as analytics parameters. One constructor derives the class name from a Class object and
 * samples connectivity at construction; the other takes all three values as given.
 */
package via.rider.infra.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import via.rider.infra.ViaInfra;
import via.rider.infra.utils.ConnectivityUtils;

public class RequestFailureInvestigation {

    private final String mOriginClass;
    private final String mOriginMethod;
    private final boolean mHasConnectivity;

    public RequestFailureInvestigation(Class originClass, String originMethod) {
        String originClassName = originClass.getSimpleName();
        // getSimpleName is empty for anonymous classes, so the name is rebuilt from the binary
        // name: for a.b.Outer$1 the last dot segment is Outer$1, and the text before the first $
        // gives Outer.
        if (TextUtils.isEmpty(originClassName)) {
            String[] parts = originClass.getName().split("\\.");
            String lastPart = parts[parts.length - 1];
            int anonymousIndex = lastPart.indexOf("$");
            int endIndex = anonymousIndex > -1 ? anonymousIndex : lastPart.length() - 1;
            originClassName = lastPart.substring(0, endIndex);
        }
        mOriginClass = originClassName;
        mOriginMethod = originMethod;
        // Connectivity is sampled once, here, not when the parameters are later read.
        mHasConnectivity = ConnectivityUtils.isConnected(ViaInfra.getContext());
    }

    public RequestFailureInvestigation(String originClass, String originMethod,
            boolean hasConnectivity) {
        mOriginClass = originClass;
        mOriginMethod = originMethod;
        mHasConnectivity = hasConnectivity;
    }

    public Map<String, String> getAnalyticsParams() {
        return new HashMap<String, String>() {{
            put("has_connectivity", String.valueOf(hasConnectivity()));
            // Joins class and method with a dot, such as "Outer.onFailure".
            put("place_in_code", getOriginClass() + "." + getOriginMethod());
        }};
    }

    public String getOriginClass() {
        return mOriginClass;
    }

    public String getOriginMethod() {
        return mOriginMethod;
    }

    public boolean hasConnectivity() {
        return mHasConnectivity;
    }

    @Override
    public String toString() {
        return "Failed GetAccount investigation. " +
                "calling getAccount from [" +
                mOriginClass +
                "::" +
                mOriginMethod +
                "] and connectivity is " +
                (mHasConnectivity ? "on" : "off");
    }
}
