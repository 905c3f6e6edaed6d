/*
 * Describes an alert dialog: a title, a message and two button labels, each given either as
 * literal text or as a string resource id, plus a cancelable flag. Instances come from Builder,
 * whose static accessors feed the private constructor, or from the no-arg constructor. The getters
 * resolve resource ids lazily. When the literal text is empty and an id is set, they look the id
 * up through a Context or Resources and store the result back in the field. Later calls then
 * return that stored text without another lookup.
 */
package via.smvvm.payload;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class AlertDialogPayload implements Serializable {

    private String mTitle;
    private String mMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private Integer mTitleResId;
    private Integer mMessageResId;
    private Integer mPositiveBtnResId;
    private Integer mNegativeBtnResId;
    private boolean isCancelable;

    /**
     * Copies each Builder field at build time, so later changes to the Builder do not reach this
     * payload.
     */
    private AlertDialogPayload(AlertDialogPayload.Builder builder) {
        mTitle = Builder.getTitle2(builder);
        mMessage = Builder.getMessage2(builder);
        mPositiveButtonText = Builder.getPositiveButtonText2(builder);
        mNegativeButtonText = Builder.getNegativeButtonText2(builder);
        mTitleResId = Builder.getTitleResId(builder);
        mMessageResId = Builder.getMessageResId(builder);
        mPositiveBtnResId = Builder.getPositiveBtnResId(builder);
        mNegativeBtnResId = Builder.getNegativeBtnResId(builder);
        isCancelable = Builder.isCancelable2(builder);
    }

    /**
     * Leaves every text and id null and isCancelable false, unlike the Builder, whose cancelable
     * default is true.
     */
    public AlertDialogPayload() {
    }

    /**
     * Looks up the resource only when mMessage is null or empty and an id is set. The result is
     * written into mMessage, so the first call changes the object, and every later call returns
     * that text whatever Context is passed. Returns null when neither text nor id was given.
     */
    public String getMessage(Context context) {
        if (TextUtils.isEmpty(mMessage) && mMessageResId != null) {
            // For example, a message of "" with an id set yields the resource string, while a
            // message of "Hi" ignores the id.
            mMessage = context.getString(mMessageResId);
        }
        return mMessage;
    }

    /**
     * Same rule as getMessage, but reads from Resources; both getters share the cached mMessage.
     */
    public String getMessageByResource(Resources resources) {
        if (TextUtils.isEmpty(mMessage) && mMessageResId != null) {
            mMessage = resources.getString(mMessageResId);
        }
        return mMessage;
    }

    /**
     * Same lazy lookup and caching as getMessage, applied to the negative button label.
     */
    public String getNegativeButtonText(Context context) {
        if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeBtnResId != null) {
            mNegativeButtonText = context.getString(mNegativeBtnResId);
        }
        return mNegativeButtonText;
    }

    public String getNegativeButtonTextByResource(Resources resources) {
        if (TextUtils.isEmpty(mNegativeButtonText) && mNegativeBtnResId != null) {
            mNegativeButtonText = resources.getString(mNegativeBtnResId);
        }
        return mNegativeButtonText;
    }

    /**
     * Same lazy lookup and caching as getMessage, applied to the positive button label.
     */
    public String getPositiveButtonText(Context context) {
        if (TextUtils.isEmpty(mPositiveButtonText) && mPositiveBtnResId != null) {
            mPositiveButtonText = context.getString(mPositiveBtnResId);
        }
        return mPositiveButtonText;
    }

    public String getPositiveButtonTextByResource(Resources resources) {
        if (TextUtils.isEmpty(mPositiveButtonText) && mPositiveBtnResId != null) {
            mPositiveButtonText = resources.getString(mPositiveBtnResId);
        }
        return mPositiveButtonText;
    }

    /**
     * Same lazy lookup and caching as getMessage, applied to the title.
     */
    public String getTitle(Context context) {
        if (TextUtils.isEmpty(mTitle) && mTitleResId != null) {
            mTitle = context.getString(mTitleResId);
        }
        return mTitle;
    }

    public String getTitleByResource(Resources resources) {
        if (TextUtils.isEmpty(mTitle) && mTitleResId != null) {
            mTitle = resources.getString(mTitleResId);
        }
        return mTitle;
    }


    public boolean isCancelable() {

        return isCancelable;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the fields as they stand, so a resource-backed text shows its unresolved literal
        // value until one of the getters has run.
        return "AlertDialogPayload{" +
                "mTitle='" + mTitle + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mPositiveButtonText='" + mPositiveButtonText + '\'' +
                ", mNegativeButtonText='" + mNegativeButtonText + '\'' +
                ", mTitleResId=" + mTitleResId +
                ", mMessageResId=" + mMessageResId +
                ", mPositiveBtnResId=" + mPositiveBtnResId +
                ", mNegativeBtnResId=" + mNegativeBtnResId +
                ", isCancelable=" + isCancelable +
                '}';
    }

    /**
     * Collects the dialog fields before build. cancelable starts true; every other field starts
     * null.
     */
    public static final class Builder {
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private Integer titleResId;
        private Integer messageResId;
        private Integer positiveBtnResId;
        private Integer negativeBtnResId;
        private boolean cancelable = true;

        public Builder() {
        }

        /**
         * These package-level static accessors are how the private AlertDialogPayload constructor
         * reads the Builder's fields.
         */
        static boolean isCancelable2(AlertDialogPayload.Builder builder) {
            return builder.cancelable;
        }

        static String getMessage2(AlertDialogPayload.Builder builder) {
            return builder.message;
        }

        static Integer getMessageResId(AlertDialogPayload.Builder builder) {
            return builder.messageResId;
        }

        static Integer getNegativeBtnResId(AlertDialogPayload.Builder builder) {
            return builder.negativeBtnResId;
        }

        static String getNegativeButtonText2(AlertDialogPayload.Builder builder) {
            return builder.negativeButtonText;
        }

        static Integer getPositiveBtnResId(AlertDialogPayload.Builder builder) {
            return builder.positiveBtnResId;
        }

        static String getPositiveButtonText2(AlertDialogPayload.Builder builder) {
            return builder.positiveButtonText;
        }

        static String getTitle2(AlertDialogPayload.Builder builder) {
            return builder.title;
        }

        static Integer getTitleResId(AlertDialogPayload.Builder builder) {
            return builder.titleResId;
        }

        /**
         * Each call creates a new payload from the current fields, so one Builder can produce
         * several independent payloads.
         */
        public AlertDialogPayload build() {
            return new AlertDialogPayload(this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null id leaves the message to its literal text alone, since the getters only look up
         * non-null ids.
         */
        public Builder setMessageResId(@StringRes Integer messageResId) {
            this.messageResId = messageResId;
            return this;
        }

        public Builder setNegativeBtnResId(@StringRes Integer negativeBtnResId) {
            this.negativeBtnResId = negativeBtnResId;
            return this;
        }

        public Builder setPositiveBtnResId(@StringRes Integer positiveBtnResId) {
            this.positiveBtnResId = positiveBtnResId;
            return this;
        }

    }
}
