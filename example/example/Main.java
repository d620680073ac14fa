package example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric and plays the Unity engine's part: each line of the script named
 * on the command line goes to Engine.run, and what comes back is printed.
 */
public class Main {
    public static void main(String[] args) {
        System.setProperty("example.script", args[0]);
        Result result = JUnitCore.runClasses(Script.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Script {
        @Test
        public void run() throws Exception {
            Engine engine = new Engine();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("example.script")))) {
                if (!line.trim().isEmpty()) {
                    System.out.println("> " + line);
                    for (String out : engine.run(line)) {
                        System.out.println(out);
                    }
                }
            }
        }
    }
}
