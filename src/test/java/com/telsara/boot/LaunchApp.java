/*
 * Looks up the launch activity in the manifest at run time and starts it through Robolectric. It
 * then lets the main looper run three seconds of posted work and reads the newest AlertDialog
 * through its shadow.
 */
package com.telsara.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The app's start: builds the manifest's launcher activity, runs past the splash and prints what
 * the screen then shows. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // This intent is null when no manifest activity has the MAIN action and LAUNCHER category,
        // and the next line then throws.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup();
        // Runs every task posted with a delay of up to three seconds, so a splash that waits
        // longer shows no dialog yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Title:   " + shadowOf(dialog).getTitle());
        System.out.println("Message: " + shadowOf(dialog).getMessage());
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_NEGATIVE}) {
            // getButton gives null for any of the three buttons the dialog did not set, and
            // getText then throws.
            System.out.println("Button:  " + dialog.getButton(button).getText());
        }
    }
}
