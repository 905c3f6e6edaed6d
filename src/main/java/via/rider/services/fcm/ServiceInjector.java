/*
 * Declares the single injection entry point for a ViaFirebaseMessagingService instance.
 */
package via.rider.services.fcm;

public interface ServiceInjector {
    void inject(ViaFirebaseMessagingService viaFirebaseMessagingService);
}
