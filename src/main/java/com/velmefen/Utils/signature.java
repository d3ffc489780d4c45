/*
 * Records finger strokes as paths and redraws them all on each draw. The two lists run in
 * parallel: entry i of strokePaints is the Paint for entry i of strokes, and both are appended
 * together on touch-down and emptied together by clear. A colour pick changes only pen, so it
 * affects strokes started after it and leaves older ones unchanged.
 */
package com.velmefen.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view that draws the strokes of a finger, each stroke in the pen colour it was
 * started with.
 */
public class signature extends View {

    /**
     * Kept the same length as strokePaints, because onDraw reads both lists by the same index.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final List<Paint> strokePaints = new ArrayList<>();
    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sets the pen colour of the strokes drawn from now on.
     */
    public final ColorDialog.OnColorPickedListener colorListener = new ColorDialog.OnColorPickedListener() {
        @Override
        public void onColorPicked(int color) {
            pen.setColor(color);
        }
    };

    public signature(Context context, AttributeSet attrs) {
        super(context, attrs);
        pen.setColor(Color.BLACK);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setStrokeJoin(Paint.Join.ROUND);
        // Converts 4 dp to pixels, so a screen with density 2 gets an 8 px line.
        pen.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path stroke = new Path();
                stroke.moveTo(event.getX(), event.getY());
                strokes.add(stroke);
                // Stores a copy of the pen, so a later colour pick leaves this stroke in its
                // colour.
                strokePaints.add(new Paint(pen));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Adds a straight segment from the last point to the most recent stroke. Lifting
                // the finger adds the final point too.
                strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
                break;
            default:
                // Other actions, such as a second finger coming down, are not consumed and leave
                // the strokes as they are.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws in the order the strokes were made, so later strokes cover earlier ones where they
        // cross.
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), strokePaints.get(i));
        }
    }

    public void clear() {
        strokes.clear();
        strokePaints.clear();
        invalidate();
    }
}
