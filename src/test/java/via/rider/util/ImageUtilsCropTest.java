/*
 * Calls ImageUtils.startCropImage with a callback that captures the intent and request code
 * instead of launching anything. The test then reads the crop options back out of the captured
 * intent. A second test passes a null Uri and expects the callback never to run.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile photo is cropped square: the crop screen is started with a fixed 1:1 ratio under the
 * request code that NavigationDrawerFragment waits for; without a picture nothing starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsCropTest {
    /**
     * Set only by the callback lambda; it stays null if the callback is never called, which
     * noPictureStartsNothing checks.
     */
    private Intent started;
    private int requestCode;

    @Test
    public void startsASquareCropWithTheCropRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ImageUtils.startCropImage(activity, Uri.parse("content://photos/1"), (intent, code) -> {
            started = intent;
            requestCode = code;
        });
        assertEquals(203, requestCode);
        assertEquals(CropImageActivity.class.getName(), started.getComponent().getClassName());
        // The options are nested: a Bundle under CROP_IMAGE_EXTRA_BUNDLE holds the parcelable
        // CropImageOptions under CROP_IMAGE_EXTRA_OPTIONS.
        CropImageOptions options = started.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)
                .getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        assertTrue(options.fixAspectRatio);
        assertEquals(1, options.aspectRatioX);
        assertEquals(1, options.aspectRatioY);
    }

    @Test
    public void noPictureStartsNothing() {
        // JUnit makes a new instance for each test, so started begins null here.
        ImageUtils.startCropImage(Robolectric.buildActivity(Activity.class).get(), null, (intent, code) -> started = intent);
        assertNull(started);
    }
}
