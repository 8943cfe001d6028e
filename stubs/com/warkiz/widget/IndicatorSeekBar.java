// Stand-in for IndicatorSeekBar of the warkiz IndicatorSeekBar library, which is not served: only
// the members the app calls. A discrete SeekBar with one position per custom tick text, which shows
// the indicator text (the format with ${TICK_TEXT} and ${PROGRESS} filled in) above its thumb.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] tickTexts;
    private String indicatorTextFormat = "${PROGRESS}";

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF1E88E5);
        setPadding(getPaddingLeft(), getPaddingTop() + Math.round(textPaint.getTextSize() * 1.5f),
                getPaddingRight(), getPaddingBottom());
    }

    /** One tick per text: the positions run from 0 to texts.length - 1. */
    public void customTickTexts(String[] texts) {
        tickTexts = texts;
        setMax(texts.length - 1);
        invalidate();
    }

    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        invalidate();
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    /** The indicator text for the current position. */
    private String getIndicatorText() {
        int progress = getProgress();
        String tickText = (tickTexts != null && progress < tickTexts.length)
                ? tickTexts[progress] : String.valueOf(progress);
        return indicatorTextFormat.replace("${TICK_TEXT}", tickText)
                .replace("${PROGRESS}", String.valueOf(progress));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (getMax() > 0 ? track * getProgress() / (float) getMax() : 0);
        canvas.drawText(getIndicatorText(), x, textPaint.getTextSize(), textPaint);
    }
}
