/*
 * Credit-card entry field that accepts only digits, slashes and spaces, and opens the soft
 * keyboard when tapped. It reports edits to a formatting listener and focus events to a delegate.
 * Text changes flow from the TextWatcher callbacks to the AfterTextChangeListener, and a flag
 * stops the listener's own edits from re-entering. A wrapped input connection turns soft-keyboard
 * deletions into DEL key events, so the view can notice a DEL on an already empty field and call
 * the delegate's advanceFocus. The delegate and the listener are optional; when either is unset,
 * its callbacks do nothing.
 */
package via.rider.components.payment.creditcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomEditText;

public class CreditEntryEditText extends CustomEditText implements TextWatcher, View.OnClickListener {

  public interface AfterTextChangeListener {
    void onAfterTextChanged(CreditEntryEditText field, Editable editable,
        boolean isDeletion);
  }

  /**
   * May be null, in which case focus hand-offs are skipped.
   */
  protected CreditEntryFocusListener delegate;

  @SuppressLint("InlinedApi")
  private class CreditEntryInputConnection extends InputConnectionWrapper {

    public CreditEntryInputConnection(InputConnection target,
        boolean mutable) {
      super(target, mutable);
    }

    /**
     * Any deletion request, whatever its lengths, becomes one DEL down/up pair and always reports
     * success. The removal is then done by key handling rather than by the requested lengths.
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
      // Report the deletion as a soft keyboard DEL key press and release
      long eventTime = SystemClock.uptimeMillis();
      sendKeyEvent(new KeyEvent(eventTime,
          eventTime, KeyEvent.ACTION_DOWN,
          KeyEvent.KEYCODE_DEL, 0, 0, -1, 0, 22));
      // The up event keeps the down event's time as its down time, so the pair reads as one key
      // press.
      sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(),
          eventTime, KeyEvent.ACTION_UP,
          KeyEvent.KEYCODE_DEL, 0, 0, -1, 0, 22));
      return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
      // The empty check runs before super delivers the event, so it sees the text as it was before
      // this DEL. Pressing DEL on an empty field therefore triggers advanceFocus.
      if (event.getAction() == KeyEvent.ACTION_DOWN
          && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
        notifyDelegateIfEmpty();
      }

      return super.sendKeyEvent(event);
    }
  }

  /**
   * Rejects a whole inserted chunk if any character is not a digit, slash or space. Returning an
   * empty string drops the chunk, while null keeps the input; for example, pasting "12a4" inserts
   * nothing.
   */
  private static final InputFilter digitsFilter = (source, start, end, dest, dstart, dend) -> {
    for (int i = start; i < end; i += 1) {
      if (!"0123456789/ ".contains(
          String.valueOf(source.charAt(i)))) {
        return "";
      }
    }

    return null;
  };

  /**
   * Text as of the last handled change, used to detect deletions. It is only updated when a
   * listener is set.
   */
  private String previousText;
  private Context context;
  /**
   * Re-entrancy guard, needed because the listener may edit the Editable, which fires
   * afterTextChanged again.
   */
  private boolean isUpdatingText;
  private AfterTextChangeListener afterTextChangeListener;

  public CreditEntryEditText(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public CreditEntryEditText(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initialize(context);
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean isDeletion = false;

    if (!isUpdatingText && afterTextChangeListener != null) {
      isUpdatingText = true;
      // Text shorter than before counts as a deletion, for example "4111 " (5) becoming "4111"
      // (4); an empty previous text never counts.
      if (!TextUtils.isEmpty(previousText) && previousText.length() > s.length()) {
        isDeletion = true;
      }

      afterTextChangeListener.onAfterTextChanged(this, s, isDeletion);
      int cursor = getSelectionStart();

      // If the cursor sits just after a space it moves back one, so cursor 5 in "4111 " goes to 4.
      if (cursor > 0 && s.charAt(cursor - 1) == ' ') {
        setSelection(cursor - 1);
      }

      isUpdatingText = false;
      previousText = s.toString();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  public void notifyDelegateIfEmpty() {
    String text = getText().toString();

    if (text.length() == 0 && delegate != null) {
      delegate.advanceFocus(this);
    }
  }

  /**
   * This method will be used to compare the content descriptions of two credit card entry screen
   * fields.
   *
   * @param field a field to compare
   * @return true if they have the same content description, false otherwise
   */
  public boolean hasSameContentDescription(CreditEntryEditText field) {
    // The same instance short-circuits to true before any descriptions are compared.
    if (super.equals(field)) {
      return true;
    } else if (getContentDescription() != null && field != null
        && field.getContentDescription() != null) {
      // A null description on either side has already given false; two empty descriptions count as
      // equal.
      if (TextUtils.isEmpty(getContentDescription()) && TextUtils
          .isEmpty(field.getContentDescription())) {
        return true;
      } else {
        return getContentDescription().equals(field.getContentDescription());
      }
    } else {
      return false;
    }
  }

  public void initialize(@NonNull Context context) {
    this.context = context;
    setHintTextColor(ContextCompat.getColor(context, R.color.color_grey80));
    // The digits filter is the only filter until setMaxLength adds a length cap.
    setFilters(new InputFilter[] {digitsFilter});
    setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    setInputType(InputType.TYPE_CLASS_PHONE);
    // Set after the phone input type, this changes the keyboard to numbers while keeping the key
    // listener the phone type installed.
    setRawInputType(InputType.TYPE_CLASS_NUMBER);
    addTextChangedListener(this);
    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Focus in touch mode is granted only for this tap and is withdrawn after the keyboard
    // request.
    setFocusableInTouchMode(true);
    requestFocus();
    InputMethodManager imm = (InputMethodManager) context
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    setFocusableInTouchMode(false);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    outAttrs.actionLabel = null;
    outAttrs.inputType = InputType.TYPE_NULL;
    outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE;
    // Wraps the default connection so that soft-keyboard deletions pass through the DEL handling
    // above.
    return new CreditEntryInputConnection(super.onCreateInputConnection(outAttrs), false);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Matches removal of the only character at position 0, leaving the field empty, for example
    // deleting a lone "4".
    if (start == 0 && before == 1 && s.length() == 0 && this.delegate != null) {
      delegate.requestEntryFocus(this);
    }
  }

  public void setAfterTextChangeListener(AfterTextChangeListener listener) {
    this.afterTextChangeListener = listener;
  }

  public void setDelegate(CreditEntryFocusListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void setFilters(InputFilter[] filters) {
    super.setFilters(filters);
  }

  public void setMaxLength(int length) {
    // This array replaces all current filters, so the digits filter is listed again alongside the
    // length cap.
    setFilters(new InputFilter[] {
        digitsFilter, new InputFilter.LengthFilter(length)
    });
  }
}
