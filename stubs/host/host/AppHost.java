/* Stand-in for the Android host (the device and its launcher), shared by the start command and the
 * tests: the app runs under Robolectric, which creates the Application from the manifest; this
 * starts the publisher's server stand-in, launches the launcher activity as a player would and
 * runs the main looper while the app waits for its server, SDK and GL thread. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.meldelix.core.Meldelix;
import com.meldelix.widgets.CustomDialog;
import com.telnovo.ares.SplashActivity;
import com.telnovo.ares.ares;
import com.telnovo.ares.uc.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class AppHost {
    /** Lines the native stand-in wrote ("lua: ..."), that is what reached the Lua game. */
    public static final List<String> LUA = new CopyOnWriteArrayList<>();
    private static boolean teeing;

    /**
     * Launches the launcher activity; on a first start ticks the consent box and presses OK. Returns
     * the game activity's controller once the SDK init has answered (or a forced update stopped it).
     */
    public static ActivityController<ares> launch() throws Exception {
        PublisherServer.start();
        teeLua();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
            ((CheckBox) consent.findViewById(R.id.ck_system)).setChecked(true);
            consent.findViewById(R.id.but_ok).performClick();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        ActivityController<ares> game = Robolectric.buildActivity(ares.class, next).setup();
        // a forced update stops the SDK init at its dialog
        waitFor(() -> ares.isMostInited || ShadowDialog.getLatestDialog() instanceof CustomDialog, 10000);
        return game;
    }

    /** Runs the main looper until cond holds or timeoutMs passes; answers cond. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for ms, for answers that come from other threads. */
    public static void idle(long ms) throws InterruptedException {
        waitFor(() -> false, ms);
    }

    /** Waits until the events queued on the GL thread so far have run. */
    public static void flushGL() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxGLSurfaceView gl = ares.getSharedAres().findViewById(R.id.game_gl_surfaceview);
        gl.queueEvent(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    /** After a test: the JVM's statics outlive Robolectric's reset of the Android side. */
    public static void reset() throws Exception {
        Meldelix mst = Meldelix.getInstance();
        Field list = Meldelix.class.getDeclaredField("mstCompList");
        list.setAccessible(true);
        ((List<?>) list.get(mst)).clear();
        mst.mstUser.clear();
        mst.mstUser.put("account_type", "1");
        mst.mstUser.put("account_name", "");
        ares.isMostInited = false;
        PublisherServer.start().reset();
        LUA.clear();
    }

    /** Keeps a copy of each "lua: " line written to System.out. */
    private static synchronized void teeLua() {
        if (teeing) {
            return;
        }
        teeing = true;
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b == '\n') {
                    String s = new String(line.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8);
                    if (s.startsWith("lua: ")) {
                        LUA.add(s);
                    }
                    line.setLength(0);
                } else {
                    line.append((char) (b & 0xff));
                }
            }

            @Override
            public void flush() {
                out.flush();
            }
        }, true, java.nio.charset.StandardCharsets.UTF_8));
    }
}
