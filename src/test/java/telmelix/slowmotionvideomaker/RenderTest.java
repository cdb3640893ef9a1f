/*
 * Renders a cut of a five-second generated clip with the real ffmpeg, then checks the file and the
 * save screen. A second test covers the case with no video selected.
 */
package telmelix.slowmotionvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {

    @Test
    public void cutRendersTheSelectionSlowedAndMutedAndShowsIt() throws Exception {
        MuteCutActivity activity = AppHost.open(AppHost.makeClip(5));
        File temp = new File(TimeUtils.RootPath + "/" + TimeUtils.AppFolder + "/" + TimeUtils.TempFolder);
        // Leftover temp file: the later empty-folder check shows the cut clears the temp folder.
        assertTrue(new File(temp, "Cut_old.mp4").createNewFile());
        TrimVideoSeek trim = activity.findViewById(R.id.seek_bar_trim1);
        trim.setLeftProgress(1000);
        trim.setRightProgress(3000);
        // The 1 s to 3 s selection slowed three times is why about 6 s, within 0.5 s, is expected
        // below.
        activity.findViewById(R.id.rb3x).performClick();
        activity.findViewById(R.id.btncut).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Polls up to 600 times, 100 ms apart, draining the main looper each time, until an
        // activity is started.
        for (int i = 0; i < 600 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        Intent save = shadow.getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        File output = new File(MuteCutActivity.outputpath);
        // The output lands directly in the app folder, not in the temp folder.
        assertEquals(new File(TimeUtils.RootPath, TimeUtils.AppFolder), output.getParentFile());
        assertTrue(output.getName().startsWith("Slow_Motion_"));
        assertEquals(6, Double.parseDouble(AppHost.probe(output, "format=duration")), 0.5);
        // ffprobe prints one line per stream, so "video" alone means the audio was dropped.
        assertEquals("video", AppHost.probe(output, "stream=codec_type"));
        assertEquals(0, temp.list().length);

        // The save screen built from the started intent must show and play the same path.
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class, save).setup().get();
        assertEquals(output.getPath(), ((TextView) saved.findViewById(R.id.txtOutputPath)).getText().toString());
        assertEquals(output.getPath(), shadowOf((android.widget.VideoView) saved.findViewById(R.id.vvSaved)).getVideoPath());
    }

    @Test
    public void cutWithNoVideoAsksForOne() {
        // With no selected path, the cut button must only show a toast and start nothing.
        TimeUtils.video_path1 = null;
        MuteCutActivity activity = Robolectric.buildActivity(MuteCutActivity.class).setup().get();
        activity.findViewById(R.id.btncut).performClick();
        assertEquals("Select video..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
