package via.rider.testhost;

import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The phone's back camera, as a device gives it to CameraX (this machine has none): the app binds its
 * use cases to it, and while they are bound, each frame shows what the camera is held to (a QR code
 * that ZXing's encoder draws into the frame's Y plane) to the bound image analysis. As with the app's
 * "keep only the latest" analysis, no frame comes while the analyzer still holds the last one.
 */
public final class PhoneCamera implements ProcessCameraProvider.DeviceCamera {
    private static final int SIZE = 480;

    private final List<ImageAnalysis> analyses = new CopyOnWriteArrayList<>();
    private final AtomicBoolean frameHeld = new AtomicBoolean();

    /** The process's camera from now on, until {@link #remove()}. */
    public static PhoneCamera install() {
        PhoneCamera camera = new PhoneCamera();
        ProcessCameraProvider.setDeviceCamera(camera);
        return camera;
    }

    public static void remove() {
        ProcessCameraProvider.setDeviceCamera(null);
    }

    @Override
    public Camera bind(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                analyses.add((ImageAnalysis) useCase);
            }
        }
        return new Camera() {
            @Override
            public CameraControl getCameraControl() {
                return torch -> Futures.immediateFuture(null);
            }

            @Override
            public CameraInfo getCameraInfo() {
                return () -> false;
            }
        };
    }

    @Override
    public void unbindAll() {
        analyses.clear();
    }

    /** Hands a frame of a QR code holding the text to the bound analysis (unless it holds one); false when none is bound. */
    public boolean frameOf(String text) {
        if (analyses.isEmpty()) {
            return false;
        } else if (!frameHeld.compareAndSet(false, true)) {
            return true;
        }
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] luminance = new byte[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                luminance[y * SIZE + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        for (ImageAnalysis analysis : analyses) {
            analysis.deliver(new Frame(luminance));
        }
        return true;
    }

    /** A YUV frame of which the Y plane is read. */
    private final class Frame extends Image implements ImageProxy {
        private final Plane[] planes;

        Frame(byte[] luminance) {
            planes = new Plane[] {new Plane() {
                @Override
                public int getRowStride() {
                    return SIZE;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(luminance);
                }
            }};
        }

        @Override
        public Image getImage() {
            return this;
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> 0;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return SIZE;
        }

        @Override
        public int getHeight() {
            return SIZE;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            frameHeld.set(false);
        }
    }
}
