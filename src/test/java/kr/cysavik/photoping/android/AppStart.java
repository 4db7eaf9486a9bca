package kr.cysavik.photoping.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import kr.cysavik.photoping.android.module.RootFragmentActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (`mvn -q test -Dtest=AppStart`): starts the stub server, launches the
 * launcher activity as Android does, lets the app settle and prints what the root screen shows,
 * with a screenshot in target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        RootFragmentActivity_ root = AppTestSupport.startApp();
        View screen = root.getWindow().getDecorView();
        System.out.println("== " + root.getClass().getSimpleName() + " shows:");
        for (String text : AppTestSupport.texts(screen)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("build.dir", "target"), "app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
