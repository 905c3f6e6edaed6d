/*
 * Binds a QR scanning layout made of a camera PreviewView, a frame image and a torch image.
 * inflate places the layout's views directly into the given parent and then calls bind on that
 * parent, so the parent becomes the binding's root. bind looks up each child by id and throws,
 * naming the first one missing.
 */
package via.rider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ridewithvia.mts.maricopamet.R;

/**
 * Generated class to handle usage of `view_qr_basic_scan.xml`
 */
public final class ViewQrBasicScanBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final PreviewView cameraPreview;

    @NonNull
    public final ImageView qrFrame;

    @NonNull
    public final ImageView torch;

    private ViewQrBasicScanBinding(@NonNull View rootView, @NonNull PreviewView cameraPreview, @NonNull ImageView qrFrame, @NonNull ImageView torch) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.qrFrame = qrFrame;
        this.torch = torch;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewQrBasicScanBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected with a NullPointerException whose message is "parent", since
        // the views are inflated into it and it then serves as the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the new views to it, so
        // binding parent finds them as children.
        inflater.inflate(R.layout.view_qr_basic_scan, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewQrBasicScanBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the final exception names the missing view, for example
        // R.id.torch when only the torch is absent.
        int id = R.id.cameraPreview;
        missingId: {
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = R.id.qrFrame;
            ImageView qrFrame = ViewBindings.findChildViewById(rootView, id);
            if (qrFrame == null) {
                break missingId;
            }

            id = R.id.torch;
            ImageView torch = ViewBindings.findChildViewById(rootView, id);
            if (torch == null) {
                break missingId;
            }

            return new ViewQrBasicScanBinding(rootView, cameraPreview, qrFrame, torch);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
