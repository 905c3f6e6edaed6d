package via.rider.activities;

/**
 * The rider's favorite places.
 */
public class FavoritesActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
