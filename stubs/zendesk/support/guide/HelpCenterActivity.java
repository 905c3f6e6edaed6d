// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: the help center is a plain empty activity.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.configurations.Configuration;

public class HelpCenterActivity extends AppCompatActivity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final HelpCenterConfiguration configuration = new HelpCenterConfiguration();

        public Builder withCategoriesCollapsed(boolean collapsed) {
            configuration.categoriesCollapsed = collapsed;
            return this;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            configuration.contactUsButtonVisible = visible;
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            configuration.showConversationsMenuButton = show;
            return this;
        }

        public Builder withArticlesForCategoryIds(Long... categoryIds) {
            configuration.categoryIds = new ArrayList<>(Arrays.asList(categoryIds));
            return this;
        }

        /** The intent that opens the help center with this and the other screens' configurations. */
        public Intent intent(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            zendesk.configurations.ConfigurationHelper.getInstance().addToIntent(intent, configuration);
            configuration.others = new ArrayList<>(Arrays.asList(configurations));
            return intent;
        }
    }

    static class HelpCenterConfiguration implements Configuration {
        boolean categoriesCollapsed;
        boolean contactUsButtonVisible = true;
        boolean showConversationsMenuButton = true;
        List<Long> categoryIds = new ArrayList<>();
        List<Configuration> others = new ArrayList<>();
    }
}
