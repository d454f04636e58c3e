/*
 * Finds the launcher activity through the package manager instead of naming a class, and builds it
 * through the full Robolectric lifecycle. It then prints the title, each options menu entry, and a
 * depth-first walk of the views that are visible.
 */
package com.elleDex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not part of the suite: `mvn -q test -Dtest=ShowScreen` starts the app's launcher activity under
 * Robolectric, with one item saved first, and prints what its screen shows.
 */
public class ShowScreen extends AppFixture {

    @Test
    public void show() throws Exception {
        // Saved before the screen is built, so its list has a row to show.
        saveItem("Milk", 2, 0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume, so the menu and the list exist before anything is
        // printed.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("== " + launch.getComponent().getClassName() + ": " + activity.getTitle());
        ShadowActivity shadow = shadowOf(activity);
        android.view.Menu menu = shadow.getOptionsMenu();
        // The null check covers a screen that creates no options menu.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("[menu] " + menu.getItem(i).getTitle());
        }
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // The return comes before the child loop, so a hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence shown = view.getContentDescription();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text comes first, then the hint in parentheses, then the content description; a view
            // with none of these prints nothing.
            shown = text.getText().length() > 0 ? text.getText()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : shown;
        } else if (view instanceof DonutProgress) {
            // Prints the ring's text followed by its progress, for example "2 (40%)".
            shown = ((DonutProgress) view).getText() + " (" + ((DonutProgress) view).getProgress() + "%)";
        }
        if (shown != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting indents two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
