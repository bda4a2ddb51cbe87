/*
 * Tests the main screen under Robolectric by sending real touch events and moving the main
 * looper's clock forward, then checking result texts, visibility and the intents the screen
 * starts. The helpers build on each other: touch sends one event at a view's centre, tap pairs a
 * press and release and then idles, and hold keeps the fingerprint pressed long enough for the
 * countdown to finish. Anything the screen posts to the looper shows up only after idle, so each
 * assertion comes after time has been advanced.
 */
package com.quavovan.sakatesti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts from a freshly
     * set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Sends a touch through the window's root view at the centre of the view with this id. */
    private void touch(int id, int action) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The event is placed at the view's centre in window coordinates: a view at x=100 and 200
        // wide is touched at x=200. Sending it through the decor view means the normal hit testing
        // picks the target.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    private void tap(int id) {
        touch(id, MotionEvent.ACTION_DOWN);
        touch(id, MotionEvent.ACTION_UP);
        // Idling lets anything the release posted to the main looper, such as a click, run before
        // the caller asserts.
        idle(100);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Holds the fingerprint for the whole countdown, then lifts. */
    private void hold() {
        touch(R.id.fingerprint, MotionEvent.ACTION_DOWN);
        // 6100 ms is enough for the countdown to finish, matching 2500 plus 3600 in the countdown
        // test.
        idle(6100);
        touch(R.id.fingerprint, MotionEvent.ACTION_UP);
    }

    @Test
    public void launchShowsTheScreenAtRest() {
        assertEquals("5", text(R.id.wait_result));
        assertEquals("—", text(R.id.condition_result));
        assertEquals("—", text(R.id.week_result));
        assertTrue(!shown(R.id.share) && !shown(R.id.more));
    }

    @Test
    public void holdingSixSecondsCountsDownThenShowsEitherResult() {
        String preg = activity.getString(R.string.preg);
        String notpreg = activity.getString(R.string.notpreg);
        boolean sawPreg = false, sawNotpreg = false;
        // A single hold shows only one of two outcomes, so this repeats up to 100 holds until both
        // have appeared.
        for (int i = 0; i < 100 && !(sawPreg && sawNotpreg); i++) {
            touch(R.id.fingerprint, MotionEvent.ACTION_DOWN);
            idle(2500);
            // After 2500 ms of holding, the count has dropped from the resting 5 to 4.
            assertEquals("4", text(R.id.wait_result));
            idle(3600);
            touch(R.id.fingerprint, MotionEvent.ACTION_UP);
            String condition = text(R.id.condition_result);
            assertTrue(shown(R.id.share) && shown(R.id.more) && shown(R.id.line1));
            assertTrue(activity.findViewById(R.id.share).isClickable() && activity.findViewById(R.id.more).isClickable());
            if (condition.equals(preg)) {
                sawPreg = true;
                assertTrue(Arrays.asList("1-2", "2-3", "3+").contains(text(R.id.week_result)));
                assertTrue(shown(R.id.line2));
            } else {
                assertEquals(notpreg, condition);
                sawNotpreg = true;
                assertEquals("—", text(R.id.week_result));
                assertTrue(!shown(R.id.line2));
            }
        }
        assertTrue(sawPreg && sawNotpreg);
    }

    @Test
    public void liftingEarlyShowsNoResult() {
        touch(R.id.fingerprint, MotionEvent.ACTION_DOWN);
        idle(2500);
        // Releasing at 2500 ms, before the countdown ends, must reset the screen. The following
        // 6000 ms checks that no result appears later.
        touch(R.id.fingerprint, MotionEvent.ACTION_UP);
        idle(6000);
        assertEquals("5", text(R.id.wait_result));
        assertEquals("—", text(R.id.condition_result));
        assertTrue(!shown(R.id.share));
    }

    @Test
    public void shareSendsTheResultAsText() {
        hold();
        tap(R.id.share);
        // Robolectric records started intents instead of launching them, so the share intent can
        // be read back here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text is the share label, the condition, the week label and the week, all
        // joined with no separators.
        assertEquals(activity.getString(R.string.share) + text(R.id.condition_result)
                + activity.getString(R.string.week) + text(R.id.week_result),
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreOpensTheStorePage() {
        hold();
        tap(R.id.more);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quavovan.sakatesti", intent.getDataString());
    }
}
