/*
 * Single-method interface that injects the members of an EditAccountInfoActivity.
 */
package via.rider.activities;

public interface EditAccountInfoInjector {
    void inject(EditAccountInfoActivity editAccountInfoActivity);
}
