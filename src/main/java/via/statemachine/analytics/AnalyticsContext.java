/*
 * Process-wide store of analytics parameters, keyed by the analytics log class they are meant for.
 * Plain string parameters and parameter holders live in two separate maps.
 * getParametersForAnalyticsLog merges both for one log class, expanding each holder into its
 * key/value pairs at read time. Callers add or remove entries before a log is built, and
 * StateAnalyticsHandler pulls the merged map when a log generates its parameters.
 */
package via.statemachine.analytics;

import java.util.HashMap;
import java.util.List;

/**
 * A Singleton class.
 * Holds analytics parameters and parameter holders, to be added to Analytics Logs
 */
public class AnalyticsContext {

    /**
     * Plain string parameters per log class; the inner map is created on the first add for that
     * class.
     */
    private HashMap<Class<? extends AbstractAnalyticsLog>, HashMap<String, String>> mParametersPerAnalyticsLog;
    /**
     * Parameter holders per log class, keyed by name, so a later add under the same key replaces
     * the earlier holder.
     */
    private HashMap<Class<? extends AbstractAnalyticsLog>, HashMap<String, IAnalyticsParameterHolder>> mParametersHolderPerAnalyticsLog;

    private static AnalyticsContext mInstance;

    private AnalyticsContext() {
        mParametersPerAnalyticsLog = new HashMap<>();
        mParametersHolderPerAnalyticsLog = new HashMap<>();
    }

    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object.
     */
    public static AnalyticsContext getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsContext();
        }
        return mInstance;
    }

    /**
     * See {@link IAnalyticsParameterHolder}
     */
    public void addComplexParameterToLog(Class<? extends AbstractAnalyticsLog> analyticsLogName,
                                         String key, IAnalyticsParameterHolder parameter) {
        // Gets or creates the inner map, then puts it back; the put only matters for a newly
        // created map, since an existing one is changed in place.
        HashMap<String, IAnalyticsParameterHolder> analyticsLogParams = mParametersHolderPerAnalyticsLog.get(analyticsLogName);
        if (analyticsLogParams == null) {
            analyticsLogParams = new HashMap<>();
        }
        analyticsLogParams.put(key, parameter);
        mParametersHolderPerAnalyticsLog.put(analyticsLogName, analyticsLogParams);
    }

    public void addParameterToLog(Class<? extends AbstractAnalyticsLog> analyticsLogName,
                                  String key, String parameter) {
        HashMap<String, String> analyticsLogParams = mParametersPerAnalyticsLog.get(analyticsLogName);
        if (analyticsLogParams == null) {
            analyticsLogParams = new HashMap<>();
        }
        analyticsLogParams.put(key, parameter);
        mParametersPerAnalyticsLog.put(analyticsLogName, analyticsLogParams);
    }

    /**
     * Merges every entry into the class's map; a null argument does nothing and, unlike
     * addParameterToLog, registers no entry for the class.
     */
    public void addParametersToLog(Class<? extends AbstractAnalyticsLog> analyticsLogClass, HashMap<String, String> parameters) {
        HashMap<String, String> analyticsLogParams = mParametersPerAnalyticsLog.get(analyticsLogClass);
        if (analyticsLogParams == null) {
            analyticsLogParams = new HashMap<>();
        }
        if (parameters != null) {
            analyticsLogParams.putAll(parameters);
            mParametersPerAnalyticsLog.put(analyticsLogClass, analyticsLogParams);
        }
    }

    /**
     * Drops the parameters and holders of every log class at once.
     */
    public void clearAll() {
        mParametersPerAnalyticsLog.clear();
        mParametersHolderPerAnalyticsLog.clear();
    }

    /**
     * Removes all parameters and parameter holders stored for the given analytics log class
     */
    public void clearAllForAnalyticsLog(Class<? extends AbstractAnalyticsLog> analyticsLogClass) {
        mParametersPerAnalyticsLog.remove(analyticsLogClass);
        mParametersHolderPerAnalyticsLog.remove(analyticsLogClass);
    }

    /**
     * The stored holder is cast unchecked to whatever T the caller expects, so a wrong T fails at
     * the caller's assignment, not here; returns null when the class or key is absent.
     */
    public <T> T getComplexParameterForAnalyticsLog(Class<? extends AbstractAnalyticsLog> analyticsLogClass,
                                                    String key) {
        T resObj = null;

        if (mParametersHolderPerAnalyticsLog.containsKey(analyticsLogClass)) {
            if (mParametersHolderPerAnalyticsLog.get(analyticsLogClass).containsKey(key)) {
                resObj = (T) mParametersHolderPerAnalyticsLog.get(analyticsLogClass).get(key);
            }
        }
        return resObj;
    }

    /**
     * Holder output is written with putAll into the stored plain map itself, so it stays there and
     * overwrites same-named plain values: plain {a=1} with a holder giving {a=2,b=3} yields and
     * keeps {a=2,b=3}. With holders but no plain map, a fresh unstored map is returned; with
     * neither, null.
     */
    public HashMap<String, String> getParametersForAnalyticsLog(Class<? extends AbstractAnalyticsLog> analyticsLogClass) {
        HashMap<String, String> resMap = mParametersPerAnalyticsLog.get(analyticsLogClass);
        if (mParametersHolderPerAnalyticsLog.containsKey(analyticsLogClass)) {
            for (IAnalyticsParameterHolder paramHolder : mParametersHolderPerAnalyticsLog.get(analyticsLogClass).values()) {
                if (resMap == null) {
                    resMap = new HashMap<>();
                }
                resMap.putAll(paramHolder.getAnalyticsParameters());
            }
        }
        return resMap;
    }

    /**
     * Removes the key from both maps; an absent class or key is a no-op, and emptied inner maps
     * are kept.
     */
    public void removeParameter(Class<? extends AbstractAnalyticsLog> analyticsLogClass, String key) {
        HashMap<String, String> analyticsLogParams = mParametersPerAnalyticsLog.get(analyticsLogClass);
        if (analyticsLogParams != null) {
            analyticsLogParams.remove(key);
            mParametersPerAnalyticsLog.put(analyticsLogClass, analyticsLogParams);
        }

        HashMap<String, IAnalyticsParameterHolder> analyticsLogParamsHolder = mParametersHolderPerAnalyticsLog.get(analyticsLogClass);
        if (analyticsLogParamsHolder != null) {
            analyticsLogParamsHolder.remove(key);
            mParametersHolderPerAnalyticsLog.put(analyticsLogClass, analyticsLogParamsHolder);
        }
    }

    /**
     * Applies removeParameter's logic per key; keysList is only iterated, and so must be non-null,
     * when the class has an entry in either map.
     */
    public void removeParameters(Class<? extends AbstractAnalyticsLog> analyticsLogClass, List<String> keysList) {
        HashMap<String, String> analyticsLogParams = mParametersPerAnalyticsLog.get(analyticsLogClass);
        if (analyticsLogParams != null) {
            for (String key : keysList) {
                analyticsLogParams.remove(key);
            }
            mParametersPerAnalyticsLog.put(analyticsLogClass, analyticsLogParams);
        }

        HashMap<String, IAnalyticsParameterHolder> analyticsLogParamsHolder = mParametersHolderPerAnalyticsLog.get(analyticsLogClass);
        if (analyticsLogParamsHolder != null) {
            for (String key : keysList) {
                analyticsLogParamsHolder.remove(key);
            }
            mParametersHolderPerAnalyticsLog.put(analyticsLogClass, analyticsLogParamsHolder);
        }
    }

}
