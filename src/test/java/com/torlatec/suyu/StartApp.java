package com.torlatec.suyu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlatec.suyu.ui.activity.FlashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android starts it: the launcher activity that the manifest names, under the
 * application class the manifest names, with the stand-in server running. The splash hands over to
 * the main screen, whose screenshot goes to target/main-screen.png. Run by the README's start
 * command, not by the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Activity splash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        settle();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        MainActivity main = openNext(splash, MainActivity.class);
        RecyclerView list = main.findViewById(R.id.xRecyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Let Glide fetch the pictures from the server.
        for (int i = 0; i < 8; i++) {
            settle();
        }

        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Main screen written to " + out.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
