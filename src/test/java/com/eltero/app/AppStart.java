/*
 * Launches MainActivity and waits for the goods list in vpContent to get rows. It then prints
 * every tab label and the titles of the rows laid out, and draws the window into a PNG file.
 */
package com.eltero.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltero.R;
import com.eltero.app.view.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: does the phone's part (App, then MainActivity) against the shop stand-in, prints
 * the tabs and the goods on 首页 and saves the screen to target/screen.png. Run by the README's
 * start command only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h470dp")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = main();
        // The first rvContent under the pager; the h470dp qualifier limits how many of its rows
        // are laid out.
        final RecyclerView goods = activity.findViewById(R.id.vpContent).findViewById(R.id.rvContent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter fills in only after the app's request returns, so waitFor keeps the
                // main looper running until then.
                return goods.getAdapter().getItemCount() > 0;
            }
        });
        ViewGroup tabs = activity.findViewById(R.id.tabNavigation);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        // getChildCount counts laid-out rows only, so rows below the 470dp screen are not printed.
        for (int i = 0; i < goods.getChildCount(); i++) {
            System.out.println("Goods: " + ((TextView) goods.getChildAt(i).findViewById(R.id.tvTitle)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; try-with-resources closes the file even
        // if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
