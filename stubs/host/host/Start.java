/* Starts the app as Android would, under Robolectric (see StartApp): java host.Start [file]
 * [--update 1|2]. Requests come from the file, else from standard input. */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class Start {
    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--update")) {
                System.setProperty("start.update", args[++i]);
            } else {
                System.setProperty("start.input", args[i]);
            }
        }
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
