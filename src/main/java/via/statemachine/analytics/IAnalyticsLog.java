/*
 * Contract for an analytics entry: a name, a type and a mutable string parameter map.
 */
package via.statemachine.analytics;

import java.util.HashMap;

public interface IAnalyticsLog {

    public String getName();

    public String getType();

    public void addParameter(String key, String value);

    public HashMap<String, String> getParameters();

}
