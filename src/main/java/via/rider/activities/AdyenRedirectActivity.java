/*
 * Runs an Adyen redirect payment action and returns its outcome to the activity that started it.
 * onCreate reads the action as JSON from the extra_redirect_data extra, subscribes to the
 * RedirectComponent's results and errors, and lets the component start the redirect. The
 * redirect's return URI arrives through onNewIntent and is handed back to the component. Results
 * come back with RESULT_OK and a serialized payment_data extra, and failures with RESULT_OK and an
 * error_data extra. The paused flag ends the screen as cancelled when it is resumed after having
 * been paused.
 */
package via.rider.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.adyen.checkout.base.ActionComponentData;
import com.adyen.checkout.base.ComponentError;
import com.adyen.checkout.base.model.payments.response.Action;
import com.adyen.checkout.redirect.RedirectComponent;

import org.json.JSONException;
import org.json.JSONObject;

import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;

public class AdyenRedirectActivity extends AppCompatActivity {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(AdyenRedirectActivity.class);

    private RedirectComponent redirectComponent;

    private String redirectData;

    /**
     * Set on the first pause and never cleared.
     */
    private boolean paused;

    /**
     * On a deserialization failure this finishes with the error and returns null, which makes
     * onCreate skip handleAction.
     */
    private Action parseAction(JSONObject data) {
        Action action = null;
        try {
            action = Action.SERIALIZER.deserialize(data);
        } catch (Exception e) {
            finishWithError(e);
        }
        return action;
    }

    /**
     * An invalid JSON string finishes with the error and returns null, which is then passed on to
     * parseAction.
     */
    private JSONObject buildRedirectJson() {
        JSONObject data = null;
        try {
            data = new JSONObject(redirectData);
        } catch (JSONException e) {
            finishWithError(e);
        }
        return data;
    }

    private void onComponentResult(ActionComponentData actionComponentData) {
        LOGGER.info("Adyen Redirect component result: " +
                ObjectUtils.resolveOrNull(actionComponentData::toString));

        Intent intent = new Intent();
        // The component data is serialized back to a JSON string so the caller can rebuild it with
        // the same serializer.
        intent.putExtra("payment_data",
                ActionComponentData.SERIALIZER.serialize(actionComponentData).toString());

        setResult(RESULT_OK, intent);
        finish();
    }

    private void onComponentError(ComponentError error) {
        LOGGER.warning("Adyen Redirect component error: " + error.getErrorMessage(), error.getException());
        finishWithError(error.getException());
    }

    private void observeRedirectComponent() {
        // Both observers are tied to this activity's lifecycle and registered before the action is
        // handled.
        redirectComponent.observe(this, this::onComponentResult);
        redirectComponent.observeErrors(this, this::onComponentError);
    }

    /**
     * Sets RESULT_OK with an intent carrying the exception in the "error_data" extra, so the
     * caller can tell this apart from a successful result.
     */
    private void finishWithError(Exception e) {
        Intent intent = new Intent();
        // Throwable is Serializable, so the exception itself travels in the extra.
        intent.putExtra("error_data", e);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.redirectComponent =
                RedirectComponent.PROVIDER.get(this);

        redirectData = getIntent().getStringExtra("extra_redirect_data");

        // Without the extra or a component, only a warning is logged and no action is started.
        if (redirectData != null && redirectComponent != null) {
            LOGGER.info("onCreate: and redirect component and data are presented");
            observeRedirectComponent();
            Action action = parseAction(buildRedirectJson());
            if (action != null) {
                redirectComponent.handleAction(AdyenRedirectActivity.this, action);
            }
        } else {
            LOGGER.warning("onCreate: and redirect component and data are not presented");
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LOGGER.info(String.format("onNewIntent: intent = %1$s", intent));
        // Only a returned URI is passed to the component; an intent without data is just logged.
        if (redirectComponent != null) {
            Uri data = intent.getData();
            LOGGER.info("onNewIntent: redirecting to adyen with url = " + data);
            if (data != null) {
                redirectComponent.handleRedirectResponse(data);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After any pause, returning to this screen sets RESULT_CANCELED and finishes it.
        if (paused) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
