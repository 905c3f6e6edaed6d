// Stand-in for the Smooch chat SDK (io.smooch, not served by the registry): only what the sources call.
package io.smooch.ui;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The chat screen; the builder starts it. */
public class ConversationActivity extends AppCompatActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int flags;

        public Builder withFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public void show(Context context) {
            context.startActivity(new Intent(context, ConversationActivity.class).addFlags(flags));
        }
    }
}
