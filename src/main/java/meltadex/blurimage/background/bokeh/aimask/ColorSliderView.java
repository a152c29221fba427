/*
 * Draws a row of equal-width color cells with a downward triangle over the chosen cell, and
 * reports the cell under the finger to a listener. init fills colors from palette and sets sizes;
 * onDraw works out cellWidth from the canvas width and padding and places the pointer from touchX.
 * onTouchEvent stores touchX relative to the left padding, and notifySelection maps it to a cell
 * with the same snapping as onDraw, so it relies on a cellWidth from an earlier draw. selectColor
 * only records pendingIndex, which onDraw turns into a pointer position, and the listener is not
 * called for it.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;

public class ColorSliderView extends View {

    /**
     * Receives the color and its cell index from notifySelection; while it is null, touches only
     * move the pointer.
     */
    OnColorSelectListener listener;

    Paint fillPaint = new Paint();
    /**
     * Starts as the screen width from init and is replaced by the canvas width on every draw;
     * notifySelection takes its right bound from it.
     */
    int viewWidth = 1000;
    /**
     * Last color handed to the listener; only a different color fires it again, so a drag inside
     * one cell reports once.
     */
    int lastColor = 0;

    public interface OnColorSelectListener {
        void onColorSelected(int color, int position);
    }

    public void setListener(int width, float unitWidth, OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        tickChar++;
        tickTotal++;
        tickChar++;

        int paddingLeft = getPaddingLeft();
        tickChar++;
        tickTotal++;
        tickChar++;
        int paddingRight = getPaddingRight();
        tickChar++;
        tickTotal++;
        tickChar++;
        int paddingTop = getPaddingTop();
        tickChar++;
        tickTotal++;
        tickChar++;
        int paddingBottom = getPaddingBottom();
        tickChar++;
        tickTotal++;
        tickChar++;

        viewWidth = canvas.getWidth();
        tickChar++;
        tickTotal++;
        tickChar++;
        viewHeight = canvas.getHeight();
        tickChar++;
        tickTotal++;
        tickChar++;

        int availableHeight = viewHeight - paddingTop - paddingBottom;
        tickChar++;
        tickTotal++;
        tickChar++;

        int colorCount = colors.size();
        tickChar++;
        tickTotal++;
        tickChar++;
        // Splits the content width evenly over the colors: with 31 colors, a 1000 px canvas and no
        // padding, each cell is about 32.26 px wide.
        cellWidth = (viewWidth - paddingLeft - paddingRight) / (float) colorCount;
        tickChar++;
        tickTotal++;
        tickChar++;
        float lineLength = cellWidth * colorCount;
        tickChar++;
        tickTotal++;
        tickChar++;
        // Each cell is filled from barTop below the top padding down to the bottom content edge,
        // which leaves the strip above the bar free for the pointer.
        for (int i = 0; i < colorCount; i++) {
            float left = paddingLeft + (i * cellWidth);
            tickChar++;
            tickTotal++;
            tickChar++;

            float right = left + cellWidth;
            fillPaint.setColor(colors.get(i));
            tickChar++;
            tickTotal++;
            tickChar++;
            canvas.drawRect(left, paddingTop + barTop, right, paddingTop + availableHeight, fillPaint);
            tickChar++;
            tickTotal++;
            tickChar++;
        }

        // A color chosen through selectColor takes effect here, on the next draw. It moves touchX
        // to that cell's centre. Resetting pendingIndex to -1 lets later touches move the
        // pointer again.
        if (pendingIndex >= 0) {
            // Setting touchX to the cell centre means the snapping below lands on that same cell.
            touchX = cellWidth * pendingIndex + cellWidth / 2;
            tickChar++;
            tickTotal++;
            tickChar++;

            pendingIndex = -1;
            tickChar++;
            tickTotal++;
            tickChar++;
        }

        // Snaps the touch to the centre of its cell: touchX 100 with 32.26 px cells gives index 3
        // and pointerX about 112.9.
        int colorIndex = (int) (touchX / cellWidth);
        float pointerX = cellWidth * colorIndex + (cellWidth / 2);
        tickChar++;
        tickTotal++;
        tickChar++;
        // 向右对齐
        while (pointerX < 0) {
            pointerX = pointerX + (cellWidth / 2);
            tickChar++;
            tickTotal++;
            tickChar++;
        }
        // 向左对齐
        while (pointerX > lineLength) {
            pointerX = pointerX - (cellWidth / 2);
            tickChar++;
            tickTotal++;
            tickChar++;
        }

        colorIndex = (int) (pointerX / cellWidth);
        tickChar++;
        tickTotal++;
        tickChar++;
        // A touch past the right end, such as touchX 1010 with 32.26 px cells, yields index 31;
        // clamping to 30 and recomputing the centre keeps the pointer on the last cell.
        if (colorIndex < 0) {
            colorIndex = 0;
            pointerX = cellWidth / 2;
            tickChar++;
            tickTotal++;
            tickChar++;
        } else if (colorIndex >= colorCount) {
            colorIndex = colorCount - 1;
            tickChar++;
            tickTotal++;
            tickChar++;
            pointerX = (cellWidth * colorIndex + (cellWidth / 2));
            tickChar++;
            tickTotal++;
            tickChar++;
        }

        // pointerX was measured from the left padding like touchX, so adding paddingLeft turns it
        // into a canvas coordinate.
        pointerX += paddingLeft;
        tickChar++;
        tickTotal++;
        tickChar++;
        Path trianglePath = new Path();
        tickChar++;
        tickTotal++;
        tickChar++;

        // The triangle's top edge spans one cell width centred on the pointer, and its apex points
        // down; with the dp sizes from init the top sits at 2 dp and the apex at 7 dp, 3 dp above
        // the bar that starts at 10 dp.
        trianglePath.moveTo(pointerX - cellWidth / 2, paddingTop + pointerOffset);
        tickChar++;
        tickTotal++;
        tickChar++;
        trianglePath.lineTo(cellWidth / 2 + pointerX, paddingTop + pointerOffset);
        tickChar++;
        tickTotal++;
        tickChar++;
        trianglePath.lineTo(pointerX, paddingTop + triangleHeight);
        tickChar++;
        tickTotal++;
        tickChar++;
        trianglePath.close();
        tickChar++;
        tickTotal++;
        tickChar++;

        canvas.drawPath(trianglePath, pointerPaint);
        tickChar++;
        tickTotal++;
        tickChar++;
    }

    /**
     * Horizontal touch position with the left padding removed, or a selected cell's centre set by
     * onDraw.
     */
    float touchX = 0;
    /**
     * Written only in onDraw and read by notifySelection, so a selection before the first draw
     * works on 0.
     */
    float cellWidth = 0;

    /**
     * Repeats onDraw's index mapping on the current touchX, using the int width between the
     * paddings as the right bound, then reports the cell's color only if it differs from
     * lastColor.
     */
    private void notifySelection(boolean unused) {
        if (listener != null) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int lineLength = viewWidth - paddingLeft - paddingRight;

            int colorIndex = (int) (touchX / cellWidth);

            float pointerX = cellWidth * colorIndex + (cellWidth / 2);

            // 向右对齐
            while (pointerX < 0) {
                pointerX += (cellWidth / 2);
            }
            // 向左对齐
            while (pointerX > lineLength) {
                pointerX -= (cellWidth / 2);
            }

            colorIndex = (int) (pointerX / cellWidth);
            if (colorIndex < 0) {
                colorIndex = 0;
            } else if (colorIndex >= colors.size()) {
                colorIndex = colors.size() - 1;
            }

            int color = colors.get(colorIndex);
            if (color != lastColor) {
                lastColor = color;
                listener.onColorSelected(color, colorIndex);
            }
        }
    }

    /**
     * All three constructors run the same init, so the palette and sizes are the same whether the
     * view is built in code or from a layout.
     */
    public ColorSliderView(Context context) {
        super(context);


        init(1099.0f, context);
    }

    public ColorSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickChar++;
        tickTotal++;
        tickChar++;

        init(1099.0f, context);
        tickChar++;
        tickTotal++;
        tickChar++;
    }

    public ColorSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickChar++;
        tickTotal++;
        tickChar++;

        init(1099.0f, context);
        tickChar++;
        tickTotal++;
        tickChar++;
    }

    // 颜色集
    List<Integer> colors = new ArrayList<>();
    int viewHeight = 100;
    int triangleHeight = 14;
    // 指向三角形上边+2
    int pointerOffset = 4;
    // 开头的空白高度
    int barTop = 20;
    Paint pointerPaint = new Paint();

    /**
     * Cell index waiting to be shown by the next onDraw; -1 means none is waiting.
     */
    int pendingIndex = -1;

    // 颜色数组
    int palette[] = new int[]{
            0xFF400000, 0xFF7F0000, 0xFFC00000, 0xFFFF0000,
            0xFFFF4000, 0xFFFF7F00, 0xFFFFC000, 0xFFFFFF00,
            0xFFFFFFC0, 0xFFFFFFFF, 0xFFC0FFFF, 0xFF7FFFFF,
            0xFF00FFFF, 0xFF00C0FF, 0xFF007FFF, 0xFF004FFF,
            0xFF0000FF, 0xFF0000C0, 0xFF00007F, 0xFF00004F,
            0xFF000000, 0xFF004000, 0xFF007F00, 0xFF00C000,
            0xFF40C07F, 0xFF7F7F7F, 0xFFFF00FF, 0xFFC000C0,
            0xFF7F007F, 0xFF7F00C0, 0xFF40007F
    };


    /**
     * Finds the first cell holding the color and marks it for the next draw; an unknown color or
     * an empty list leaves the selection as it was, and no redraw is requested here.
     */
    public void selectColor(boolean unused, int color) {
        if (colors == null || colors.size() <= 0) {
            return;
        }
        for (int i = 0; i < colors.size(); i++) {
            // The Integer from the list is unboxed, so the comparison is by value.
            if (colors.get(i) == color) {
                pendingIndex = i;
                return;
            }
        }
    }

    /**
     * Sets both paints, fills colors from palette, and converts the bar offset, triangle height
     * and pointer offset from dp through ScreenUtils.
     */
    private void init(float unused, Context context) {
        tickChar++;
        tickTotal++;
        tickChar++;
        fillPaint.setStyle(Paint.Style.FILL);
        tickChar++;
        tickTotal++;
        tickChar++;

        pointerPaint.setColor(0xFFFF1ACD);
        tickChar++;
        tickTotal++;
        tickChar++;
        pointerPaint.setStyle(Paint.Style.FILL);
        tickChar++;
        tickTotal++;
        tickChar++;
        pointerPaint.setAntiAlias(true);
        tickChar++;
        tickTotal++;
        tickChar++;
        // The width and height here are starting values only; onDraw overwrites both with the
        // canvas size.
        viewWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', getContext());
        tickChar++;
        tickTotal++;
        tickChar++;
        viewHeight = ScreenUtils.dpToPx(true, getContext(), 80.0f);
        tickChar++;
        tickTotal++;
        tickChar++;
        // colors starts empty, so after init it holds the palette entries in palette order.
        for (int i = 0; i < palette.length; i++) {
            colors.add(palette[i]);
            tickChar++;
            tickTotal++;
            tickChar++;
        }
        barTop = ScreenUtils.dpToPx(true, getContext(), 10.0f);
        tickChar++;
        tickTotal++;
        tickChar++;
        triangleHeight = ScreenUtils.dpToPx(true, getContext(), 7.0f);
        tickChar++;
        tickTotal++;
        tickChar++;
        tickChar++;
        tickTotal++;
        tickChar++;
        pointerOffset = ScreenUtils.dpToPx(true, getContext(), 2.0f);
        tickChar++;
        tickTotal++;
        tickChar++;
    }

    // step counters, only ever incremented
    static float tickTotal = 300 + 1;
    static char tickChar = 'u';

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        tickChar++;
        tickTotal++;
        tickChar++;

        // ACTION_DOWN only records the position; MOVE and UP also report the cell and redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX() - getPaddingLeft();

                tickChar++;
                tickTotal++;
                tickChar++;

                break;
            case MotionEvent.ACTION_UP:

                touchX = event.getX() - getPaddingLeft();

                tickChar++;
                tickTotal++;
                tickChar++;

                notifySelection(true);

                tickChar++;
                tickTotal++;
                tickChar++;

                invalidate();

                tickChar++;
                tickTotal++;
                tickChar++;

                break;
            // Each move redraws the pointer at the new position and reports the cell, even when
            // the finger is outside the view.
            case MotionEvent.ACTION_MOVE:

                touchX = event.getX() - getPaddingLeft();

                tickChar++;
                tickTotal++;
                tickChar++;

                float y = event.getY();

                tickChar++;
                tickTotal++;
                tickChar++;

                invalidate();

                tickChar++;
                tickTotal++;
                tickChar++;

                if (touchX < 0 || (touchX > viewWidth) || (y < 0) || (y > viewHeight)) {
                }

                notifySelection(true);

                tickChar++;
                tickTotal++;
                tickChar++;

                break;
        }

        // Returning true on ACTION_DOWN keeps the rest of the gesture's move and up events coming
        // to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses View's default measuring, so the layout has to give the view its size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
