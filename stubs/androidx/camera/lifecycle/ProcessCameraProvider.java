// Stand-in for CameraX (androidx.camera, not served by the registry at the versions tried). This
// machine has no camera: binding use cases fails as on a device without one, unless a device's
// camera is given (ProcessCameraProvider.setDeviceCamera); its frames go to the bound analyzers.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Binds the app's use cases to a camera for the life of a lifecycle owner. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    /** The device's camera; none on this machine. */
    private static DeviceCamera deviceCamera;

    /** A device's camera: it takes the use cases bound to it (frames go to their analyzers) until unbound. */
    public interface DeviceCamera {
        Camera bind(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases);

        void unbindAll();
    }

    /** Gives the process the device's camera (null: none). */
    public static void setDeviceCamera(DeviceCamera camera) {
        deviceCamera = camera;
    }

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /** Throws IllegalArgumentException when no camera matches {@code cameraSelector}, as on this machine. */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (deviceCamera == null) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return deviceCamera.bind(lifecycleOwner, cameraSelector, useCases);
    }

    public void unbindAll() {
        if (deviceCamera != null) {
            deviceCamera.unbindAll();
        }
    }
}
