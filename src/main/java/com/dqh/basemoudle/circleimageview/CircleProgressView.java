/*
 * Frame layout that holds one inset ImageView and draws an orange arc over it whose sweep follows
 * a progress value clamped to 0–100, plus an optional endless rotation of the image. setProgress
 * stores the value and invalidates; dispatchDraw draws the children first and then the arc, so the
 * ring lies on top of the image. The rotation animator is created on the first start call and is
 * only paused, never cancelled, so it resumes at the angle where it stopped.
 */
package com.dqh.basemoudle.circleimageview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A round cover image inside a ring that shows the playing progress (0-100); the cover can spin.
 */
public class CircleProgressView extends FrameLayout {

    private final ImageView imageView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float stroke;
    private int progress;
    private ObjectAnimator rotate;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Stroke is 3 dp in pixels, e.g. 9 px at density 3.
        stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(255, 140, 0));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Margins of two strokes (18 px at density 3) keep the image clear of the ring drawn at
        // the edge.
        int m = (int) (stroke * 2);
        lp.setMargins(m, m, m, m);
        addView(imageView, lp);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Percent played; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        // For example 150 becomes 100 and -5 becomes 0, so the sweep never goes past a full
        // circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Spins the cover, resuming where it stopped. */
    public void imageStartAnimation() {
        if (rotate == null) {
            // One turn per 10 s, linear, repeating forever; the animator targets the image, not
            // this layout, so the ring stays still.
            rotate = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            rotate.setDuration(10000);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(ValueAnimator.INFINITE);
            rotate.start();
        } else if (rotate.isPaused()) {
            rotate.resume();
        } else if (!rotate.isStarted()) {
            rotate.start();
        }
    }

    public void imageStopAnimation() {
        if (rotate != null && rotate.isRunning()) {
            rotate.pause();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the bounds; -90
        // starts at twelve o'clock and the sweep is progress times 3.6 degrees, so 25 gives 90
        // degrees clockwise.
        float h = stroke / 2;
        ring.set(h, h, getWidth() - h, getHeight() - h);
        canvas.drawArc(ring, -90, progress * 3.6f, false, ringPaint);
    }
}
