/*
 * Abstract Parcelable base for deeplinks that subclasses fill from a Uri. The Uri constructor
 * calls handleUri before subclass field initializers run, so those initializers can overwrite
 * values handleUri sets.
 */
package via.rider.model;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public abstract class CommonDeeplink implements Parcelable {

    public CommonDeeplink(@NonNull Uri uri) {
        handleUri(uri);
    }

    protected abstract void handleUri(@NonNull Uri uri);

    @Override
    public int describeContents() {
        return 0;
    }

    public CommonDeeplink() {

    }
}
