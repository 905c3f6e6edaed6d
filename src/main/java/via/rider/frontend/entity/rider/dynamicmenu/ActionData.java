/*
 * Holds the target of a menu action, a URL and a package name, read from JSON by key through the
 * constructor; it is Serializable so that a serialized MenuItem holding it can be written too.
 */
package via.rider.frontend.entity.rider.dynamicmenu;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ActionData implements Serializable {
    private String url;
    private String packageName;

    @JsonCreator
    public ActionData(@JsonProperty("url") String url, @JsonProperty("package_name") String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ActionData{" +
                "url='" + url + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
