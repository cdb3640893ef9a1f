/*
 * Tests the start screen through AppHost.pick, which answers the gallery with a temp file. An
 * accepted pick must store the file's path and name in TimeUtils and start MuteCutActivity.
 */
package telmelix.slowmotionvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedVideoOpensTheEditScreen() throws Exception {
        File video = File.createTempFile("holiday", ".mp4");
        Intent started = AppHost.pick(video, Activity.RESULT_OK);
        assertEquals(MuteCutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getPath(), TimeUtils.video_path1);
        assertEquals(video.getName(), TimeUtils.video_name);
    }

    @Test
    public void cancelledPickOpensNothing() throws Exception {
        // pick returns the next started activity, which is null when none was started.
        assertNull(AppHost.pick(File.createTempFile("holiday", ".mp4"), Activity.RESULT_CANCELED));
    }
}
