package via.rider.testhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.sync.Mutex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import via.rider.activities.MapActivityKt;
import via.rider.background.manager.AppForegroundTracker;
import via.rider.features.service_area.usecase.GetPolygonsUseCase;
import via.rider.infra.logging.ViaLogger;
import via.rider.statemachine.TripStateMachine;

/**
 * Starts the app as a launcher does (the manifest's launcher activity under the app's Application),
 * and follows the activities it starts.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    private static boolean logging;
    private static Context attachedApplication;
    /** The activities this test opened; a later test finishes them. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public static Activity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    /** Starts the launcher activity with the given intent (a deep link, a push page). */
    public static Activity start(Intent intent) {
        if (Boolean.getBoolean("rider.logcat") && !logging) {
            // While looking into a test: the app's own log on the host's log.
            ViaLogger.enableLogcatLogging();
            logging = true;
        }
        Context app = RuntimeEnvironment.getApplication();
        startProcess();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(
                    app.getPackageManager().resolveActivity(launch, 0).activityInfo.name).asSubclass(Activity.class);
            return track(Robolectric.buildActivity(launcher, intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's process as it stands before its first activity (a test may then set up what the
     * device gives it, e.g. WorkManager's test driver); start() does this itself.
     */
    public static void startProcess() {
        Context app = RuntimeEnvironment.getApplication();
        finishEarlierTestsActivities(app);
        installStartupProvider(app);
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * Signs the data file's rider in through the server stand-in and starts the app as a launcher
     * does: the splash opens the home screen, which is returned.
     */
    public static Activity openSignedInHome() {
        StandInServer.signInStoredRider();
        Activity splash = start();
        Intent next = nextStarted(splash, Duration.ofSeconds(30));
        assertNotNull("the splash starts the home screen", next);
        assertEquals(MapActivityKt.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * On a device an app's activities end with its process; the host keeps an earlier test's ones
     * alive, subscribed to the app's singletons (the trip state machine). They are finished here.
     */
    private static void finishEarlierTestsActivities(Context app) {
        if (attachedApplication != app) {
            finishOpened();
        }
    }

    /** Ends the activities that this test opened, as the system ends them with the app's process. */
    public static void finishOpened() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // It had ended with its test.
            }
        }
        opened.clear();
    }

    /**
     * The trip state machine is a singleton that the host keeps from the test that first built it
     * (its handlers hold that install's parts); this install gets its own, as a new process does.
     */
    public static void newTripStateMachine() {
        try {
            Field delegate = TripStateMachine.class.getDeclaredField("instance$delegate");
            delegate.setAccessible(true);
            Object lazy = delegate.get(null);
            java.lang.reflect.Method create = TripStateMachine.class.getDeclaredMethod("instance_delegate$lambda$1");
            create.setAccessible(true);
            setField(lazy, "initializer", (Function0<Object>) () -> {
                try {
                    return create.invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            setField(lazy, "_value", kotlin.UNINITIALIZED_VALUE.INSTANCE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * A device creates the manifest's content providers before the Application; the host doesn't.
     * androidx.startup's provider sets up the process lifecycle (the app's AppForegroundTracker
     * observes it). Its initializers are discovered once in the JVM, with the Application that first
     * asked for the app's AppInitializer; each test's own Application is attached to the process
     * lifecycle as the initializer attaches a device's one.
     */
    private static void installStartupProvider(Context app) {
        if (!AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer.class)) {
            Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }
        if (attachedApplication != app) {
            // A new process has no started activities (the earlier tests' ones were never stopped),
            // and only its own Application observes its lifecycle.
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            try {
                for (String counter : new String[] {"startedCounter", "resumedCounter"}) {
                    Field field = owner.getClass().getDeclaredField(counter);
                    field.setAccessible(true);
                    field.setInt(owner, 0);
                }
                for (String sent : new String[] {"pauseSent", "stopSent"}) {
                    Field field = owner.getClass().getDeclaredField(sent);
                    field.setAccessible(true);
                    field.setBoolean(owner, true);
                }
                stopEarlierApplicationsTrackers(owner);
                // The file provider's paths of an earlier test's process (its own data directory).
                Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                paths.setAccessible(true);
                ((Map<?, ?>) paths.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            new ProcessLifecycleInitializer().create(app);
            newWorkManager();
            postDroppedComposeDispatch();
            releaseEndedProcessLocks();
            attachedApplication = app;
        }
    }

    /**
     * Compose runs its main-thread work through one dispatcher of the process (AndroidUiDispatcher's
     * Main), which posts its callback to the main looper (and the next frame) once and posts again
     * only after that callback ran. A write from another thread (the splash's loads) may have posted
     * it as the earlier test ended: the host dropped it with that test's queue, and Compose never
     * ran again in the JVM (the next splash's get-started never showed). The dropped posts are made again.
     */
    private static void postDroppedComposeDispatch() {
        Object main = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        try {
            Object callback = field(main, "dispatchCallback");
            if ((Boolean) field(main, "scheduledTrampolineDispatch")) {
                ((Handler) field(main, "handler")).post((Runnable) callback);
            }
            if ((Boolean) field(main, "scheduledFrameDispatch")) {
                ((Choreographer) field(main, "choreographer")).postFrameCallback((Choreographer.FrameCallback) callback);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object of, String name) throws ReflectiveOperationException {
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /**
     * The polygon loads hold a lock of the process (GetPolygonsUseCase's static Mutex) while they
     * wait for the server. The host drops the queue of an ended test's main looper, and with it an
     * answer's continuation that would have released the lock: the next test's splash then waited
     * for it forever, where a new process has it free. It is released once the earlier test's
     * requests have had the time to answer.
     */
    private static void releaseEndedProcessLocks() {
        Mutex lock;
        try {
            Field field = GetPolygonsUseCase.class.getDeclaredField("mutex");
            field.setAccessible(true);
            lock = (Mutex) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 20 && lock.isLocked(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(50);
        }
        if (lock.isLocked()) {
            lock.unlock(null);
        }
    }

    /**
     * The earlier tests' Applications' foreground trackers (each Application creates one, which
     * observes the process lifecycle) are told that their process went to the background and stop
     * observing; the last one created is this test's.
     */
    private static void stopEarlierApplicationsTrackers(ProcessLifecycleOwner owner) throws ReflectiveOperationException {
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        Field map = LifecycleRegistry.class.getDeclaredField("observerMap");
        map.setAccessible(true);
        List<LifecycleObserver> trackers = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(registry)) {
            if (entry.getKey().getClass().getName().startsWith(AppForegroundTracker.class.getName())) {
                trackers.add(entry.getKey());
            }
        }
        for (LifecycleObserver tracker : trackers.subList(0, Math.max(0, trackers.size() - 1))) {
            ((DefaultLifecycleObserver) tracker).onStop(owner);
            registry.removeObserver(tracker);
        }
    }

    /**
     * A new process sets WorkManager up from its own Application when first asked (the host keeps
     * the one that an earlier test's Application set up, with that app's workers and network).
     */
    private static void newWorkManager() {
        try {
            for (String instance : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(instance);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The next activity that the given one starts, idling the main looper up to the given time; null
     * if none. Each step also waits a little in real time, for the app's requests on other threads.
     */
    public static Intent nextStarted(Activity from, Duration within) {
        long start = System.nanoTime();
        Intent next = shadowOf(from).getNextStartedActivity();
        for (long waited = 0; next == null && Screen.step(waited, within, start); waited += 100) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Creates, starts and resumes the activity that the intent names, as the system would (an
     * intent that clears the task ends the activities opened before it).
     */
    public static <T extends Activity> T open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            finishOpened();
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = track(Robolectric.buildActivity(type, intent)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands an intent to the activity whose intent filter takes it, as the system does: an opened one
     * whose launch mode keeps one instance gets it in onNewIntent (paused and resumed around it);
     * otherwise a new one opens.
     */
    public static Activity deliver(Intent intent) {
        android.content.pm.ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + intent.getData(), resolved);
        android.content.pm.ActivityInfo target = resolved.activityInfo;
        if (target.launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
            for (int i = opened.size() - 1; i >= 0; i--) {
                Activity activity = opened.get(i).get();
                if (activity.getClass().getName().equals(target.name) && !activity.isFinishing()) {
                    opened.get(i).pause().newIntent(intent).resume();
                    shadowOf(Looper.getMainLooper()).idle();
                    return activity;
                }
            }
        }
        return open(new Intent(intent).setClassName(target.packageName, target.name));
    }

    /** The shown text view under the root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        return findText(root, text, view -> true);
    }

    /** The shown text view under the root whose text is the given one and that also passes the test, or null. */
    public static TextView findText(View root, String text, Predicate<TextView> also) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())
                && also.test((TextView) root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text, also);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
