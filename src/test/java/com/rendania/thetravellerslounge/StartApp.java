package com.rendania.thetravellerslounge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app under Robolectric as a launcher does, and prints the screen's name and texts.
// Not a test (the test command leaves it out): see the README for the command that runs it.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Not really a test: launches the app's launcher activity and prints what is on its screen.
     */
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity; the next line then throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so the layout's texts
        // are in place.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println(activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first in child order; Buttons and EditTexts count as TextViews.
     */
    private void print(View view) {
        if (view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++)
                print(((ViewGroup) view).getChildAt(c));
    }
}
