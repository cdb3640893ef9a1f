package telmelix.slowmotionvideomaker;

import android.os.Environment;

import java.io.File;

/**
 * The selected video and the app's folders, shared by the screens, and the helpers on them.
 */
public class TimeUtils {

    public static String video_path1;
    public static String video_name;
    public static String temp_video_path1;

    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String AppFolder = "SlowMotionVideoMaker";
    public static String TempFolder = "Temp";

    /**
     * Gives the same "mm:ss" text as the trim labels, so that playback can stop when the two are
     * equal.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        return MuteCutActivity.getTimeForTrackFormat((int) milliseconds, true);
    }

    /** Removes the folder at path with everything in it. */
    public static void deleteFiles(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child.getPath());
            }
        }
        file.delete();
    }

    /** Makes the folder at path under RootPath, with its parents. */
    public static void createDirIfNotExists(String path) {
        new File(RootPath, path).mkdirs();
    }
}
