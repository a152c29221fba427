/*
 * Holds one bitmap and the matrices that place it, and either draws it onto a canvas or hit-tests
 * points against it. buildMatrix composes the pending and applied rotation and scaling about the
 * bitmap centre, then the extra and final matrices, and both drawContent and containsPoint start
 * from that product. The concat methods grow the applied matrices, and resizeContent folds a shift
 * into the extra one. The six transform matrices start null and initMatrices creates them, so it
 * must run before any of those methods. setBitmap and recycleBitmap change the bitmap under lock,
 * and drawContent draws only while holding the same lock.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.View;

public class ImageTransformView extends DebugProbeBoolChar {
    /**
     * Rebuilt from buildMatrix on each drawContent and resizeContent call; in the unscaled path
     * the overlay alignment shift is also posted onto it.
     */
    public Matrix drawMatrix = new Matrix();
    public Matrix rotationMatrix;
    public Matrix pendingScalingMatrix;
    public Matrix pendingRotationMatrix;
    public Matrix scalingMatrix;
    public Matrix finalMatrix;
    public Matrix extraMatrix;
    /**
     * When null, both padding getters return 0 and drawContent skips the overlay bar, the outline
     * and the opacity change.
     */
    private TextStyle settings;
    protected Paint strokePaint = new Paint();
    protected Paint fillPaint = new Paint();
    protected Paint bitmapPaint = new Paint();
    public boolean enabled = false;
    public boolean showing = true;
    public boolean drawEnabled = true;
    /**
     * When true, containsPoint tests only the vertical range and drawContent adds the alignment
     * shift, bar and outline.
     */
    private boolean overlayFlag = false;
    private boolean clipped = false;
    private boolean lockedFlag = false;
    protected int alpha = 255;
    private Bitmap bitmap;
    public boolean touchable = true;
    public int mode = 0;
    /**
     * Reference size the transforms are expressed in; resizeContent treats a zero width or height
     * as not yet set.
     */
    public int contentWidth;
    public int contentHeight;
    private boolean readyFlag = false;
    /**
     * Guards the bitmap swap and recycle against a concurrent draw.
     */
    private Object lock = new Object();

    static {
        logDoubleFloat(1838.0, 1699.0F);
        logBooleanCharString(true, 'v', "m_dsmuobBoc62");
        logCharBooleansString('o', true, true, "m_obBoc7013");
    }

    public ImageTransformView() {
        // Filtering and anti-aliasing keep the bitmap smooth once rotated or scaled by a
        // non-identity matrix.
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }
    public boolean isReady(boolean flag, double value) {
        return readyFlag;
    }
    public int getPaddingTop(String key, boolean flag) {
        if (settings != null) {
            return settings.paddingTop;
        }

        return 0;
    }
    public Bitmap getBitmap(float weight, char mark, double value) {
        return bitmap;
    }
    public void recycleBitmap(int code, boolean flag) {
        // The check outside the lock only skips locking when there is nothing to recycle; the
        // second check inside is the one that counts, and clearing the field makes later draws
        // skip the bitmap.
        if (bitmap != null) {
            synchronized (lock) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
        }
    }
    public void setClipped(double first, double second, char mark, boolean value) {
        clipped = value;
    }
    /**
     * A point is mapped by the pending rotation, then the rotation, the pending scaling and the
     * scaling, all about the bitmap centre, then by extra (the translation) and last by final (the
     * pending translation). The centre uses int division, so a width of 101 gives 50 and -50.
     */
    public Matrix buildMatrix(double seed, float weight) {
        Matrix temp = new Matrix();
        temp.setTranslate(getBitmapWidth() / 2, getBitmapHeight() / 2);
        temp.preConcat(scalingMatrix);
        temp.preConcat(pendingScalingMatrix);
        temp.preConcat(rotationMatrix);
        temp.preConcat(pendingRotationMatrix);
        temp.preTranslate(-getBitmapWidth() / 2, -getBitmapHeight() / 2);
        temp.postConcat(extraMatrix);
        temp.postConcat(finalMatrix);

        return temp;
    }
    public int getBitmapHeight() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            return bitmap.getHeight();
        }

        return 0;


    }
    public boolean hasOverlay(double value, char mark) {
        return overlayFlag;
    }
    public void setContentSize(double value, char mark, int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }
    // Keeps the bitmap centre at the same relative position when the content size changes
    public void resizeContent(String key, char mark, int width, int height) {
        // Without a previous size there is no position to preserve, so the new size is only
        // stored.
        if (contentWidth != 0 && contentHeight != 0) {
            int oldWidth = contentWidth;
            int oldHeight = contentHeight;
            drawMatrix = buildMatrix(962, 961);
            float[] center = new float[]{getBitmapWidth() / 2f, getBitmapHeight() / 2f};
            drawMatrix.mapPoints(center);
            contentWidth = width;
            contentHeight = height;
            // For example, a mapped centre x of 200 with old width 400 and new width 800 gives 200
            // / 400 * 800 - 200 = 200, moving the centre to 400, the same half-way point.
            float shiftX = center[0] / oldWidth * width - center[0];
            float shiftY = center[1] / oldHeight * height - center[1];
            Matrix shift = new Matrix();
            shift.postTranslate(shiftX, shiftY);
            // postConcat appends, so the current final matrix is folded into extra first and the
            // shift after it; final is then reset to identity so neither is applied twice by
            // buildMatrix.
            concatExtraMatrix('i', 1068, finalMatrix);
            finalMatrix = shift;
            concatExtraMatrix('i', 1068, finalMatrix);
            finalMatrix = new Matrix();
        } else {
            contentWidth = width;
            contentHeight = height;
        }
    }
    public void concatRotationMatrix(double value, float weight,
                                  Matrix matrix) {
        // postConcat applies the new matrix after the rotation gathered so far.
        rotationMatrix.postConcat(matrix);
    }
    public void setDrawEnabled(boolean value) {
        drawEnabled = value;
    }

    public void initMatrices() {
        pendingRotationMatrix = new Matrix();
        rotationMatrix = new Matrix();
        pendingScalingMatrix = new Matrix();
        scalingMatrix = new Matrix();
        finalMatrix = new Matrix();
        extraMatrix = new Matrix();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void concatScalingMatrix(boolean flag, Matrix matrix) {
        scalingMatrix.postConcat(matrix);
    }

    public boolean isClipped(boolean flag, String key, boolean other, char mark, String label) {
        return clipped;
    }

    public boolean isLocked(String key, boolean flag, char mark) {
        return lockedFlag;
    }

    public boolean containsPoint(float weight, double value, String key, float x, float y) {
        Matrix inverse = new Matrix();
        // invert fails for a singular transform, such as a zero scale, and the point then counts
        // as outside.
        boolean result = buildMatrix(962, 961).invert(inverse);
        if (result) {
            float[] point = new float[]{x, y};
            inverse.mapPoints(point);
            if (overlayFlag) {
                // In overlay mode only the row matters: any x inside the bitmap's height band
                // hits.
                return point[1] >= 0 && point[1] <= getBitmapHeight();

            } else {
                RectF bounds = new RectF(0, 0, getBitmapWidth(), getBitmapHeight());
                // With no bitmap the rectangle is empty, and RectF.contains is false for an empty
                // rectangle.
                return bounds.contains(point[0], point[1]);
            }
        }

        return false;
    }

    public int getBitmapWidth() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return 0;
    }

    public void setBitmap(float weight, char mark, double value, Bitmap newBitmap) {
        synchronized (lock) {
            this.bitmap = newBitmap;
        }
    }

    public void drawContent(Canvas canvas, int viewWidth, int viewHeight, boolean scaled) {
        // Two paths follow: scaled maps the transform from content size to view size, the other
        // draws with the transform as built.
        if (!drawEnabled) {
            return;
        }
        // One read of the field: recycleBitmap may set it to null from another thread meanwhile.
        Bitmap bitmap = this.bitmap;
        drawMatrix = buildMatrix(962, 961);
        if (scaled) {
            int width = getBitmapWidth();
            int height = getBitmapHeight();
            // Only the mapped centre, entries 2 and 3, is read below.
            float[] corners = new float[]{
                    0, 0,
                    width / 2f, height / 2f,
                    width, 0
            };
            drawMatrix.mapPoints(corners);

            // Content 1080 wide drawn in a 540-wide view gives scale 0.5, applied to both axes of
            // the bitmap.
            float scale = viewWidth / (float) contentWidth;
            Matrix matrix = new Matrix();
            matrix.setTranslate(getBitmapWidth() / 2, getBitmapHeight() / 2);
            matrix.preConcat(scalingMatrix);
            matrix.preConcat(pendingScalingMatrix);
            // The scale sits between the pending scaling and the rotation, so it resizes the bitmap
            // about its centre. Its position is corrected by the translate below.
            matrix.preScale(scale, scale);
            matrix.preConcat(rotationMatrix);
            matrix.preConcat(pendingRotationMatrix);
            matrix.preTranslate(-getBitmapWidth() / 2, -getBitmapHeight() / 2);
            float centerX = corners[2];
            float centerY = corners[3];
            // untransformed bitmap centre mapped through the scaled matrix
            float[] center = new float[]{
                    width / 2f, height / 2f
            };
            matrix.mapPoints(center);
            // The target centre scales x by scale and y by viewHeight / contentHeight; the
            // translate then moves the mapped centre there. For example, mapped centre (300, 400),
            // content 1080x1920, view 540x960 gives target (150, 200).
            centerY = corners[3] * viewHeight / (float) contentHeight;
            centerX = corners[2] * scale - center[0];
            centerY = centerY - center[1];
            matrix.postTranslate(centerX, centerY);

            if (bitmap != null && !bitmap.isRecycled()) {
                if (overlayFlag) {
                    if (settings != null) {
                        // Entries 0–1 are the centre, 2–3 the top-left corner and 4–5 the
                        // top-right corner, so anchors[4] - anchors[2] is the top edge's
                        // horizontal span.
                        float[] anchors = new float[]{
                                bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                                0, 0,
                                bitmap.getWidth(), 0
                        };
                        matrix.mapPoints(anchors);
                        // Start alignment leaves the position unchanged. On a 1000-wide canvas
                        // with the top edge at 100..400, end gives a shift of 1000 - 300 - 100 =
                        // 600 (to 700..1000), and the centred branch gives 350 - 100 = 250 (to
                        // 350..650).
                        if (settings.textAlign == View.TEXT_ALIGNMENT_TEXT_START) {

                        } else if (settings.textAlign == View.TEXT_ALIGNMENT_TEXT_END) {
                            float shift = (canvas.getWidth() - (anchors[4] - anchors[2]) - anchors[2]);

                            matrix.postTranslate(shift, 0);
                        } else {
                            float shift = ((canvas.getWidth() - (anchors[4] - anchors[2])) / 2f - anchors[2]);
                            matrix.postTranslate(shift, 0);
                        }

                        // The shift is horizontal only, so anchors[1] stays the centre y and the
                        // bar is centred on the bitmap vertically while spanning the full canvas
                        // width.
                        float barHeight = bitmap.getHeight() * scale;
                        if (settings.backgroundIntensity > 0) {
                            // Keeps the RGB of backgroundColor and replaces alpha with
                            // backgroundIntensity * 255, so 0.5 gives 127. Values above 1 wrap:
                            // 1.2 gives 306 & 0xff = 50.
                            int color = (settings.backgroundColor & 0x00ffffff) | ((((int) (settings.backgroundIntensity * 255f)) & 0xff) << 24);
                            fillPaint.setColor(color);
                            canvas.drawRect(0, anchors[1] - barHeight / 2, canvas.getWidth(), anchors[1] + barHeight / 2, fillPaint);
                        }
                        // For example, highlightWidth 8 at scale 1 gives a stroke of 4; the inset
                        // of 2 keeps the stroke, which is centred on the rectangle edge, inside
                        // the bar.
                        float strokeWidth = (settings.highlightWidth / 2f) * scale;

                        if (strokeWidth > 0) {
                            strokePaint.setColor(settings.highlightColor);
                            strokePaint.setStrokeWidth(strokeWidth);
                            float inset = strokeWidth / 2f;
                            canvas.drawRect(inset, anchors[1] - barHeight / 2 + inset, canvas.getWidth() - (inset), anchors[1] + barHeight / 2 - inset, strokePaint);
                        }
                    }

                }

                if (settings != null) {
                    // setAlpha expects 0..255, so opacity 1 is opaque and 0 is invisible.
                    int alphaValue = (int) (settings.opacity * 255f);

                    bitmapPaint.setAlpha(alphaValue);
                }

                // The filter stays set on the canvas after this call and adds anti-aliasing and
                // bitmap filtering to its later draws too.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The bitmap was read once outside the lock, so recycled is checked again under
                // the lock before drawing; recycleBitmap recycles under the same lock.
                synchronized (lock) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
                    }
                }
            }
        } else {
            // Same overlay steps as the scaled path, but without scale: the shift is posted onto
            // drawMatrix itself, and the bar and outline use the raw bitmap height.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (overlayFlag) {
                    if (settings != null) {
                        float[] anchors = new float[]{
                                bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                                0, 0,
                                bitmap.getWidth(), 0
                        };
                        drawMatrix.mapPoints(anchors);
                        if (settings.textAlign == View.TEXT_ALIGNMENT_TEXT_START) {

                        } else if (settings.textAlign == View.TEXT_ALIGNMENT_TEXT_END) {
                            float shift = (canvas.getWidth() - (anchors[4] - anchors[2]) - anchors[2]);

                            drawMatrix.postTranslate(shift, 0);
                        } else {
                            float shift = ((canvas.getWidth() - (anchors[4] - anchors[2])) / 2f - anchors[2]);
                            drawMatrix.postTranslate(shift, 0);
                        }

                        if (settings.backgroundIntensity > 0) {
                            int color = (settings.backgroundColor & 0x00ffffff) | ((((int) (settings.backgroundIntensity * 255f)) & 0xff) << 24);
                            fillPaint.setColor(color);
                            canvas.drawRect(0, anchors[1] - bitmap.getHeight() / 2f, canvas.getWidth(), anchors[1] + bitmap.getHeight() / 2f, fillPaint);
                        }
                        float strokeWidth = (settings.highlightWidth / 2f);

                        if (strokeWidth > 0) {
                            strokePaint.setColor(settings.highlightColor);
                            strokePaint.setStrokeWidth(strokeWidth);
                            float inset = strokeWidth / 2f;
                            canvas.drawRect(inset, anchors[1] - bitmap.getHeight() / 2f + inset,
                                    canvas.getWidth() - (inset),
                                    anchors[1] + bitmap.getHeight() / 2f - inset, strokePaint);
                        }
                    }

                }

                if (settings != null) {
                    int alphaValue = (int) (settings.opacity * 255f);

                    bitmapPaint.setAlpha(alphaValue);
                }

                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                synchronized (lock) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
                    }
                }
            }
        }

    }

    public void concatExtraMatrix(char mark, int code, Matrix matrix) {
        // Like the other concat methods this appends; buildMatrix applies extra after the centred
        // rotation and scaling and before final.
        extraMatrix.postConcat(matrix);
    }

    public int getPaddingBottom(String key, char mark) {
        if (settings != null) {
            return settings.paddingBottom;
        }
        return 0;
    }
}
