package com.velnono;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does (README: the start command): the content server stand-in comes
 * up, the manifest's launcher activity is launched from the launcher intent, and the main looper
 * runs until the launch settles. Prints the activity shown and its visible texts and writes
 * target/start.png. No taps: this is the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final View button = activity.findViewById(R.id.button);
        // button is looked up only once. If the first screen has no R.id.button, the wait simply
        // runs out its 20 s and the test goes on.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button != null && button.getVisibility() == View.VISIBLE;
            }
        });
        // lets the images that Glide fetches from the server stand-in arrive
        final long settled = System.currentTimeMillis() + 2000;
        // About 2 s of real time. Each turn also advances the main looper 100 ms of its clock, so
        // delayed posts fire as well.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return System.currentTimeMillis() > settled;
            }
        });
        View root = activity.getWindow().getDecorView();
        System.out.println("Activity shown: " + activity.getClass().getName());
        for (String text : TestServer.visibleTexts(root)) {
            System.out.println("  text: " + text);
        }
        // A TextureView (the intro video) needs hardware rendering, which this host lacks: in a
        // software drawing it clears what lies below it, so it is left out of the picture. A
        // drawing made by hand has no frame clock, so view animations never move on: they are
        // ended, which shows the intro at the end of its fade-in.
        for (View view : views(root)) {
            if (view instanceof TextureView) {
                view.setVisibility(View.INVISIBLE);
            }
            view.clearAnimation();
        }
        // The root is laid out again at a fixed 480 x 800, so the picture's size matches the
        // bitmap whatever the emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        FileOutputStream out = new FileOutputStream("target/start.png");
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Depth-first, a parent before its children, with the root itself included.
     */
    private static List<View> views(View view) {
        List<View> found = new ArrayList<View>();
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
