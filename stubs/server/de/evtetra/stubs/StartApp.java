/*
 * Does the host's part of starting the app under Robolectric, which stands in for a device here:
 * it starts the replacement server, sets a device location, launches the manifest's launcher
 * activity, lets the app run until its first main screen is up, prints the texts that screen shows
 * and writes a picture of it to target/start.png. The README's start command runs it:
 *   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (its name matches none of surefire's test patterns, so the normal suite leaves it out).
 */
package de.evtetra.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import de.evtetra.AppHarness;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  @Test
  public void start() throws IOException {
    // server, location, launcher activity, and on to the first main screen
    Activity screen = AppHarness.startApp();
    // a moment for the pictures to load and the screen to settle
    final long settled = System.currentTimeMillis() + 3000;
    AppHarness.runUntil("the screen to settle", new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return System.currentTimeMillis() > settled;
      }
    });

    View decor = screen.getWindow().getDecorView();
    System.out.println("First screen: " + screen.getClass().getSimpleName());
    printTexts(decor);

    // The qualifiers fix the screen at 360 by 640 dp at xhdpi, two pixels per dp, so the decor
    // view and this picture span 720 by 1280 pixels whatever a device's own screen would be.
    Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(picture));
    File file = new File("target/start.png");
    try (OutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + file.getAbsolutePath());
  }

  /** The texts of the TextViews that are shown, in layout order. */
  private static void printTexts(View view) {
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
