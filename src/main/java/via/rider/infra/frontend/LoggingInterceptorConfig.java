/*
 * Holds the values to hide and the URLs not to beautify for network logging. Both getters return
 * an empty list when the field is unset, so callers never receive null.
 */
package via.rider.infra.frontend;

import java.util.ArrayList;
import java.util.List;

public class LoggingInterceptorConfig {
    private List<String> mValuesToHide;
    private List<String> mUrlToNotBeautify;

    public LoggingInterceptorConfig() {}

    public List<String> getUrlToNotBeautify() {
        // The fallback list is new on each call, so items added to it are not stored; use the
        // setter instead.
        return mUrlToNotBeautify == null ? new ArrayList<>() : mUrlToNotBeautify;
    }

    public List<String> getValuesToHide() {
        return mValuesToHide == null ? new ArrayList<>() : mValuesToHide;
    }

    public void setUrlToNotBeautify(List<String> urlToNotBeautify) {
        mUrlToNotBeautify = urlToNotBeautify;
    }

    public void setValuesToHide(List<String> valuesToHide) {
        mValuesToHide = valuesToHide;
    }

    public LoggingInterceptorConfig(List<String> mValuesToHide, List<String> mUrlToNotBeautify) {
        this.mValuesToHide = mValuesToHide;
        this.mUrlToNotBeautify = mUrlToNotBeautify;
    }
}
