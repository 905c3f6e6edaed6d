/*
 * Fills the three protected collaborators of any AbstractBaseExternalSignInViewModel from the
 * AnalyticsComponent singleton. injectMembers sets all three, and each static helper sets one
 * field directly. The helpers can do this because they share the view model's package.
 */
package via.rider.model.viewModel;

import dagger.MembersInjector;

import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.analytics.leanplum.LeanplumContentUpdater;

public final class ExternalSignInViewModel_MembersInjector implements MembersInjector<AbstractBaseExternalSignInViewModel> {
    @Override
    public void injectMembers(AbstractBaseExternalSignInViewModel instance) {
        // Must run before onExistingUser, which calls leanplum, analytics and analyticsLogFactory.
        injectLeanplum(instance, AnalyticsComponent.get().getLeanplumContentUpdater());
        injectAnalytics(instance, AnalyticsComponent.get().getAnalyticsTracker());
        injectAnalyticsLogFactory(instance, AnalyticsComponent.get().getAnalyticsLogFactory());
    }

    public static void injectLeanplum(AbstractBaseExternalSignInViewModel instance, LeanplumContentUpdater leanplum) {
        instance.leanplum = leanplum;
    }

    public static void injectAnalytics(AbstractBaseExternalSignInViewModel instance, ConsentFilteredAnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectAnalyticsLogFactory(AbstractBaseExternalSignInViewModel instance, AnalyticsLogFactory analyticsLogFactory) {
        instance.analyticsLogFactory = analyticsLogFactory;
    }
}
