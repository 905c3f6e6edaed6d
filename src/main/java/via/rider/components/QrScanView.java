/*
 * A camera QR scanner built on CameraX. When the view becomes visible and camera permission is
 * held, it fetches the ProcessCameraProvider and binds the back camera's preview plus an
 * ImageAnalysis that runs QrCodeAnalyzer on a single-thread executor, with this view as the
 * analyzer's listener. The first code after each reset passes the scanHandled gate; it unbinds the
 * camera and is forwarded to resultListener, and refreshState reopens the gate. Without
 * permission, refreshState shows a permission prompt, and after a rejection a 30-tick poll watches
 * for the permission being granted in system settings. showScanResult then shows a success or
 * failure state and calls the RetryListener when its animation ends.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.activities.common.IntentHelpersKt;
import via.rider.frontend.entity.rider.QRManualInput;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.controller.RetryListener;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.PermissionUtilsKt;
import via.rider.util.ViaPermission;

public class QrScanView extends ConstraintLayout implements QrCodeAnalyzer.QrCodeResultListener {

  private static final ViaLogger logger = ViaLogger.getLogger(QrScanView.class);

  /**
   * This stays null until the provider future completes; unbindCamera accepts null for that
   * reason.
   */
  private ProcessCameraProvider cameraProvider = null;

  private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

  private QrCodeAnalyzer.QrCodeResultListener resultListener;

  /**
   * Holds the last permission value seen, so each poll tick can detect a change against it.
   */
  private boolean cameraPermissionGranted;

  /**
   * An AtomicBoolean, so the gate still lets only one detection through even if detections arrive
   * from the analysis executor thread.
   */
  private final AtomicBoolean scanHandled = new AtomicBoolean(false);

  /**
   * Shut down on detach and recreated on attach, so it is valid only while the view is attached.
   */
  private ExecutorService cameraExecutor;

  private Disposable scanDisposable;

  private PreviewView previewView;

  private LottieAnimationView progressAnimation;

  private LottieAnimationView scanResultAnimation;

  private TextView scanResultText;

  private View scanResultBg;

  private Button enterManuallyButton;

  private Button tryAgainButton;

  private Button contactSupportButton;

  private TextView titleView;

  private View resultIndicator;

  private ImageView closeButton;

  public QrScanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private QRManualInput getQRManualInput() {
    return ObjectUtils.resolveOrElse(() -> getConfiguredQrManualInput(), QRManualInput.FIXED);
  }

  private void startCameraProvider() {
    cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
    // Each call requests the provider again and adds a listener, which runs on the main thread
    // once the future completes.
    cameraProviderFuture.addListener(() -> onCameraProviderReady(), ContextCompat.getMainExecutor(getContext()));
  }

  private void initViews() {
    inflate(getContext(), R.layout.view_qr_scan, this);
    logger.debug("init was called");

    int bottomPadding = getResources().getDimensionPixelSize(R.dimen.qr_view_bottom_padding);
    setPadding(0, 0, 0, bottomPadding);

    setBackgroundResource(R.color.primaryPickupColor);

    titleView = findViewById(R.id.tvDialogTitle);

    scanResultText = findViewById(R.id.tvScanResult);

    scanResultAnimation = findViewById(R.id.lottieScanResult);

    scanResultBg = findViewById(R.id.qrScanResultBg);

    tryAgainButton = findViewById(R.id.btnScanTryAgain);

    contactSupportButton = findViewById(R.id.btnContactSupport);

    enterManuallyButton = findViewById(R.id.btnEnterManually);

    progressAnimation = findViewById(R.id.lottieProgressBar);

    previewView = findViewById(R.id.cameraPreview);

    resultIndicator = findViewById(R.id.qrResultIndicator);

    closeButton = findViewById(R.id.ivClose);

    // A single thread analyzes frames one at a time off the main thread.
    cameraExecutor = Executors.newSingleThreadExecutor();
  }

  /**
   * Checks whether the camera permission is granted.
   *
   * @return camera permission status
   */
  private boolean isCameraPermissionGranted() {
    return PermissionUtilsKt.hasAllPermissions(getContext(), ViaPermission.Camera);
  }

  private void onCameraProviderReady() {
    try {
      // get() does not block here because this listener runs only after the future has completed.
      // On failure the error is logged and the camera stays unbound.
      cameraProvider = cameraProviderFuture.get();
      bindCamera(cameraProvider);
    } catch (ExecutionException | InterruptedException e) {
      logger.warning("Unable to get camera provider", e);
    }
  }

  private static QRManualInput getConfiguredQrManualInput() {
    return LocalRiderConfigurationRepositoryEntrypoint.get().getAppConfigurationMap().getQRManualInput();
  }

  private Unit onPermissionGranted(Set<? extends ViaPermission> viaPermissions) {
    refreshState(false);
    // Returns null to satisfy the Kotlin callback's Unit result.
    return null;
  }

  private Unit onPermissionRejected(Set<? extends ViaPermission> viaPermissions) {
    // Polling starts before the settings screen opens, so a permission granted there is noticed
    // when the rider comes back within the polling window. The casts require the context to be a
    // ViaRiderBaseActivity.
    startPermissionPolling();
    IntentHelpersKt.openAppSettings((ViaRiderBaseActivity) getContext());
    refreshState(false);
    return null;
  }

  private void onPermissionPollTick(Long uLong) throws Exception {
    // if the permission was changed outside the context of this app
    if (cameraPermissionGranted != isCameraPermissionGranted()) {
      // The stored value is updated before refreshing, so later ticks refresh again only on a
      // further change. Example: false stored, true read, so one refresh runs and true is stored.
      cameraPermissionGranted = isCameraPermissionGranted();
      refreshState(false);
    }
  }

  private void unbindCamera(@Nullable ProcessCameraProvider cameraProvider) {
    if (cameraProvider != null) {
      cameraProvider.unbindAll();
    }
  }

  private void setEnterManuallyButtonVisibility(int visibility) {
    int finalVisibility;
    // DISABLED forces GONE whatever visibility the caller asked for.
    finalVisibility = QRManualInput.DISABLED.equals(getQRManualInput()) ? GONE : visibility;
    enterManuallyButton.setVisibility(finalVisibility);
  }

  private void startPermissionPolling() {
    if (scanDisposable != null) {
      // Any earlier poll is disposed, so only one poll runs at a time.
      scanDisposable.dispose();
    }

    // The baseline is taken before subscribing, so a tick refreshes only on a real change. The
    // first tick fires with no delay, so the 30 ticks span about 29 seconds, and observeOn keeps
    // refreshState on the main thread.
    cameraPermissionGranted = isCameraPermissionGranted();
    // re-checks the permission once a second, 30 times
    scanDisposable = io.reactivex.Observable.intervalRange(0L, 30L, 0L, 1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onPermissionPollTick);
  }

  @Override
  public void onQrCodeDetected(@NotNull String qrCode) {
    logger.debug("onQrScanned result: " + qrCode);
    // compareAndSet runs before the listener null check, so a detection that arrives with no
    // listener still closes the gate until refreshState reopens it.
    if (scanHandled.compareAndSet(false, true) && resultListener != null) {
      unbindCamera(cameraProvider);
      progressAnimation.setVisibility(GONE);
      resultListener.onQrCodeDetected(qrCode);
    }
  }

  /**
   * Unbinding first means repeated calls replace the existing bindings instead of adding to them.
   * The cast requires the context to be a LifecycleOwner, and CameraX ties the bound camera to
   * that owner's lifecycle. Any bind failure is only logged.
   */
  void bindCamera(@NonNull ProcessCameraProvider cameraProvider) {
    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

    Preview preview = new Preview.Builder().build();
    preview.setSurfaceProvider(previewView.getSurfaceProvider());

    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
    imageAnalysis.setAnalyzer(cameraExecutor, new QrCodeAnalyzer(this));
    try {
      unbindCamera(cameraProvider);
      cameraProvider.bindToLifecycle(
          ((LifecycleOwner) getContext()),
          cameraSelector,
          preview,
          imageAnalysis);
    } catch (Exception e) {
      logger.warning("Binding failed", e);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Every layout pass sends a focus event for the title, so accessibility services announce it.
    titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
  }

  @Override
  public void onViewRemoved(View child) {
    super.onViewRemoved(child);
    if (scanDisposable != null) {
      scanDisposable.dispose();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Recreating the executor after a detach lets bindCamera pass a live executor to the analyzer
    // again.
    if (cameraExecutor.isShutdown()) {
      cameraExecutor = Executors.newSingleThreadExecutor();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (scanDisposable != null) {
      scanDisposable.dispose();
    }
    // shutdown lets already queued analysis tasks finish but accepts no new ones.
    cameraExecutor.shutdown();
    super.onDetachedFromWindow();
  }

  @Override
  public void onVisibilityAggregated(boolean isVisible) {
    super.onVisibilityAggregated(isVisible);
    logger.debug("onVisibilityAggregated is called");
    // When visible, refreshState also calls startCameraProvider if permission is held, so the
    // provider is requested twice; the second bind replaces the first because bindCamera unbinds
    // first. When hidden, the camera is unbound but the executor keeps running.
    if (isVisible) {
      cameraPermissionGranted = isCameraPermissionGranted();
      refreshState(false);
      if (cameraPermissionGranted) {
        logger.debug("onVisibilityAggregated: isVisible and isCameraPermissionGranted are true");
        startCameraProvider();
      }
    } else {
      unbindCamera(cameraProvider);
    }
  }

  /**
   * Clears the previous result and reopens the scan gate. With permission it starts the camera and
   * the progress animation and shows manual entry as configured. Without permission it optionally
   * asks for it, stops the camera, and relabels the try-again button as the permission button.
   */
  public void refreshState(boolean shouldAskPermissions) {
    resultIndicator.setVisibility(GONE);
    scanResultAnimation.cancelAnimation();
    scanResultAnimation.setImageBitmap(null);
    scanResultText.setText(null);
    scanHandled.set(false);

    // Change between start scanning and permissions
    if (isCameraPermissionGranted()) {
      startCameraProvider();
      progressAnimation.setVisibility(VISIBLE);
      progressAnimation.setAnimation("lottie_scan_process.json");
      progressAnimation.playAnimation();
      scanResultBg.setVisibility(GONE);
      tryAgainButton.setVisibility(GONE);
      setEnterManuallyButtonVisibility(VISIBLE);
      contactSupportButton.setVisibility(GONE);
    } else {
      if (shouldAskPermissions) {
        ((ViaRiderBaseActivity) getContext()).permissionHelper
            .requestPermissions(
                new ViaPermission[]{ViaPermission.Camera},
                this::onPermissionGranted,
                this::onPermissionRejected);
      }

      setCameraEnabled(false);
      progressAnimation.setVisibility(GONE);
      tryAgainButton.setVisibility(VISIBLE);
      tryAgainButton.setText(R.string.qr_scan_permission_button);
      setEnterManuallyButtonVisibility(VISIBLE);
      scanResultText.setText(R.string.qr_scan_permission_required);
      // The failure color is set here while the indicator is still GONE from the start of this
      // method.
      resultIndicator.setBackgroundColor(getResources().getColor(R.color.qr_result_failure));
    }
  }

  /**
   * reqSystemPermissions matters only when isSuccess is false; in that case the permission path
   * from refreshState(true) is shown instead of the failure state. On success the camera is left
   * as it is, since onQrCodeDetected has already unbound it.
   */
  public void showScanResult(boolean isSuccess, RetryListener listener, boolean reqSystemPermissions) {
    // Set basic state
    progressAnimation.setVisibility(View.GONE);
    scanResultBg.setVisibility(VISIBLE);
    resultIndicator.setVisibility(View.VISIBLE);

    if (isSuccess) {
      // Show success state
      scanResultAnimation.setAnimation("lottie_scan_success.json");
      scanResultText.setText(R.string.qr_scan_success);
      tryAgainButton.setVisibility(View.GONE);
      setEnterManuallyButtonVisibility(View.GONE);
      contactSupportButton.setVisibility(View.GONE);
      resultIndicator.setBackgroundColor(getResources().getColor(R.color.qr_result_success));
    } else if (reqSystemPermissions) {
      refreshState(true);
    } else {
      // Show failure state
      scanResultAnimation.setAnimation("lottie_scan_fail.json");
      scanResultText.setText(R.string.qr_scan_fail);
      tryAgainButton.setVisibility(View.VISIBLE);
      tryAgainButton.setText(R.string.try_again);
      contactSupportButton.setVisibility(View.VISIBLE);
      setEnterManuallyButtonVisibility(View.GONE);
      resultIndicator.setBackgroundColor(getResources().getColor(R.color.qr_result_failure));
      // Unbinding here stops analysis, so no new detection can arrive while the failure state is
      // shown.
      unbindCamera(cameraProvider);
    }

    // Start animation
    scanResultAnimation.removeAllAnimatorListeners();
    // Previous listeners are removed first, and end or cancel each call onRetry once and then
    // detach, so a replaced animation cannot trigger a second retry.
    scanResultAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (listener != null) listener.onRetry();
        scanResultAnimation.removeAllAnimatorListeners();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        if (listener != null) listener.onRetry();
        scanResultAnimation.removeAllAnimatorListeners();
      }
    });
    scanResultAnimation.playAnimation();
  }

  public void setCameraEnabled(boolean enabled) {
    // Disabling shows the result background over the preview and unbinds the camera.
    if (!enabled) {
      scanResultBg.setVisibility(View.VISIBLE);
      unbindCamera(cameraProvider);
    }
  }

  public void setEnterQRCodeManuallyClickListener(OnClickListener listener) {
    enterManuallyButton.setOnClickListener(listener);
  }

  public void setOnCloseClickListener(OnClickListener listener) {
    closeButton.setOnClickListener(listener);
  }

  public void setOnTryAgainClickListener(OnClickListener listener) {
    tryAgainButton.setOnClickListener(listener);
  }

  public void setQRScanContactSupportClickListener(OnClickListener listener) {
    contactSupportButton.setOnClickListener(listener);
  }

  public void setQrScanResultListener(QrCodeAnalyzer.QrCodeResultListener listener) {
    resultListener = listener;
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }
}
