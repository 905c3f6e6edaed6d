package via.rider.activities;

/**
 * The rider's message inbox.
 */
public class InboxActivity extends InboxInjectingActivity {

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
