/* Stand-in for the device: the app's run under Robolectric, started by Start. It launches the app
 * as Android would (AppHost.launch), then plays the Lua game's part: each input line is a JSON
 * request for ares.doPlatformAction, or "back" for the back key as the engine passes it on. After
 * each line it prints the answer and what the app showed: toasts, dialogs, started activities.
 * With an update offered (--update), it first presses the update dialog's OK and runs the services
 * and activities that starts, on Wi-Fi with the storage mounted, until the installer opens. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovo.ares.ares;
import com.telnovo.ares.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        String input = System.getProperty("start.input");
        String update = System.getProperty("start.update");
        Application app = RuntimeEnvironment.getApplication();
        if (update != null) {
            PublisherServer.start().setUpdateStatus(Integer.parseInt(update));
            // the device's storage is mounted and it is on Wi-Fi (Robolectric: removed, mobile data)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        AppHost.launch();
        System.out.println("started: " + ares.getSharedAres().getClass().getName() + ", MostIsInited "
                + ares.doPlatformAction("{\"action\":\"MostIsInited\"}"));
        if (update != null) {
            update(app);
        }
        int toasts = ShadowToast.shownToastCount();
        int dialogs = ShadowDialog.getShownDialogs().size();
        InputStream in = input == null ? System.in : new FileInputStream(input);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("back")) {
                ares.getSharedAres().onBackKeyPressed();
            } else {
                System.out.println("answer: " + ares.doPlatformAction(line));
            }
            AppHost.idle(1500);
            AppHost.flushGL();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            if (toasts < ShadowToast.shownToastCount()) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (; dialogs < shown.size(); dialogs++) {
                Dialog d = shown.get(dialogs);
                if (d.getWindow() != null) {
                    System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
                }
            }
            for (Intent it; (it = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("activity: " + it);
            }
            for (Intent it; (it = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("service: " + it);
            }
            if (ares.getSharedAres().isFinishing()) {
                System.out.println("finished: the game activity");
            }
        }
    }

    /** Presses the update dialog's OK as a player would, then runs the services and activities it
     * starts as Android would, until the installer is opened. */
    @SuppressWarnings("unchecked")
    private static void update(Application app) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()) + ", pressing OK");
        dialog.findViewById(R.id.mst_custom_dialog_positiveButton).performClick();
        Map<String, ServiceController<Service>> services = new HashMap<>();
        Activity shown = null;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent it;
            if ((it = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("service: " + it);
                // a service already running is not created again
                ServiceController<Service> service = services.get(it.getComponent().getClassName());
                if (service == null) {
                    service = Robolectric.buildService((Class<Service>) Class.forName(it.getComponent().getClassName()), it).create();
                    services.put(it.getComponent().getClassName(), service);
                }
                service.withIntent(it).startCommand(0, 1);
            } else if ((it = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("activity: " + it);
                if (Intent.ACTION_VIEW.equals(it.getAction())) {
                    System.out.println("installer: " + it.getData() + ", " + new java.io.File(it.getData().getPath()).length() + " bytes");
                    break;
                }
                shown = Robolectric.buildActivity((Class<Activity>) Class.forName(it.getComponent().getClassName()), it).setup().get();
            } else {
                AppHost.idle(50);
            }
        }
        if (shown != null) {
            System.out.println("shown: " + texts(shown.getWindow().getDecorView()));
        }
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append("[").append(((TextView) v).getText()).append("]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
