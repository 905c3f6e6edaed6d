// Stand-in for io.sentry:sentry-okhttp (not served by the registry at the Sentry version used): an
// event listener that records nothing.
package io.sentry.okhttp;

import okhttp3.EventListener;

public class SentryOkHttpEventListener extends EventListener {
}
