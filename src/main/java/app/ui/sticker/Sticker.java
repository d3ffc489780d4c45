package app.ui.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A view placed over the photo that the user drags to move. Its controls, a frame around the
 * content and a handle that removes the sticker, are hidden before the photo is captured.
 */
public abstract class Sticker extends FrameLayout {

    private final GradientDrawable border;
    private final ImageView removeHandle;
    private final int margin;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;

    protected Sticker(Context context) {
        super(context);
        margin = Math.round(12 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        border = new GradientDrawable();
        border.setStroke(Math.max(1, margin / 6), Color.WHITE);
        // The sticker measures its content plus the margins; the frame is drawn inside them.
        setPadding(margin, margin, margin, margin);
        setForeground(border);
        removeHandle = new ImageView(context);
        removeHandle.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        removeHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(Sticker.this);
            }
        });
        LayoutParams handle = new LayoutParams(2 * margin, 2 * margin, Gravity.TOP | Gravity.END);
        // centred on the frame's corner
        handle.setMargins(0, -margin, -margin, 0);
        addView(removeHandle, handle);
    }

    /**
     * Puts the content inside the frame, under the controls.
     */
    protected void addContent(View content) {
        addView(content, 0);
    }

    public void setControlsVisibility(boolean visible) {
        setForeground(visible ? border : null);
        removeHandle.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A touch that moves further than a tap becomes a drag, even when it began on the content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getRawX();
            downY = lastY = event.getRawY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down event always passes onInterceptTouchEvent first, which noted where it began.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return true;
    }
}
