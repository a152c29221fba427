/*
 * Shows the source image with its mask through a single view transform and lets touches either
 * draw brush strokes straight into a working mask or move and zoom the picture. setBitmaps must
 * come first: it makes the working mask at the source's size, and rebuildMask fills it by
 * stretching the given mask over it and replaying the recorded strokes in order. In paint mode
 * each touch sequence builds one Stroke in image coordinates and draws each new segment into the
 * mask as the finger moves. On finger up the stroke joins the undo list. Every change that affects
 * undo, redo, reset or the transform is reported through notifyState, and onDraw composites source
 * and mask through currentMatrix.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush canvas of the mask editor. It shows the source image with its mask and lets the user paint
 * (mode 4) or erase (mode 3) the mask with a round brush, or pan and pinch-zoom the image. Strokes
 * are kept in image coordinates so they can be undone, redone and reset by replaying them over the
 * mask it was given. The given bitmaps are never recycled here; only the working copy is.
 *
 * Screen position of an image point p: baseZoom * (p - viewCentre) + viewCentre + origin, followed
 * by the user's pan and zoom.
 */
public class BokehBrushView extends View {

    /**
     * Both callbacks get view coordinates, not image coordinates, and onStrokeStart is also called
     * again when the finger lifts.
     */
    public interface StrokeListener {
        void onStrokeStart(PointF startPoint);

        void onStrokeMove(PointF targetPoint);
    }

    /**
     * Told whether undo, redo, reset and reset-transform have anything to do, and when a stroke
     * ends.
     */
    public interface CanvasStateListener {
        void onUndoAvailable(boolean enabled);

        void onRedoAvailable(boolean enabled);

        void onResetAvailable(boolean enabled);

        void onResetTransformAvailable(boolean enabled);

        void onIdle();
    }

    /**
     * Any mode other than 3 paints, so the default 4 and any unknown value both add to the mask.
     */
    private static final int MODE_ERASE = 3;
    /**
     * At 1 the preview is not magnified; both the preview matrix and the brush ring radius are
     * multiplied by it.
     */
    private static final int PREVIEW_ZOOM = 1;

    /**
     * Path points and width are in image pixels, so a stroke replays the same way whatever the
     * zoom was when it was drawn.
     */
    private static class Stroke {
        final int mode;
        final float width;
        final Path path = new Path();

        Stroke(int mode, float width) {
            this.mode = mode;
            this.width = width;
        }
    }

    private Bitmap source;
    /**
     * Caller's bitmap, which may differ in size from the source; it is always drawn stretched to
     * the working mask.
     */
    private Bitmap givenMask;
    /**
     * Working copy, always the source's size, created in setBitmaps and the only bitmap this view
     * recycles.
     */
    private Bitmap mask;
    private Canvas maskCanvas;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redoStrokes = new ArrayList<>();
    private Stroke current;
    /**
     * Shared by both touch modes: image coordinates of the last brush point while painting, screen
     * coordinates of the last finger position while panning.
     */
    private float lastX;
    private float lastY;

    private int maskMode = 4;
    private float strokeWidth = 30;
    private boolean panning = false;
    private boolean blendNormal = true;
    /**
     * Set only when a stroke is committed; undo, redo and reset leave it as it is.
     */
    private boolean dirty = false;
    private float baseZoom = 1f;
    private float originX = 0f;
    private float originY = 0f;
    /**
     * Pan and pinch applied after the base zoom and origin, in screen space; viewMatrix and
     * inverseMatrix are scratch matrices rebuilt on every use.
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix viewMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Once a pinch starts, one-finger moves stop panning until the next down or up, so lifting one
     * of two fingers does not make the image jump.
     */
    private boolean scaling = false;

    private Canvas previewCanvas;
    private int previewSize;

    private StrokeListener strokeListener;
    private CanvasStateListener stateListener;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint cutPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint backPaint = new Paint();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BokehBrushView(Context context) {
        this(context, null);
    }

    public BokehBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_IN replaces the mask's colour with one solid colour while keeping its alpha; alpha
        // 140 of 255 then lets the image show through.
        overlayPaint.setColorFilter(new PorterDuffColorFilter(0xFFFF2D6F, PorterDuff.Mode.SRC_IN));
        overlayPaint.setAlpha(140);
        // DST_IN keeps what is already drawn (the source image) only where the mask is opaque, in
        // proportion to the mask's alpha.
        cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        backPaint.setColor(0xFFCCCCCC);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen; postScale applies it on top of earlier pan and zoom.
                userMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * Only the canvas and its size are kept; the preview is drawn as a square of sizePx on each
     * side.
     */
    public void configurePreview(char c, String tag, Canvas previewCanvas, int sizePx) {
        this.previewCanvas = previewCanvas;
        this.previewSize = sizePx;
    }

    public void setTouchListener(String tag, float value, StrokeListener listener) {
        this.strokeListener = listener;
    }

    public void setStateListener(float value, double rate, CanvasStateListener listener) {
        this.stateListener = listener;
        // Reports the current state at once, so a listener attached after the bitmaps were set
        // still gets correct button states.
        notifyState();
    }

    /**
     * Drops the working mask. The source and the mask given in setBitmaps belong to the caller
     * and are left alone whatever keep says.
     */
    public void recycleBitmaps(boolean keep) {
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
        }
        mask = null;
        maskCanvas = null;
        source = null;
        givenMask = null;
        previewCanvas = null;
        // Stroke paths are in the old image's coordinates, so they are dropped together with the
        // image.
        strokes.clear();
        redoStrokes.clear();
    }

    /**
     * The edited mask at source size, white with the kept area in alpha. Without any stroke this is
     * the mask that was given; otherwise a new bitmap the caller owns.
     */
    public Bitmap getResultBitmap(double rate, char kind) {
        if (mask == null || mask.isRecycled()) {
            // Without a working mask there is nothing edited, so the given mask (possibly null) is
            // returned as it is.
            return givenMask;
        }
        // The size check is needed because a given mask of another size is stretched in the
        // working copy, so returning it unchanged would not match the displayed result.
        if (strokes.isEmpty() && givenMask != null && !givenMask.isRecycled()
                && givenMask.getWidth() == mask.getWidth() && givenMask.getHeight() == mask.getHeight()) {
            return givenMask;
        }
        // A copy, so later strokes or recycling the working mask do not change what the caller
        // received.
        return mask.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** True once a stroke has been drawn since markClean. */
    public boolean isDirty(float value, double rate) {
        return dirty;
    }

    public void markClean(float value, int code) {
        dirty = false;
    }

    /** on: one finger pans and two fingers zoom the image; off: touches paint the mask. */
    public void setPanning(boolean flag, double value, boolean on) {
        panning = on;
    }

    public void undo(char c, String tag) {
        if (!strokes.isEmpty()) {
            // The last stroke moves to the redo list and the whole mask is replayed from the given
            // mask, so each undo costs time in proportion to the number of strokes.
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            rebuildMask();
        }
    }

    public void redo(char c, String tag) {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            rebuildMask();
        }
    }

    /** Mode 4 paints the mask, mode 3 erases it. */
    public void setMaskMode(String tag, float value, int code, char c, String label, int mode) {
        maskMode = mode;
    }

    /** Brush diameter in screen pixels. */
    public void setStrokeWidth(int px) {
        // Kept in screen pixels and turned into image pixels only when a stroke starts, so
        // changing the zoom later does not change strokes already drawn.
        strokeWidth = px;
    }

    /** Drops every stroke, so the mask is again the one that was given. */
    public void reset(char c, int code) {
        strokes.clear();
        // The redo list is cleared too, so a reset cannot be stepped back with redo.
        redoStrokes.clear();
        rebuildMask();
    }

    /** on: the image with the mask tinted over it; off: only the kept part of the image. */
    public void setBlendNormal(String tag, boolean flag, boolean on) {
        blendNormal = on;
        invalidate();
    }

    public void resetTransform(char c, int code) {
        // Only the user's pan and zoom are cleared; the base zoom and origin set by the caller
        // stay.
        userMatrix.reset();
        invalidate();
        notifyState();
    }

    /** Null clears the canvas. The bitmaps stay the caller's. */
    public void setBitmaps(Bitmap src, Bitmap maskBitmap) {
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
        }
        mask = null;
        maskCanvas = null;
        source = src;
        givenMask = maskBitmap;
        strokes.clear();
        redoStrokes.clear();
        // A stroke in progress is dropped, so later move and up events do not add it to the new
        // image's history.
        current = null;
        userMatrix.reset();
        if (src != null && !src.isRecycled()) {
            // Sized to the source, not to the given mask, so strokes drawn in image coordinates
            // line up with the picture.
            mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(mask);
            rebuildMask();
        } else {
            // rebuildMask invalidates and notifies in the other branch; this branch does the same
            // by hand when there is no image.
            invalidate();
            notifyState();
        }
    }

    public void setBaseZoom(boolean flag, float zoom) {
        baseZoom = zoom;
        invalidate();
    }

    public void setOrigin(int code, char c, String tag, float translateX, float translateY) {
        originX = translateX;
        originY = translateY;
        invalidate();
    }

    private boolean hasImage() {
        return source != null && !source.isRecycled() && mask != null && !mask.isRecycled();
    }

    private Matrix currentMatrix() {
        // Example: a 1000x800 view with baseZoom 0.5 and origin (0,0) puts image point (0,0) at
        // 0.5*(0-500)+500 = 250, 0.5*(0-400)+400 = 200, that is (250,200), before userMatrix is
        // applied.
        viewMatrix.setScale(baseZoom, baseZoom, getWidth() / 2f, getHeight() / 2f);
        viewMatrix.postTranslate(originX, originY);
        viewMatrix.postConcat(userMatrix);
        return viewMatrix;
    }

    private void rebuildMask() {
        if (maskCanvas == null) {
            return;
        }
        // Erase strokes only clear pixels, so the mask has to start again from the given mask
        // before the strokes are replayed in their original order.
        mask.eraseColor(Color.TRANSPARENT);
        if (givenMask != null && !givenMask.isRecycled()) {
            // A null source rect takes the whole given mask and scales it to fill the working
            // mask.
            maskCanvas.drawBitmap(givenMask, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), bitmapPaint);
        }
        for (Stroke stroke : strokes) {
            maskCanvas.drawPath(stroke.path, strokePaint(stroke));
        }
        invalidate();
        notifyState();
    }

    private Paint strokePaint(Stroke stroke) {
        // brushPaint is shared, so width, colour and transfer mode are set again on every call; a
        // paint obtained earlier changes when this is called again.
        brushPaint.setStrokeWidth(stroke.width);
        if (stroke.mode == MODE_ERASE) {
            brushPaint.setColor(Color.TRANSPARENT);
            // CLEAR sets the covered pixels to transparent whatever the colour, which is how
            // erasing removes kept area.
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            brushPaint.setColor(Color.WHITE);
            brushPaint.setXfermode(null);
        }
        return brushPaint;
    }

    private void notifyState() {
        if (stateListener != null) {
            stateListener.onUndoAvailable(!strokes.isEmpty());
            stateListener.onRedoAvailable(!redoStrokes.isEmpty());
            // Reset is offered exactly when undo is, since both depend only on recorded strokes.
            stateListener.onResetAvailable(!strokes.isEmpty());
            // Only the user's pan and zoom count; a base zoom or origin other than the default
            // does not enable reset-transform.
            stateListener.onResetTransformAvailable(!userMatrix.isIdentity());
        }
    }

    private void drawContent(Canvas canvas, Matrix matrix) {
        canvas.save();
        canvas.concat(matrix);
        // In image coordinates, because the canvas already has the view transform applied.
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        if (blendNormal) {
            canvas.drawBitmap(source, 0, 0, bitmapPaint);
            canvas.drawBitmap(mask, 0, 0, overlayPaint);
        } else {
            // The grey backdrop is drawn outside the layer, and the layer keeps DST_IN from also
            // cutting away the backdrop.
            canvas.drawRect(bounds, backPaint);
            int layer = canvas.saveLayer(bounds, null);
            canvas.drawBitmap(source, 0, 0, bitmapPaint);
            canvas.drawBitmap(mask, 0, 0, cutPaint);
            canvas.restoreToCount(layer);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasImage()) {
            drawContent(canvas, currentMatrix());
        }
    }

    /**
     * Draws the area under the finger, which the finger hides, at screen scale into the preview
     * canvas with the brush outline.
     */
    private void drawPreview(float x, float y) {
        if (previewCanvas == null || !hasImage()) {
            return;
        }
        // Cleared and then filled opaque, so nothing from the previous position remains.
        previewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        previewCanvas.drawColor(0xFF333333);
        // A copy is needed because currentMatrix returns the shared viewMatrix, which the next
        // call would overwrite. Example: with the finger at (300,200) and a 200 px preview, the
        // image point under the finger lands at (300-300)*1+100 = 100 on each axis, the centre.
        Matrix matrix = new Matrix(currentMatrix());
        matrix.postTranslate(-x, -y);
        matrix.postScale(PREVIEW_ZOOM, PREVIEW_ZOOM);
        matrix.postTranslate(previewSize / 2f, previewSize / 2f);
        drawContent(previewCanvas, matrix);
        // The ring radius is half the brush diameter in screen pixels, so it shows the brush's
        // real size at the current zoom.
        previewCanvas.drawCircle(previewSize / 2f, previewSize / 2f, strokeWidth / 2f * PREVIEW_ZOOM, ringPaint);
        // The preview is shown by a sibling view, which has to draw again to show the new pixels.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != this) {
                    group.getChildAt(i).invalidate();
                }
            }
        }
    }

    private PointF toImage(float x, float y) {
        // Screen to image uses the inverse of the same matrix onDraw uses, so brush points land
        // under the finger.
        currentMatrix().invert(inverseMatrix);
        float[] point = {x, y};
        inverseMatrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasImage()) {
            return false;
        }
        if (panning) {
            return onPanTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                PointF p = toImage(x, y);
                // The width is divided by the current scale: a 30 px brush at an overall scale of
                // 2 becomes 15 image pixels and looks 30 px wide on screen.
                current = new Stroke(maskMode, strokeWidth / currentMatrix().mapRadius(1f));
                current.path.moveTo(p.x, p.y);
                // A path with only a moveTo draws nothing, so this tiny segment makes a tap
                // without movement leave a round dot.
                current.path.lineTo(p.x + 0.01f, p.y);
                maskCanvas.drawPath(current.path, strokePaint(current));
                lastX = p.x;
                lastY = p.y;
                if (strokeListener != null) {
                    strokeListener.onStrokeStart(new PointF(x, y));
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (current == null) {
                    return true;
                }
                PointF p = toImage(x, y);
                current.path.lineTo(p.x, p.y);
                // Only the new segment is drawn, not the whole path, so each move costs the same
                // however long the stroke is; round caps make the segments join smoothly.
                Path segment = new Path();
                segment.moveTo(lastX, lastY);
                segment.lineTo(p.x, p.y);
                maskCanvas.drawPath(segment, strokePaint(current));
                lastX = p.x;
                lastY = p.y;
                if (strokeListener != null) {
                    strokeListener.onStrokeMove(new PointF(x, y));
                }
                // The preview is updated only while moving, not on the first touch.
                drawPreview(x, y);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (current != null) {
                    strokes.add(current);
                    // A new stroke makes the undone strokes unreachable, so the redo list is
                    // emptied.
                    redoStrokes.clear();
                    current = null;
                    dirty = true;
                }
                // The stroke-start callback also puts the feedback views back once the finger is up.
                if (strokeListener != null) {
                    strokeListener.onStrokeStart(new PointF(x, y));
                }
                invalidate();
                notifyState();
                if (stateListener != null) {
                    stateListener.onIdle();
                }
                return true;
            }
            // Extra fingers and other actions are consumed but ignored; drawing follows the first
            // pointer only, since getX reads pointer index 0.
            default:
                return true;
        }
    }

    private boolean onPanTouch(MotionEvent event) {
        // The scale detector sees every event first, so scaling is already set before the move
        // branch below checks it.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scaling = false;
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Panning continues from a finger that stays down: if pointer 0 lifts, pointer 1 is
            // used, otherwise pointer 0, so the next move does not jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaling) {
            // Moves follow the finger one to one in screen pixels whatever the current zoom,
            // because the translation comes after everything else.
            userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scaling = false;
            // Reset-transform availability is reported only when the gesture ends, not on every
            // move.
            notifyState();
            if (stateListener != null) {
                stateListener.onIdle();
            }
        }
        return true;
    }
}
