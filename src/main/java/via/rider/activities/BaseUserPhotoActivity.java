package via.rider.activities;

/**
 * Base of the screens that show the rider's photo (sign-up, profile); the photo repository they
 * share is held by {@link ViaRiderBaseActivity}.
 */
public abstract class BaseUserPhotoActivity extends BaseToolbarActivity {
}
