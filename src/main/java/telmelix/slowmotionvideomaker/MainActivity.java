/*
 * Lets the user pick a video from the device's video store and opens MuteCutActivity on it.
 * onCreate makes the temp folder and wires the single button, whose click starts the picker.
 * onActivityResult then copies the chosen row's file path and display name into TimeUtils' static
 * fields before starting the edit screen.
 */
package telmelix.slowmotionvideomaker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The start: picks a video from the gallery and opens the edit screen on it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that ties the pick result back to this screen; a result with any other code is
     * ignored.
     */
    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every start; mkdirs leaves an existing folder as it is.
        TimeUtils.createDirIfNotExists(TimeUtils.AppFolder + "/" + TimeUtils.TempFolder);
        findViewById(R.id.btnSelectVideo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent returns without starting any
        // screen.
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The projection order fixes the indexes read below: 0 is the file path, 1 the display
        // name. The try block closes the cursor.
        try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME}, null, null, null)) {
            // A null or empty cursor leaves the shared fields untouched and opens nothing.
            if (cursor != null && cursor.moveToFirst()) {
                TimeUtils.video_path1 = cursor.getString(0);
                TimeUtils.video_name = cursor.getString(1);
                startActivity(new Intent(this, MuteCutActivity.class));
            }
        }
    }
}
