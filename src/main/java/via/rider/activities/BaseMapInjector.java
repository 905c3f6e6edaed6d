/*
 * Single-method interface that injects the members of a BaseMapActivity.
 */
package via.rider.activities;

public interface BaseMapInjector {
    void inject(BaseMapActivity baseMapActivity);
}
