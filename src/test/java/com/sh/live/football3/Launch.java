/*
 * Starts ActivitySplash under Robolectric the way the launcher would, then drives the main looper
 * until the splash moves on or fails. The splash tests reuse start and run, and launchApp runs one
 * start by hand and prints its outcome.
 */
package com.sh.live.football3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

// Starts the app under Robolectric, its host here: mvn test -Dtest=Launch [-Dextras=id=7,type=news]
@RunWith(RobolectricTestRunner.class)
public class Launch {

    // Starts the splash as the launcher does, with the given extras (key, value, ...), and runs it.
    static ActivitySplash start(String... extras) throws InterruptedException {
        // Registers Picasso's provider so Picasso has a context before the splash loads the intro.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Pairs keys with values; a trailing key with no value is dropped, so ("id","7","type")
        // puts only id=7.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs create, start, postCreate, resume and visible, as a real launch does.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        run(splash);
        return splash;
    }

    // Lets the main looper run until the splash opens another screen or shows its failed view.
    static void run(ActivitySplash splash) throws InterruptedException {
        View failed = splash.findViewById(R.id.lyt_failed_home);
        // Caps the wait at 60 s of real time.
        long end = System.currentTimeMillis() + 60000;
        // peek leaves the started Intent queued, so callers can still take it with
        // getNextStartedActivity.
        while (shadowOf(splash).peekNextStartedActivity() == null && failed.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The sleep gives network threads time; idleFor runs posted tasks and moves the
            // looper's clock 100 ms so that delayed ones come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void launchApp() throws InterruptedException {
        String extras = System.getProperty("extras", "");
        // Splitting on both , and = turns id=7,type=news into id, 7, type, news.
        ActivitySplash splash = start(extras.isEmpty() ? new String[0] : extras.split("[,=]"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // No started screen means the failed view showed or the wait ran out.
        if (next == null) {
            TextView message = splash.findViewById(R.id.failed_message);
            System.out.println("Splash showed its failed view: " + message.getText());
            return;
        }
        StringBuilder opened = new StringBuilder("Splash opened " + next.getComponent().getClassName());
        if (next.getExtras() != null) {
            for (String key : next.getExtras().keySet()) {
                opened.append(' ').append(key).append('=').append(next.getStringExtra(key));
            }
        }
        System.out.println(opened);
    }
}
