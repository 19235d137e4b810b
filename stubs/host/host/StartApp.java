/* Stand-in for the device: the app's run under Robolectric, started by Start. It launches the app
 * as Android would (AppHost.launch), then plays the Lua game's part: each input line is a JSON
 * request for ares.doPlatformAction, or "back" for the back key as the engine passes it on. After
 * each line it prints the answer and what the app showed: toasts, dialogs, started activities. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovo.ares.ares;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        String input = System.getProperty("start.input");
        String update = System.getProperty("start.update");
        if (update != null) {
            PublisherServer.start().setUpdateStatus(Integer.parseInt(update));
        }
        Application app = RuntimeEnvironment.getApplication();
        AppHost.launch();
        System.out.println("started: " + ares.getSharedAres().getClass().getName() + ", MostIsInited "
                + ares.doPlatformAction("{\"action\":\"MostIsInited\"}"));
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
