/*
 * Single-method interface that injects the members of a LoginActivity.
 */
package via.rider.activities;

public interface LoginInjector {
    void inject(LoginActivity loginActivity);
}
