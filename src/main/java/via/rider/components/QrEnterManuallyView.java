/*
 * A manual QR-code entry screen that shows one of two inputs chosen by the configured
 * QRManualInput mode. FIXED shows InputCodeView's fixed-length digit boxes; CUSTOM shows a
 * free-text field with a Done button; any other mode hides both. A finished code goes to
 * scanResultListener and the input is cleared. The caller is then expected to call showScanResult:
 * success hides the input and plays an animation before calling the RetryListener, while failure
 * restores the input, may show an error dialog, and calls the RetryListener at once. Both
 * configuration reads go through ObjectUtils.resolveOrElse, with FIXED and false as the fallbacks.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.verification.InputCodeView;
import via.rider.frontend.entity.rider.QRManualInput;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.controller.RetryListener;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.DialogUtils;

public class QrEnterManuallyView extends LinearLayout implements InputCodeView.CodeEnteredListener {

  private ImageView backButton;

  private TextView titleView;

  private QrCodeAnalyzer.QrCodeResultListener scanResultListener;

  private View scanResultView;

  private LottieAnimationView scanResultAnimation;

  private InputCodeView inputCodeView;

  private View inputCodeLayout;

  private ViewGroup customInputLayout;

  private TextView customQrCodeInput;

  private View doneButton;

  public QrEnterManuallyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  @NotNull
  private TextWatcher getCustomQRCodeWatcher() {
    return new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed before checking, so whitespace-only input such as "  " keeps Done
        // disabled. Each setText("") elsewhere in the class also passes through this watcher.
        if (s.toString().trim().length() == 0) {
          doneButton.setEnabled(false);
        } else {
          doneButton.setEnabled(true);
        }
      }
    };
  }

  @NotNull
  private OnClickListener getDoneClickListener() {
    return this::onDoneClicked;
  }

  private QRManualInput getQRManualInput() {
    // FIXED is the fallback handed to resolveOrElse, so the digit boxes are the default input.
    return ObjectUtils.resolveOrElse(() -> getConfiguredQrManualInput(), QRManualInput.FIXED);
  }

  private void initViews() {
    setOrientation(VERTICAL);
    inflate(getContext(), R.layout.view_qr_scan_enter_manually, this);
    findViewById(R.id.rlInstructions).setBackgroundResource(R.color.primaryPickupColor);
    titleView = findViewById(R.id.tvDialogTitle);
    backButton = findViewById(R.id.ivBack);
    inputCodeLayout = findViewById(R.id.llInputCode);
    inputCodeView = findViewById(R.id.inputCodeView);
    inputCodeView.setCodeEnteredListener(this);
    // Focus is requested at construction, so the digit boxes are ready for typing as soon as the
    // view exists.
    inputCodeView.requestInputFocus();
    inputCodeView.setEnabled(true);
    scanResultView = findViewById(R.id.clScanResult);
    scanResultAnimation = findViewById(R.id.lottieScanResult);
    customInputLayout = findViewById(R.id.llInputCodeCustom);
    doneButton = findViewById(R.id.btnDone);
    customQrCodeInput = findViewById(R.id.tvCustomQRCode);
    customQrCodeInput.addTextChangedListener(getCustomQRCodeWatcher());
    doneButton.setOnClickListener(getDoneClickListener());
    // This call must stay last because it touches scanResultView, customQrCodeInput and
    // inputCodeView, which are still null before the lookups above.
    resetInput();
  }

  private boolean isServerValidationEnabled() {
    // The fallback is false, and with false a failed scan shows the error dialog unless the caller
    // suppresses it.
    return (boolean) ObjectUtils.resolveOrElse(() -> getServerValidation(), false);
  }

  /**
   * The text is sent untrimmed and cleared only after the hand-off. With no listener set, nothing
   * is sent and the typed text stays.
   */
  private void onDoneClicked(View view) {
    if (scanResultListener != null) {
      String customQrCode = customQrCodeInput.getText().toString();
      if (!TextUtils.isEmpty(customQrCode)) {
        scanResultListener.onQrCodeDetected(customQrCode);
        customQrCodeInput.setText("");
      }
    }
  }

  private static QRManualInput getConfiguredQrManualInput() {
    return LocalRiderConfigurationRepositoryEntrypoint.get().getAppConfigurationMap().getQRManualInput();
  }

  private static Boolean getServerValidation() {
    return LocalRiderConfigurationRepositoryEntrypoint.get().getAppConfigurationMap().isQRServerValidation();
  }

  /**
   * Dismissing the failure dialog clears both inputs, so the next try starts empty.
   */
  private void onScanFailDismissed(DialogInterface dialog, int which) {
    inputCodeView.clearCode();
    customQrCodeInput.setText("");
  }

  private void setInputCodeLayoutVisibility(int visibility) {
    QRManualInput config = getQRManualInput();

    // At most one input area can show. Any mode other than FIXED or CUSTOM, such as DISABLED,
    // hides both areas whatever visibility is passed.
    inputCodeLayout.setVisibility(QRManualInput.FIXED.equals(config) ? visibility : GONE);
    customInputLayout.setVisibility(QRManualInput.CUSTOM.equals(config) ? visibility : GONE);
  }

  public void clearInput() {
    inputCodeView.showKeyboard();
  }

  public void resetInput() {
    setInputCodeLayoutVisibility(VISIBLE);
    scanResultView.setVisibility(GONE);
    customQrCodeInput.setText("");
    inputCodeView.resetCode(true);
  }

  public void showScanResult(boolean isSuccess, Activity activity, RetryListener listener, boolean shouldNotAlertScanError) {
    inputCodeView.setEnabled(isSuccess);
    if (isSuccess) {
      scanResultView.setVisibility(VISIBLE);
      setInputCodeLayoutVisibility(GONE);
      scanResultAnimation.setAnimation("qr_code_manual_success.json");
      // Old listeners are removed before a new one is added, so an earlier call's listener cannot
      // also call onRetry when this animation ends.
      scanResultAnimation.removeAllAnimatorListeners();
      scanResultAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // End and cancel each call onRetry and then drop the listener, so the retry runs once
          // per animation however it stops.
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
    } else {
      scanResultView.setVisibility(GONE);
      scanResultAnimation.cancelAnimation();
      setInputCodeLayoutVisibility(VISIBLE);
      // The dialog appears only when server validation is off and the caller has not suppressed
      // alerts; otherwise both inputs are cleared at once. In both cases onRetry runs right away,
      // without waiting for the dialog.
      if (!isServerValidationEnabled() && !shouldNotAlertScanError) {
        DialogUtils.showMessageDialogWithAction(activity, activity.getString(R.string.qr_scan_fail),
            (dialog, which) -> onScanFailDismissed(dialog, which));
      } else {
        inputCodeView.clearCode();
        customQrCodeInput.setText("");
      }

      if (listener != null) {
        listener.onRetry();
      }
    }
  }

  public void setOnBackClickListener(OnClickListener listener) {
    backButton.setOnClickListener(listener);
  }

  public void setQRVerificationCode(int qrVerificationCodeLength) {
    if (inputCodeView != null) {
      String verificationCode = String.valueOf(qrVerificationCodeLength);
      if (!TextUtils.isEmpty(verificationCode)) {
        inputCodeView.setCodeLength(verificationCode.length());
      }
    }
  }

  public void setQrScanResultListener(QrCodeAnalyzer.QrCodeResultListener listener) {
    // Only one listener is kept; setting a new one replaces the previous listener.
    scanResultListener = listener;
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  @Override
  public void onCodeEntered(String code, boolean didEnterWholeCode) {
    // Partial entry is ignored. The code is read from the view rather than from the parameter,
    // then reset so the next entry starts empty.
    if (didEnterWholeCode && scanResultListener != null) {
      String enteredCode = inputCodeView.getCode();
      scanResultListener.onQrCodeDetected(enteredCode);
      inputCodeView.resetCode(true);
    }
  }
}
