// Small working replacement for the circular progress bar library, which no registry here serves:
// a view that draws its progress, 0 to 100, as an arc over a faint full ring.
package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset;
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(inset, inset, size, size, 0, 360, false, paint);
        paint.setColor(Color.rgb(46, 160, 67));
        canvas.drawArc(inset, inset, size, size, -90, 360 * progress / 100, false, paint);
    }
}
