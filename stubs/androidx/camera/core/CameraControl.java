// Stand-in for CameraX (androidx.camera, not served by the registry at the versions tried). This
// machine has no camera: binding use cases fails as on a device without one.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);
}
