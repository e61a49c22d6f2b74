/*
 * Custom view drawing a grey full ring, a blue arc from the top for the current percent, and the
 * whole-number percent in the centre. animatToPercent moves the stored percent over 600 ms,
 * redrawing on each frame.
 */
package app_res2.weigts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 学习进度环: 圆环上画出百分比
 */
public class PercentLemon extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public PercentLemon(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.GRAY);
    }

    //从当前值动画到 percent (0~100)
    public void animatToPercent(float percent) {
        // The target is clamped to 0..100, and the animation starts from the value currently
        // drawn.
        ValueAnimator animator = ValueAnimator.ofFloat(this.percent, Math.max(0, Math.min(100, percent)));
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PercentLemon.this.percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Sizes follow the smaller side: in a 200 px square the stroke is 20 and the ring's oval
        // spans 20 to 180.
        float stroke = size / 10;
        ring.setStrokeWidth(stroke);
        oval.set(stroke, stroke, size - stroke, size - stroke);
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // -90 starts at twelve o'clock; 25 percent sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * percent / 100, false, ring);
        text.setTextSize(size / 4);
        // The label is cast to int, so 37.8 shows as 37%, and lowered by size/12 to sit near the
        // vertical centre.
        canvas.drawText((int) percent + "%", size / 2, size / 2 + size / 12, text);
    }
}
