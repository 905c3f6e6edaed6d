// Stand-in for io.sentry:sentry-android-timber (not served by the registry at the Sentry version
// used): Timber logs at or above one level become Sentry events, at or above another breadcrumbs.
package io.sentry.android.timber;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.sentry.Breadcrumb;
import io.sentry.IHub;
import io.sentry.Integration;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import timber.log.Timber;

public final class SentryTimberIntegration implements Integration {
    private final SentryLevel minEventLevel;
    private final SentryLevel minBreadcrumbLevel;

    public SentryTimberIntegration(@NonNull SentryLevel minEventLevel, @NonNull SentryLevel minBreadcrumbLevel) {
        this.minEventLevel = minEventLevel;
        this.minBreadcrumbLevel = minBreadcrumbLevel;
    }

    @Override
    public void register(@NonNull IHub hub, @NonNull SentryOptions options) {
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
                SentryLevel level = toLevel(priority);
                if (level.ordinal() >= minEventLevel.ordinal()) {
                    // A throwable is sent alone through captureException in this stub, so the
                    // message and level are dropped; the real integration sends one event that
                    // carries the throwable, message and level together.
                    if (t != null) {
                        hub.captureException(t);
                    } else {
                        hub.captureMessage(message, level);
                    }
                }
                if (level.ordinal() >= minBreadcrumbLevel.ordinal()) {
                    Breadcrumb breadcrumb = new Breadcrumb();
                    breadcrumb.setLevel(level);
                    breadcrumb.setCategory("Timber");
                    breadcrumb.setMessage(message);
                    hub.addBreadcrumb(breadcrumb);
                }
            }
        });
    }

    private static SentryLevel toLevel(int priority) {
        switch (priority) {
            case Log.ASSERT:
                return SentryLevel.FATAL;
            case Log.ERROR:
                return SentryLevel.ERROR;
            case Log.WARN:
                return SentryLevel.WARNING;
            case Log.INFO:
                return SentryLevel.INFO;
            default:
                return SentryLevel.DEBUG;
        }
    }
}
