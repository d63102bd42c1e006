package com.obsavio.findroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, under Robolectric: the backend stand-in on 127.0.0.1, the
 * manifest's launcher activity, then prints the texts of the first screen and writes
 * target/start-screen.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // putIfAbsent keeps any values given with -D on the command line. These two make
        // AMapLocation.fromSystemProperties report a successful fix instead of error 12.
        System.getProperties().putIfAbsent("amap.adCode", "410105");
        System.getProperties().putIfAbsent("amap.city", "郑州市");
        System.out.println("backend stand-in at " + TestSupport.server());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(TestSupport.PERMS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named in the manifest's launch intent is loaded reflectively; asSubclass fails
        // with ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Forty rounds of idling with 50 ms sleeps give replies from background HTTP threads about
        // two seconds to post their results to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " ==");
        System.out.print(TestSupport.texts(root));
        // An exact measure and layout gives the decor view a size without a real window, so draw
        // fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
