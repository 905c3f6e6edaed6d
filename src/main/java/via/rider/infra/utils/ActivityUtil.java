package via.rider.infra.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Activity utilities.
 */
public class ActivityUtil {

    protected static final String DEF_TYPE_DIMEN = "dimen";
    protected static final String DEF_TYPE_PACKAGE = "android";
    protected static final String STATUS_BAR_HEIGHT = "status_bar_height";

    /**
     * Finds out the default action bar hight.
     *
     * @param activity the {@link Activity} object for which the action bar height need to be returned
     * @return the default action bar hight, or zero if it cannot be resolved
     */
    public static int getDefaultToolbarHieght(Activity activity) {
        TypedValue tv = new TypedValue();
        // The attribute is resolved through the activity theme, so a theme without an action bar
        // size gives zero rather than a default.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Gets the requested activity's status bar height in pixels.
     *
     * @param context the {@link Activity}
     * @return the status bar height in pixels or zero if the
     * height cannot be resolved for any reason
     */
    public static int getStatusBarHeight(Activity context) {
        int result = 0;
        // Looks up the platform's own dimension by name; a result of zero means no such resource,
        // and the height stays zero.
        int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT, DEF_TYPE_DIMEN,
                DEF_TYPE_PACKAGE);
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * This should be called after view has been rendered to the screen.
     *
     * <br><br>The returned action should be run on the main thread, for example:
     * <br><code>
     *     Runnable action = getTouchDelegateAction(view, false, top, bottom, left, right);
     *     if (action != null) {
     *         runOnMainThread(action);
     *     }
     * </code>
     *
     * @param delegate the view for which the touch delegate to be attached to
     * @param useParentRect to extend touch area with the parent rect, or only touch area of delegate
     * @param top  the extra top size in pixels
     * @param bottom the extra bottom size in pixels
     * @param left the extra left size in pixels
     * @param right the extra righ size in pixels
     * @return the runnable action to be executed, or null if the delegate is null
     */
    public static Runnable getTouchDelegateAction(final View delegate, final boolean useParentRect,
                                                  final int top,
                                                  final int bottom,
                                                  final int left,
                                                  final int right) {
        if (null != delegate) {
            return () -> {
                // The parent and grandparent are read only when the action runs, so the view must
                // already be attached; a detached view has no parent and this cast would fail.
                final View parent = (View) delegate.getParent();
                final View grandParent = (View) parent.getParent();
                final Rect rect = new Rect();
                delegate.getHitRect(rect);
                if (useParentRect) {
                    rect.top += parent.getTop();
                    rect.left += parent.getLeft();
                    rect.bottom += parent.getTop();
                    rect.right += parent.getLeft();
                }
                //apply added boundaries
                rect.top -= Math.max(0, top);
                rect.bottom += Math.max(0, bottom);
                rect.left -= Math.max(0, left);
                rect.right += Math.max(0, right);
                // A view holds a single touch delegate, so attaching this replaces any delegate
                // already set on the same parent or grandparent.
                final TouchDelegate touchDelegate = new TouchDelegate(rect, delegate);
                // Hit rect coordinates are relative to the parent, so the parent offset is added
                // to express them in the grandparent's space, which then owns the delegate;
                // without a grandparent the parent keeps it.
                if (useParentRect && grandParent != null){
                    grandParent.setTouchDelegate(touchDelegate);
                } else {
                    parent.setTouchDelegate(touchDelegate);
                }
            };
        }
        return null;
    }

    /**
     * Checks if a {@link android.app.Service} is currently running.
     *
     * @param context      the {@link Context}
     * @param serviceClass the {@link android.app.Service} {@link Class}
     * @return <b>true</b> if the service is running
     * <b>false</b> otherwise
     */
    @Deprecated
    public static boolean isServiceRunning(@NonNull final Context context, @NonNull final Class<?> serviceClass) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (null != activityManager) {
            // Integer.MAX_VALUE asks for every running service, so a match is never missed through
            // a result limit.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * run runnable on UI Thread by wrapping code to do so
	 *
	 * @param runnable runnable to run (cannot be null)
	 */
	public static void runOnMainThread(@NonNull final Runnable runnable) {
		// Runs inline when already on the main looper, avoiding a needless post and keeping the
		// call synchronous there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			scheduleOnMainThread(runnable);
		}
	}

	/**
	 * run runnable on UI Thread using handler
	 *
	 * @param runnable runnable to run (cannot be null)
	 */
	private static void scheduleOnMainThread(@NonNull Runnable runnable) {
		// A new handler bound to the main looper is made per call; it only posts and holds no
		// state.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}

	/**
	 * run runnable on UI Thread using handler with a delay
	 *
	 * @param runnable runnable to run (cannot be null)
	 * @param delay    delay in millis
	 */
	public static void scheduleOnMainThread(@NonNull final Runnable runnable, long delay) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(runnable, delay);
	}

}
