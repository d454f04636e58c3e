/*
 * Stand-in for circleprogress's DonutProgress: the only served version, 1.1.0, has no
 * setText(String), which ItemAdepter calls. A small View with just the members ItemAdepter calls:
 * it draws the finished and unfinished ring to the progress, and the text in its middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    int progress;
    String text = "";
    float textSize = 40;
    int finishedStrokeColor;
    int unfinishedStrokeColor;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float finished = 360f * progress / 100;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(ring, -90, finished, false, paint);
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(ring, -90 + finished, 360 - finished, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(textSize, getHeight() / 2f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(finishedStrokeColor);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
