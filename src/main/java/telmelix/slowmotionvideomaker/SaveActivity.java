/*
 * Shows the rendered file, with its path as text and the video playing in a VideoView. Both are
 * read from MuteCutActivity's static outputpath, so that field must be set before this screen
 * opens.
 */
package telmelix.slowmotionvideomaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The result screen: plays the rendered video and names its file.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((TextView) findViewById(R.id.txtOutputPath)).setText(MuteCutActivity.outputpath);
        VideoView vvSaved = (VideoView) findViewById(R.id.vvSaved);
        vvSaved.setVideoPath(MuteCutActivity.outputpath);
        vvSaved.start();
    }
}
