/*
 * Lets the user mark a range of the video whose path is in TimeUtils.video_path1 on a two-thumb
 * trim bar, pick a slow-down factor from 2 to 6, and render that range slowed down with
 * Command.GetVideotoSlowMotion on a background task. Playback runs in a VideoView. A 100 ms task
 * keeps a seek bar and elapsed-time label in step and pauses when the shown time matches the right
 * trim label, while a 1 s task keeps reposting itself on the trim bar. The Cut button reads the
 * range back from the mm:ss label text, so the range is in whole seconds. When rendering ends, the
 * output path goes into the static outputpath, the temp folder is emptied and recreated, and
 * SaveActivity opens before an interstitial ad is shown.
 */
package telmelix.slowmotionvideomaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own listener for the playback seek bar and for every click, and each callback
 * switches on the view id to tell the views apart.
 */
public class MuteCutActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    private static final String TAG = "cut";

    TextView layreplaceVideo;

    /**
     * Main-thread handler that owns the 100 ms updateTimeTask chain; removals must go through this
     * same instance to stop that chain.
     */
    private final Handler mHandler = new Handler();
    private VideoView vvVideoView;
    private ImageView btnvideoPlay, ic_back;
    private TextView txtDuration;
    private SeekBar seekVideo;
    private TrimVideoSeek seek_bar_trim;
    private TextView textViewLeft, textViewRight;
    private TextView setduration;
    /**
     * Runs on the trim bar's message queue and always reposts itself after 1000 ms, so it stops
     * only when onDestroy removes it; while paused it seeks to the current position again.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seek_bar_trim != null) {

            }

            if (vvVideoView.isPlaying()) {
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            } else {
                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            }
        }
    };
    private TextView btncut, videoname;
    /**
     * Seconds parsed from the trim labels, not milliseconds; total_time is end minus start, so
     * 00:05 to 00:20 gives 15.
     */
    private long start, end, total_time;

    private InterstitialAd mInterstitialAd, mInterstitialAdMob;
    private AdView mAdView;
    /**
     * Raw label text captured when Cut is pressed.
     */
    private String start1, end1;
    private RadioGroup radioGroup;
    /**
     * Filter expression handed to Command; SlowVideo sets it from slowFactor just before
     * rendering.
     */
    String Speed;
    private RadioButton rb2x, rb3x, rb4x, rb5x, rb6x;
    private int slowFactor = 2;
    private int selectedId;
    /**
     * Static, so it outlives this activity and other screens can read the last rendered file; it
     * is written from the background thread.
     */
    public static String outputpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mute_edit);
        bindView();
        setVideoView();

        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        showadmobnative();
    }

    /**
     * Requests a native ad only when a network is active or connecting; otherwise the ad view is
     * hidden and takes no layout space.
     */
    private void showadmobnative() {
        NativeExpressAdView nativead = (NativeExpressAdView) findViewById(R.id.adView);
        if (isOnline()) {
            nativead.setVisibility(View.VISIBLE);
            AdRequest adRequestvideo = new AdRequest.Builder().build();
            nativead.loadAd(adRequestvideo);
        } else {
            nativead.setVisibility(View.GONE);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which reports offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * With no path set it only logs, so the trim bar never gets a range and pressing Cut shows the
     * select-video toast instead.
     */
    private void setVideoView() {

        if (TimeUtils.video_path1 != null) {
            SpannableString content = new SpannableString(TimeUtils.video_name);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            videoname.setText(content);
            vvVideoView.setVideoURI(Uri.parse(TimeUtils.video_path1));
            setSeek();
        } else {
            Log.i(TAG, "video does not selected...");
        }

    }

    private void setSeek() {
        vvVideoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(final MediaPlayer mp) {

                        // Starts the 1 s chain once the media is ready, so the player is never
                        // seeked before it has a duration.
                        seek_bar_trim.postDelayed(onEverySecond, 1000);
                        seek_bar_trim
                                .setSeekBarChangeListener(new TrimVideoSeek.SeekBarChangeListener() {

                                    @Override
                                    public void SeekBarValueChanged(int leftThumb,
                                                                    int rightThumb) {

                                        // Range length in milliseconds; each label is built with
                                        // getTimeForTrackFormat, so the Cut step later reads whole
                                        // seconds from it.
                                        int differnce = rightThumb - leftThumb;

                                        textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                                        textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                                        setduration.setText(getTimeForTrackFormat(differnce, true));


                                    }
                                });

                        // Every trim bound is in milliseconds of the clip; the thumbs start at the
                        // two ends, and the minimum gap passed is a fifth of the duration, e.g.
                        // 12000 for a 60000 ms clip.
                        seek_bar_trim.setMaxValue(mp.getDuration());
                        seek_bar_trim.setLeftProgress(0);
                        seek_bar_trim.setRightProgress(mp.getDuration());
                        seek_bar_trim.setProgressMinDiff(mp.getDuration() / 5);


                    }
                });
        // Called after the prepared listener is attached so onPrepared is delivered for this load.
        vvVideoView.setVideoPath(TimeUtils.video_path1);
    }

    /**
     * Builds m:ss or mm:ss from milliseconds by integer division, dropping leftover milliseconds;
     * e.g. 125000 with the flag gives min 2, sec 5, so "02:05". Minutes are not wrapped into
     * hours, so 3600000 gives "60:00".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String output = "";
        int min = timeInMills / (1000 * 60);
        // Removes the whole minutes first, so sec stays in 0 to 59.
        int sec = (timeInMills - 1000 * min * 60) / 1000;
        if (display2DigitsInMinsSection && min < 10)
            output += "0";
        output += min + ":";
        if (sec < 10)
            output += "0";
        output += sec;
        return output;
    }

    /**
     * Looks up views from the layout set in onCreate, so it must run after setContentView.
     */
    private void bindView() {
        radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
        layreplaceVideo = (TextView) findViewById(R.id.layreplaceVideo);
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView1);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay1);
        txtDuration = (TextView) findViewById(R.id.txtDuration1);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo1);
        seek_bar_trim = (TrimVideoSeek) findViewById(R.id.seek_bar_trim1);
        textViewLeft = (TextView) findViewById(R.id.tvminduration1);
        textViewRight = (TextView) findViewById(R.id.tvmaxduration1);
        setduration = (TextView) findViewById(R.id.setduration);
        btncut = (TextView) findViewById(R.id.btncut);
        videoname = (TextView) findViewById(R.id.videoname);
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);

        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);
        btncut.setOnClickListener(this);

        rb2x = (RadioButton) findViewById(R.id.rb2x);
        rb3x = (RadioButton) findViewById(R.id.rb3x);
        rb4x = (RadioButton) findViewById(R.id.rb4x);
        rb5x = (RadioButton) findViewById(R.id.rb5x);
        rb6x = (RadioButton) findViewById(R.id.rb6x);


        // Maps each button to the slow-down factor. slowFactor only ever holds 2 to 6, and it starts
        // at 2 to match the default choice.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb2x) {
                    slowFactor = 2;
                } else if (checkedId == R.id.rb3x) {
                    slowFactor = 3;
                } else if (checkedId == R.id.rb4x) {
                    slowFactor = 4;
                } else if (checkedId == R.id.rb5x) {
                    slowFactor = 5;
                } else if (checkedId == R.id.rb6x) {
                    slowFactor = 6;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TimeUtils.video_path1 = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        // The 100 ms and 1 s tasks reschedule themselves, so they are removed on leaving.
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                break;

            default:
                break;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                vvVideoView.seekTo(seekVideo.getProgress());
                updateProgressBar();
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;

            case R.id.layreplaceVideo:
                finish();
                break;
            case R.id.btncut:
                // Both the start and end of the range come only from the label text, not from the
                // trim bar's millisecond values.
                start1 = textViewLeft.getText().toString();
                end1 = textViewRight.getText().toString();

                if (TimeUtils.video_path1 != null) {

                    String stdTime = textViewLeft.getText().toString();
                    String edTime = textViewRight.getText().toString();

                    // Parsing in UTC makes "00:05" come out as 5000 ms after the epoch; a local
                    // zone would add its offset to both values.
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date stdDate = null;
                    Date edDate = null;
                    try {
                        stdDate = sdf.parse(stdTime);
                        edDate = sdf.parse(edTime);
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    // Integer division truncates to whole seconds, matching the label precision.
                    start = stdDate.getTime() / 1000;
                    end = edDate.getTime() / 1000;


                    Log.i("cut", start + "");
                    Log.i("cut", end + "");

                    total_time = end - start;
                    selectedId = radioGroup.getCheckedRadioButtonId();

                    // Rendering runs off the UI thread; start, end and total_time are read there,
                    // so they are set before execute.
                    new SlowVideo().execute();


                } else {
                    Toast.makeText(MuteCutActivity.this, "Select video..", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btnvideoPlay1:
                playpause();
                break;

            default:
                break;
        }

    }

    /**
     * Pausing shows the raw millisecond position in txtDuration. Playing starts the 100 ms chain
     * and then seeks to the left thumb, so playback begins at the start of the trim range rather
     * than where it last stopped.
     */
    public void playpause() {
        if (vvVideoView != null) {
            if (vvVideoView.isPlaying()) {

                vvVideoView.pause();
                txtDuration.setText(vvVideoView.getCurrentPosition() + "");
                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
                seek_bar_trim.postDelayed(onEverySecond, 1000);
                seek_bar_trim.setSliceBlocked(false);
                seek_bar_trim.removeVideoStatusThumb();

            } else {

                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_pause);

                vvVideoView.start();
                updateProgressBar();


                vvVideoView.seekTo(seek_bar_trim.getLeftProgress());


                seek_bar_trim.postDelayed(onEverySecond, 1000);
                seek_bar_trim.setSliceBlocked(false);
                seek_bar_trim.videoPlayingProgress(seek_bar_trim.getLeftProgress());
            }
        }
    }

    private void updateProgressBar() {
        // Starts a 100 ms chain; callers remove any pending one first when they must not run two.
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Always reposts itself, even after pausing, so the labels keep tracking seeks. The stop test
     * is an exact, case-insensitive string match between TimeUtils.milliSecondsToTimer output and
     * the right trim label, so playback pauses only when those two texts come out equal.
     */
    private Runnable updateTimeTask = new Runnable() {

        @Override
        public void run() {

            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText(TimeUtils.milliSecondsToTimer(vvVideoView
                    .getCurrentPosition()) + "");

            String trim_end = textViewRight.getText().toString();
            Log.e("Log same trim_end", trim_end);
            String current_pos = TimeUtils.milliSecondsToTimer(vvVideoView.getCurrentPosition()) + "";
            Log.e("Log same current_pos", current_pos);
            if (current_pos.equalsIgnoreCase(trim_end)) {
                vvVideoView.pause();
                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
                Log.e("Log same value", current_pos + trim_end);
            } else {
                Log.e("Log same else value", current_pos + trim_end);
            }
        }
    };


    /**
     * Writes the trim range to a timestamp-named Cut_ file in the temp folder through
     * Command.GetVideotoTrim and records that path in TimeUtils.temp_video_path1.
     */
    private class TrimVideo extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dDialog;
        private String outputVideo;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(MuteCutActivity.this);
            dDialog.setIndeterminate(true);
            // Non-cancelable, so the user waits until onPostExecute dismisses it.
            dDialog.setCancelable(false);
            dDialog.setMessage("Loading Video...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The file name comes from the current time down to the second.
            outputVideo = TimeUtils.RootPath + "/" + TimeUtils.AppFolder + "/" + TimeUtils.TempFolder + "/Cut_" + android.text.format.DateFormat.format("hh_mm_ss_dd_MM_yyyy", new java.util.Date()).toString() + ".mp4";

            MediaScannerConnection.scanFile(MuteCutActivity.this, new String[]{
                    outputVideo
            }, new String[]{
                    "video/mp4"
            }, null);

            Command.GetVideotoTrim(TimeUtils.video_path1, start + "", end + "", outputVideo);
            TimeUtils.temp_video_path1 = outputVideo;
            System.out.println("input = " + TimeUtils.video_path1);
            System.out.println("output = " + outputVideo);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dDialog.dismiss();
        }
    }


    //************************Admob FullAd*********************
    private InterstitialAd createAdmobFullAd() {

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });

        return interstitialAd;
    }

    /**
     * Needs mInterstitialAdMob already created, otherwise this dereferences null.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Does nothing if the ad has not finished loading, so processing never waits on an ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Renders the slowed range to a timestamp-named Slow_Motion_ file directly in the app folder,
     * then clears the temp folder; the dialog blocks the UI for the whole run.
     */
    private class SlowVideo extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dDialog;
        private String outputVideo;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(MuteCutActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            outputVideo = TimeUtils.RootPath + "/" + TimeUtils.AppFolder + "/Slow_Motion_" + android.text.format.DateFormat.format("hh_mm_ss_dd_MM_yyyy", new java.util.Date()).toString() + ".mp4";

            MediaScannerConnection.scanFile(MuteCutActivity.this, new String[]{
                    outputVideo
            }, new String[]{
                    "video/mp4"
            }, null);

            // slowFactor N becomes "setpts=N*PTS", which multiplies each frame's presentation
            // timestamp by N; e.g. a 10 s range at factor 3 spans about 30 s.
            if (slowFactor == 2) {
                Speed = "setpts=2*PTS";
            } else if (slowFactor == 3) {
                Speed = "setpts=3*PTS";
            } else if (slowFactor == 4) {
                Speed = "setpts=4*PTS";
            } else if (slowFactor == 5) {
                Speed = "setpts=5*PTS";
            } else if (slowFactor == 6) {
                Speed = "setpts=6*PTS";

            }

            // Takes the source video, the start in seconds and the length in seconds rather than
            // the end point, e.g. start 5 and length 15 for 00:05 to 00:20.
            Command.GetVideotoSlowMotion(TimeUtils.video_path1, Speed, outputVideo, start + "", total_time + "");
            System.out.println("input = " + TimeUtils.temp_video_path1);
            System.out.println("output = " + outputVideo);
            // Stored before the temp cleanup so the path is already set when onPostExecute opens
            // SaveActivity.
            outputpath = outputVideo;
            // The temp folder is deleted and then recreated, so the next run has an empty folder.
            TimeUtils.deleteFiles(TimeUtils.RootPath + "/" + TimeUtils.AppFolder + "/" + TimeUtils.TempFolder);
            TimeUtils.createDirIfNotExists(TimeUtils.AppFolder + "/" + TimeUtils.TempFolder);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dDialog.dismiss();
            Toast.makeText(MuteCutActivity.this, "Done", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(MuteCutActivity.this, SaveActivity.class));
            finish();
            showAdmobInterstitial();
        }
    }
}
