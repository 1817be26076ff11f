// Stand-in for SlantedTextView (com.haozhang.lib.SlantedTextView): a corner ribbon drawn in its background colour with its text turned 45 degrees.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlantedTextView extends TextView {

    private final Paint ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ribbon = new Path();

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ribbonPaint.setColor(Color.TRANSPARENT);
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        ribbonPaint.setColor(color);
        invalidate();
        return this;
    }

    /** Draws the top-left corner triangle, then the text along its diagonal (TextView's own drawing is replaced). */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        ribbon.reset();
        ribbon.moveTo(0, 0);
        ribbon.lineTo(w, 0);
        ribbon.lineTo(0, h);
        ribbon.close();
        canvas.drawPath(ribbon, ribbonPaint);

        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        String text = getText().toString();
        float cx = w / 3f;
        float cy = h / 3f;
        canvas.save();
        canvas.rotate(-45, cx, cy);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
