package telmelix.slowmotionvideomaker;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app in Robolectric, its host here, on the video given as -Dvideo=PATH, and prints
 * what the edit screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MuteCutActivity edit = AppHost.open(new File(System.getProperty("video")));
        for (int id : new int[]{R.id.videoname, R.id.tvminduration1, R.id.tvmaxduration1, R.id.setduration}) {
            System.out.println(edit.getResources().getResourceEntryName(id) + ": " + ((TextView) edit.findViewById(id)).getText());
        }
    }
}
