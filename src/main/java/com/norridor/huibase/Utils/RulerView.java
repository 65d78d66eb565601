/*
 * A horizontal ruler view turns finger drags and flings into a float value that stays within a
 * range, then draws ticks around that value with the centre line over it. A drag moves the value
 * directly by the pixels moved divided by gap. A release either snaps the value to the nearest
 * whole number or starts an OverScroller fling in pixel units, which computeScroll converts back
 * on each frame. Every change after construction goes through setValue, which clamps the value and
 * redraws. onDraw reads only the value, the range and the view size.
 */
package com.norridor.huibase.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * Horizontal ruler that is dragged or flung to a whole number; the centre line marks the value.
 * The range comes from the view's id: "…height…" 100–250 (start 170), "…waist…" 40–150
 * (start 80), any other id 20–200 (start 60).
 */
public class RulerView extends View {

    private float minValue = 20;
    private float maxValue = 200;
    private float value = 60;
    /**
     * Pixels per dp. It sizes the ticks, text, strokes and the fling threshold.
     */
    private final float density;
    /**
     * Pixels between neighbouring whole values, 10 dp. At density 2 one unit is 20 px, so a 40 px
     * drag moves the value by 2.
     */
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker tracker;
    private float lastX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        gap = 10 * density;
        scroller = new OverScroller(context);
        // The id is already set here because View's constructor applies android:id from attrs. A
        // view built in code with no id keeps the default range. getResourceEntryName returns only
        // the entry part, so an id such as rulerView_height matches "height".
        String name = getId() == NO_ID ? "" : getResources().getResourceEntryName(getId());
        if (name.contains("height")) {
            minValue = 100;
            maxValue = 250;
            value = 170;
        } else if (name.contains("waist")) {
            minValue = 40;
            maxValue = 150;
            value = 80;
        }
    }

    /**
     * The value under the centre line, as a whole number without unit, e.g. "170".
     */
    public String getResultText() {
        return String.valueOf(Math.round(value));
    }

    /**
     * Moves the ruler so the given value (kept within the range) is under the centre line.
     */
    public void computeScrollTo(float target) {
        // Stopping a running fling first keeps computeScroll from overwriting the new value on the
        // next frame.
        scroller.forceFinished(true);
        setValue(target);
    }

    private void setValue(float v) {
        // Clamps into [minValue, maxValue]. With the height range, 260 becomes 250.
        value = Math.max(minValue, Math.min(maxValue, v));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first event of a gesture and released on up or cancel, so each gesture
        // measures its own velocity.
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press halts any fling, so the finger takes over from where the ruler stands.
                scroller.forceFinished(true);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the value: going from x 300 to 260 at gap 20 adds 2.
                // Updating lastX on every move counts each pixel once.
                setValue(value + (lastX - event.getX()) / gap);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // Velocity is in px per second and is negated, so a leftward fling raises the
                // value just as a leftward drag does.
                int velocity = -(int) tracker.getXVelocity();
                tracker.recycle();
                tracker = null;
                // Below 50 dp/s the ruler only snaps. At density 2, anything under 100 px/s turns
                // 171.6 into 172.
                if (Math.abs(velocity) < 50 * density) {
                    setValue(Math.round(value));
                } else {
                    // The fling runs in pixels, starting at value*gap and bounded by
                    // minValue*gap..maxValue*gap, so it stops at the range ends. The posted frame
                    // is what calls computeScroll.
                    scroller.fling(Math.round(value * gap), 0, velocity, 0,
                            Math.round(minValue * gap), Math.round(maxValue * gap), 0, 0);
                    postInvalidateOnAnimation();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the fling has a position to report, including the step that ends it.
        // After that it returns false and the chain of posted frames stops.
        if (scroller.computeScrollOffset()) {
            // The fling runs in pixels; its last frame snaps to the nearest whole value.
            setValue(scroller.isFinished() ? Math.round(scroller.getCurrX() / gap) : scroller.getCurrX() / gap);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        // Only ticks within half the width on either side are drawn. With width 720, gap 20 and
        // value 170, first is 152 and last is 188, each also kept inside the range.
        int first = (int) Math.max(minValue, Math.ceil(value - centerX / gap));
        int last = (int) Math.min(maxValue, Math.floor(value + centerX / gap));
        for (int i = first; i <= last; i++) {
            // Tick i is drawn gap px per unit away from the centre. At value 170, i = 180 lands at
            // 360 + 200 = 560.
            float x = centerX + (i - value) * gap;
            // Multiples of ten get a longer tick, 40% of the height instead of 25%, and a label
            // below it.
            boolean tens = i % 10 == 0;
            canvas.drawLine(x, 0, x, height * (tens ? 0.4f : 0.25f), paint);
            if (tens) {
                canvas.drawText(String.valueOf(i), x, height * 0.4f + 14 * density, paint);
            }
        }
        // The centre marker is drawn last so it lies over the ticks. The rounded value is printed
        // under it.
        paint.setColor(Color.rgb(0x2E, 0x9E, 0x5B));
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centerX, 0, centerX, height * 0.5f, paint);
        paint.setTextSize(18 * density);
        canvas.drawText(getResultText(), centerX, height - 8 * density, paint);
    }
}
