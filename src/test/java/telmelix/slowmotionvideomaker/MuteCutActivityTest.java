/*
 * Exercises the edit screen on a ten-second generated clip, opened with its player prepared to the
 * clip's real length. The tests read the start, end and length labels, drag the trim bar with
 * synthetic touches, drive play and the position bar, leave the screen, and check the ad slot
 * against network state.
 */
package telmelix.slowmotionvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MuteCutActivityTest {
    private static File clip;
    private MuteCutActivity activity;

    @Before
    public void open() throws Exception {
        // The clip is made only while the static field is null, so later tests reuse one file; the
        // activity is rebuilt before every test.
        if (clip == null) {
            clip = AppHost.makeClip(10);
        }
        activity = AppHost.open(clip);
    }

    private String labels() {
        // Joined as "start end length" in mm:ss, the form the assertions compare.
        return text(R.id.tvminduration1) + " " + text(R.id.tvmaxduration1) + " " + text(R.id.setduration);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingShowsTheNameAndTheWholeClip() {
        CharSequence name = ((TextView) activity.findViewById(R.id.videoname)).getText();
        assertEquals(clip.getName(), name.toString());
        // The name must carry exactly one underline span.
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), UnderlineSpan.class).length);
        assertEquals("00:00 00:10 00:10", labels());
    }

    private void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up all share one time. The down picks the thumb, and the up repeats the
        // move's x.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void trimDragsKeepAFifthOfTheClipAndStayInside() {
        View trim = activity.findViewById(R.id.seek_bar_trim1);
        int width = trim.getWidth();
        // A press at x 0 grabs the left thumb, and a drag past the end stops 2 s short of the
        // right thumb, giving 00:08. A press at 80% is nearer the left thumb and returns it to 0.
        // A press at the full width takes the right thumb down to 2 s. A press at 20% is nearer
        // the right thumb and sends it back to 10 s.
        drag(trim, 0, width + 100);
        assertEquals("00:08 00:10 00:02", labels());
        drag(trim, width * 0.8f, -100);
        assertEquals("00:00 00:10 00:10", labels());
        drag(trim, width, -100);
        assertEquals("00:00 00:02 00:02", labels());
        drag(trim, width * 0.2f, width + 100);
        assertEquals("00:00 00:10 00:10", labels());
    }

    @Test
    public void previewPlaysTheSelectionAndPausesAtItsEnd() {
        TrimVideoSeek trim = activity.findViewById(R.id.seek_bar_trim1);
        VideoView video = activity.findViewById(R.id.vvVideoView1);
        ImageView play = activity.findViewById(R.id.btnvideoPlay1);
        // Play is expected to start from this left-thumb value, 3000 ms.
        trim.setLeftProgress(3000);
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(3000, video.getCurrentPosition());
        assertEquals(R.drawable.ic_movie_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        // The current-time label is checked only after 100 ms of main-looper tasks have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:03", text(R.id.txtDuration1));

        SeekBar seek = activity.findViewById(R.id.seekVideo1);
        seek.setProgress(5000);
        // Called directly because setProgress from code gives no touch callbacks. Release at 5000
        // is expected to seek the player there.
        activity.onStopTrackingTouch(seek);
        assertEquals(5000, video.getCurrentPosition());

        // A second click pauses and swaps the icon back to play.
        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_movie_play, shadowOf(play.getBackground()).getCreatedFromResId());

        play.performClick();
        // The right thumb still sits at the clip's end. Once the looper runs, playback reaching it
        // must pause and show the play icon.
        video.seekTo(video.getDuration());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_movie_play, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void leavingReturnsToThePickerAndBackClearsTheSelection() {
        activity.findViewById(R.id.btnvideoPlay1).performClick();
        activity.findViewById(R.id.ic_back).performClick();
        assertTrue(activity.isFinishing());
        new Instrumentation().callActivityOnDestroy(activity);
        // After destroy, no task may remain queued on the main looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        // Leaving by the icon keeps the picked video, while onBackPressed clears it.
        assertEquals(clip.getPath(), TimeUtils.video_path1);
        activity.onBackPressed();
        assertNull(TimeUtils.video_path1);
    }

    @Test
    public void adSlotShowsOnlineAndHidesOffline() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // With no active network, a newly built screen must hide the ad slot, which showed while
        // online.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MuteCutActivity offline = Robolectric.buildActivity(MuteCutActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }
}
