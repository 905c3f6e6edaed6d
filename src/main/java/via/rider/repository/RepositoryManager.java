/*
 * Builds an ABTestingRepository from the given context at construction and returns it, together
 * with a PoiRepository field, through plain getters; the class is marked deprecated.
 */
package via.rider.repository;

import android.content.Context;

@Deprecated
public class RepositoryManager {
    private PoiRepository mPoiRepository;
    private ABTestingRepository mABTestingRepository;

    public RepositoryManager(Context context) {
        mABTestingRepository = new ABTestingRepository(context);
    }

    public PoiRepository getPoiRepository() {
        return mPoiRepository;
    }

    public ABTestingRepository getmABTestingRepository() {
        return mABTestingRepository;
    }
}
