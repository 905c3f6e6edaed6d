package via.rider.activities;

/**
 * Shows a web page (a link, the support site, a voucher purchase page) with a title.
 */
public class GenericWebViewActivity extends BaseWebViewActivity {
}
