/*
 * Finder setting: when true, results of requests older than the newest request seen for the same
 * type are dropped.
 */
package via.rider.util.address.finder;

public class FinderOptions {
    private final boolean newestOnly;

    public FinderOptions(boolean newestOnly) {
        this.newestOnly = newestOnly;
    }

    public boolean getNewestOnly() {
        return newestOnly;
    }
}
