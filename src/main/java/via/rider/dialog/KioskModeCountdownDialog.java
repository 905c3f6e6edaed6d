/*
 * Shows a full-screen kiosk prompt over a blurred snapshot of the calling activity, with a seconds
 * countdown written into its message. onCreate fills the texts for the chosen type, then builds
 * the blurred background, then starts an RxJava timer on the main thread. Each tick rewrites the
 * message with the remaining seconds in bold and a dark color. The dialog closes only through its
 * two buttons; each button notifies the listener and then dismisses, and dismissing also stops the
 * timer.
 */
package via.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.MapActivity;
import via.rider.components.CustomTextView;
import via.rider.components.CustomTypefaceSpan;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.BlurUtils;
import via.rider.util.ImageUtils;
import via.rider.util.TypefaceCache;

public class KioskModeCountdownDialog extends Dialog implements View.OnClickListener {
    private static final ViaLogger logger = ViaLogger.getLogger(KioskModeCountdownDialog.class);

    private Activity activity;
    private KioskDialogListener listener;
    private KioskDialogType dialogType;
    /**
     * Starting value of the countdown: the first tick shows exactly this many seconds, and the
     * last one shows 0.
     */
    private int timeoutSeconds;
    /**
     * Set by startCountdown and released and cleared in dismiss, so no ticks reach the views after
     * the dialog closes.
     */
    private io.reactivex.disposables.Disposable countdownDisposable;

    private ImageView blurredScreenView;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private CustomTextView positiveButton;
    private CustomTextView negativeButton;

    public interface KioskDialogListener {
        void onPositiveClicked();
        void onNegativeClicked();
    }

    /**
     * Each constant holds string resource ids for title, message and both buttons; updateContent
     * treats -1 as "absent", but both constants supply real ids.
     */
    public enum KioskDialogType {
        INACTIVITY(
                R.string.kiosk_mode_inactivity_title,
                R.string.kiosk_mode_inactivity_message,
                R.string.kiosk_mode_inactivity_btn_positive,
                R.string.kiosk_mode_inactivity_btn_negative
        ),
        AFTER_BOOKING(
                R.string.kiosk_mode_after_booking_title,
                R.string.kiosk_mode_after_booking_message,
                R.string.kiosk_mode_after_booking_btn_positive,
                R.string.kiosk_mode_after_booking_btn_negative
        );

        private int titleId;
        private int messageId;
        private int positiveButtonId;
        private int negativeButtonId;

        KioskDialogType(int titleId, int messageId, int positiveButtonId, int negativeButtonId) {
            this.titleId = titleId;
            this.messageId = messageId;
            this.positiveButtonId = positiveButtonId;
            this.negativeButtonId = negativeButtonId;
        }

        public int getMessageId() {
            return messageId;
        }

        public int getNegativeButtonId() {
            return negativeButtonId;
        }

        public int getPositiveButtonId() {
            return positiveButtonId;
        }

        public int getTitleId() {
            return titleId;
        }
    }

    public KioskModeCountdownDialog(@NonNull Activity activity, KioskDialogType dialogType, int timeoutSeconds, KioskDialogListener listener) {
        // Activities that are a MapActivity get the map-specific blurred theme; every other
        // activity gets the default announcement theme.
        super(activity, activity instanceof MapActivity ? R.style.MapBlurredAnnouncementDialogTheme : R.style.DefaultAnnouncementDialogTheme);
        this.activity = activity;
        this.listener = listener;
        this.timeoutSeconds = timeoutSeconds;
        this.dialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither back nor an outside touch closes the dialog, so onClick's two buttons are the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setContentView(R.layout.user_inactivity_dialog);
        blurredScreenView = findViewById(R.id.ivBlurredScreen);
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        positiveButton = findViewById(R.id.btnPositive);
        negativeButton = findViewById(R.id.btnNegative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // Order matters: updateContent sets the plain message first, and the countdown's first
        // tick then replaces it with the formatted text; the blur reads the activity's content
        // view, which is already laid out behind the dialog.
        updateContent();
        blurBackground();
        startCountdown();
    }

    private void updateContent() {
        if (dialogType.getTitleId() != -1) {
            titleView.setText(activity.getString(dialogType.getTitleId()));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (dialogType.getMessageId() != -1) {
            messageView.setText(activity.getString(dialogType.getMessageId()));
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (dialogType.getPositiveButtonId() != -1) {
            positiveButton.setText(activity.getString(dialogType.getPositiveButtonId()));
        }

        if (dialogType.getNegativeButtonId() != -1) {
            negativeButton.setText(activity.getString(dialogType.getNegativeButtonId()));
        }

        // The message uses the light typeface when a title is shown and the regular one when the
        // title is absent.
        messageView.setTypeface(TypefaceCache.getTypeface(activity, activity.getResources().getString(dialogType.getTitleId() == -1 ? R.string.typeface_regular: R.string.typeface_light)));


    }

    /**
     * Maps a tick count to seconds left, e.g. timeoutSeconds 30: tick 0 gives 30, tick 30 gives 0,
     * tick 31 gives -1.
     */
    private Long remainingSeconds(Long tick) throws Exception {
        return timeoutSeconds - tick;
    }

    /**
     * Used by takeWhile: the first negative value ends the stream, so 0 is the last value
     * displayed.
     */
    private static boolean isNonNegative(Long i) throws Exception {
        return i >= 0;
    }

    /**
     * Completion only stops the text updates; nothing here dismisses the dialog or calls the
     * listener when the count reaches zero.
     */
    private void startCountdown() {
        // Emit value every second
        // Take the remaining countdown seconds
        // Filter out negative numbers
        // Update the countdown text
        countdownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(this::remainingSeconds)
                .takeWhile(KioskModeCountdownDialog::isNonNegative)
                .doOnNext(this::updateCountdownText)
                .subscribe();
    }

    private void blurBackground() {
        // Captures the activity's content view, shrinks it to a quarter in each dimension (for
        // example 1080x1920 becomes 270x480), blurs it with radius 10, and paints the kiosk
        // background color over it before showing it behind the dialog; if the capture returns
        // null, the background view is left as it is.
        View contentView = activity.findViewById(android.R.id.content);
        Bitmap viewSnapshot = ImageUtils.captureViewBitmap(contentView);

        if (viewSnapshot != null) {
            Bitmap smallBitmap = Bitmap.createScaledBitmap(viewSnapshot,
                    (int) (viewSnapshot.getWidth() / 4f),
                    (int) (viewSnapshot.getHeight() / 4f),
                    true);

            Bitmap blurred = BlurUtils.blurBitmap(getContext(), smallBitmap, 10);
            Canvas canvas = new Canvas(blurred);
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.kiosk_dialog_background));
            blurredScreenView.setImageBitmap(blurred);
            // Only the full-size snapshot is recycled here; the scaled and blurred bitmaps remain
            // in use.
            viewSnapshot.recycle();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The null check covers a dismiss before onCreate ran; the field is cleared so a second
        // dismiss does nothing.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * DecimalFormat "00" pads to at least two digits (5 becomes "05", 120 stays "120"). That
     * string is passed as the format argument of the type's message. Both spans cover its first
     * occurrence in the result.
     */
    public void updateCountdownText(Long seconds) {
        if (seconds != null) {
            String secondsStr = new DecimalFormat("00").format(seconds);
            String fullMessage = getContext().getString(
                    dialogType == KioskDialogType.AFTER_BOOKING ? R.string.kiosk_mode_after_booking_message : R.string.kiosk_mode_inactivity_message,
                    secondsStr);
            SpannableStringBuilder messageWithBoldSeconds = new SpannableStringBuilder(fullMessage);
            int start = fullMessage.indexOf(secondsStr);
            int end = start + secondsStr.length();
            // There are two spans - Bold typeface and dark color
            messageWithBoldSeconds.setSpan(
                    new CustomTypefaceSpan(TypefaceCache.getFontById(activity, R.string.typeface_bold)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageWithBoldSeconds.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAppDark)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(messageWithBoldSeconds);
        }
    }

    @Override
    public void onClick(View view) {
        // Each button calls its listener method first and then dismisses, which also stops the
        // countdown; other view ids are ignored.
        switch (view.getId()) {
            case R.id.btnPositive:
                if (listener != null) {
                    listener.onPositiveClicked();
                }
                dismiss();
                break;
            case R.id.btnNegative:
                if (listener != null) {
                    listener.onNegativeClicked();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
