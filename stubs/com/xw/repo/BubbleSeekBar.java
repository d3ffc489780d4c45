// Stands in for com.xw.repo.BubbleSeekBar (the bubbleseekbar library, which no registry serves): a SeekBar
// over a float range set through its BubbleConfigBuilder; it marks the sections on the track and reports
// the float value to its OnProgressChangedListener while moving and when the finger lifts.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private static final int STEPS = 1000;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    float min = 0;
    float max = 100;
    int sectionCount = 10;
    final Paint sectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BubbleConfigBuilder configBuilder = new BubbleConfigBuilder(this);
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(value()), value());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, Math.round(value()), value());
                    listener.getProgressOnFinally(BubbleSeekBar.this, Math.round(value()), value());
                }
            }
        });
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float value() {
        // weighs both ends, so each end of the track gives exactly min or max
        return (min * (STEPS - getProgress()) + max * getProgress()) / STEPS;
    }

    /**
     * Draws a mark at each section boundary and the range ends as text under the track.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        for (int i = 0; sectionCount > 0 && i <= sectionCount; i++) {
            canvas.drawCircle(left + width * i / sectionCount, y, 3, sectionPaint);
        }
        canvas.drawText(String.valueOf(min), left, getHeight(), sectionPaint);
        sectionPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(max), left + width, getHeight(), sectionPaint);
        sectionPaint.setTextAlign(Paint.Align.LEFT);
    }
}
