package via.rider.model.payments;

import androidx.annotation.Nullable;

/**
 * Thrown when a payment nonce could not be created. Carries an optional cancel request code.
 */
public class NonceCreationException extends Exception {

    private Integer mCancelRequestCode;

    /**
     * The cancel request code may be null when there is none.
     */
    public NonceCreationException(Throwable t, Integer cancelRequestCode) {
        super(t);
        mCancelRequestCode = cancelRequestCode;
    }

    @Nullable
    public Integer getCancelRequestCode() {
        return mCancelRequestCode;
    }
}
