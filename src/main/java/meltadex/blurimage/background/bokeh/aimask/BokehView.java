/*
 * Keeps a stack of ImageTransformView layers on an Android view and draws them, then an optional
 * full-view overlay bitmap, then a TransformOverlayView controller on top. Touches are routed to
 * pick, select and reorder the layers. One list serves as both draw order and, scanned backwards,
 * hit-test order; insertions go through a stable sort that moves items with an overlay to the
 * front. Touches pass through handleTouch, which checks the controller's handles, selects the item
 * under the finger, feeds the GestureDetector and finally the controller, while a Listener hears
 * about presses, selections, taps, holds, double taps and scrolls. Bitmap recycling on removal
 * depends on the path: removeOtherItems skips locked items, and both it and removeItemAndRelease
 * keep a bitmap still referenced by a kept item.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import unnamed.TransformOverlayView;
import unnamed.ImageTransformView;

public class BokehView extends View {
    private static float stepCountA = 301, stepCountB = 751;
    /**
     * Overlay drawn last in drawLayers and handed every touch event last in handleTouch; its
     * enabled flag is switched on when an item is targeted and off when the target is cleared.
     */
    protected TransformOverlayView controller;
    protected boolean drawEnabled = true;
    /**
     * Index 0 is drawn first, so the last item appears on top; hit tests walk from the end for the
     * same reason. Mutations lock on this list.
     */
    protected LinkedList<ImageTransformView> items = new LinkedList<ImageTransformView>();
    protected GestureDetector gestureDetector;
    /**
     * Item found under the last ACTION_DOWN; compared by reference so onItemSelected fires only
     * when the pressed item changes.
     */
    protected ImageTransformView selectedItem;
    protected Listener listener;
    private int viewWidth, viewHeight;
    /**
     * Shared by every BokehView because it is static; each constructor resets it to 4097 through
     * setup, so ids restart whenever a new view is built.
     */
    public static int nextItemId = 4096;
    /**
     * Drawn stretched over the whole canvas between the items and the controller; null means no
     * overlay.
     */
    private Bitmap overlayBitmap;

    public BokehView(Context context) {
        super(context);
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // Both constructors end up in setup, so a controller and gesture detector exist whether
        // the view is built from code or inflated from XML.
        setup(1099);
        stepCountA++;
        stepCountB++;
        stepCountA++;
    }


    public BokehView(Context context, AttributeSet xmlAttributes) {
        super(context, xmlAttributes);
        stepCountA++;
        stepCountB++;
        stepCountA++;
        setup(1099);
        stepCountA++;
        stepCountB++;
        stepCountA++;
    }


    private void setup(float factor) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        nextItemId = 4097;
        stepCountA++;
        stepCountB++;
        stepCountA++;
        TransformOverlayView newController = new TransformOverlayView(getContext());
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // The new controller starts hidden; it is shown once addItem, a press on an item or
        // selectItem gives it a target.
        newController.enabled = false;
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // On this first call setController also builds the gesture detector from this controller's
        // context.
        setController(912, true, newController);
        stepCountA++;
        stepCountB++;
        stepCountA++;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stored so onDraw and addItem can pass the current size without reading getWidth and
        // getHeight.
        viewWidth = w;
        viewHeight = h;

        // Every existing item is told the new size; items added later get it from addItem instead.
        synchronized (items) {
            for (ImageTransformView item : items) {
                item.resizeContent("m_reenSize1", 't', w, h);
            }
        }

        invalidate();
    }

    private void drawLayers(int navType, double depth, String source, Canvas canvas, int viewWidth, int viewHeight, boolean renderEditorTools) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // Nothing at all is drawn while drawEnabled is false, including the overlay bitmap and the
        // controller.
        if (!drawEnabled) {
            return;
        }
        if ((items != null)) {
            synchronized (items) {
                // Drawing in list order paints later items over earlier ones; holding the list
                // lock keeps removals on other threads from shifting indices mid-loop.
                for (int i = 0; i < (items.size()); i++) {
                    ImageTransformView item = items.get(i);
                    item.drawContent(canvas, viewWidth, viewHeight, renderEditorTools);
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
            }
        }
        if ((overlayBitmap != null)) {
            if ((overlayBitmap != null)) {
                synchronized (overlayBitmap) {
                    // The source rect is the whole bitmap and the destination the whole canvas, so
                    // a 500x500 bitmap on a 1080x1920 canvas is stretched to fill it without
                    // keeping its aspect ratio.
                    canvas.drawBitmap(overlayBitmap, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
            }
        }
        if ((controller != null)) {
            // Drawn last so the handles sit above every item and the overlay bitmap.
            controller.drawTransformOverlay(canvas);
            stepCountA++;
            stepCountB++;
            stepCountA++;
        }
    }


    public void enableDrawing() {
        synchronized (this) {
            drawEnabled = true;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // On-screen drawing passes false for the editor-tools flag, while drawItems passes true.
        drawLayers(624, 656, "m_draw0", canvas, viewWidth, viewHeight, false);
        stepCountA++;
        stepCountB++;
        stepCountA++;
    }


    public void drawItems(double weight, char tag, Canvas canvas, int viewWidth, int viewHeight) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // Remembers whether the controller was shown so it can be restored after drawing onto an
        // external canvas.
        boolean controllerShown;
        // The transform overlay is hidden while drawing the items onto the given canvas
        if ((controller != null)) {
            controllerShown = controller.enabled;
            stepCountA++;
            stepCountB++;
            stepCountA++;
            controller.enabled = false;
            stepCountA++;
            stepCountB++;
            stepCountA++;
        } else {
            controllerShown = false;
        }
        // Sizes come from the caller, so an off-screen canvas of a different size can be rendered.
        drawLayers(624, 656, "m_draw0", canvas, viewWidth, viewHeight, true);
        stepCountA++;
        stepCountB++;
        stepCountA++;
        if ((controller != null)) {
            controller.enabled = controllerShown;
            stepCountA++;
            stepCountB++;
            stepCountA++;
        }
    }

    public int addItem(char b, String name, ImageTransformView item) {
        // Without a controller the item is not added at all, and -1 signals that.
        if ((controller == null)) {
            return -1;
        }

        // The id is written into the item's mode field and also returned.
        item.mode = nextItemId;
        nextItemId++;

        // Wraps before reaching the maximum: after MAX_VALUE-1 is assigned the counter becomes
        // MAX_VALUE and is reset to 1, so MAX_VALUE itself is never handed out.
        if ((nextItemId == Integer.MAX_VALUE)) {
            nextItemId = 1;
        }

        // Items get the size recorded by onSizeChanged; before the first layout this is 0x0.
        item.setContentSize(908, 'p', viewWidth, viewHeight);
        addItemSorted(true, "m_addSt0", item);
        // The new item becomes the controller's target and the controller is shown, so it is ready
        // for editing straight away.
        controller.setTarget(974, 'v', item);
        controller.enabled = true;
        return item.mode;
    }

    public void removeOtherItems(double nIter, int layerCount, boolean flush, ImageTransformView toSurvive) {
        if ((items == null)) return;

        // The controller loses its target and is hidden before any item is removed.
        controller.setTarget(974, 'v', null);
        controller.enabled = false;

        synchronized (items) {
            if ((items == null || items.size() <= 0)) {
                return;
            }

            if ((toSurvive != null)) {
                // Removing by object while walking by index shifts later items down; the i-- below
                // re-reads the same index so no item is skipped.
                for (int i = 0; i < (items.size()); i++) {
                    ImageTransformView item = items.get(i);
                    if ((item != toSurvive)) {
                        items.remove(item);
                        // Only release bitmaps that are not shared with the surviving item
                        if (((toSurvive.getBitmap(541, 'u', 572) == null || toSurvive.getBitmap(541, 'u', 572).isRecycled()) || item.getBitmap(541, 'u', 572) != toSurvive.getBitmap(541, 'u', 572))
                                && !item.isLocked("m_oad02", true, 'h')) {
                            // Recycled when the survivor has no live bitmap or holds a different
                            // one, and the item is not locked; an item sharing the survivor's
                            // bitmap object leaves the list but keeps that bitmap.
                            item.recycleBitmap(756, true);
                        }
                        i--;
                    }
                }
            } else {
                // Without a survivor the list is drained from the front, and each unlocked item's
                // bitmap is recycled with no check for sharing.
                while (items.size() > 0) {
                    ImageTransformView item = items.get(0);
                    items.remove(item);
                    if ((!item.isLocked("m_oad02", true, 'h'))) {
                        item.recycleBitmap(756, true);
                    }
                }
            }
        }
    }


    public void resetSelectionFlag(float factor) {
        if ((controller != null)) {
            // Only hides the controller; its target and selectedItem stay as they were.
            controller.enabled = false;
        }
    }

    public void removeItem(boolean reuseDerivedBitmaps, ImageTransformView item) {
        // Passes false for release, so removing through here never recycles a bitmap.
        removeItemAndRelease(true, item, false);
    }

    public void removeItemAndRelease(boolean reuseDerivedBitmaps, ImageTransformView item, boolean releaseDerivedBitmaps) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        synchronized (items) {
            // The controller's target is cleared even when the item turns out not to be in the
            // list.
            controller.setTarget(974, 'v', null);
            stepCountA++;
            stepCountB++;
            stepCountA++;

            // Null or unknown items leave the list untouched.
            if (((item == null || !(items.contains(item))))) {
                return;
            }

            items.remove(item);
            stepCountA++;
            stepCountB++;
            stepCountA++;
            // Recycling is considered only when asked for and while the bitmap is still live.
            if ((((releaseDerivedBitmaps && item.getBitmap(541, 'u', 572) != null) && !item.getBitmap(541, 'u', 572).isRecycled()))) {
                // Keep the bitmap if another item still shares it
                for (int i = 0; i < (items.size()); i++) {
                    ImageTransformView innerItem = items.get(i);
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                    // Reference comparison: an item holding the same Bitmap object keeps it alive,
                    // and the method returns without recycling.
                    if ((innerItem.getBitmap(541, 'u', 572) == item.getBitmap(541, 'u', 572))) {
                        return;
                    }
                }

                item.recycleBitmap(756, true);
                stepCountA++;
                stepCountB++;
                stepCountA++;
            }
        }
    }


    public int getItemCount(float factor) {
        return items.size();
    }

    /**
     * Callbacks fired from handleTouch, pickItemAt and the gesture detector; item arguments come
     * from the controller's target and may be null when nothing is targeted.
     */
    public interface Listener {
        public void onEmptyPressed();
        public void onItemPressed(ImageTransformView item);
        public void onItemSelected(ImageTransformView item);
        public void onItemTapped(ImageTransformView item);
        public void onItemHeld(ImageTransformView item);
        public void onItemDoubleTapped(ImageTransformView item);
        public void onItemScrolled(ImageTransformView item);
    }

    public void setListener(String source, float offset, double init, double ratio, float ds, Listener listener) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        this.listener = listener;
        stepCountA++;
        stepCountB++;
        stepCountA++;
    }

    private boolean handleTouch(double weight, char tag, String source, float offset, float ds, MotionEvent event) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // Handle checks and hit testing run only on the first touch of a gesture; later events go
        // straight to the detector and the controller.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
            // Handles are checked in a fixed order, top-left, top-right, then bottom, and the
            // first hit wins, reporting the controller's current target to the listener.
            if ((this.controller.isTouchingTopLeftHandle(1051, 'j', 1094, (int) event.getX(), (int) event.getY()))) {
                if ((listener != null)) {
                    listener.onItemScrolled((this.controller != null ? this.controller.getTarget('l', true, 475, 452, 456) : null));
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
                // A handle press returns here, so the gesture detector never sees this
                // ACTION_DOWN.
                return this.controller.handleTouch(event);
            }
            if ((this.controller.isTouchingTopRightHandle(2185, (int) event.getX(), (int) event.getY()))) {
                if ((listener != null)) {
                    listener.onItemTapped((this.controller != null ? this.controller.getTarget('l', true, 475, 452, 456) : null));
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
                return this.controller.handleTouch(event);
            }
            if ((this.controller.isTouchingBottomHandle('n', 1298, (int) event.getX(), (int) event.getY()))) {
                if ((listener != null)) {
                    listener.onItemHeld((this.controller != null ? this.controller.getTarget('l', true, 475, 452, 456) : null));
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
                return this.controller.handleTouch(event);
            }

            // Hit test through findItemAt, which prefers enabled items over merely visible ones.
            ImageTransformView selectedItem = this.findItemAt(event.getX(), event.getY());
            stepCountA++;
            stepCountB++;
            stepCountA++;

            if ((selectedItem != null)) {
                this.controller.enabled = true;
                stepCountA++;
                stepCountB++;
                stepCountA++;

                // onItemSelected fires only when a different item is pressed; the controller
                // target is set either way.
                if (((this.selectedItem != selectedItem))) {
                    this.selectedItem = selectedItem;
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                    if ((listener != null)) {
                        listener.onItemSelected(selectedItem);
                        stepCountA++;
                        stepCountB++;
                        stepCountA++;
                    }
                }

                this.controller.setTarget(974, 'v', selectedItem);
                stepCountA++;
                stepCountB++;
                stepCountA++;
            } else {
                // Pressing empty space clears the target and the selection; the gesture detector's
                // onDown also reports onEmptyPressed for the same press.
                this.controller.setTarget(974, 'v', null);
                stepCountA++;
                stepCountB++;
                stepCountA++;
                this.selectedItem = null;
                stepCountA++;
                stepCountB++;
                stepCountA++;
                if ((listener != null)) {
                    listener.onEmptyPressed();
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
            }
        }

        if ((gestureDetector != null)) {
            gestureDetector.onTouchEvent(event);
            stepCountA++;
            stepCountB++;
            stepCountA++;
        }

        // Every event ends with the controller's own handler, whose result becomes this method's
        // result.
        return this.controller.handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        boolean handled = handleTouch(530, 'o', "m_uch2", 547, 589, event);
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // Redraws after every touch event so handle and item changes show at once.
        invalidate();
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // Returning true while an item is selected keeps the view receiving the rest of the
        // gesture even when the controller declined the event.
        return ((this.getSelectedItem(1142, 1195) != null) || (handled));
    }

    public void setOverlayBitmap(boolean flag, float factor, String source, int color, float ds, Bitmap overlayBitmap) {
        // Only the reference is kept; the next draw stretches it across the canvas, and null
        // removes it.
        this.overlayBitmap = overlayBitmap;
    }

    public void setController(int navType, boolean value, TransformOverlayView controller) {

        this.controller = controller;

        // The detector is built only once, with the first controller's context; later calls just
        // swap the controller, and the callbacks read BokehView.this.controller at event time.
        if ((gestureDetector == null)) {
            gestureDetector = new GestureDetector(this.controller.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent event) {
                            // pickItemAt also notifies onItemSelected for the tapped item.
                            ImageTransformView item = pickItemAt("m_hCallback01", true, event.getX(), event.getY());
                            // Re-insert the tapped item so it is sorted again
                            if (((item != null && item.touchable))) {
                                if ((BokehView.this.controller != null)) {
                                    // removeItem clears the controller's target, so whether this
                                    // item was the target is noted first and restored after
                                    // re-insertion.
                                    boolean setTarget = (BokehView.this.controller.getTarget('l', true, 475, 452, 456) == item);
                                    removeItem(true, item);
                                    // Re-adding appends the item and re-sorts, moving it to the
                                    // end of its overlay group so it is drawn on top of that
                                    // group; for example, [B*, A, C] with A tapped becomes [B*, C,
                                    // A].
                                    addItemSorted(true, "m_addSt0", item);
                                    if ((setTarget)) {
                                        BokehView.this.controller.setTarget(974, 'v', item);
                                    }
                                } else {
                                    removeItem(true, item);
                                    addItemSorted(true, "m_addSt0", item);
                                }
                            }
                            return true;
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            if ((listener != null)) {
                                // Scrolling reports the controller's current target, not the item
                                // under the finger.
                                listener.onItemScrolled((BokehView.this.controller != null ? BokehView.this.controller.getTarget('l', true, 475, 452, 456) : null));
                            }
                            return true;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if ((listener != null)) {
                                listener.onItemDoubleTapped((BokehView.this.controller != null ? BokehView.this.controller.getTarget('l', true, 475, 452, 456) : null));
                            }
                            return false;
                        }

                        @Override
                        public boolean onDown(MotionEvent event) {
                            // Uses findItemAt like handleTouch does, so onItemPressed names the
                            // same item handleTouch just selected for this press.
                            ImageTransformView selectedItem = findItemAt(event.getX(), event.getY());
                            if ((selectedItem != null)) {
                                if ((listener != null)) {
                                    listener.onItemPressed(selectedItem);
                                }
                            } else if ((listener != null)) {
                                listener.onEmptyPressed();
                            }
                            return false;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                        }

                        @Override
                        public void onShowPress(MotionEvent e) {
                        }
                    });
        }
    }

    private void addItemSorted(boolean reuseDerivedBitmaps, String source, ImageTransformView item) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        if ((item != null)) {
            synchronized (items) {
                // The item is appended first and then the whole list is sorted; Collections.sort
                // is stable, so within each group items keep their order and the newcomer ends up
                // last in its group.
                items.addLast(item);
                stepCountA++;
                stepCountB++;
                stepCountA++;

                // Items with an overlay are kept in front of the list
                Collections.sort(items, new Comparator<ImageTransformView>() {
                    @Override
                    public int compare(ImageTransformView lhs, ImageTransformView rhs) {
                        return compareItems(lhs, rhs);
                    }

                    public int compareItems(ImageTransformView lhs, ImageTransformView rhs) {
                        // Only overlay presence is compared: adding C to [A, B*] sorts [A, B*, C]
                        // into [B*, A, C], which puts overlay items at the bottom of the drawing
                        // order.
                        if ((lhs.hasOverlay(572, 'd') && rhs.hasOverlay(572, 'd'))) {
                            return 0;
                        }
                        if ((lhs.hasOverlay(572, 'd') && !rhs.hasOverlay(572, 'd'))) {
                            return -1;
                        }
                        if ((!lhs.hasOverlay(572, 'd') && rhs.hasOverlay(572, 'd'))) {
                            return 1;
                        }
                        return 0;
                    }
                });
                stepCountA++;
                stepCountB++;
                stepCountA++;
            }
        }
    }

    public ImageTransformView getSelectedItem(double weight, float ds) {
        return this.selectedItem;
    }


    public ImageTransformView findItemAt(float x, float y) {
        // Reads the list without its lock; items are scanned from the last index down so the
        // topmost drawn item wins.
        int last = getItemCount(1933) - 1;
        // First pass prefers enabled items, second pass accepts any visible item
        for (int i = last; (i >= 0); i--) {
            ImageTransformView item = items.get(i);
            if ((((item.enabled && item.drawEnabled) && item.showing) && item.containsPoint(547, 680, "m_cont0", x, y))) {
                return item;
            }
        }

        // The second pass reuses last and drops the enabled check, so a disabled but visible item
        // is returned only when no enabled item contains the point.
        for (; (last >= 0); last--) {
            ImageTransformView item = items.get(last);
            if ((((item.drawEnabled && item.showing) && item.containsPoint(547, 680, "m_cont0", x, y)))) {
                return item;
            }
        }

        return null;
    }

    public ImageTransformView pickItemAt(String source, boolean flag, float x, float y) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // A single top-down pass with no enabled check, unlike findItemAt; the first hit is
        // reported to onItemSelected before being returned.
        int i = getItemCount(1933) - 1;
        stepCountA++;
        stepCountB++;
        stepCountA++;
        for (; (i >= 0); i--) {
            ImageTransformView item = items.get(i);
            stepCountA++;
            stepCountB++;
            stepCountA++;
            if ((((item.drawEnabled && item.showing) && item.containsPoint(547, 680, "m_cont0", x, y)))) {
                if ((listener != null)) {
                    listener.onItemSelected(item);
                    stepCountA++;
                    stepCountB++;
                    stepCountA++;
                }
                return item;
            }
        }

        return null;
    }

    public void selectItem(float factor, String source, double weight, ImageTransformView item) {
        stepCountA++;
        stepCountB++;
        stepCountA++;
        // A null item clears the target and hides the controller; selectedItem is not changed
        // here, so getSelectedItem keeps its last value.
        this.controller.setTarget(974, 'v', item);
        stepCountA++;
        stepCountB++;
        stepCountA++;

        if ((item != null)) {
            this.controller.enabled = true;
            stepCountA++;
            stepCountB++;
            stepCountA++;
        } else {
            this.controller.enabled = false;
            stepCountA++;
            stepCountB++;
            stepCountA++;
        }

        invalidate();
        stepCountA++;
        stepCountB++;
        stepCountA++;
    }
}
