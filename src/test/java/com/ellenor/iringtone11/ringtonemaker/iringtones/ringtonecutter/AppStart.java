/*
 * Runs the app's launch as a user would see it and writes out what appears on screen. The launcher
 * activity is looked up from the manifest and taken through its full lifecycle. Any storage
 * request it makes is granted both in the shadow application and through the activity's result
 * callback. The window is then measured and laid out by hand, so the list has child rows to print
 * and to draw into the saved image.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (run by the README's start command, not by the default
 * test run): launches the launcher activity, answers the storage request "allow", prints the title
 * and the rows, and saves a screenshot as target/iringtone-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1960dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the class from the launch intent ties the run to whatever activity the
        // manifest marks as the launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A null request means the activity asked for nothing, so its state after setup is left as
        // it is.
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] allow = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(allow, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allow);
        }
        View root = activity.getWindow().getDecorView();
        // An explicit measure and layout pass at the window's own size attaches the rows the
        // adapter now holds before they are read or drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.titlebar)).getText());
        RecyclerView list = activity.findViewById(R.id.rvList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.tvName)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.tvTime)).getText());
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target folder must already exist; otherwise the stream throws and the run fails
        // after printing.
        try (FileOutputStream out = new FileOutputStream("target/iringtone-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
