/*
 * Hosts a camera preview that scans for QR codes and hands the first result to a registered
 * listener. When the view becomes visible and camera permission is held, it requests the camera
 * provider and, once the future completes on the main thread, binds a back-camera preview plus an
 * image analysis stage that runs QrCodeAnalyzer on a single-thread executor. The view is itself
 * the analyzer's listener, and an atomic flag lets one detection through until resetScanner clears
 * it and restarts the camera. Detaching unbinds the camera and shuts the executor down, which
 * attaching recreates.
 */
package via.rider.components

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.disposables.Disposable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import ridewithvia.mts.maricopamet.R
import via.rider.databinding.ViewQrBasicScanBinding
import via.rider.infra.logging.ViaLogger
import via.rider.util.ViaPermission
import via.rider.util.hasAllPermissions

class QrBasicScanView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
  ConstraintLayout(
    context,
    attrs, defStyle
  ),
  QrCodeAnalyzer.QrCodeResultListener {

  private lateinit var binding: ViewQrBasicScanBinding
  private var camera: Camera? = null

  private var resultListener: QrCodeAnalyzer.QrCodeResultListener? = null
  private var disposable: Disposable? = null

  private var cameraPermissionGranted = false

  private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
  private var cameraProvider: ProcessCameraProvider? = null
  private var previewView: PreviewView? = null
  private var frameView: ImageView? = null
  private var analysisExecutor: ExecutorService? = null
  private var torchView: View? = null
  /**
   * Set by the first accepted detection so that later calls from frames still in flight are
   * dropped; only resetScanner clears it.
   */
  private val scanCompleted = AtomicBoolean(false)

  init {
    val inflater = LayoutInflater.from(context)
    binding = ViewQrBasicScanBinding.inflate(inflater, this)
    logger.debug("init was called")
    previewView = findViewById(R.id.cameraPreview)
    frameView = findViewById(R.id.qrFrame)
    analysisExecutor = Executors.newSingleThreadExecutor()
      torchView = findViewById(R.id.torch)
      torchView?.let { torch ->
        setTorchEnabled(false)
        torch.bringToFront()
      torch.setOnClickListener { clickedView -> onTorchClicked(this, torch, clickedView) }
    }
  }

  private fun isCameraPermissionGranted() = context.hasAllPermissions(ViaPermission.Camera)

  private fun startCamera() {
    // The listener runs on the main executor, so onProviderReady and the binding happen on the
    // main thread.
    cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    cameraProviderFuture?.let { future ->
      future.addListener(
        { onProviderReady(this, future) },
        ContextCompat.getMainExecutor(context)
      )
    }
  }

  private fun onProviderReady(
    view: QrBasicScanView,
    future: ListenableFuture<ProcessCameraProvider>
  ) {
    try {
      // Camera provider is now guaranteed to be available
      view.cameraProvider = future.get()
      val cameraProvider = view.cameraProvider
      // Bind the camera provider to the LifeCycleOwner
      view.bindCamera(cameraProvider)
    } catch (ex: ExecutionException) {
      logger.warning("Unable to get camera provider", ex)
    } catch (ex: InterruptedException) {
      logger.warning("Unable to get camera provider", ex)
    }
  }

  private fun onTorchClicked(scanView: QrBasicScanView, torch: View, clickedView: View) {
    // The tag records the current torch image, so a view showing the enabled icon turns the torch
    // off and any other state turns it on.
    scanView.setTorchEnabled(torch.tag != R.drawable.ic_flash_enabled)
  }

  private fun unbindCamera(cameraProvider: ProcessCameraProvider?) {
    cameraProvider?.unbindAll()
  }

  /**
   * Called by the analyzer once per barcode in each processed frame. With no listener set nothing
   * happens and the flag stays clear, so a listener set later still gets a result. compareAndSet
   * lets only the first call through; it unbinds the camera before reporting.
   */
  override fun onQrCodeDetected(qrCode: String) {
    logger.debug("onQrScanned result: $qrCode")
    resultListener?.let {
      if (scanCompleted.compareAndSet(false, true)) {
        logger.debug("onQrScanned result: $qrCode")
        unbindCamera(cameraProvider)
        it.onQrCodeDetected(qrCode)
        setCameraEnabled(false)
      }
    }
  }

  fun setQrScanResultListener(qrScanResultListener: QrCodeAnalyzer.QrCodeResultListener?) {
    this.resultListener = qrScanResultListener
  }

  private fun getMinimumScanLength() = resources.getDimension(R.dimen.scan_container_height).toInt()

  fun bindCamera(cameraProvider: ProcessCameraProvider?) {
    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    val targetSize = getMinimumScanLength()
    val preview = Preview.Builder()
      .setTargetResolution(Size(targetSize, targetSize))
      .build()

    previewView?.let { view ->
      preview.setSurfaceProvider(view.surfaceProvider)

      val imageAnalysis = ImageAnalysis.Builder()
        .setTargetResolution(Size(targetSize, targetSize))
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
      analysisExecutor?.let {
        imageAnalysis.setAnalyzer(
          it,
          QrCodeAnalyzer(this)
        )
      }

      try {
        // Earlier use cases are unbound first, so repeated calls from resetScanner or visibility
        // changes replace the binding instead of adding to it.
        unbindCamera(cameraProvider)
        // The hosting context must be a LifecycleOwner; otherwise the cast throws and the
        // exception is only logged below.
        camera = cameraProvider?.bindToLifecycle(
          context as LifecycleOwner,
          cameraSelector,
          preview,
          imageAnalysis
        )
        camera?.let {
          if (it.cameraInfo.hasFlashUnit()) {
            binding.torch.visibility = View.VISIBLE
          }
          else {
            binding.torch.visibility = View.GONE
          }
        }
      } catch (exception: Exception) {
        logger.warning("Binding failed", exception)
      }
    }
  }

  fun resetScanner() {
    // Clears the frame image and the one-shot flag before restarting, so the next detection is
    // reported again.
    setDetectedFrame(false)
    scanCompleted.set(false)
    startCamera()
  }

  /**
   * Does nothing while no camera is bound. The tag changes along with the icon so onTorchClicked
   * can read the current state, and the content description names the action the next click will
   * take.
   */
  fun setTorchEnabled(enable: Boolean) {
      camera?.let {
          it.cameraControl.enableTorch(enable)
          if (enable) {
              binding.torch.setImageResource(R.drawable.ic_flash_enabled)
              binding.torch.contentDescription =
                  resources.getString(R.string.add_ticket_flash_disable)
              binding.torch.tag = R.drawable.ic_flash_enabled
          }
          else {
              binding.torch.setImageResource(R.drawable.ic_flash_disabled)
              binding.torch.tag = R.drawable.ic_flash_disabled
              binding.torch.contentDescription =
                  resources.getString(R.string.add_ticket_flash_enable)
          }
      }
  }

  override fun onViewRemoved(view: View) {
    super.onViewRemoved(view)
    disposable?.dispose()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The check is true both when the executor is null and when onDetachedFromWindow has shut it
    // down.
    if (analysisExecutor?.isShutdown != false) {
      analysisExecutor = Executors.newSingleThreadExecutor()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    unbindCamera(cameraProvider)
    analysisExecutor?.shutdown()
  }

  override fun onVisibilityAggregated(isVisible: Boolean) {
    super.onVisibilityAggregated(isVisible)
    logger.debug("onVisibilityAggregated is called")
    // Each time the view becomes visible with permission held, a new provider future is requested
    // and the camera is rebound; becoming hidden does not unbind here.
    if (isVisible) {
      cameraPermissionGranted = isCameraPermissionGranted()
      if (cameraPermissionGranted) {
        logger.debug("onVisibilityAggregated: isVisible and isCameraPermissionGranted are true")
        startCamera()
      }
    }
  }

  fun setCameraEnabled(isCameraEnabled: Boolean) {
    // Only disabling has an effect; passing true leaves the camera as it is.
    if (!isCameraEnabled) {
      unbindCamera(cameraProvider)
    }
  }

  fun setDetectedFrame(isCodeDetected: Boolean) {
    if (isCodeDetected) {
      binding.qrFrame.setImageResource(R.drawable.scan_frame_detected)
    } else {
      binding.qrFrame.setImageResource(R.drawable.scan_frame_disabled)
    }
  }

  companion object {
    private val logger = ViaLogger.getLogger(QrScanView::class.java)
  }
}
