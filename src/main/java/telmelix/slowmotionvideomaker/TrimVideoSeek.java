/*
 * Draws a two-thumb range bar and turns horizontal drags into millisecond values. The owner
 * supplies max, thumb values, min gap and block state through setters. A touch maps x to a value,
 * picks the nearer thumb on the press and clamps it. Every thumb change redraws the bar and
 * reports both values to the listener.
 */
package telmelix.slowmotionvideomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs over 0..max milliseconds of the video; the range between them is the
 * selection. A drag keeps the thumbs inside the bar and at least the min diff apart.
 */
public class TrimVideoSeek extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; the track is inset by this on both sides so thumbs at 0 and max are drawn
     * whole.
     */
    private final float thumbRadius = 12 * getResources().getDisplayMetrics().density;
    private SeekBarChangeListener listener;
    private int maxValue, leftProgress, rightProgress, progressMinDiff;
    /**
     * -1 means no playback line is drawn.
     */
    private int statusProgress = -1;
    /**
     * draggingLeft is chosen on ACTION_DOWN and kept for the moves that follow.
     */
    private boolean sliceBlocked, draggingLeft;

    public TrimVideoSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Not clamped; only drags are clamped.
     */
    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        changed();
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        changed();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    /** While blocked, drags move nothing. */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    /** Shows the playing position as a status thumb. */
    public void videoPlayingProgress(int progress) {
        statusProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        statusProgress = -1;
        invalidate();
    }

    /**
     * Both setters call this, so values set in code reach the listener too.
     */
    private void changed() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int progress) {
        // Math.max avoids dividing by zero before a max is set. Example: width 200, radius 12, max
        // 10000, progress 5000 gives 12 + 176 * 5000 / 10000 = 100.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(maxValue, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked || maxValue <= 0) {
            return false;
        }
        // Inverse of toX, so x 100 in the example above maps back to 5000. A touch outside the
        // track gives a value below 0 or above max, which the clamps below correct.
        int value = Math.round((event.getX() - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Ties go to the left thumb.
            draggingLeft = Math.abs(value - leftProgress) <= Math.abs(value - rightProgress);
        }
        if (draggingLeft) {
            // The inner bound is applied first, so if the min gap cannot fit, the 0 or max bound
            // wins.
            setLeftProgress(Math.max(0, Math.min(value, rightProgress - progressMinDiff)));
        } else {
            setRightProgress(Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff)));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, left = toX(leftProgress), right = toX(rightProgress);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbRadius, y - 4, getWidth() - thumbRadius, y + 4, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawRect(left, y - 4, right, y + 4, paint);
        canvas.drawCircle(left, y, thumbRadius, paint);
        canvas.drawCircle(right, y, thumbRadius, paint);
        if (statusProgress >= 0) {
            paint.setColor(Color.RED);
            float x = toX(statusProgress);
            canvas.drawRect(x - 3, 0, x + 3, getHeight(), paint);
        }
    }
}
