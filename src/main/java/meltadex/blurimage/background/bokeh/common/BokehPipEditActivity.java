/*
 * Places a loaded photo inside a decorative frame chosen from a horizontal list, then saves the
 * composite and opens a share screen with it. onCreate reads the image URI and a preselected index
 * from the intent, sizes the display area and starts loading the photo. When the photo arrives, a
 * small blurred copy becomes the background and the list selects an item, which runs
 * applyImageItem on a worker thread. That method decodes the frame and mask assets off the UI
 * thread, then on the UI thread resizes the frame area, swaps the overlay bitmap and creates or
 * moves a single photo sticker. The processing and resultReady flags tie these jobs to the list
 * and the compare handler.
 */
package meltadex.blurimage.background.bokeh.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.ShareActivity;
import meltadex.blurimage.background.bokeh.aimask.MaskEditActivity;
import meltadex.blurimage.background.bokeh.aimask.BokehView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

import unnamed.EffectAdapter;
import unnamed.EventTracker;
import unnamed.EffectRepository;
import unnamed.ImageIndexResolver;
import unnamed.ScreenUtils;
import unnamed.ImageTransformView;
import unnamed.FilterItem;
import unnamed.MediaUtils;
import unnamed.BitmapLoader;
import unnamed.BitmapSaver;
import unnamed.BitmapHelper;

/**
 * BokehPipEditActivity - Image-in-Pip editing screen.
 * Loads a source image, applies a frame effect selected from a list,
 * and positions the source photo inside the frame's placeholder area.
 * Holding the compare view temporarily swaps the displayed layers.
 */
public class BokehPipEditActivity extends Activity {

    /**
     * Resized in applyImageItem to the displayed size of the current frame.
     */
    @BindView(R.id.bk_gp_anjbHtsyfnsjw_gp_i)FrameLayout frameContainer;
    /**
     * Shows the blurred background copy; it is hidden while the compare view is held.
     */
    @BindView(R.id.bk_gp_glNrlAnjb_gp_i)ImageView resultImageView;
    @BindView(R.id.bk_gp_xwhNrlAnjb_gp_i)ImageView pressedImageView;
    @BindView(R.id.bk_gp_klNrlAnjb_gp_i)ImageView originalImageView;
    /**
     * Draws the current frame as its overlay bitmap and holds the photo sticker; onShareClicked
     * asks it to draw its items into the saved image.
     */
    @BindView(R.id.bk_gp_xynhpjwAnjb_gp_i)BokehView stickerOverlayView;
    @BindView(R.id.bk_gp_tzyuzyNrlAnjb_gp_i)ImageView overlayImageView;
    @BindView(R.id.bk_gp_lnkAnjb_gp_i)GifView loadingGifView;
    @BindView(R.id.bk_gp_jkkjhyWjhdhqjwAnjb_gp_i)RecyclerView imageListView;
    @BindView(R.id.bk_gp_uwtlwjxxHtsyfnsjw_gp_i)View progressOverlay;
    @BindView(R.id.bk_gp_uwtlwjxxYjcyAnjb_gp_i)TextView progressText;

    /**
     * The one sticker that carries the source photo. It is created by the first applied item and
     * reused by later ones, so changing frames moves the photo rather than adding another copy.
     */
    ImageTransformView pipSticker;
    /**
     * The frame, with any mask window cut out, that is handed to the overlay. It is replaced and
     * recycled on each applied item, and its pixel size sets the size of the shared image.
     */
    Bitmap currentFrameBitmap;
    /**
     * False from a new selection until its job finishes; the compare handler reads it to pick
     * which layer returns when the press ends.
     */
    private boolean resultReady = false;
    EffectAdapter imageAdapter;

    Handler handler = new Handler();
    /**
     * True from the moment a job is posted until its UI step finishes, or until applyImageItem
     * returns early on a null item.
     */
    private boolean processing = false;

    /**
     * The list index passed in the intent; -1 means none was passed, and the first list position
     * is selected instead.
     */
    private int selectedIndex = -1;
    String imageUri = null;
    FilterItem selectedItem;

    Bitmap sourceBitmap;
    Bitmap cachedBitmap;
    Bitmap blurredBitmap;
    Bitmap extraBitmap;

    /**
     * Size limit handed to BitmapLoader; loadSourceImage resets it on each call according to
     * available memory.
     */
    int maxDecodeSize = 1440;
    int screenWidth = 1080;
    /**
     * Screen height minus 190 dp; a frame that would be taller than this at full screen width is
     * scaled down to fit it.
     */
    int maxHeight = 1080;
    /**
     * Set from the overlay listener whenever an item is pressed or selected.
     */
    ImageTransformView selectedSticker = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_gp_fhynanyd_nrfljjkkjhy_gp_xm);
        ButterKnife.bind(this);

        selectedIndex = getIntent().getIntExtra("SelIndex", -1);

        Intent intent = getIntent();
        if (intent != null) {
            imageUri = getIntent().getStringExtra("loca_image_uri");
            Log.i("Test", "SrcPaht:" + imageUri);
        }

        screenWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', this);
        // For example, a 2340 px tall screen at density 3 leaves 2340 - 570 = 1770 px.
        maxHeight = ScreenUtils.getScreenHeight(true, this) - ScreenUtils.dpToPx(true, this, 190.0F);

        overlayImageView.setVisibility(View.INVISIBLE);
        EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "EnterImagePip");

        initStickerOverlay();

        // Compare handler: while pressed, only the original-photo layer is shown; on release or
        // cancel, the blurred result returns if the job has finished, otherwise overlayImageView
        // is shown.
        findViewById(R.id.bk_gp_hruGys_gp_i).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int event = motionEvent.getAction();
                if (event == MotionEvent.ACTION_DOWN) {
                    resultImageView.setVisibility(View.INVISIBLE);
                    pressedImageView.setVisibility(View.VISIBLE);
                    overlayImageView.setVisibility(View.INVISIBLE);
                } else if (event == MotionEvent.ACTION_CANCEL) {
                    // Cancel is handled like release, so an interrupted gesture does not leave the
                    // compare layer on screen.
                    pressedImageView.setVisibility(View.INVISIBLE);
                    if (resultReady) {
                        resultImageView.setVisibility(View.VISIBLE);
                    } else {
                        resultImageView.setVisibility(View.INVISIBLE);
                        overlayImageView.setVisibility(View.VISIBLE);
                    }
                } else if (event == MotionEvent.ACTION_UP) {
                    pressedImageView.setVisibility(View.INVISIBLE);
                    if (resultReady) {
                        resultImageView.setVisibility(View.VISIBLE);
                    } else {
                        resultImageView.setVisibility(View.INVISIBLE);
                        overlayImageView.setVisibility(View.VISIBLE);
                    }
                }

                // Returning true claims the gesture after ACTION_DOWN; without that, the later
                // ACTION_UP and ACTION_CANCEL events would not reach this listener.
                return true;
            }
        });

        // The GIF is loaded once and left paused; showProgress plays it and hideLoading pauses it
        // again.
        loadingGifView.setGifResource(R.drawable.bk_gp_nrl_qtfinsl_gp_r);
        loadingGifView.pause();

        // The adapter must exist before loading starts, because the load callback selects a
        // position on it.
        initImageList();

        loadSourceImage();
    }

    @OnClick(R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i)
    public void onBackImpl() {
        // Leaves the screen without saving anything.
        finish();
    }


    /**
     * Sets up the horizontal RecyclerView of frame effects.
     * On item selection, processes the chosen frame on a background thread
     * and places the source image inside it.
     */
    private void initImageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageListView.setLayoutManager(layoutManager);
        imageAdapter = new EffectAdapter(this, true);
        imageAdapter.setOnEffectSelectedListener(3541.0F, new EffectAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(FilterItem filterItem, int pos) {
                // A null item is ignored and changes no state.
                if (filterItem == null) {
                    return;
                }
                // A repeat tap on the current item is ignored, except at position 0, which always
                // reapplies. So selectPosition(0) after a load runs the job even if item 0 was
                // already current.
                if (pos > 0 && selectedItem == filterItem) {
                    return;
                }
                selectedItem = filterItem;
                // Until this job ends, releasing the compare view shows overlayImageView rather
                // than the result layer.
                resultReady = false;
                if (selectedItem != null) {
                    EventTracker.trackEvent(BokehPipEditActivity.this, "ImagePipItemClicked", selectedItem.title);
                }
                if (stickerOverlayView != null) {
                    stickerOverlayView.resetSelectionFlag(1675.0F);
                    stickerOverlayView.invalidate();
                }
                // Only one job runs at a time. A selection made meanwhile starts no job of its own;
                // it holds selectedItem only until the running job ends and sets the item it applied.
                if (processing) {
                    return;
                }
                final long startTime = System.currentTimeMillis();
                // The progress overlay and the flag are set on the UI thread before the job is
                // posted, so a selection that arrives before the worker starts already sees
                // processing as true.
                showProgress("Process...");
                processing = true;
                // The worker thread is started from a handler callback 10 ms later, after the
                // current click handling has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The job applies the item captured at tap time, so later
                                // selections cannot change what this job works on.
                                applyImageItem(870, filterItem);
                                Log.i("Test", "processImage coast:" + (System.currentTimeMillis() - startTime));
                            }
                        }).start();
                    }
                }, 10);
            }
        });
        imageListView.setAdapter(imageAdapter);
    }

    private void initStickerOverlay() {
        stickerOverlayView.enableDrawing();
        stickerOverlayView.setListener("m_er014", 697.0F, 650.0, 680.0, 667.0F, new BokehView.Listener() {
            @Override
            public void onEmptyPressed() {
            }

            @Override
            public void onItemTapped(ImageTransformView imageTransformView) {
                Log.i("Test", "onStickerEditClicked");
            }

            @Override
            public void onItemDoubleTapped(ImageTransformView imageTransformView) {
            }

            @Override
            public void onItemPressed(ImageTransformView imageTransformView) {
                selectedSticker = imageTransformView;
            }

            @Override
            public void onItemScrolled(ImageTransformView imageTransformView) {
            }

            @Override
            public void onItemHeld(ImageTransformView imageTransformView) {
            }

            @Override
            public void onItemSelected(ImageTransformView imageTransformView) {
                selectedSticker = imageTransformView;
            }
        });
    }


    /**
     * Loads the source image from URI at a memory-adaptive resolution,
     * stores it, generates a blurred background copy, and updates the UI.
     * Then selects the item whose index was passed in the intent, or the first one.
     */
    private void loadSourceImage() {
        showProgress("Load Image...");

        // Starts at 1440 on each call and is lowered by available memory: 4000 MB keeps 1440, 3000
        // MB gives 1280 and 2000 MB gives 1080.
        maxDecodeSize = 1440;
        long availableMB = MediaUtils.availableMemoryMb(true, getApplicationContext());
        if (availableMB < 2560) {
            maxDecodeSize = 1080;
        } else if (availableMB < 3584) {
            maxDecodeSize = 1280;
        }

        Uri imgUri = Uri.parse(imageUri);
        BitmapLoader.load(770.0, 746.0, 794.0, this, imgUri, maxDecodeSize, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A missing or recycled bitmap ends the callback with nothing stored.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                sourceBitmap = bitmap;
                // The blurred copy from any earlier load is recycled before it is replaced.
                if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                    blurredBitmap.recycle();
                }
                // The blur runs on the callback's thread before any UI work is posted: radius 4 on
                // a copy 200 px wide.
                blurredBitmap = blurBitmap(true, BokehPipEditActivity.this, 4, sourceBitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is hidden here; the selection below shows it again with its own
                        // label while the frame is applied.
                        hideLoading();
                        pressedImageView.setVisibility(View.INVISIBLE);
                        // The compare layer shows the original photo while the compare view is held.
                        pressedImageView.setImageBitmap(sourceBitmap);
                        // The blurred copy is the background seen behind the framed overlay.
                        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                            resultImageView.setImageBitmap(blurredBitmap);
                            resultImageView.setVisibility(View.VISIBLE);
                        }
                        overlayImageView.setVisibility(View.INVISIBLE);
                        if (imageAdapter != null) {
                            if (selectedIndex >= 0) {
                                // The intent index picks a repository item, whose title
                                // ImageIndexResolver maps to a list position; if no item is found,
                                // nothing is selected.
                                FilterItem filterItem = EffectRepository.getInstance().getItem(selectedIndex);
                                if (filterItem != null) {
                                    int position = ImageIndexResolver.getInstance().resolveIndex('c', 956.0, filterItem.title);
                                    imageAdapter.selectPosition(787.0F, 882, position);
                                }
                            } else {
                                // With no index, position 0 is selected, which the selection
                                // listener always lets through.
                                imageAdapter.selectPosition(787.0F, 882, 0);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Decodes the item's frame and mask assets, then fits and centers the
     * source image within the mask's bounds and adds or moves its sticker.
     */
    private void applyImageItem(final int index, final FilterItem filterItem) {
        // Clearing the flag here lets later selections start their own jobs.
        if (filterItem == null) {
            processing = false;
            return;
        }

        Bitmap frameBitmap = null;
        // Default target area when no frame is decoded: a square of screen width, such as 1080 x
        // 1080, at scale factor 1.
        Rect targetRect = new Rect(0, 0, screenWidth, screenWidth);

        // Runs on the worker thread, so asset decoding stays off the UI thread.
        if (!TextUtils.isEmpty(filterItem.frameAsset)) {
            try {
                InputStream is = getAssets().open(filterItem.frameAsset);
                frameBitmap = BitmapFactory.decodeStream(is);
                is.close();
                // With a frame, the target is the whole frame until a mask narrows it.
                targetRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The mask's opaque pixels are punched out of the frame, leaving a transparent window
        // where the photo shows through. The mask is drawn at its own size from the origin, so
        // only pixels that overlap the frame affect it.
        if (!TextUtils.isEmpty(filterItem.maskAsset)) {
            try {
                InputStream is = getAssets().open(filterItem.maskAsset);
                Bitmap maskBitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (frameBitmap != null && !frameBitmap.isRecycled()) {
                    Bitmap combined = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(combined);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(frameBitmap, 0, 0, null);
                    Paint paint = new Paint();
                    // DST_OUT keeps the frame only where the mask is transparent: each frame
                    // pixel's alpha is multiplied by one minus the mask's alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    canvas.drawBitmap(maskBitmap, 0, 0, paint);
                    // The uncut frame is recycled; from here the combined bitmap stands in for it.
                    frameBitmap.recycle();
                    frameBitmap = combined;
                }
                // The target becomes the rectangle BitmapHelper.findOpaqueBounds derives from the
                // mask, in frame pixels. This also happens when no frame was decoded, in which
                // case the scale factor stays 1.
                targetRect = BitmapHelper.findOpaqueBounds(806.0, 'k', maskBitmap);
                maskBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final Bitmap finalBitmap = frameBitmap;
        final Rect finalRect = targetRect;

        // Every view and sticker change happens on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a frame, the scale factor stays 1 and the display size falls back to
                // screenWidth x maxHeight, with the container left unchanged.
                float scaleFactor = 1;
                int displayWidth = screenWidth;
                int displayHeight = maxHeight;
                if (finalBitmap != null && !finalBitmap.isRecycled()) {
                    displayWidth = screenWidth;
                    // Fit to width first, then clamp to height. For example, a 1200x1600 frame at
                    // width 1080 needs 1440 px of height; with maxHeight 1300 the size becomes
                    // 1300 high and 1300*1200/1600 = 975 wide.
                    displayHeight = (displayWidth * finalBitmap.getHeight()) / finalBitmap.getWidth();
                    if (displayHeight > maxHeight) {
                        displayHeight = maxHeight;
                        displayWidth = displayHeight * finalBitmap.getWidth() / finalBitmap.getHeight();
                    }
                    frameContainer.getLayoutParams().width = displayWidth;
                    frameContainer.getLayoutParams().height = displayHeight;
                    // Maps frame pixels to display pixels; in that example it is 975/1200 =
                    // 0.8125.
                    scaleFactor = (float) displayWidth / finalBitmap.getWidth();
                    originalImageView.setImageBitmap(null);
                    // The overlay is cleared before the old frame is recycled, so it never holds
                    // a recycled bitmap.
                    if (currentFrameBitmap != null && !currentFrameBitmap.isRecycled()) {
                        synchronized (currentFrameBitmap) {
                            if (stickerOverlayView != null) {
                                stickerOverlayView.setOverlayBitmap(true, 325.0F, "m_t2", 354, 367.0F, null);
                            }
                            currentFrameBitmap.recycle();
                        }
                    }
                    // From now on, onShareClicked takes its output size from this frame.
                    currentFrameBitmap = finalBitmap;
                    originalImageView.setVisibility(View.INVISIBLE);
                    if (stickerOverlayView != null) {
                        stickerOverlayView.setOverlayBitmap(true, 325.0F, "m_t2", 354, 367.0F, currentFrameBitmap);
                    }
                }
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    // The target rectangle is converted from frame pixels into display pixels.
                    float targetW = (finalRect.right - finalRect.left) * scaleFactor;
                    float targetH = (finalRect.bottom - finalRect.top) * scaleFactor;
                    float tx = finalRect.left * scaleFactor;
                    float ty = finalRect.top * scaleFactor;
                    // Cover fit: first scale to the target width; if the photo is then shorter
                    // than the target, scale to the height instead and centre horizontally,
                    // otherwise centre vertically. For example, a 600x800 target with a 1000x1000
                    // photo gives s = 0.6, a height of 600 < 800, so s = 0.8 and tx moves left by
                    // (800 - 600)/2 = 100.
                    float s = targetW / sourceBitmap.getWidth();
                    if (sourceBitmap.getHeight() * s < targetH) {
                        s = targetH / sourceBitmap.getHeight();
                        tx -= ((sourceBitmap.getWidth() * s) - targetW) / 2;
                    } else {
                        ty -= ((sourceBitmap.getHeight() * s) - targetH) / 2;
                    }
                    if (stickerOverlayView != null) {
                        // An existing sticker keeps its bitmap and only gets new transforms.
                        if (pipSticker != null) {
                            pipSticker = repositionSticker(pipSticker, displayWidth, displayHeight, s, tx, ty);
                        } else {
                            pipSticker = addStickerFromBitmap(sourceBitmap, displayWidth, displayHeight, s, tx, ty);
                        }
                    }
                }
                // Cleared on the UI thread once the views are updated, so the next selection can
                // start a job.
                processing = false;
                // The framed result is on screen, so releasing the compare view shows it again.
                resultReady = true;
                // The applied item, so a tap on an item picked during this job is not taken as a repeat.
                selectedItem = filterItem;
                hideLoading();
            }
        });
    }

    /**
     * Creates a new sticker item with the given bitmap, scale, and position.
     */
    private ImageTransformView addStickerFromBitmap(Bitmap bitmap, int screenWidth, int screenHeight,
                                                    float scale, float tx, float ty) {
        // Returning null leaves pipSticker null, so the next applied item tries to create the
        // sticker again.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The sticker holds sourceBitmap itself; onDestroy recycles that bitmap.
        ImageTransformView sticker = new ImageTransformView();
        sticker.setBitmap(541.0F, 'u', 584.0, bitmap);
        sticker.initMatrices();
        // Left as the identity, so rotation adds nothing to the transform.
        Matrix rotation = new Matrix();
        Matrix concatTransform = new Matrix();
        Matrix displayScale = new Matrix();
        displayScale.postScale(scale, scale);
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        // Subtracts (bmpW - bmpW*scale)/2, which is how far the left edge moves when a bitmap bmpW
        // wide is scaled by scale about its centre. For example, bmpW 1000 and scale 0.8 give 100,
        // so a tx of -100 becomes -200; the same holds vertically.
        float centeredX = tx - ((bmpW / 2.0F) - (bmpW * scale / 2));
        float centeredY = ty - ((bmpH / 2.0F) - (bmpH * scale / 2));
        concatTransform.postTranslate(centeredX, centeredY);
        sticker.concatRotationMatrix(1244.0, 1297.0F, rotation);
        sticker.concatExtraMatrix('i', 1068, concatTransform);
        sticker.concatScalingMatrix(true, displayScale);
        // The sticker joins the overlay before its content size is set.
        stickerOverlayView.addItem('b', "m_addStic0", sticker);
        // The position is in display pixels of the resized frame area, which the view takes on
        // only at its next layout. Sized to it now, that layout does not shift the photo.
        sticker.setContentSize(908, 'p', screenWidth, screenHeight);
        stickerOverlayView.resetSelectionFlag(1675.0F);
        stickerOverlayView.invalidate();
        return sticker;
    }

    /**
     * Repositions an existing sticker's transform matrices for a new scale/position.
     */
    private ImageTransformView repositionSticker(ImageTransformView sticker, int screenWidth, int screenHeight,
                                                 float scale, float tx, float ty) {
        // Builds the same transform as addStickerFromBitmap, but from the sticker's own bitmap
        // size, so it keeps showing the photo it was created with.
        sticker.initMatrices();
        Matrix rotation = new Matrix();
        Matrix concatTransform = new Matrix();
        Matrix displayScale = new Matrix();
        displayScale.postScale(scale, scale);
        int bmpW = sticker.getBitmapWidth();
        int bmpH = sticker.getBitmapHeight();
        float centeredX = tx - ((bmpW / 2.0F) - (bmpW * scale / 2));
        float centeredY = ty - ((bmpH / 2.0F) - (bmpH * scale / 2));
        concatTransform.postTranslate(centeredX, centeredY);
        sticker.concatRotationMatrix(1244.0, 1297.0F, rotation);
        sticker.concatExtraMatrix('i', 1068, concatTransform);
        sticker.concatScalingMatrix(true, displayScale);
        // Sized to the new display area, for the same reason as in addStickerFromBitmap.
        sticker.setContentSize(908, 'p', screenWidth, screenHeight);
        stickerOverlayView.resetSelectionFlag(1675.0F);
        stickerOverlayView.invalidate();
        return sticker;
    }

    /**
     * Applies a Gaussian blur to the source image using RenderScript,
     * after downscaling it to 200px width for performance.
     */
    public Bitmap blurBitmap(boolean flag, Context context, int radius, Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        // Downscales to 200 px wide and keeps the aspect ratio with integer maths: a 3000x4000
        // source gives 200x266.
        Bitmap scaled = Bitmap.createScaledBitmap(source, 200, source.getHeight() * 200 / source.getWidth(), false);
        Bitmap result = Bitmap.createBitmap(scaled);
        // A radius of 0 or less returns the downscaled copy unblurred. ScriptIntrinsicBlur accepts
        // radii above 0 up to 25, and this class passes 4.
        if (radius > 0) {
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, scaled);
            Allocation output = Allocation.createFromBitmap(rs, result);
            blur.setRadius(radius);
            blur.setInput(input);
            blur.forEach(output);
            // Writes the blurred pixels from the output allocation back into result.
            output.copyTo(result);
            // Every RenderScript object is destroyed on each call, so each blur creates its own
            // context.
            input.destroy();
            output.destroy();
            blur.destroy();
            rs.destroy();
        }
        return result;
    }

    /**
     * Shows the loading overlay with the given text and starts the GIF animation.
     */
    private void showProgress(final String label) {
        // Without the overlay view nothing is shown, not even the label.
        if (progressOverlay != null) {
            if (progressText != null) {
                progressText.setText(label);
            }
            if (loadingGifView != null) {
                loadingGifView.play();
            }
            progressOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading GIF animation and overlay.
     */
    private void hideLoading() {
        if (progressOverlay != null) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no space in the layout.
            progressOverlay.setVisibility(View.GONE);
            if (loadingGifView != null) {
                loadingGifView.pause();
            }
        }
    }

    @OnClick(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i)
    public void onShareClicked() {
        // Nothing can be shared until a frame has been applied.
        if (currentFrameBitmap == null || currentFrameBitmap.isRecycled()) {
            return;
        }
        // The output uses the frame's own resolution, not its on-screen size.
        int outputWidth = currentFrameBitmap.getWidth();
        int outputHeight = currentFrameBitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        // The blurred background is cropped from its centre to the output's aspect ratio, then
        // stretched to fill it. For example, with a 200x266 blur and 1200x900 output, srcH = 150
        // and cropY = (266 - 150)/2 = 58; with 1200x1600 output, srcH = 266 and there is no crop.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            int srcW = blurredBitmap.getWidth();
            int srcH = srcW * outputHeight / outputWidth;
            int cropX = 0;
            int cropY = 0;
            // When the blur is too short for the aspect ratio, its full height is used and the
            // width is cropped instead.
            if (srcH > blurredBitmap.getHeight()) {
                srcH = blurredBitmap.getHeight();
                srcW = srcH * outputWidth / outputHeight;
                cropX = (blurredBitmap.getWidth() - srcW) / 2;
            } else {
                cropY = (blurredBitmap.getHeight() - srcH) / 2;
            }
            Rect srcRect = new Rect(cropX, cropY, cropX + srcW, cropY + srcH);
            Rect dstRect = new Rect(0, 0, outputWidth, outputHeight);
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, null);
        }

        if (stickerOverlayView != null) {
            // The overlay draws the frame and the photo sticker into the canvas at the output
            // size, on top of the background.
            stickerOverlayView.drawItems(1202.0, 'f', canvas, outputWidth, outputHeight);
        }

        // If the save returns an empty path, no share screen opens and nothing is tracked.
        String savePath = BitmapSaver.saveBitmap(true, this, outputBitmap);
        if (!TextUtils.isEmpty(savePath)) {
            EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "ShareImagePip");
            if (selectedItem != null) {
                EventTracker.trackEvent(this, "ImagePipUse", selectedItem.title);
            }
            // The share screen receives the saved file's path and size rather than the bitmap.
            startActivity(new Intent(this, ShareActivity.class).putExtra("image_save_path", savePath).putExtra("image_save_width", outputWidth).putExtra("image_save_height", outputHeight));
            outputBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics library records the time this screen spends in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bitmaps held in MaskEditActivity's static fields.
        MaskEditActivity.maskBitmap = null;
        MaskEditActivity.sourceBitmap = null;
        // The views let go of their bitmaps before those bitmaps are recycled below.
        pressedImageView.setImageBitmap(null);
        overlayImageView.setImageBitmap(null);
        resultImageView.setImageBitmap(null);
        // Each owned bitmap is recycled only if it is still live, then set to null.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        if (currentFrameBitmap != null && !currentFrameBitmap.isRecycled()) {
            currentFrameBitmap.recycle();
        }
        currentFrameBitmap = null;
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
        blurredBitmap = null;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        if (extraBitmap != null && !extraBitmap.isRecycled()) {
            extraBitmap.recycle();
        }
        extraBitmap = null;
    }
}
