// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: the article screen is a plain empty activity.
package zendesk.support.guide;

import androidx.appcompat.app.AppCompatActivity;

import zendesk.configurations.Configuration;

public class ViewArticleActivity extends AppCompatActivity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean contactUsButtonVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsButtonVisible = visible;
            return this;
        }

        public Configuration config() {
            return new ArticleConfiguration(contactUsButtonVisible);
        }
    }

    static class ArticleConfiguration implements Configuration {
        final boolean contactUsButtonVisible;

        ArticleConfiguration(boolean contactUsButtonVisible) {
            this.contactUsButtonVisible = contactUsButtonVisible;
        }
    }
}
