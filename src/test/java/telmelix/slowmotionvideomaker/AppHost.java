package telmelix.slowmotionvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import org.bytedeco.javacpp.Loader;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

/**
 * The host's part that Robolectric leaves out, shared by the start example and the tests: the
 * gallery that answers the pick, the player that prepares the video, and ffmpeg's programs.
 */
public class AppHost {

    /** Launches the app and answers its pick as the gallery would; gives what it started. */
    public static Intent pick(File video, int resultCode) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(Gallery.class).create(info).get().video = video;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnSelectVideo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, resultCode,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1")));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picks the video and opens the edit screen that the app asked for, its player prepared. */
    public static MuteCutActivity open(File video) throws Exception {
        MuteCutActivity activity = Robolectric.buildActivity(MuteCutActivity.class, pick(video, Activity.RESULT_OK)).setup().get();
        prepare(activity, video);
        return activity;
    }

    /** Prepares the edit screen's player with the file's real duration. */
    private static void prepare(MuteCutActivity activity, File video) throws Exception {
        int duration = (int) (Double.parseDouble(probe(video, "format=duration")) * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getPath());
        mp.prepare();
        VideoView videoView = activity.findViewById(R.id.vvVideoView1);
        shadowOf(videoView).setDuration(duration);
        shadowOf(videoView).getOnPreparedListener().onPrepared(mp);
    }

    /** Makes a clip of test pictures with a tone. */
    public static File makeClip(int seconds) throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        run(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, clip.getPath());
        return clip;
    }

    /** ffprobe's value of the given entries, one a line. */
    public static String probe(File video, String entries) throws Exception {
        return run(Loader.load(org.bytedeco.ffmpeg.ffprobe.class), "-v", "error", "-show_entries", entries,
                "-of", "default=nw=1:nk=1", video.getPath()).trim();
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return out;
    }

    public static class Gallery extends ContentProvider {
        File video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(Arrays.stream(projection).map(column -> column.equals(MediaStore.Video.Media.DATA)
                    ? video.getPath() : video.getName()).toArray());
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
