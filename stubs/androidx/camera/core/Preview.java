// Stand-in for CameraX (androidx.camera, not served by the registry at the versions tried). This
// machine has no camera: binding use cases fails as on a device without one.
package androidx.camera.core;

import android.util.Size;

import androidx.annotation.Nullable;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Gives the preview a surface to draw the camera's frames on. */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
