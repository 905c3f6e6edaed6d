// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: the request screen is a plain empty activity.
package zendesk.support.request;

import androidx.appcompat.app.AppCompatActivity;

import zendesk.configurations.Configuration;

public class RequestActivity extends AppCompatActivity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Configuration config() {
            return new RequestConfiguration();
        }
    }

    static class RequestConfiguration implements Configuration {
    }
}
