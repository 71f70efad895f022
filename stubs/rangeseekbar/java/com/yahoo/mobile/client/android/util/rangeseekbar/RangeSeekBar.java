/*
 * Stand-in for the Yahoo RangeSeekBar library (com.yahoo.mobile.client.android.util.rangeseekbar),
 * which cannot be had here. A bar with two thumbs that selects an integer range within the bounds
 * given by the XML attributes absoluteMinValue and absoluteMaxValue; a touch drags the nearer thumb
 * and the listener hears the new values when the drag ends.
 */
package com.yahoo.mobile.client.android.util.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int absoluteMin, absoluteMax;
    private int selectedMin, selectedMax;
    private final float radius, textSize;
    /** The thumb being dragged: 0 the min thumb, 1 the max thumb, -1 none. */
    private int dragged = -1;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        absoluteMin = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0);
        absoluteMax = a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100);
        a.recycle();
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public Integer getSelectedMinValue() {
        return selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return selectedMax;
    }

    /** Clamps to the bounds; a min above the max pushes the max along. */
    public void setSelectedMinValue(Integer value) {
        selectedMin = clamp(value);
        selectedMax = Math.max(selectedMax, selectedMin);
        invalidate();
    }

    /** Clamps to the bounds; a max below the min pushes the min along. */
    public void setSelectedMaxValue(Integer value) {
        selectedMax = clamp(value);
        selectedMin = Math.min(selectedMin, selectedMax);
        invalidate();
    }

    private int clamp(int value) {
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float toX(int value) {
        return left() + (value - absoluteMin) * (right() - left()) / (absoluteMax - absoluteMin);
    }

    private int toValue(float x) {
        return clamp(absoluteMin + Math.round((x - left()) / (right() - left()) * (absoluteMax - absoluteMin)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textSize * 1.5f + 2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - radius;
        float minX = toX(selectedMin), maxX = toX(selectedMax);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(minX, cy, maxX, cy, paint);
        canvas.drawCircle(minX, cy, radius, paint);
        canvas.drawCircle(maxX, cy, radius, paint);
        paint.setColor(0xFF333333);
        float textY = cy - radius - textSize / 2;
        canvas.drawText("" + selectedMin, minX, textY, paint);
        canvas.drawText("" + selectedMax, maxX, textY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minX = toX(selectedMin), maxX = toX(selectedMax);
                // When both thumbs sit together, the side of the touch picks the one that can move.
                boolean min = minX == maxX ? x < minX : Math.abs(x - minX) < Math.abs(x - maxX);
                dragged = min ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                drag(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x);
                return true;
            case MotionEvent.ACTION_UP:
                drag(x);
                // fall through: the drag ends and the listener hears the values
            case MotionEvent.ACTION_CANCEL:
                if (dragged >= 0 && listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
                }
                dragged = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the dragged thumb to x, within the bounds and not past the other thumb. */
    private void drag(float x) {
        if (dragged == 0) {
            selectedMin = Math.min(toValue(x), selectedMax);
        } else if (dragged == 1) {
            selectedMax = Math.max(toValue(x), selectedMin);
        }
        invalidate();
    }
}
