/*
 * Declares the single hook that injects dependencies into a SearchingForDriverActivity instance.
 */
package via.rider.activities.searchingfordriver;

public interface SearchingForDriverActivityInjector {

    void inject(SearchingForDriverActivity searchingForDriverActivity);
}
