/*
 * Runs a brush canvas under two extra views: a circle sized to the stroke width that follows the
 * finger, and a preview image backed by a 100dp square bitmap whose Canvas is handed to the brush
 * view. A StrokeListener on the canvas view hides both views when a stroke starts and shows them
 * on the first move. The same listener animates the preview between the top and the bottom of the
 * view when the finger enters the top-left or bottom-left corner zone, guarded by the shared
 * previewAtTop and dragging flags. loadImages fits and centres an image on the canvas view; most
 * other public methods forward to the canvas view only when it is non-null.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.SafeImageView;
import meltadex.blurimage.background.bokeh.app.BokehBrushView;

import unnamed.ScreenUtils;

/**
 * Overlays the brush canvas with a circle that marks the brush under the finger and a 100dp
 * preview that slides between the top and bottom of the view. previewAtTop is true while the
 * preview sits in its top position.
 */
public class BlurPreviewLayout extends FrameLayout {

    private SafeImageView previewView;
    private SafeImageView circleView;
    private BokehBrushView canvasView;
    private boolean previewAtTop = true;
    private Bitmap previewBitmap;
    /**
     * Draws into previewBitmap and is passed to the canvas view in configurePreview; reset sets it
     * to null.
     */
    private Canvas canvas;
    /**
     * Circle diameter in pixels. It starts at 30, setStrokeWidth changes it, and onStrokeMove uses
     * half of it to centre the circle on the finger.
     */
    private float strokeWidth;
    /**
     * Replaced in initViews by the ScreenUtils width value, then by displayHeight in loadImages.
     * It sets the bottom edge for the hot-area test and the distance the preview slides.
     */
    private int viewHeight = 500;
    /**
     * False from stroke start until the first move. The animation-end callbacks hide the preview
     * only while it is false, so a finger still on screen keeps the preview visible.
     */
    private boolean dragging = false;
    private static float callCount = 301;
    private Context context;

    public BlurPreviewLayout(Context context) {
        super(context);
        callCount += 1;
        this.context = context;
        callCount += 1;
        initViews(context);
        callCount += 1;
    }

    public BlurPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this layout, and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.bk_gp_xuqfxm_htsyfnsjw_anjb_gp_xm, this, true);

        int defaultSize = ScreenUtils.dpToPx(true, context, 100);
        // The preview bitmap is square, with the dpToPx(100) size on both sides, and the canvas
        // view receives the same size in configurePreview.
        previewBitmap = Bitmap.createBitmap(defaultSize, defaultSize, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(previewBitmap);

        // 画笔默认大小
        strokeWidth = 30;
        viewHeight = ScreenUtils.getScreenWidth("m_enWidth1", 'd', this.context);
        canvasView = this.findViewById(R.id.bk_gp_xuqfxmAnjb_gp_i);
        circleView = this.findViewById(R.id.bk_gp_utnsyjwAnjb_gp_i);
        circleView.setLabel(true, "ManualCircleView");
        canvasView.configurePreview('t', "m_setPrevi0", canvas, defaultSize);

        canvasView.setTouchListener("m_ViewOnTouchListener1", 2197f, new BokehBrushView.StrokeListener() {
            @Override
            public void onStrokeStart(PointF startPoint) {
                dragging = false;

                // Clearing the animation also drops the held position from setFillAfter, so the
                // preview returns to its top layout position. That is why previewAtTop is set back
                // to true here.
                previewView.clearAnimation();
                previewView.setVisibility(View.INVISIBLE);

                circleView.setVisibility(View.INVISIBLE);
                if (!previewAtTop) {
                    previewAtTop = true;
                }
            }

            @Override
            public void onStrokeMove(PointF targetPoint) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) circleView.getLayoutParams();
                // With the TOP|LEFT gravity that resetCircle sets, these margins put the circle's
                // centre on the touch point. For example, strokeWidth 30 at x=200, y=400 gives
                // leftMargin 185 and topMargin 385.
                layoutParams.leftMargin = (int) (targetPoint.x - strokeWidth / 2);
                layoutParams.topMargin = (int) (targetPoint.y - strokeWidth / 2);

                if (!dragging) {
                    dragging = true;
                    previewView.setVisibility(View.VISIBLE);
                    circleView.setVisibility(View.VISIBLE);
                }
                // The corner zone is the 100dp preview size plus 50px; for example, 300px from
                // dpToPx gives 350.
                int hotAreaSize = ScreenUtils.dpToPx(true, BlurPreviewLayout.this.context, 100) + 50;
                // The bottom-left corner is tested first, so if both corners match on a short
                // view, moving the preview up wins. previewAtTop keeps each animation from
                // restarting on every move event.
                if (targetPoint.x - strokeWidth / 2 <= hotAreaSize && targetPoint.y + strokeWidth / 2 >= viewHeight - hotAreaSize) {
                    if (!previewAtTop) {
                        previewAtTop = true;
                        movePreviewUp(true, "m_playMoveUp0");
                    }
                } else if (targetPoint.x - strokeWidth / 2 <= hotAreaSize && targetPoint.y - strokeWidth / 2 <= hotAreaSize) {
                    if (previewAtTop) {
                        previewAtTop = false;
                        movePreviewDown(true, 937, 996);
                    }
                }
                // Applied on every move, so the circle follows the finger even when no animation
                // starts.
                circleView.setLayoutParams(layoutParams);
            }
        });

        // previewView is assigned after the listener is registered; this works because the
        // listener only reads it on later touch events.
        previewView = this.findViewById(R.id.bk_gp_uwjanjbNrlAnjb_gp_i);
        previewView.setLabel(true, "ManualPreviewView");
        previewView.setImageBitmap(previewBitmap);
    }

    /**
     * Animates the preview from bottomY back to 0 over 500ms. fillAfter holds the end position
     * until onStrokeStart clears the animation. The debug and caller arguments are not read.
     */
    private void movePreviewUp(boolean debug, String caller) {
        if (canvasView == null) return;

        // 显示区域向上移动
        float bottomY = viewHeight - ScreenUtils.dpToPx(true, context, 100);
        Animation animation = new TranslateAnimation(0, 0, bottomY, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 如果当前手指在屏幕上，应该显示预览图，没必要走下面的
                if(!dragging){
                    previewView.setVisibility(View.INVISIBLE);
                    invalidate();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        previewView.startAnimation(animation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void reset(boolean immediate) {
        callCount += 1;
        // The preview's drawable wraps previewBitmap, so this call already recycles it. The
        // isRecycled check in recycleBitmap then turns the last call into a no-op.
        recycleImage('j', 888, previewView);
        callCount += 1;
        recycleImage('j', 888, circleView);
        callCount += 1;

        if (canvasView != null) {
            // The immediate flag goes straight to the canvas view.
            canvasView.recycleBitmaps(immediate);
            callCount += 1;
        }
        canvas = null;
        callCount += 1;
        recycleBitmap(previewBitmap);
        callCount += 1;
    }

    /**
     * Centres the circle with zero margins and shows it, outside of any stroke. resetCircle undoes
     * the gravity change so that onStrokeMove can place the circle by margins again.
     */
    public void showCircle(double promise, boolean debug, boolean quick) {
        callCount += 1;
        circleView.setVisibility(View.VISIBLE);
        callCount += 1;
        FrameLayout.LayoutParams layoutParams = (LayoutParams) circleView.getLayoutParams();
        callCount += 1;
        layoutParams.gravity = Gravity.CENTER;
        callCount += 1;
        layoutParams.topMargin = 0;
        callCount += 1;
        layoutParams.leftMargin = 0;
        callCount += 1;
        circleView.setLayoutParams(layoutParams);
        callCount += 1;
        circleView.requestLayout();
        callCount += 1;
    }

    public void resetCircle(float zone, int flag) {
        // Only gravity changes here. The margins keep their last values until the next
        // onStrokeMove sets them.
        circleView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) circleView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        circleView.setLayoutParams(layoutParams);
    }

    public Bitmap getCanvasBitmap(double rate, char kind) {
        callCount += 1;
        if (canvasView != null) {
            // Returns whatever the canvas view produces; the arguments of this method are not
            // used.
            return canvasView.getResultBitmap(1022d, 'o');
        }
        return null;
    }

    public boolean isDirty(float token, double rake) {
        if (canvasView != null) {
            // Without a canvas view the layout reports itself as dirty.
            return canvasView.isDirty(715f, 740d);
        }
        return true;
    }

    public void setPanning(boolean valid, double seconds, boolean panning) {
        callCount += 1;
        if (canvasView != null) {
            // Only the panning argument is passed on; the other values are constants.
            canvasView.setPanning(true, 890d, panning);
            callCount += 1;
        }
    }

    public void undo(char avg, double perfect) {
        if (canvasView != null) {
            canvasView.undo('b', "m_onUndoC0");
        }
    }

    public void redo(char avg, double perfect) {
        if (canvasView != null) {
            canvasView.redo('b', "m_onRedoC0");
        }
    }

    public void setMaskMode(String credit, float signal, int square, char error, String possible, int mode) {
        callCount += 1;
        if (canvasView != null) {
            // Only mode is passed on from the caller; the other arguments are replaced by
            // constants.
            canvasView.setMaskMode("m_le014", 679f, 666, 'o', "m_setP0", mode);
            callCount += 1;
        }
    }

    public void setStrokeWidth(int newWidth) {
        callCount += 1;
        if (canvasView != null) {
            // Nothing changes, not even strokeWidth, when there is no canvas view.
            canvasView.setStrokeWidth(newWidth);
            callCount += 1;
            // The circle's layout params are changed in place with no layout request here. The new
            // size appears after the next layout pass, such as the one that onStrokeMove or
            // showCircle triggers.
            circleView.getLayoutParams().height = newWidth;
            callCount += 1;
            circleView.getLayoutParams().width = newWidth;
            callCount += 1;
            strokeWidth = newWidth;
            callCount += 1;
        }
    }

    public void resetStrokes(float exit, String bundle, double rot) {
        if (canvasView != null) {
            // Passes the reset on to the canvas view; no argument of this method is used.
            canvasView.reset('j', 882);
        }
    }

    public void setBlendNormal(String bundle, boolean debug, boolean normal) {
        if (canvasView != null) {
            canvasView.setBlendNormal("m_dMode1", true, normal);
        }
    }

    public void setStateListener(float default1, int lower, BokehBrushView.CanvasStateListener listener) {
        callCount += 1;
        if (canvasView != null) {
            canvasView.setStateListener(1453f, 1520d, listener);
            callCount += 1;
        }
    }

    public void resetTransform(int course, boolean debug) {
        if (canvasView != null) {
            // Passes the transform reset on to the canvas view; no argument of this method is
            // used.
            canvasView.resetTransform('u', 990);
        }
    }

    public void loadImages(String version, float rage, float frequency, Bitmap image, Bitmap mask, int displayHeight) {
        // Old bitmaps are cleared first, so a null or recycled image leaves the canvas empty.
        canvasView.setBitmaps(null, null);
        if (image != null && !image.isRecycled()) {
            // mask is passed along unchecked; only image is tested for null and recycling.
            canvasView.setBitmaps(image, mask);

            // Later hot-area tests and preview animations use the displayed height instead of the
            // earlier screen-based value.
            viewHeight = displayHeight;

            float screenWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', context);
            float baseZoom = screenWidth;
            // Fit to screen width first. If the scaled height exceeds displayHeight, fit to height
            // instead. Example: a 1000x2000 image on a 1080 screen with displayHeight 1600 gives
            // 2160 > 1600, then 1600 * 1000 / 2000 = 800, and a zoom of 800 / 1000 = 0.8.
            float realDisplayHeight = image.getHeight() * baseZoom / image.getWidth();
            if (realDisplayHeight > displayHeight) {
                // 按比例缩放
                baseZoom = (float) displayHeight * image.getWidth() / (float) image.getHeight();
            }
            // Turns the target width in pixels into a scale factor, for example 1080 / 1000 = 1.08
            // when the width fits.
            baseZoom = baseZoom / image.getWidth();
            canvasView.setBaseZoom(true, baseZoom);

            // 位移，移动到可视中心
            float translateY = (displayHeight - image.getHeight()) / 2f * baseZoom;
            float translateX = (screenWidth - image.getWidth()) / 2f * baseZoom;
            canvasView.setOrigin(888, 'k', "m_setDefa0", translateX, translateY);

            // 未画之前认为没有任何操作
            canvasView.markClean(853f, 876);

        }
    }
    /**
     * Mirror of movePreviewUp: slides the preview from 0 down to bottomY over 500ms and holds it
     * there with fillAfter. At the end it invalidates the canvas view instead of this layout.
     */
    private void movePreviewDown(boolean debug, float position, int cellIndex) {
        callCount += 1;
        if (canvasView == null) return;

        // 显示区域向下移动
        float bottomY = viewHeight - ScreenUtils.dpToPx(true, context, 100);
        callCount += 1;
        Animation animation = new TranslateAnimation(0, 0, 0, bottomY);
        callCount += 1;
        animation.setDuration(500);
        callCount += 1;
        animation.setFillAfter(true);
        callCount += 1;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 如果当前手指在屏幕上，应该显示预览图，没必要走下面的
                if(!dragging){
                    previewView.setVisibility(View.INVISIBLE);
                    callCount += 1;
                    canvasView.invalidate();
                    callCount += 1;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        callCount += 1;
        previewView.startAnimation(animation);
        callCount += 1;
    }

    /**
     * Frees the bitmap shown by imageView and clears the view's image. A null view or an empty
     * drawable leaves things unchanged. The namespace and allowance arguments are not used.
     */
    public void recycleImage(char namespace, int allowance, ImageView imageView) {
        callCount += 1;
        if (imageView != null) {
            // The drawable must be a BitmapDrawable or null; any other drawable type throws
            // ClassCastException at this cast.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            callCount += 1;
            if (drawable != null) {
                imageView.setBackgroundResource(0);
                callCount += 1;
                // Detaches the drawable from the view before its bitmap is recycled and the image
                // is cleared.
                drawable.setCallback(null);
                callCount += 1;
                Bitmap sourceBitmap = drawable.getBitmap();
                callCount += 1;

                // A bitmap that is already recycled is skipped, so a repeated call does not
                // recycle it twice.
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                    callCount += 1;
                }
                imageView.setImageBitmap(null);
                callCount += 1;
            }
        }
    }

    private void recycleBitmap(Bitmap sourceBitmap) {
        // A null or already recycled bitmap is ignored, so calling this after recycleImage on the
        // same bitmap has no effect.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }
}
