/*
 * ImageView that can be dragged around its parent. Dragging is active only once
 * setDragEnabled(true) has been called and a DragListener is set. While active, the view consumes
 * every touch, reports the start and end points in screen coordinates, and moves itself so its
 * centre follows the finger.
 */
package com.hb.hongbao100.library.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 可拖动的图片: 按下时通知 onDragStart(屏幕坐标), 拖动时图片中心跟随手指,
 * 抬起时通知 onDragEnd(手指屏幕 x, 图片按手指算出的顶部 y), 由监听决定点击或停靠位置。
 */
public class SuperDragView extends ImageView {

    private boolean dragEnabled;
    private DragListener dragListener;

    public SuperDragView(Context context) {
        super(context);
    }

    public SuperDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled || dragListener == null) {
            // When dragging is off, normal ImageView handling applies, including click listeners.
            return super.onTouchEvent(event);
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragListener.onDragStart(this, rawX, rawY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so the parent's screen position is subtracted
                // to get layout coordinates.
                View parent = (View) getParent();
                int[] parentLocation = new int[2];
                parent.getLocationOnScreen(parentLocation);
                // Centres the view under the finger. getWidth() / 2 uses integer division.
                int left = (int) (rawX - parentLocation[0] - getWidth() / 2);
                int top = (int) (rawY - parentLocation[1] - getHeight() / 2);
                // Moves the view by calling layout directly; its layout params stay unchanged.
                layout(left, top, left + getWidth(), top + getHeight());
                break;
            case MotionEvent.ACTION_UP:
                // Converts the finger point to the view's top edge, e.g. rawY 800 with height 100
                // gives 750.
                dragListener.onDragEnd(this, rawX, rawY - getHeight() / 2);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so no click is delivered while dragging is
        // active.
        return true;
    }

    public interface DragListener {

        void onDragStart(SuperDragView dragView, float x, float y);

        void onDragEnd(SuperDragView dragView, float x, float y);
    }
}
