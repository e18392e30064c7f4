/*
 * A scripted session over AppDriver. show prints and shoots the first screen. Each step token is
 * then matched by its prefix and handed to one driver call or to press, and show runs again under
 * a numbered name. ShadowToast's count is read before and after each step, so only a toast that
 * step raised is printed. The loop ends at the first step after which app.left() is non-null, and
 * an unrecognised token fails the test.
 */
package com.ralrotec;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): boots the app with the stand-in server as a phone does, then
 * applies the steps of the system property "steps" one by one, printing after the start and
 * after each step the activity in front and the texts on screen, and saving a screenshot in
 * target/screens/. Steps, separated by spaces:
 * tap:ID (the view with that id name), text:TEXT (the view showing that text), item:ID:N (row N
 * of that list), press:ID:N (a finger's press on child N of that view), type:ID=TEXT (typed into
 * that field), swipe:ID (next page), back, wait. A toast that a step brought is printed after it.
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
        // Splitting an empty string yields one empty token, which would reach the unknown-step
        // branch, so an empty property runs no steps at all.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            n++;
            System.out.println("[step " + n + "] " + step);
            int toasts = ShadowToast.shownToastCount();
            if (step.equals("back")) {
                app.back();
            } else if (step.equals("wait")) {
                app.settle();
            } else if (step.startsWith("tap:")) {
                app.tap(step.substring(4));
            } else if (step.startsWith("text:")) {
                app.tapText(step.substring(5));
            } else if (step.startsWith("item:")) {
                // item:list:3 gives p = [list, 3]; a missing or non-numeric N throws before any
                // tap happens.
                String[] p = step.substring(5).split(":");
                app.tapItem(p[0], Integer.parseInt(p[1]));
            } else if (step.startsWith("press:")) {
                String[] p = step.substring(6).split(":");
                press(app, p[0], Integer.parseInt(p[1]));
            } else if (step.startsWith("type:")) {
                // The limit of 2 keeps any later '=' in the text: type:note=a=b types a=b into
                // note.
                String[] p = step.substring(5).split("=", 2);
                app.type(p[0], p[1]);
            } else if (step.startsWith("swipe:")) {
                app.swipe(step.substring(6));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("[toast] " + app.toast());
            }
            // Step 3 "back" is printed and saved under the name 03-back.
            show(app, String.format("%02d-%s", n, step));
            if (app.left() != null) {
                break;
            }
        }
    }

    /** A finger's press (down, then up) at the middle of child n of the view with that id name. */
    static void press(AppDriver app, String idName, int n) {
        ViewGroup group = (ViewGroup) app.find(idName);
        View child = group.getChildAt(n);
        // Child bounds are in the group's coordinates, the same ones the group's touch dispatch
        // uses; a child at left 40 and width 100 is pressed at x = 90.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 60 ms after the down at the same point, so the pair reads as a tap rather
        // than a drag or a long press.
        group.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }

    private static void show(AppDriver app, String name) {
        System.out.println("[screen] " + app.describe());
        for (String text : app.texts()) {
            System.out.println("    " + text);
        }
        System.out.println("[shot] " + app.screenshot(name));
    }
}
