/*
 * Fills the whole view either with a two-colour checkerboard of 10 dp cells or with one plain
 * colour, chosen by backgroundPosition; setting the position redraws it.
 */
package com.obletix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The backdrop shown through the erased parts of the eraser's image, in the order of
 * EreaserBackgroundPickerHelper: positions 0-4 are light, dark, pink, green and blue checkerboards,
 * positions 5-9 plain yellow, pink, blue, green and violet.
 */
public class ChessBoardView extends View {
    /**
     * Each pair is {base fill, alternate cell colour}.
     */
    private static final int[][] GRIDS = {
            {0xFFFFFFFF, 0xFFCCCCCC}, {0xFF555555, 0xFF333333}, {0xFFFFFFFF, 0xFFF8BBD0},
            {0xFFFFFFFF, 0xFFC8E6C9}, {0xFFFFFFFF, 0xFFBBDEFB}};
    private static final int[] PLAIN = {0xFFFFEB3B, 0xFFF06292, 0xFF42A5F5, 0xFF66BB6A, 0xFF9575CD};

    private final Paint paint = new Paint();
    private int backgroundPosition = 0;

    public ChessBoardView(Context context) {
        super(context);
    }

    public ChessBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundPosition(int position) {
        backgroundPosition = position;
        invalidate();
    }

    public int getBackgroundPosition() {
        return backgroundPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions past the grids pick a plain colour and wrap by modulo; position 12 gives (12 -
        // 5) % 5 = 2, the third plain colour.
        if (backgroundPosition >= GRIDS.length) {
            canvas.drawColor(PLAIN[(backgroundPosition - GRIDS.length) % PLAIN.length]);
            return;
        }
        // A negative position falls back to the first grid.
        int[] colors = GRIDS[Math.max(backgroundPosition, 0)];
        canvas.drawColor(colors[0]);
        paint.setColor(colors[1]);
        // 10 dp cells, e.g. 20 px at density 2.
        float cell = 10 * getResources().getDisplayMetrics().density;
        for (int row = 0; row * cell < getHeight(); row++) {
            // Starting at row % 2 shifts every other row by one cell, which gives the checker
            // pattern; only alternate cells are painted over the base fill.
            for (int col = row % 2; col * cell < getWidth(); col += 2) {
                canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
            }
        }
    }
}
