package com.ralrotec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): boots the app with the stand-in server as a phone does, then
 * applies the steps of the system property "steps" one by one, printing after the start and
 * after each step the activity in front and the texts on screen, and saving a screenshot in
 * target/screens/. Steps, separated by spaces:
 * tap:ID (the view with that id name), text:TEXT (the view showing that text), item:ID:N (row N
 * of that list), type:ID=TEXT (typed into that field), swipe:ID (next page), back, wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() {
        AppDriver app = AppDriver.start();
        show(app, "00-start");
        String steps = System.getProperty("steps", "").trim();
        int n = 0;
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            n++;
            System.out.println("[step " + n + "] " + step);
            if (step.equals("back")) {
                app.back();
            } else if (step.equals("wait")) {
                app.settle();
            } else if (step.startsWith("tap:")) {
                app.tap(step.substring(4));
            } else if (step.startsWith("text:")) {
                app.tapText(step.substring(5));
            } else if (step.startsWith("item:")) {
                String[] p = step.substring(5).split(":");
                app.tapItem(p[0], Integer.parseInt(p[1]));
            } else if (step.startsWith("type:")) {
                String[] p = step.substring(5).split("=", 2);
                app.type(p[0], p[1]);
            } else if (step.startsWith("swipe:")) {
                app.swipe(step.substring(6));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            show(app, String.format("%02d-%s", n, step));
            if (app.left() != null) {
                break;
            }
        }
    }

    private static void show(AppDriver app, String name) {
        System.out.println("[screen] " + app.describe());
        for (String text : app.texts()) {
            System.out.println("    " + text);
        }
        System.out.println("[shot] " + app.screenshot(name));
    }
}
