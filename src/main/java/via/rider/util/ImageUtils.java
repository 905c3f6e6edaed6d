/*
 * Builds intents for picking a gallery image, cropping it to a square and capturing a camera
 * photo. Each intent is passed to a caller-supplied ActivityResultStarter with a fixed request
 * code the caller must match when the result returns: 203 for crop, 10 for pick, 11 for camera.
 * Camera photos go to a temp file in the app's files directory, exposed through a FileProvider
 * URI. Other helpers resolve a URI to a path or URI string and snapshot a view into a bitmap.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;

import java.io.File;
import java.io.IOException;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;

public class ImageUtils {

    /**
     * A null sourceUri or a null resultStarter means no crop is started. The options lock the crop
     * to a 1:1 aspect ratio.
     */
    public static void startCropImage(Activity activity, Uri sourceUri, ActivityResultStarter resultStarter) {
        if (sourceUri == null) {
            return;
        }

        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.fixAspectRatio = true;
        cropImageOptions.aspectRatioX = 1;
        cropImageOptions.aspectRatioY = 1;
        Intent cropImageIntent = new CropImageContract()
                .createIntent(activity, new CropImageContractOptions(sourceUri, cropImageOptions));

        if (resultStarter != null) {
            resultStarter.startForResult(cropImageIntent, 203);
        }
    }

    public static void startGalleryPick(Activity activity, ActivityResultStarter resultStarter) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (resultStarter != null) {
            resultStarter.startForResult(pickIntent, 10);
        }
    }

    public interface ActivityResultStarter {
        void startForResult(Intent intent, int requestCode);
    }

    /**
     * The name prefix is the photo_name format filled with the current time in milliseconds.
     * createTempFile adds a unique suffix and ".jpg" and creates the empty file.
     */
    private static File createImageFile(Context ctx) throws IOException {
        String timeStamp = String.format(ctx.getString(R.string.photo_name), System.currentTimeMillis());
        return File.createTempFile(timeStamp, ".jpg", ViaRiderApplication.getInstance().getFilesDir());
    }

    /**
     * Returns null when the path has no extension or the extension has no known MIME type.
     * Example: "dir/clip.mp4" gives extension "mp4" and type "video/mp4".
     */
    public static String getMimeType(@NonNull String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = null;

        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (extension == null || mimeType == null) {
            MimeTypeMap.getSingleton();
        }

        return mimeType;
    }

    /**
     * Reads the MediaStore DATA column, and falls back to uri.getPath() if the cursor is empty or
     * the column index is not positive. Unless the path's MIME type contains "video", the result
     * is then replaced by the decoded full URI string. Example: DATA ".../IMG.jpg" maps to
     * "image/jpeg", so the decoded content URI is returned. DATA ".../clip.mp4" keeps the file
     * path.
     */
    public static String getImagePath(@NonNull Context ctx, Uri uri) {
        String fileSrc = null;
        if (uri != null) {
            // try to retrieve the image from the media store first
            String[] proj   = {MediaStore.Images.Media.DATA};
            Cursor cursor   = ctx.getContentResolver().query(uri, proj, null, null, null);
            if ( cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(proj[0]);
                if (column_index > 0) {
                    fileSrc = cursor.getString(column_index);
                } else {
                    fileSrc = uri.getPath();
                }
            } else {
                fileSrc = uri.getPath();
            }
            if (cursor != null) {
                cursor.close();
            }

            if (!TextUtils.isEmpty(fileSrc)) {
                String mimeType = getMimeType(fileSrc);

                if (mimeType == null || !mimeType.contains("video")) {
                    fileSrc = Uri.decode(uri.toString());
                }
            }
        }

        return fileSrc;
    }

    @Nullable
    public static Uri createImageUri(Context ctx) {
        try {
            File imageFile = createImageFile(ctx);
            imageFile.mkdirs();
            // The authority must match a FileProvider declared under this exact name. Otherwise
            // getUriForFile throws IllegalArgumentException, which is not caught here.
            return FileProvider.getUriForFile(ctx, "ridewithvia.mts.maricopamet.fileprovider", imageFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * When external storage is not mounted, the incoming photoUri is returned unchanged. Otherwise
     * it is replaced by a new temp-file URI, possibly null. The caller must keep that URI to read
     * the photo once the camera returns.
     */
    @Nullable
    public static Uri startCameraCapture(Activity activity, Uri photoUri, ActivityResultStarter resultStarter) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoUri = createImageUri(activity);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            if (resultStarter != null) {
                resultStarter.startForResult(cameraIntent, 11);
            }
        }
        return photoUri;
    }

    public static Bitmap captureViewBitmap(@NonNull View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        view.buildDrawingCache();
        if (view.getDrawingCache() == null) {
            return null;
        }
        // The cache bitmap is copied because destroyDrawingCache below releases the original.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }
}
