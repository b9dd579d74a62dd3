/*
 * Sets up and tears down what every app test relies on. Before each test a StubServer listens on
 * port 18080, the JVM's HTTP proxy points there, and the LocationService binder is registered so
 * bindService can hand it out. Tests open screens through open, openStarted or launch, which
 * record each controller in screens, and drive background work with waitUntil. After each test
 * every recorded screen is destroyed, the server is stopped and the default EventBus is reset.
 */
package com.lorbemex.location;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.notice.service.LocationService;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLLoginInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * What every test shares: a fresh stand-in server on the manifest's address, the geocoder reached
 * through the JVM's proxy settings, and the main looper run while the app's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected MyApplication app;
    /**
     * Every controller built by open, in the order opened; stopServer walks it to destroy them.
     */
    protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The port must match the proxy port set just below.
        server = StubServer.start(18080);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Android hands MainActivity the binder that LocationService.onBind returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).create().get().onBind(new Intent()));
    }

    @After
    public void stopServer() throws Exception {
        // Destroyed screens leave the bus, the notices and the location service as Android's do.
        for (ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop();
            } catch (RuntimeException alreadyStopped) {
                // a screen that finished itself has been paused already
            }
            screen.destroy();
        }
        server.stop();
        // The screens of one test stay registered on the default bus; the next test gets a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Clearing the static field makes the next EventBus.getDefault() build a new bus, so
        // subscribers from this test's screens are not seen by the next one.
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper, a tenth of a second of its clock at a time, until done holds. */
    protected static void waitUntil(BooleanSupplier done) {
        // 300 rounds give 30 s of looper time; the 20 ms real sleep lets HTTP threads progress, so
        // a timeout takes at least 6 s of real time.
        for (int i = 0; i < 300; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Opens the screen that the app started last, with its intent, as Android would. */
    protected <T extends Activity> T openStarted() throws ClassNotFoundException {
        // Throws a NullPointerException when nothing was started, because open reads the intent's
        // component.
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Opens the screen that the intent names; it is destroyed when the test ends. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // views are laid out on return; an intent with no component throws here.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return (T) screen.get();
    }

    /** Starts the launcher activity and each screen it goes on to, until one stays for 3 s. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher: " + intent.getComponent().getClassName());
        Activity screen = open(intent);
        // quiet counts 100 ms idles with no new screen; each new screen resets it, so the loop
        // ends only after 30 quiet rounds, 3 s of looper time. Intents with no component are
        // logged and never opened.
        for (int quiet = 0; quiet < 30; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
                quiet = 0;
            } else if (next != null) {
                System.out.println("Asked the system: " + next.getAction());
            }
        }
        return screen;
    }

    /** Registers the user on the server and logs in on the device through the app's login. */
    protected void loginAs(String userName, String password) {
        server.call("/xly/webcloud/user/register", null,
                "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\"}");
        // Uses the app's own login call so the token lands in CacheUtils as a real login would put
        // it there.
        ZLLoginInterface.Login(userName, password);
        waitUntil(() -> CacheUtils.getLoginData().getToken() != null);
    }
}
