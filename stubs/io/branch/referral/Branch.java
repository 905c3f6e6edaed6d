// Stand-in for the Branch SDK (io.branch.sdk.android:library, not served by the registry). Nothing
// creates the Branch instance here (it is made by Branch.getAutoInstance, which the app never
// calls), so getInstance() stays null as in the real SDK before that.
package io.branch.referral;

public class Branch {
    private static Branch branchReferral;

    private boolean trackingDisabled;

    public static synchronized Branch getInstance() {
        return branchReferral;
    }

    public void disableTracking(boolean disableTracking) {
        trackingDisabled = disableTracking;
    }
}
