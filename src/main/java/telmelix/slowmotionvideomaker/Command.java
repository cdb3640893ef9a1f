package telmelix.slowmotionvideomaker;

import android.util.Log;

import org.bytedeco.javacpp.Loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg program on the selected video and waits until it ends. Times are whole seconds.
 */
public class Command {

    private static final String TAG = "Command";

    /** Cuts duration seconds from start, slowed by the setpts filter in speed, with no audio. */
    public static void GetVideotoSlowMotion(String input, String speed, String output, String start, String duration) {
        run("-ss", start, "-t", duration, "-i", input, "-filter:v", speed, "-an", output);
    }

    /** Cuts the input from start to end into output. */
    public static void GetVideotoTrim(String input, String start, String end, String output) {
        run("-ss", start, "-to", end, "-i", input, output);
    }

    private static void run(String... args) {
        List<String> command = new ArrayList<>();
        command.add(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
        command.addAll(Arrays.asList("-nostdin", "-loglevel", "error", "-y"));
        command.addAll(Arrays.asList(args));
        try {
            int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
            Log.i(TAG, command + " exited with " + exit);
        } catch (Exception e) {
            Log.e(TAG, "ffmpeg failed", e);
        }
    }
}
