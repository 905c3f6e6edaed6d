/*
 * Base analytics log that keeps its parameters in one mutable map, which subclasses fill through
 * addParameter; getParameters hands back that same map, so caller edits change the log.
 */
package via.statemachine.analytics;

import java.util.HashMap;

public abstract class AbstractAnalyticsLog implements IAnalyticsLog {
    HashMap<String, String> mParameters;

    public AbstractAnalyticsLog() {
        mParameters = new HashMap<>();
    }

    @Override
    public void addParameter(String key, String value) {
        mParameters.put(key, value);
    }

    /**
     * A null map is ignored, and on a key clash the context value overwrites the one already set.
     */
    protected void addParamsFromAnalyticsContext(HashMap<String, String> params) {
        if (params != null) {
            mParameters.putAll(params);
        }
    }

    @Override
    public HashMap<String, String> getParameters() {
        return mParameters;
    }

    public boolean isLogAllowed() {
        return true;
    }
}
