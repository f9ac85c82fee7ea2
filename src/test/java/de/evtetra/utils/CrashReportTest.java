/*
 * Drives a crash from its capture to the mail offered at the next start. A no-op default handler
 * goes in first, the app registers its crash handler, and a background thread dies with a known
 * message. Clearing the cached crash file list then makes the next start look at the disk again,
 * as a new process would. That start must show the crash dialog, whose positive button leads to a
 * send intent with the configured recipients and a log file holding the message. The default
 * handler in place before the test is restored in finally.
 */
package de.evtetra.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solidmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.evtetra.AppHarness;

/** A crash is written down, and the next start offers to send it by mail. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void aCrashIsOfferedByMailAtTheNextStart() throws Exception {
        Application app = AppHarness.device();
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        // the platform's own handler, which would end the process
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        try {
            CrashLogManager.register(app);
            // Registration may complete later than register returns, so the crash is only raised
            // once the default handler really is a CrashReportHandler.
            AppHarness.runUntil("the crash handler",
                    () -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash in the background");
            });
            crashing.start();
            // join returns only after the thread has died and its uncaught exception handling has
            // run, so the crash is written before the restart below.
            crashing.join();
        } finally {
            // Restored even when an assertion fails, so later tests in the same JVM do not inherit
            // the no-op handler.
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
        // the next start is a new process, which looks for crash files afresh
        Field found = CrashLogManager.class.getDeclaredField("crashFiles");
        found.setAccessible(true);
        // crashFiles is static, hence the null receiver; setting it to null drops what this
        // process already found.
        found.set(null, null);

        AppHarness.startApp();
        AppHarness.awaitDialog("Absturzbericht gefunden").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the mail itself is read
        // from there.
        Intent mail = AppHarness.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(app.getResources().getStringArray(R.array.crashlog_email_address),
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The attachment URI is read as a plain file path, so this only works while the log is
        // shared as a file URI.
        File log = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("crash in the background"));
    }
}
