package via.rider.activities.support;

import via.rider.activities.BaseWebViewActivity;

/**
 * Shows a page of the support center (a web support action) with the support title.
 */
public class SupportCenterWebViewActivity extends BaseWebViewActivity {
}
