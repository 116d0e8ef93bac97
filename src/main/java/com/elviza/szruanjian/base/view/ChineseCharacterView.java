package com.elviza.szruanjian.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one character from its stroke data (see FontStrokeDataBean): grey outlines, finished
 * strokes filled. With auto draw on, redraw animates the strokes one after another along their
 * medians. With auto draw off the user traces: a trace that runs along the current stroke's
 * median from its start to its end (within TOLERANCE) fills that stroke, any other trace is
 * dropped; after the last stroke the OnFinishListener is called.
 */
public class ChineseCharacterView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    /** Data box size; data y runs upwards, screen y = 900 - data y. */
    private static final float BOX = 1024f;
    private static final long STROKE_MS = 600;
    /** Allowed distance between a trace and the median, in data units (scaled with the view). */
    private static final float TOLERANCE = 150f;

    private List<String> strokeInfo = new ArrayList<>();
    private List<List<List<Integer>>> medians = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();
    private final List<PointF> trace = new ArrayList<>();
    private boolean autoDraw = true;
    private boolean showMedian = true;
    /** Strokes finished (filled); while animating, stroke `done` is drawn up to `progress`. */
    private int done;
    private float progress;
    private boolean animating;
    private long animationStart;
    /** One animation frame: strokes are drawn STROKE_MS apart (not scaled by the animator setting). */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            int n = Math.min(paths.size(), medians.size());
            float v = (SystemClock.uptimeMillis() - animationStart) / (float) STROKE_MS;
            animating = v < n;
            done = animating ? (int) v : n;
            progress = animating ? v - done : 0;
            if (animating) {
                postDelayed(this, 16);
            }
            invalidate();
        }
    };
    private OnFinishListener onFinishListener;

    private final Paint outlinePaint = paint(Color.rgb(221, 221, 221), Paint.Style.FILL, 0);
    private final Paint fillPaint = paint(Color.rgb(51, 51, 51), Paint.Style.FILL, 0);
    private final Paint brushPaint = paint(Color.rgb(51, 51, 51), Paint.Style.STROKE, 200);
    private final Paint medianPaint = paint(Color.rgb(255, 138, 128), Paint.Style.STROKE, 10);
    private final Paint tracePaint = paint(Color.rgb(33, 150, 243), Paint.Style.STROKE, 30);

    public ChineseCharacterView(Context context) {
        super(context);
    }

    public ChineseCharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseCharacterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static Paint paint(int color, Paint.Style style, float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(style);
        p.setStrokeWidth(width);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        return p;
    }

    public ChineseCharacterView setStrokeInfo(List<String> strokes) {
        strokeInfo = strokes;
        return this;
    }

    public ChineseCharacterView setMedianPaths(List<List<List<Integer>>> medianPaths) {
        medians = medianPaths;
        return this;
    }

    public void setAutoDraw(boolean autoDraw) {
        this.autoDraw = autoDraw;
    }

    public void setShowMedian(boolean showMedian) {
        this.showMedian = showMedian;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /** Strokes drawn so far (animated or accepted traces). */
    public int getDoneStrokes() {
        return done;
    }

    /**
     * Starts the character again from its first stroke: animates it when auto draw is on, else
     * waits for tracing. newData re-reads the outlines set by setStrokeInfo.
     */
    public void redraw(boolean newData) {
        if (newData || paths.size() != strokeInfo.size()) {
            paths.clear();
            for (String d : strokeInfo) {
                paths.add(PathParser.createPathFromPathData(d));
            }
        }
        removeCallbacks(frame);
        animating = false;
        done = 0;
        progress = 0;
        trace.clear();
        if (autoDraw && !paths.isEmpty() && !medians.isEmpty()) {
            animating = true;
            animationStart = SystemClock.uptimeMillis();
            post(frame);
        }
        invalidate();
    }

    private float scale() {
        return Math.min(getWidth(), getHeight()) / BOX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = scale();
        if (s <= 0) {
            return;
        }
        canvas.save();
        canvas.translate((getWidth() - BOX * s) / 2, (getHeight() - BOX * s) / 2);
        canvas.scale(s, -s);
        canvas.translate(0, -900);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), i < done ? fillPaint : outlinePaint);
        }
        if (animating && done < paths.size()) {
            canvas.save();
            canvas.clipPath(paths.get(done));
            canvas.drawPath(medianPath(medians.get(done), progress), brushPaint);
            canvas.restore();
        }
        if (showMedian) {
            for (int i = done; i < medians.size(); i++) {
                canvas.drawPath(medianPath(medians.get(i), 1), medianPaint);
            }
        }
        if (trace.size() > 1) {
            Path p = new Path();
            p.moveTo(trace.get(0).x, trace.get(0).y);
            for (PointF pt : trace) {
                p.lineTo(pt.x, pt.y);
            }
            canvas.drawPath(p, tracePaint);
        }
        canvas.restore();
    }

    /** The median as a polyline, cut at the given fraction of its length. */
    private static Path medianPath(List<List<Integer>> median, float fraction) {
        Path p = new Path();
        float total = 0;
        for (int i = 1; i < median.size(); i++) {
            total += dist(pt(median.get(i - 1)), pt(median.get(i)));
        }
        float left = total * fraction;
        PointF prev = pt(median.get(0));
        p.moveTo(prev.x, prev.y);
        for (int i = 1; i < median.size() && left > 0; i++) {
            PointF cur = pt(median.get(i));
            float d = dist(prev, cur);
            float f = d <= left ? 1 : left / d;
            p.lineTo(prev.x + (cur.x - prev.x) * f, prev.y + (cur.y - prev.y) * f);
            left -= d;
            prev = cur;
        }
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = Math.min(paths.size(), medians.size());
        if (autoDraw || done >= n) {
            return super.onTouchEvent(event);
        }
        float s = scale();
        if (s <= 0) {
            return false;
        }
        // view coordinates to data coordinates
        PointF p = new PointF((event.getX() - (getWidth() - BOX * s) / 2) / s,
                900 - (event.getY() - (getHeight() - BOX * s) / 2) / s);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // keep a scrolling parent from taking the trace
                getParent().requestDisallowInterceptTouchEvent(true);
                trace.clear();
                trace.add(p);
                break;
            case MotionEvent.ACTION_MOVE:
                trace.add(p);
                break;
            case MotionEvent.ACTION_UP:
                trace.add(p);
                if (follows(trace, medians.get(done))) {
                    done++;
                    if (done == n && onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                }
                trace.clear();
                break;
            default:
                trace.clear();
        }
        invalidate();
        return true;
    }

    /**
     * True when the trace starts at the median's start, ends at its end, passes every median
     * point and never leaves the median by more than TOLERANCE.
     */
    private static boolean follows(List<PointF> trace, List<List<Integer>> median) {
        List<PointF> m = new ArrayList<>();
        for (List<Integer> xy : median) {
            m.add(pt(xy));
        }
        if (trace.size() < 2 || dist(trace.get(0), m.get(0)) > TOLERANCE
                || dist(trace.get(trace.size() - 1), m.get(m.size() - 1)) > TOLERANCE) {
            return false;
        }
        for (PointF q : m) {
            if (distToLine(q, trace) > TOLERANCE) {
                return false;
            }
        }
        for (PointF q : trace) {
            if (distToLine(q, m) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    private static float distToLine(PointF q, List<PointF> line) {
        float best = dist(q, line.get(0));
        for (int i = 1; i < line.size(); i++) {
            PointF a = line.get(i - 1);
            PointF b = line.get(i);
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float len2 = dx * dx + dy * dy;
            float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((q.x - a.x) * dx + (q.y - a.y) * dy) / len2));
            best = Math.min(best, (float) Math.hypot(q.x - a.x - t * dx, q.y - a.y - t * dy));
        }
        return best;
    }

    private static PointF pt(List<Integer> xy) {
        return new PointF(xy.get(0), xy.get(1));
    }

    private static float dist(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
