/*
 * Lets the user drag any visible child within the layout by changing its translation, and turns a
 * touch that stays within the system touch slop into a tap callback. onInterceptTouchEvent claims
 * a gesture when ACTION_DOWN lands on a child, then onTouchEvent takes the topmost child under the
 * finger as the target, records the raw start point and the child's translation, and moves it once
 * the finger has travelled past the slop. The target, start values and dragging flag are shared by
 * the events of one gesture and reset on each down.
 */
package com.dqh.basemoudle.circleimageview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children can be dragged around inside it; a touch that does not move past
 * the touch slop counts as a tap and is reported to the OnClickChildListener.
 */
public class ViewDragFrameLayout extends FrameLayout {

    public interface OnClickChildListener {
        void onClick(View view);
    }

    private final int touchSlop;
    private OnClickChildListener onClickChildListener;
    private View target;
    private float downX, downY, startTx, startTy;
    private boolean dragging;

    public ViewDragFrameLayout(Context context) {
        this(context, null);
    }

    public ViewDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnClickChildListener(OnClickChildListener listener) {
        this.onClickChildListener = listener;
    }

    /**
     * Walks children from last to first, so the child drawn on top wins; hit rects include
     * translation, so a dragged child is found where it is shown.
     */
    private View childAt(float x, float y) {
        Rect r = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (c.getVisibility() != VISIBLE) continue;
            c.getHitRect(r);
            if (r.contains((int) x, (int) y)) return c;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch on a child is handled here, so it can become either a drag or a tap.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && childAt(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target = childAt(ev.getX(), ev.getY());
                if (target == null) return false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Start values let each move set the translation from the total offset since down
                // instead of adding up small steps.
                startTx = target.getTranslationX();
                startTy = target.getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (target == null) return false;
                float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
                // Once past the slop, dragging stays on for the rest of the gesture, so the up is
                // not a tap; with slop 24, moving 15 right and 20 down gives 25 and starts the
                // drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging) {
                    // Keeps the child inside this layout.
                    float tx = startTx + dx, ty = startTy + dy;
                    // A child at left 100, right 200 in a 500-wide layout may translate between
                    // -100 and 300.
                    tx = Math.max(-target.getLeft(), Math.min(getWidth() - target.getRight(), tx));
                    ty = Math.max(-target.getTop(), Math.min(getHeight() - target.getBottom(), ty));
                    target.setTranslationX(tx);
                    target.setTranslationY(ty);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (target != null && !dragging && onClickChildListener != null) {
                    onClickChildListener.onClick(target);
                }
                target = null;
                return true;
            // Cancel drops the target without a tap; translation already applied stays.
            case MotionEvent.ACTION_CANCEL:
                target = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
