/*
 * Runs the cut-out editing screen: a source photo and a subject mask come either from
 * MaskEditActivity's static fields or from decoding the intent's image URI, followed by a cached
 * mask file or a remote segmentation request, and the mask is first shown as a pulsing tint.
 * Effects picked from the horizontal list then compose the cut-out with a background image, a
 * picture-in-picture frame, a template with decoration stickers, or a PhotoEffects filter. The
 * cut-out is held as the cropSticker item on stickerCanvas, and onShareClicked flattens the result
 * for ShareActivity. Decoding, effect rendering and file writes run as Runnables on the
 * workHandler thread, network replies arrive on OkHttp's thread, and results return to the UI
 * thread through runOnUiThread or mainHandler. The Bitmap fields are read and replaced from all of
 * these threads, and only cutRect updates take lock. The busy flag blocks new selections, cut and
 * share while a job runs, so each job path must clear it when done.
 */
package meltadex.blurimage.background.bokeh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.nativeutils.EncryptUtil;
import meltadex.blurimage.background.bokeh.common.SafeImageView;
import meltadex.blurimage.background.bokeh.app.BaseActivity;
import meltadex.blurimage.background.bokeh.app.ShareActivity;
import meltadex.blurimage.background.bokeh.app.TextEditorView;
import meltadex.blurimage.background.bokeh.aimask.MaskEditActivity;
import meltadex.blurimage.background.bokeh.aimask.ImagePickerActivity;
import meltadex.blurimage.background.bokeh.aimask.BokehView;
import meltadex.blurimage.background.bokeh.view.InterstitialAdView;
import meltadex.blurimage.background.bokeh.view.SaveActionView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import unnamed.AppConstants;
import unnamed.BitmapHelper;
import unnamed.BitmapLoader;
import unnamed.BitmapSaver;
import unnamed.EffectAdapter;
import unnamed.EffectRepository;
import unnamed.CutEffectRepository;
import unnamed.EffectType;
import unnamed.FilterItem;
import unnamed.EventTracker;
import unnamed.ImageTransformView;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.PhotoEffects;
import unnamed.RemoteConfigSetup;
import unnamed.ScreenUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CutEffectActivity extends BaseActivity {

    /**
     * Shows bgBitmap behind the cut-out when a picked background or a template background is
     * active. selectEffect and loadBackground toggle it. Every path that recycles bgBitmap first
     * sets this view's bitmap to null, so the view is not left holding a recycled bitmap.
     */
    @BindView(R.id.bk_gp_glNrlAnjb_gp_i)
    SafeImageView bgImageView;

    /**
     * Clicking this frame calls addCutSticker, which offers to save the current cut-out as a PNG
     * file.
     */
    @BindView(R.id.bk_gp_ytu_xfaj_hzy_htsyfnsjw_gp_i)
    FrameLayout previewFrame;

    /**
     * Receives the blurred thumbnail that refreshPreview builds on the worker thread.
     */
    @BindView(R.id.bk_gp_ytuGl_gp_i)
    ImageView previewImageView;

    /**
     * Holds the picture views and stickerCanvas. Its layout width and height are always set from
     * targetWidth and targetHeight, either at once or through animateContainerSize.
     */
    @BindView(R.id.bk_gp_anjbHtsyfnsjw_gp_i)
    FrameLayout imageContainer;

    /**
     * Shows srcBitmap. It is hidden whenever a composed result, a background or a sticker layout
     * takes over the preview.
     */
    @BindView(R.id.bk_gp_xwhNrlAnjb_gp_i)
    SafeImageView sourceImageView;

    /**
     * Shown after any segmentation failure. Its OK button reopens the mask editor through
     * onCutBtnClicked, so the user can mark the subject by hand.
     */
    @BindView(R.id.bk_gp_ynuInfqtl_gp_i)
    View failurePanel;

    /**
     * Parent for the full-size SaveActionView overlay that addCutSticker adds and that the
     * overlay's listener removes.
     */
    @BindView(R.id.bk_gp_hzyJkkjhyHtsyfnsjw_gp_i)
    RelativeLayout stickerLayer;

    /**
     * Shows resultBitmap, which is either the tinted mask from makeTintedMask or the output of a
     * filter effect from processEffect.
     */
    @BindView(R.id.bk_gp_tzyuzyNrlAnjb_gp_i)
    SafeImageView resultImageView;

    /**
     * Made visible once a mask exists, whether it came from the editor, the on-disk cache or the
     * segmentation service.
     */
    @BindView(R.id.bk_gp_hzyXzhhjxxKqfl_gp_i)
    View maskPanel;

    /**
     * Draws cropSticker, the template decoration stickers and the picture-in-picture frame
     * overlay. onShareClicked also asks it to draw its items onto the exported bitmap.
     */
    @BindView(R.id.bk_gp_xynhpjwAnjb_gp_i)
    BokehView stickerCanvas;

    /**
     * Horizontal list fed by effectAdapter; each tap lands in selectEffect.
     */
    @BindView(R.id.bk_gp_jkkjhyWjhdhqjwAnjb_gp_i)
    RecyclerView effectListView;

    /**
     * Loading overlay. showProcessing and hideProcessing start and pause loadingGif together with
     * it.
     */
    @BindView(R.id.bk_gp_uwtlwjxxHtsyfnsjw_gp_i)
    View processingPanel;

    @BindView(R.id.bk_gp_lnkAnjb_gp_i)
    GifView loadingGif;

    /**
     * Confirmation dialog for leaving the screen, opened by onBackImpl and by the Back key.
     */
    @BindView(R.id.bk_gp_gfhpInfqtl_gp_i)
    View backDialogPanel;

    @BindView(R.id.bk_gp_yjcyJinyAnjb_gp_i)
    TextEditorView textEditorView;

    /**
     * Receives the message passed to showProcessing.
     */
    @BindView(R.id.bk_gp_uwtlwjxxYjcyAnjb_gp_i)
    TextView processingText;

    /**
     * Created during construction on the main thread, so its posts run on the UI thread. It
     * carries delayed UI work and the Toasts sent from worker code, and it is emptied in
     * onDestroy.
     */
    Handler mainHandler = new Handler();
    /**
     * Bound to workerThread's looper. Its posts run one after another, so the temp save, the
     * thumbnail blur, the mask lookup, effect rendering and file writes never overlap each other.
     */
    Handler workHandler;
    /**
     * Started in initWorkerThread and stopped with quitSafely in onDestroy.
     */
    HandlerThread workerThread;
    /**
     * Produces the byte payload that requestSegmentation Base64-encodes into the "data" form
     * field.
     */
    EncryptUtil encryptor;
    /**
     * Working copy of the photo. When it is decoded here, its sides are trimmed to multiples of
     * sampleFactor. It can be found recycled, so readers check isRecycled and fall back to
     * loadTempBitmap, which reads the copy that saveTempBitmap wrote.
     */
    Bitmap srcBitmap;
    /**
     * Current background, decoded either from a template asset or from a picked image.
     * onShareClicked stretches it to the output size.
     */
    Bitmap bgBitmap;
    /**
     * Picture-in-picture frame with its window punched out. It is kept so that a later selection
     * or onDestroy can recycle what stickerCanvas shows as its overlay.
     */
    Bitmap cutoutBitmap;
    /**
     * Either the tinted mask preview or a filter result. Each replacement recycles the old bitmap
     * unless it is the same object as srcBitmap.
     */
    Bitmap resultBitmap;
    /**
     * Subject mask of the same size as srcBitmap, whose opaque pixels mark the subject. It is
     * handed to and taken back from MaskEditActivity. updateMaskRect recycles it and sets it to
     * null when it has no opaque pixel.
     */
    Bitmap maskBitmap;

    /**
     * Blurred copy of the source, at most 200 pixels on each side, built by refreshPreview.
     */
    Bitmap previewBitmap;//small
    /**
     * srcBitmap scaled down by sampleFactor and sent for segmentation. It is recycled once the
     * request finishes or fails, unless it is srcBitmap itself.
     */
    Bitmap thumbBitmap;

    /**
     * Created in setupEffectList. onCreate and onCutBtnClicked move its selection, and
     * loadBackground refreshes it.
     */
    EffectAdapter effectAdapter;
    /**
     * Records which view shows the current picture; the background and filter paths set it.
     */
    ImageView activeView;
    /**
     * Last effect chosen. selectEffect compares it by reference to skip repeated taps, and
     * onShareClicked chooses the export layout from its type.
     */
    FilterItem currentEffect;
    /**
     * The cut-out item on stickerCanvas. It is reused across effects while its bitmap is valid;
     * otherwise it is rebuilt from srcBitmap and maskBitmap.
     */
    ImageTransformView cropSticker;
    /**
     * Interstitial loaded in initAd and shown before leaving through the back dialog or before
     * opening ShareActivity. It is released in onDestroy.
     */
    InterstitialAdView adView;
    /**
     * Created on demand by addCutSticker. Each of its listener actions takes or drops its bitmap
     * and sets it back to null.
     */
    SaveActionView saveActionView;
    /**
     * String form of the source URI. loadSourceImage decodes it, and it also keys the cached mask
     * file and the saved sticker file name.
     */
    String imagePath;

    int effectIndex;
    /**
     * When true, layoutPreview subtracts another 50 dp from the usable preview height.
     */
    boolean hasStatusBar = true;
    /**
     * Set from the "SelIndex" extra.
     */
    private int selectedIndex = -1;
    /**
     * Set while an effect, a background pick or a cut request is running. selectEffect,
     * onCutBtnClicked and onShareClicked return early while it is true, so every finishing path
     * must reset it.
     */
    private boolean busy;
    /**
     * Layout size at the start of animateContainerSize, read back from imageContainer.
     */
    int startWidth = 1080;
    int startHeight = 1080;
    /**
     * Size the preview container should reach, written by the fit methods and by loadEffectImages.
     * Sticker placement scales design coordinates to these values.
     */
    int targetWidth = 1080;
    int targetHeight = 1080;
    /**
     * Recomputed from the screen width on every layoutPreview call.
     */
    int baseWidth = 1080;    // 基准宽度（屏幕宽度）
    /**
     * Recomputed by layoutPreview. fitPreviewFixed and loadEffectImages never let the container
     * grow taller than this.
     */
    int maxHeight = 1080;  // 最大高度（屏幕高度减去底部区域）
    /**
     * Debounce for onBackImpl: it is cleared on entry and restored 500 ms later.
     */
    boolean backEnabled = true;
    /**
     * True once a picked background is showing. If a background bitmap is still held while this is
     * false, choosing position 0 shows that bitmap instead of opening the picker.
     */
    private boolean bgLoaded;
    /**
     * Raised when an effect is chosen and cleared by pulseResult.
     */
    boolean effectPending;
    /**
     * Size limit passed to BitmapLoader for the source and background images. loadSourceImage
     * lowers it on devices that report less memory.
     */
    int maxImageSize = 1440;
    /**
     * Cached opaque bounds of maskBitmap, in mask pixels. A null or zero-area value makes
     * updateMaskRect compute it again, and onActivityResult sets it to null when a new mask
     * arrives.
     */
    Rect cutRect = null;
    /**
     * Scale between srcBitmap and the segmentation thumbnail. buildMask only handles 1, 2 or 3.
     * The source is trimmed to a multiple of this value, so the returned mask scales back to
     * exactly the source size.
     */
    int sampleFactor = 2;
    ImageTransformView pendingSticker = null;
    /**
     * Guards cutRect and the mask recycling in updateMaskRect, which run on the UI thread, the
     * worker thread and the OkHttp callback thread.
     */
    Object lock = new Object();
    /**
     * Read once from the "SplashCfg" preferences and passed to encryptor.getPostData.
     */
    private String requestConfig = null;
    /**
     * Time of the last accepted addCutSticker call, used for its 500 ms debounce.
     */
    private long lastProcessTime = 0L;

    /**
     * Opens the leave confirmation instead of finishing the activity. Repeated calls within 500 ms
     * are ignored.
     */
    @OnClick({R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i})
    public void onBackImpl() {
        if (!backEnabled) {
            return;
        }
        backEnabled = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backEnabled = true;
            }
        }, 500L);

        backDialogPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the bitmaps handed over by MaskEditActivity, starts the worker thread, lays out the
     * preview and builds the effect list. It then either refreshes the preview from the
     * handed-over bitmap or loads the image named by the intent. The worker must be started before
     * anything posts to workHandler, and setupEffectList must run before effectAdapter is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bk_gp_fhynanyd_hzyjkkjhy_gp_xm);
        ButterKnife.bind(this);

        //init bitmaps
        srcBitmap = MaskEditActivity.sourceBitmap;
        // Ownership moves to this activity, and the static slots are cleared so the same bitmaps
        // are not picked up twice. onCutBtnClicked fills them again before launching the editor,
        // and onActivityResult empties them again.
        maskBitmap = MaskEditActivity.maskBitmap;
        MaskEditActivity.sourceBitmap = null;
        MaskEditActivity.maskBitmap = null;
        //work thread
        initWorkerThread(714, true, 775.0F);

        // Position in EffectRepository to preselect; -1 means none.
        int defaultIndex = getIntent().getIntExtra("SelIndex", -1);
        selectedIndex = defaultIndex;

        // May be empty. loadSourceImage then ends the activity with a toast when no bitmap was
        // handed over.
        imagePath = getIntent().getStringExtra("loca_image_uri");
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            sourceImageView.setImageBitmap(null);
        } else {
            sourceImageView.setImageBitmap(srcBitmap);
            // A temp copy of the source is written on the worker shortly after start. Later paths
            // that find srcBitmap recycled can then restore it with loadTempBitmap.
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveTempBitmap('m', "m_saveS0");
                }
            }, 100L);
        }

        EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "EnterCutEffect");

        //encrypt
        encryptor = new EncryptUtil();
        initExtras(true, 978);
        // The interstitial starts loading early so it is ready when the user leaves or shares.
        initAd(1278, true);

        //image view layer
        sourceImageView.setLabel(true, "CutEffectSrcImgView");
        resultImageView.setLabel(true, "CutEffectOutImgView");
        bgImageView.setLabel(true, "CutEffectBgImgView");

        //fit layout size
        layoutPreview(1094.0, true);

        // The result and mask views stay hidden until a mask is available.
        resultImageView.setVisibility(View.INVISIBLE);
        maskPanel.setVisibility(View.INVISIBLE);

        // Tapping the preview starts the sticker save flow.
        previewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCutSticker(944.0, true, true);
            }
        });

        // The loading animation is loaded paused; showProcessing plays it.
        loadingGif.setGifResource(R.drawable.bk_gp_nrl_qtfinsl_gp_r);
        loadingGif.pause();
        // Must run before the preselection below, which calls effectAdapter.
        setupEffectList(980.0, 961.0F);

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            // The preselected repository item is matched by title to a position in
            // CutEffectRepository, and that position is passed to effectAdapter.selectPosition.
            if (defaultIndex >= 0) {
                FilterItem item = EffectRepository.getInstance().getItem(defaultIndex);
                if (item != null) {
                    CutEffectRepository repo = CutEffectRepository.getInstance(getApplicationContext());
                    int downIndex = repo.indexOfName('c', 956.0, item.title);
                    effectAdapter.selectPosition(787.0F, 882, downIndex);
                }
            }
            // A handed-over bitmap needs no decoding; only the blurred preview is rebuilt.
            refreshPreview(true, "m_create0");
        } else {
            // Without a bitmap, the image is decoded from imagePath and a mask is then found or
            // requested.
            loadSourceImage(631.0F, "m_init0");
        }

        // The network is checked at once and again after 3.5 s. The toast appears only when both
        // checks fail.
        if (!isNetworkAvailable(true, 'w', "m_isNetw0", this)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isNetworkAvailable(true, 'w', "m_isNetw0", CutEffectActivity.this)) {
                        Toast.makeText(CutEffectActivity.this, "Need access to the network to work properly!", Toast.LENGTH_LONG).show();
                    }
                }
            }, 3500L);
        }
    }

    private void prepareAutoProcess(String tag, int code, char mode, double weight, double ratio) {
    }

    private void initExtras(boolean flag, int code) {
    }

    public void resetMaskHint(float factor) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Back never finishes the activity directly. It closes the leave dialog when that is showing
     * and opens it otherwise, and the key event is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backDialogPanel.getVisibility() == View.VISIBLE) {
                backDialogPanel.setVisibility(View.GONE);
            } else {
                onBackImpl();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registering a click handler on the dialog backdrop makes it clickable, so taps on it are
     * consumed instead of reaching the views below.
     */
    @OnClick({R.id.bk_gp_gfhpInfqtl_gp_i})
    public void onBackDialogClicked() {

    }

    @OnClick({R.id.bk_gp_gfhpInfqtlTpGys_gp_i})
    public void onBackDialogOkBtnClicked() {
        // The interstitial is shown first when AppConstants.maxItems is below 1, or when it is
        // positive while AppConstants.enabled is false. In that case finish runs from the close
        // callback. In every other case, or without adView, the activity finishes at once.
        if (adView != null && (AppConstants.maxItems < 1 || AppConstants.maxItems > 0 && !AppConstants.enabled)) {
            adView.show(new InterstitialAdView.OnAdClosedListener() {
                @Override
                public void onClosed(boolean shown) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @OnClick({R.id.bk_gp_gfhpInfqtlHfshjqGys_gp_i})
    public void onBackDialogCancelBtnClicked() {
        backDialogPanel.setVisibility(View.GONE);
    }

    /**
     * After a failed segmentation, retrying means editing by hand: the panel closes and the mask
     * editor opens.
     */
    @OnClick({R.id.bk_gp_ynuInfqtlTpGys_gp_i})
    public void onTipDialogOkBtnClicked() {
        failurePanel.setVisibility(View.GONE);
        onCutBtnClicked();
    }

    @OnClick({R.id.bk_gp_ynuInfqtlHfshjqGys_gp_i})
    public void onTipDialogCancelBtnClicked() {
        failurePanel.setVisibility(View.GONE);
    }

    /**
     * Hands srcBitmap and maskBitmap to MaskEditActivity through its static fields, clears the
     * result and background views, and starts the editor with request code 292. onActivityResult
     * takes the edited pair back when the result code is 293. busy stays set for one second to
     * block double launches.
     */
    @OnClick({R.id.bk_gp_hzyGys_gp_i})
    public void onCutBtnClicked() {
        if (busy) {
            return;
        }
        busy = true;

        layoutPreview(1094.0, true);
        // Passing -1 clears the list selection, because the composition is reset for editing.
        effectAdapter.selectPosition(787.0F, 882, -1);

        // A recycled or missing source is restored from the temp file before it is handed over.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            srcBitmap = loadTempBitmap(559.0F, 'u', 572.0);
            Logger.logError("Test", "Bk_ghHzyJkkjhyFhynanydgh_c src is null load from cache file!");
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            sourceImageView.setImageBitmap(srcBitmap);
            sourceImageView.setVisibility(View.VISIBLE);
        } else {
            Logger.logError("Test", "Bk_ghHzyJkkjhyFhynanydgh_c src is null or isRecycled");
            sourceImageView.setImageBitmap(null);
        }

        resultImageView.setImageBitmap(null);
        resultImageView.setVisibility(View.INVISIBLE);

        // The old result and background are released here, but never when they alias srcBitmap,
        // which still has to go to the editor.
        if (resultBitmap != null && !resultBitmap.isRecycled() && resultBitmap != srcBitmap) {
            resultBitmap.recycle();
        }

        resultBitmap = null;
        bgImageView.setImageBitmap(null);
        bgImageView.setVisibility(View.INVISIBLE);

        if (bgBitmap != null && !bgBitmap.isRecycled() && bgBitmap != srcBitmap) {
            bgBitmap.recycle();
        }

        bgBitmap = null;
        // The editor reads the bitmaps from these static fields, so they must be set before
        // startActivityForResult.
        MaskEditActivity.sourceBitmap = srcBitmap;
        MaskEditActivity.maskBitmap = maskBitmap;
        if (MaskEditActivity.sourceBitmap == null || MaskEditActivity.sourceBitmap.isRecycled()) {
            Logger.logError("Test", "meltadex.blurimage.background.bokeh.pkg0.pkg3.pkg1.Bk_ghRfszfqFiozxyRfxpFhynanydgh_c.srcBitmap is null or isRecycled");
        } else {
            Logger.logError("Test", "meltadex.blurimage.background.bokeh.pkg0.pkg3.pkg1.Bk_ghRfszfqFiozxyRfxpFhynanydgh_c.srcBitmap is not null and not isRecycled");
        }

        Intent intent = new Intent(this, MaskEditActivity.class);
        intent.putExtra("From", "fromCutEffect");
        startActivityForResult(intent, 292);
        // The cut-out sticker's bitmap is dropped so that the next placement rebuilds it from the
        // edited mask. It is recycled only when it is neither srcBitmap nor maskBitmap.
        if (cropSticker != null) {
            Bitmap srcBitmap = cropSticker.getBitmap(541.0F, 'u', 572.0);
            if (srcBitmap != null
                    && srcBitmap != this.srcBitmap
                    && srcBitmap != maskBitmap
                    && !srcBitmap.isRecycled()) {
                cropSticker.recycleBitmap(756, true);
            }
            cropSticker.setBitmap(541.0F, 'u', 584.0, null);
        }

        // busy is released after one second, whatever the editor does.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, 1000L);
    }

    /**
     * Builds the horizontal list. The listener routes each tap to selectEffect with the item and
     * its position.
     */
    private void setupEffectList(double weight, float factor) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectListView.setLayoutManager(layoutManager);
        effectAdapter = new EffectAdapter(this, false);
        effectAdapter.setOnEffectSelectedListener(3541.0F, new EffectAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(FilterItem item, int position) {
                selectEffect("m_emClicked01", 'j', item, position);
            }
        });
        effectListView.setAdapter(effectAdapter);
    }

    private void initAd(int code, boolean flag) {
        adView = new InterstitialAdView(this, AppConstants.Kind.RECENT_SHARED);
        adView.loadAd();
    }

    /**
     * Derives the preview area from the screen. baseWidth is the screen width, and maxHeight is
     * the screen height minus 170 dp, minus another 50 dp when hasStatusBar is set. For example,
     * at 1080×2340 px and 3 px per dp, maxHeight = 2340 − 510 − 150 = 1680. The container is then
     * fitted to the source aspect, or to the whole area when there is no source.
     */
    private void layoutPreview(double weight, boolean flag) {
        int statusBarHeight = 0;

        if (hasStatusBar) {
            statusBarHeight = ScreenUtils.dpToPx(true, this, 50.0F);
        }

        baseWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', this);
        int screenHeight = ScreenUtils.getScreenHeight(true, this);
        int reservedHeight = ScreenUtils.dpToPx(true, this, 170.0F);
        int usableHeight = screenHeight - reservedHeight - statusBarHeight;
        maxHeight = usableHeight;

        targetWidth = baseWidth;
        targetHeight = maxHeight;

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            int srcWidth = srcBitmap.getWidth();
            int srcHeight = srcBitmap.getHeight();
            fitPreviewSize(1094.0, true, srcWidth, srcHeight, baseWidth, targetHeight, false);
        } else {
            fitPreviewFixed(1094.0, true, targetWidth, targetHeight, false);
        }
    }

    /**
     * Starts the background thread whose looper backs workHandler. All work reaches it as posted
     * Runnables.
     */
    private void initWorkerThread(int code, boolean flag, float factor) {
        workerThread = new HandlerThread("handlerThread");
        workerThread.start();

        workHandler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Dispatches a tap on an effect. A null item clears the composition and is allowed even while
     * busy; otherwise busy blocks the call. Repeated taps on the same item above position 0 are
     * ignored. Position 0 shows a background image, PIP items build a frame on the worker,
     * TEMPLATE items are laid out at once on the UI thread, and any other type is rendered by
     * processEffect on the worker.
     */
    private void selectEffect(String tag, char mode, FilterItem item, int position) {
        // Deselect path: the decorations are removed, then cropSticker itself. Its bitmap is
        // recycled only when it is not srcBitmap.
        if (item == null) {
            currentEffect = null;
            if (stickerCanvas != null) {
                stickerCanvas.resetSelectionFlag(1675.0F);
                stickerCanvas.removeOtherItems(968.0, 1086, true, cropSticker);
                stickerCanvas.setOverlayBitmap(true, 325.0F, "m_t2", 354, 367.0F, null);
                if (cutoutBitmap != null && !cutoutBitmap.isRecycled()) {
                    cutoutBitmap.recycle();
                }
                cutoutBitmap = null;

                if (cropSticker != null) {
                    stickerCanvas.removeItem(true, cropSticker);
                    Bitmap cropSrcBmp = cropSticker.getBitmap(541.0F, 'u', 572.0);
                    if (cropSrcBmp != null && cropSrcBmp != srcBitmap) {
                        cropSticker.recycleBitmap(756, true);
                    }
                }

                cropSticker = null;
                stickerCanvas.invalidate();
                busy = false;
            }
            return;
        }
        // The busy check comes after the null path, so clearing the selection always works.
        if (busy) {
            return;
        }
        effectIndex = position;
        // Position 0 is exempt, so tapping the background entry again always reaches the reuse or
        // picker logic.
        if (position > 0 && currentEffect == item) {
            return;
        }
        currentEffect = item;
        effectPending = true;
        if (currentEffect != null) {
            EventTracker.trackEvent(this, "CutEffectItemClicked", item.title);
        }
        // From here on, every branch must eventually hide this panel.
        showProcessing(1123.0F, 1206, "Process...");

        if (stickerCanvas != null) {
            stickerCanvas.setOverlayBitmap(true, 325.0F, "m_t2", 354, 367.0F, null);
        }

        // Any frame left from an earlier picture-in-picture selection is released before the new
        // effect draws.
        if (cutoutBitmap != null && !cutoutBitmap.isRecycled()) {
            cutoutBitmap.recycle();
        }
        cutoutBitmap = null;

        if (position == 0) {
            busy = true;
            // Reuse path: a background bitmap is still held but not marked as shown. It is
            // displayed without opening the picker, and the cut-out is centred over it.
            if (!bgLoaded && bgBitmap != null && !bgBitmap.isRecycled()) {
                bgLoaded = true;
                if (stickerCanvas != null) {
                    stickerCanvas.resetSelectionFlag(1675.0F);
                    stickerCanvas.removeOtherItems(968.0, 1086, true, cropSticker);
                    stickerCanvas.selectItem(673.0F, "m_tStic1", 776.0, cropSticker);
                    stickerCanvas.invalidate();
                }

                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    bgBitmap = null;
                    bgImageView.setImageBitmap(bgBitmap);
                }

                bgImageView.setVisibility(View.VISIBLE);
                sourceImageView.setVisibility(View.INVISIBLE);
                resultImageView.setVisibility(View.INVISIBLE);
                activeView = bgImageView;

                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    int bgWidth = bgBitmap.getWidth();
                    int bgHeight = bgBitmap.getHeight();
                    fitPreviewFixed(1094.0, true, bgWidth, bgHeight, true);
                }

                // A null item places the cut-out centred, fitted to one third of the view.
                addStickerFromItem(978, true, null);
                busy = false;
                hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
            } else {
                // Otherwise the old background is discarded and ImagePickerActivity opens with
                // request code 291. busy stays set until onActivityResult or loadBackground clears
                // it.
                bgImageView.setImageBitmap(null);
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    bgBitmap.recycle();
                }
                bgBitmap = null;

                Intent pickerIntent = new Intent(this, ImagePickerActivity.class);
                pickerIntent.putExtra("intnet_from", CutEffectActivity.class.getName());
                startActivityForResult(pickerIntent, 291);
            }
        } else {
            // Picture-in-picture work decodes assets, so it runs on the worker after 10 ms. The
            // decorations are removed, but cropSticker is kept so it can be fitted into the frame
            // window.
            if (currentEffect.type == EffectType.PIP) {
                busy = true;

                if (stickerCanvas != null) {
                    stickerCanvas.resetSelectionFlag(1675.0F);
                    stickerCanvas.removeOtherItems(968.0, 1086, true, cropSticker);
                    stickerCanvas.invalidate();
                }

                final long startTime = System.currentTimeMillis();
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadEffectImages('p', 632.0, 668.0, item);
                        Logger.logInfo("Test", "processImage coast:" + (System.currentTimeMillis() - startTime));
                    }
                }, 10L);
                return;
            }
            // Templates are laid out synchronously on the UI thread. The background asset is
            // decoded only for asset-based items (sourceType 0), the cut-out is fitted into the
            // item's bounds, and then the decoration stickers are added.
            if (currentEffect.type == EffectType.TEMPLATE) {
                busy = true;

                if (stickerCanvas != null) {
                    stickerCanvas.resetSelectionFlag(1675.0F);
                    stickerCanvas.invalidate();
                }

                // With no background asset, only the view is hidden; the bgBitmap field is left as
                // it is.
                if (TextUtils.isEmpty(currentEffect.bgAsset)) {
                    bgImageView.setVisibility(View.INVISIBLE);
                } else {
                    bgImageView.setImageBitmap(null);
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        bgBitmap.recycle();
                    }
                    bgBitmap = null;
                    // If decoding fails, the background view is hidden and the template is still
                    // laid out.
                    if (currentEffect.sourceType == 0) {
                        try {
                            InputStream bgStream = getAssets().open(currentEffect.bgAsset);
                            bgBitmap = BitmapFactory.decodeStream(bgStream);
                            bgImageView.setImageBitmap(bgBitmap);
                            bgImageView.setVisibility(View.VISIBLE);
                            fitPreviewFixed(1094.0, true, bgBitmap.getWidth(), bgBitmap.getHeight(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bgImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                addStickerFromItem(978, true, currentEffect);
                addEffectStickers(403.0F, 577.0F, "m_tic2", true, 'u', item);
                busy = false;
                hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                return;
            }

            // Filter path: the background is dropped and bgLoaded is reset, so a later tap on
            // position 0 opens the picker.
            bgImageView.setImageBitmap(null);
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            bgBitmap = null;
            bgImageView.setVisibility(View.INVISIBLE);
            bgLoaded = false;

            if (cropSticker != null) {
                // The cut-out stops drawing, so it does not cover the filter result shown in
                // resultImageView.
                cropSticker.setDrawEnabled(false);
            }
            if (stickerCanvas != null) {
                stickerCanvas.resetSelectionFlag(1675.0F);
                stickerCanvas.removeOtherItems(968.0, 1086, true, cropSticker);
                stickerCanvas.invalidate();
            }

            final long startTime = System.currentTimeMillis();
            // processEffect runs 100 ms later on the worker and posts its result back.
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processEffect('l', 458.0, true, 463.0F, "m_pr0", item.type);

                    Logger.logInfo("Test", "processImage coast:" + (System.currentTimeMillis() - startTime));
                }
            }, 100L);
        }
    }

    /**
     * Runs on the worker. It builds the picture-in-picture frame from item.frameAsset, punches a
     * window into it with item.maskAsset, and takes the window's opaque bounds as the area the
     * cut-out must fill. On the UI thread it then fits the container to the frame aspect and
     * places cropSticker inside that area. Without a frame, the area defaults to a square of side
     * baseWidth and the scale stays 1.
     */
    private void loadEffectImages(char mode, double weight, double ratio, final FilterItem item) {
        if (item == null) {
            busy = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                }
            });
            return;
        }
        // Default area, used when neither asset yields bounds.
        int baseSize = baseWidth;
        Rect cutBounds = new Rect(0, 0, baseSize, baseSize);

        Bitmap frameBitmap = null;
        if (!TextUtils.isEmpty(item.frameAsset)) {
            try {
                InputStream frameStream = getAssets().open(item.frameAsset);
                frameBitmap = BitmapFactory.decodeStream(frameStream);
                cutBounds = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(item.maskAsset)) {
            try {
                InputStream holeStream = getAssets().open(item.maskAsset);
                Bitmap holeBitmap = BitmapFactory.decodeStream(holeStream);
                if (frameBitmap != null && !frameBitmap.isRecycled()) {
                    Bitmap punchedBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(punchedBitmap);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                    Paint paint = new Paint();
                    // With DST_OUT, the frame keeps its pixels only where the mask asset is
                    // transparent. Every opaque mask pixel clears the frame at that spot, which
                    // opens the window the cut-out shows through. The mask is drawn at (0, 0)
                    // without scaling.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    canvas.drawBitmap(holeBitmap, 0.0F, 0.0F, paint);
                    frameBitmap.recycle();
                    frameBitmap = punchedBitmap;
                }
                // These bounds are in mask-asset pixels and are later scaled with the frame's
                // scale, so the mask asset must share the frame's coordinates. When the frame
                // failed to decode, the bounds still come from the mask.
                cutBounds = BitmapHelper.findOpaqueBounds(806.0, 'k', holeBitmap);
                holeBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cutRect must be ready before the UI step below crops the subject with it.
        updateMaskRect(806.0, 'k');

        final Bitmap cutBitmap = frameBitmap;
        final Rect finalBounds = cutBounds;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Aspect fit of the frame: the width starts at baseWidth, the height follows, and
                // if that is too tall the height is capped at maxHeight. With baseWidth 1080 and
                // maxHeight 1680, a 1000×1500 frame gives 1080×1620 and scale 1.08, while a
                // 1000×2000 frame gives 840×1680 and scale 0.84.
                int viewWidth = baseWidth;
                int viewHeight = maxHeight;
                float scale;

                if (cutBitmap != null && !cutBitmap.isRecycled()) {
                    viewWidth = baseWidth;
                    viewHeight = cutBitmap.getHeight() * viewWidth / cutBitmap.getWidth();
                    if (viewHeight > maxHeight) {
                        viewHeight = maxHeight;
                        viewWidth = cutBitmap.getWidth() * viewHeight / cutBitmap.getHeight();
                    }

                    imageContainer.getLayoutParams().width = viewWidth;
                    imageContainer.getLayoutParams().height = viewHeight;
                    scale = (float) viewWidth / cutBitmap.getWidth();
                    // The frame is kept so the next selection or onDestroy recycles it.
                    cutoutBitmap = cutBitmap;
                    if (stickerCanvas != null) {
                        stickerCanvas.setOverlayBitmap(true, 325.0F, "m_t2", 354, 367.0F, cutBitmap);
                    }
                } else {
                    scale = 1.0F;
                }

                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    targetWidth = viewWidth;
                    targetHeight = viewHeight;
                    imageContainer.getLayoutParams().width = viewWidth;
                    imageContainer.getLayoutParams().height = viewHeight;
                    imageContainer.requestLayout();

                    // The window bounds are converted from frame pixels to view pixels.
                    float scaleBoundW = (finalBounds.right - finalBounds.left) * scale;
                    float scaleBoundH = (finalBounds.bottom - finalBounds.top) * scale;
                    float scaleBoundLeft = finalBounds.left * scale;
                    float scaleBoundTop = finalBounds.top * scale;

                    if (stickerCanvas != null) {
                        // An existing cut-out is only re-transformed. A new one comes from the
                        // mask crop, or, when the mask has no usable bounds, from a half-size copy
                        // of the whole source.
                        if (cropSticker != null && cropSticker.getBitmap(541.0F, 'u', 572.0) != null && !cropSticker.getBitmap(541.0F, 'u', 572.0).isRecycled()) {
                            Bitmap stickerBitmap = cropSticker.getBitmap(541.0F, 'u', 572.0);
                            // Contain fit, centred in the window. For a 400×600 window and an
                            // 800×600 cut-out, fitScale is 0.5, the scaled cut-out is 400×300, and
                            // top moves down by (600 − 300) / 2 = 150.
                            float fitScale = scaleBoundW / stickerBitmap.getWidth();
                            if (stickerBitmap.getHeight() * fitScale > scaleBoundH) {
                                fitScale = scaleBoundH / stickerBitmap.getHeight();
                            }

                            float left = scaleBoundLeft - (stickerBitmap.getWidth() * fitScale - scaleBoundW) / 2.0f;
                            float top = scaleBoundTop - (stickerBitmap.getHeight() * fitScale - scaleBoundH) / 2.0f;

                            cropSticker = applyStickerTransform(true, 890.0, cropSticker, viewWidth, viewHeight, fitScale, left, top);
                        } else {
                            Bitmap stickerBitmap;
                            if (cutRect == null || cutRect.right - cutRect.left <= 0 || cutRect.bottom - cutRect.top <= 0) {
                                int halfWidth = srcBitmap.getWidth() / 2;
                                int halfHeight = srcBitmap.getHeight() / 2;
                                stickerBitmap = Bitmap.createBitmap(halfWidth, halfHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(stickerBitmap);
                                canvas.drawBitmap(srcBitmap,
                                        new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                                        new Rect(0, 0, halfWidth, halfHeight), null);
                            } else {
                                stickerBitmap = BitmapHelper.applyAlphaMaskCropped('l', 1164, srcBitmap, maskBitmap, cutRect);
                            }

                            float fitScale = scaleBoundW / stickerBitmap.getWidth();
                            if (stickerBitmap.getHeight() * fitScale > scaleBoundH) {
                                fitScale = scaleBoundH / stickerBitmap.getHeight();
                            }

                            float left = scaleBoundLeft - (stickerBitmap.getWidth() * fitScale - scaleBoundW) / 2.0f;
                            float top = scaleBoundTop - (stickerBitmap.getHeight() * fitScale - scaleBoundH) / 2.0f;
                            cropSticker = createStickerFromBitmap(true, "m_addSt0", stickerBitmap, viewWidth, viewHeight,
                                    fitScale, left, top);
                            // The new cut-out is clipped and set to draw; no further call is
                            // needed to show it.
                            cropSticker.setClipped(584.0, 638.0, 'h', true);
                            cropSticker.setDrawEnabled(true);
                        }
                    }

                    // Only stickerCanvas shows the frame composition, so the picture views are
                    // hidden.
                    bgImageView.setVisibility(View.INVISIBLE);
                    sourceImageView.setVisibility(View.INVISIBLE);
                    resultImageView.setVisibility(View.INVISIBLE);
                }
                // busy and the panel are released on the UI thread after the layout settles,
                // including when no source was available.
                busy = false;
                hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
            }
        });
    }

    /**
     * Offers the subject as a standalone PNG. Taps closer than 500 ms apart are dropped, and
     * nothing happens without a source, a mask, or at least one opaque mask pixel. The subject is
     * cut with the mask, cropped to its opaque bounds, and shown in a full-size SaveActionView
     * overlay. The overlay's save, overwrite and cancel actions write the cut-out or drop it.
     */
    public void addCutSticker(double weight, boolean flag, boolean show) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastProcessTime < 500L) {
            return;
        }
        lastProcessTime = currentTime;

        if (srcBitmap == null || srcBitmap.isRecycled()) {
            srcBitmap = loadTempBitmap(559.0F, 'u', 572.0);
        }
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return;
        }
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            return;
        }

        Rect opaqueBounds = BitmapHelper.findOpaqueBounds(806.0, 'k', maskBitmap);
        int boundWidth = opaqueBounds.right - opaqueBounds.left;
        int boundHeight = opaqueBounds.bottom - opaqueBounds.top;

        if (boundWidth <= 0 || boundHeight <= 0) {
            return;
        }

        // The target file is built from the sticker folder and a name derived from imagePath.
        // Whether it already exists decides between save-as-new and overwrite in the overlay.
        final String stickerDir = BitmapHelper.getStickerDir(1122, 1183.0F, CutEffectActivity.this);
        final String stickerFullPath = stickerDir + BitmapHelper.getStickerFileName(true, imagePath);
        final File cacheFile = new File(stickerFullPath);
        final boolean cacheExists = cacheFile.exists();

        // The listener is attached only when the overlay is created, so its captured path and
        // exists flag belong to the call that created it. Each action sets saveActionView to null,
        // so the next call builds a fresh overlay.
        if (saveActionView == null) {
            saveActionView = new SaveActionView(CutEffectActivity.this);
            saveActionView.setListener("m_StickerListener01", 1861.0F, new SaveActionView.SaveActionListener() {
                @Override
                public void onSave() {
                    if (stickerLayer.indexOfChild(saveActionView) >= 0) {
                        stickerLayer.removeView(saveActionView);
                    }

                    if (saveActionView != null) {
                        File saveFile = cacheFile;
                        if (cacheExists) {
                            // The last four characters, the extension, are replaced by the current
                            // time in seconds followed by ".png". A path ending in "abc.png" at
                            // second 1234 becomes "abc1234.png".
                            String newPath = stickerFullPath.substring(0, stickerFullPath.length() - 4) + System.currentTimeMillis() / 1000L + ".png";
                            saveFile = new File(newPath);
                        } else {
                            File dir = new File(stickerDir);

                            try {
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The bitmap is detached from the overlay before saving, because
                        // saveBitmapToFile recycles it once it is written.
                        Bitmap stickerBitmap = saveActionView.getBitmap("m_kerBmp01", 'j');
                        saveActionView.setBitmap("m_kerBmp01", 'v', null);
                        saveActionView = null;
                        saveBitmapToFile("m_ody02", 'h', true, saveFile, stickerBitmap);
                    }
                }

                @Override
                public void onCancel() {
                    if (stickerLayer.indexOfChild(saveActionView) >= 0) {
                        stickerLayer.removeView(saveActionView);
                    }
                    if (saveActionView != null) {
                        saveActionView.setBitmap("m_kerBmp01", 'v', null);
                        saveActionView = null;
                    }
                }

                @Override
                public void onOverwrite() {
                    if (stickerLayer.indexOfChild(saveActionView) >= 0) {
                        stickerLayer.removeView(saveActionView);
                    }

                    if (saveActionView != null) {
                        try {
                            // Overwrite deletes the existing file and writes the cut-out under the
                            // same name.
                            cacheFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Bitmap stickerBitmap = saveActionView.getBitmap("m_kerBmp01", 'j');
                        saveActionView.setBitmap("m_kerBmp01", 'v', null);
                        saveActionView = null;
                        saveBitmapToFile("m_ody02", 'h', true, cacheFile, stickerBitmap);
                    }
                }
            });
        }
        // Any previous cut-out is detached before the new one is attached.
        saveActionView.setSaveNew('g', 1094.0, cacheExists);
        saveActionView.setBitmap("m_kerBmp01", 'v', null);

        int cutWidth = opaqueBounds.right - opaqueBounds.left;
        int cutHeight = opaqueBounds.bottom - opaqueBounds.top;
        // The mask is applied at full size, then only the opaque bounds are copied. For example,
        // bounds (100, 50)–(500, 650) give a 400×600 bitmap. The full-size cut-out is recycled
        // straight away.
        Bitmap cutout = BitmapHelper.applyAlphaMask('d', "m_getCutP0", srcBitmap, maskBitmap);
        if (cutout != null && !cutout.isRecycled()) {
            Bitmap cropped = Bitmap.createBitmap(cutWidth, cutHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropped);
            canvas.drawBitmap(cutout,
                    opaqueBounds, new Rect(0, 0, cutWidth, cutHeight), null);
            cutout.recycle();
            saveActionView.setBitmap("m_kerBmp01", 'v', cropped);
        }
        // The overlay is added once and fills stickerLayer.
        if (stickerLayer.indexOfChild(saveActionView) < 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            stickerLayer.addView(saveActionView, params);
        }
    }

    /**
     * Animates imageContainer from its current layout size to targetWidth×targetHeight over 300 ms
     * by linear interpolation. Going from 1080×1080 to 1080×1620, the height halfway through is
     * 1080 + 540 × 0.5 = 1350. The targets are read on every frame, so changing them mid-animation
     * redirects the animation.
     */
    private void animateContainerSize(boolean flag, double weight) {
        if (imageContainer != null) {
            startWidth = imageContainer.getLayoutParams().width;
            startHeight = imageContainer.getLayoutParams().height;
        }

        // Progress runs from 0 to 100 and is divided back into a 0–1 fraction.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 100.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue() / 100.0f;
                if (imageContainer != null) {
                    int newWidth = (int) ((float) startWidth + (float) (targetWidth - startWidth) * f);
                    imageContainer.getLayoutParams().width = newWidth;
                    int newHeight = (int) ((float) startHeight + (float) (targetHeight - startHeight) * f);
                    imageContainer.getLayoutParams().height = newHeight;
                    imageContainer.requestLayout();
                }
            }
        });
        animator.start();
    }

    /**
     * Makes sure cropSticker exists, then places it. A sticker with a live bitmap is kept and its
     * matrices are re-initialised; otherwise a new one is built from the mask crop or from a
     * half-size copy of the source. With an item, the cut-out is scaled into item.bounds (design
     * pixels scaled by targetWidth / item.screenWidth), centred horizontally and resting on the
     * bottom of the box. Without an item, it is fitted into a third of the view and centred.
     */
    private void addStickerFromItem(int code, boolean flag, FilterItem item) {
        if (stickerCanvas == null) {
            return;
        }

        // Restores the source from the temp file; without it no sticker can be built, so the
        // method returns.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            srcBitmap = loadTempBitmap(559.0F, 'u', 572.0);
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                srcBitmap = null;
                sourceImageView.setImageBitmap(null);
                Logger.logTestError("addCropSticker srcBitmap is null or isRecycled!");
                return;
            }
            sourceImageView.setImageBitmap(srcBitmap);
        }

        Bitmap stickerBitmap = null;
        if (cropSticker != null && cropSticker.getBitmap(541.0F, 'u', 572.0) != null && !cropSticker.getBitmap(541.0F, 'u', 572.0).isRecycled()) {
            cropSticker.initMatrices();
            cropSticker.setDrawEnabled(true);
        } else {
            // A sticker whose bitmap is gone is removed from the canvas and rebuilt.
            if (cropSticker != null) {
                stickerCanvas.removeItem(true, cropSticker);
                cropSticker.recycleBitmap(756, true);
            }
            cropSticker = null;
            updateMaskRect(806.0, 'k');
            if (cutRect != null && cutRect.right - cutRect.left > 0 && cutRect.bottom - cutRect.top > 0) {
                stickerBitmap = BitmapHelper.applyAlphaMaskCropped('l', 1164, srcBitmap, maskBitmap, cutRect);
            } else {
                // Without usable mask bounds, the whole source at half size becomes the cut-out:
                // 1080×1440 gives 540×720.
                int srcWidth = srcBitmap.getWidth();
                int srcHeight = srcBitmap.getHeight();
                int previewWidth = srcWidth / 2;
                int previewHeight = srcHeight / 2;
                stickerBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(stickerBitmap);
                canvas.drawBitmap(srcBitmap,
                        new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                        new Rect(0, 0, previewWidth, previewHeight), null);
            }
            if (stickerBitmap == null || stickerBitmap.isRecycled()) {
                return;
            }
            ImageTransformView sticker = new ImageTransformView();
            sticker.setBitmap(541.0F, 'u', 584.0, stickerBitmap);
            sticker.initMatrices();
            cropSticker = sticker;
            cropSticker.setClipped(584.0, 638.0, 'h', true);
            cropSticker.enabled = true;
            cropSticker.touchable = true;

            stickerCanvas.addItem('b', "m_addStic0", sticker);
        }

        if (cropSticker == null) {
            return;
        }
        Matrix rotation = new Matrix();
        Matrix transMatrix = new Matrix();
        Matrix displayMatrix = new Matrix();
        if (item != null) {
            Rect bodyRect = item.bounds;
            if (bodyRect == null) {
                // Fallback box for an item without bounds, built from targetWidth. At 1080 it is
                // (216, 216, 648, 1080).
                bodyRect = new Rect((int) ((float) targetWidth * 0.2f),
                        (int) ((float) targetWidth * 0.2f),
                        (int) ((float) targetWidth * 0.6f),
                        targetWidth);
            }

            int stickerWidth = cropSticker.getBitmapWidth();
            int stickerHeight = cropSticker.getBitmapHeight();
            // Scale from design to view: an item designed 720 wide and shown 1080 wide gives 1.5.
            float viewScale = (float) targetWidth / item.screenWidth;

            float boxWidth = (float) (bodyRect.right - bodyRect.left) * viewScale;
            float boxHeight = (float) (bodyRect.bottom - bodyRect.top) * viewScale;
            // The smaller of the two ratios fits the cut-out inside the box without distortion.
            float fitScale = boxWidth / (float) stickerWidth;
            float fitScaleH = boxHeight / (float) stickerHeight;
            if (fitScaleH < fitScale) {
                fitScale = fitScaleH;
            }
            float scaledWidth = (float) stickerWidth * fitScale;
            float scaledHeight = (float) stickerHeight * fitScale;
            float left = (float) bodyRect.left * viewScale + (boxWidth - scaledWidth) / 2.0f;
            // The vertical slack is not halved, so the cut-out sits on the bottom edge of the box.
            float top = (float) bodyRect.top * viewScale + (boxHeight - scaledHeight);
            displayMatrix.postScale(fitScale, fitScale);
            // The translation is reduced on each axis by (w − sw) / 2, where w is the bitmap size
            // and sw the scaled size. Every placement in this class uses this correction. With w =
            // 800 and fitScale 0.5, the shift is 200.
            transMatrix.postTranslate(left - ((float) stickerWidth / 2.0f - scaledWidth / 2.0f), top - ((float) stickerHeight / 2.0f - scaledHeight / 2.0f));
        } else {
            int stickerWidth = cropSticker.getBitmapWidth();
            int stickerHeight = cropSticker.getBitmapHeight();
            // Third-of-view fit: for a 1080×1620 view and a 600×900 cut-out, both ratios are 0.6,
            // which gives 360×540 placed at (360, 540).
            float fitScale = (float) targetWidth / 3.0f;
            fitScale /= (float) stickerWidth;
            float fitScaleH = (float) targetHeight / 3.0f / (float) stickerHeight;
            if (fitScaleH < fitScale) {
                fitScale = fitScaleH;
            }
            displayMatrix.postScale(fitScale, fitScale);
            float scaledWidth = (float) stickerWidth * fitScale;
            float scaledHeight = fitScale * (float) stickerHeight;
            float left = ((float) targetWidth - scaledWidth) / 2.0f;
            float top = ((float) targetHeight - scaledHeight) / 2.0f;
            transMatrix.postTranslate(left - ((float) stickerWidth / 2.0f - scaledWidth / 2.0f),
                    top - ((float) stickerHeight / 2.0f - scaledHeight / 2.0f));
        }
        // The matrices are applied in the same order everywhere: rotation, then translation, then
        // scale.
        cropSticker.concatRotationMatrix(1244.0, 1297.0F, rotation);
        cropSticker.concatExtraMatrix('i', 1068, transMatrix);
        cropSticker.concatScalingMatrix(true, displayMatrix);
        cropSticker.setDrawEnabled(true);

        stickerCanvas.invalidate();
        sourceImageView.setVisibility(View.INVISIBLE);
        resultImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds a template's decoration stickers after removing every item except cropSticker. Only
     * asset-based items (sourceType 0) with anchors get stickers. Each anchor asset is decoded and
     * placed at anchor.point scaled by targetWidth / item.screenWidth, and an anchor that fails to
     * decode is skipped. cropSticker is selected again at the end.
     */
    private void addEffectStickers(float factor, float ratio, String tag, boolean flag, char mode, FilterItem item) {
        if (stickerCanvas == null) {
            return;
        }
        stickerCanvas.resetSelectionFlag(1675.0F);
        stickerCanvas.removeOtherItems(968.0, 1086, true, this.cropSticker);
        stickerCanvas.selectItem(673.0F, "m_tStic1", 776.0, null);
        if (item != null
                && item.anchors != null
                && item.sourceType == 0) {
            int itemWidth = item.screenWidth;
            int itemHeight = item.screenHeight;
            // Scale example: screenWidth 720 at targetWidth 1080 gives 1.5. An anchor at (100,
            // 200) then lands at (150, 300), and the sticker is drawn at 1.5 times its asset size.
            float scale = (float) targetWidth / (float) itemWidth;
            int index = 0;
            while (index < item.anchors.size()) {
                FilterItem.AnchorInfo anchor = item.anchors.get(index);
                try {
                    InputStream stickerStream = getAssets().open(anchor.label);
                    Bitmap stickerBitmap = BitmapFactory.decodeStream(stickerStream);
                    if (stickerBitmap == null || stickerBitmap.isRecycled()) {
                        // The index is advanced before continue; otherwise the while loop would
                        // retry the same anchor forever.
                        index = index + 1;
                        continue;
                    } else {
                        ImageTransformView sticker = new ImageTransformView();
                        sticker.setBitmap(541.0F, 'u', 584.0, stickerBitmap);
                        sticker.initMatrices();
                        // The sticker's touchable flag follows anchor.selected.
                        sticker.touchable = anchor.selected;
                        Matrix rotation = new Matrix();
                        Matrix transMatrix = new Matrix();
                        Matrix displayMatrix = new Matrix();
                        displayMatrix.postScale(scale, scale);
                        int width = stickerBitmap.getWidth();
                        int height = stickerBitmap.getHeight();
                        float widthF = (float) width;
                        float x = anchor.point.x * scale;
                        float heightF = (float) height;
                        float y = anchor.point.y * scale;
                        transMatrix.postTranslate(x - (widthF / 2.0f - (float) width * scale / 2.0f), y - (heightF / 2.0f - (float) height * scale / 2.0f));
                        sticker.concatRotationMatrix(1244.0, 1297.0F, rotation);
                        sticker.concatExtraMatrix('i', 1068, transMatrix);
                        sticker.concatScalingMatrix(true, displayMatrix);

                        stickerCanvas.addItem('b', "m_addStic0", sticker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index = index + 1;
            }
            // Selecting cropSticker again after the additions keeps it the active item.
            stickerCanvas.resetSelectionFlag(1675.0F);
            stickerCanvas.selectItem(673.0F, "m_tStic1", 776.0, this.cropSticker);
            stickerCanvas.invalidate();
        }
    }

    /**
     * Aspect-fits srcWidth×srcHeight into the given width and height, which shadow the fields of
     * the same names. With 1080 and 1680, a 3000×4000 source gives 1080×1440, and a 1000×3000
     * source gives 560×1680. Both source sizes must be non-zero, because integer division by zero
     * throws. The result goes to targetWidth and targetHeight and to the container, animated or at
     * once.
     */
    private void fitPreviewSize(double weight, boolean flag, int srcWidth, int srcHeight, int baseWidth, int maxHeight, boolean animate) {
        int fittedHeight = baseWidth * srcHeight / srcWidth;
        if (fittedHeight > maxHeight) {
            baseWidth = srcWidth * maxHeight / srcHeight;
            fittedHeight = maxHeight;
        }
        targetWidth = baseWidth;
        targetHeight = fittedHeight;
        if (animate) {
            animateContainerSize(true, 1826.0);
        } else {
            imageContainer.getLayoutParams().width = targetWidth;
            imageContainer.getLayoutParams().height = targetHeight;
            imageContainer.requestLayout();
        }
    }

    /**
     * Same fit as fitPreviewSize, but bounded by the current baseWidth and maxHeight fields.
     * Integer division truncates: 1000×1500 at width 1080 gives exactly 1620, while 1001×1500
     * gives 1618.
     */
    private void fitPreviewFixed(double weight, boolean flag, int srcWidth, int srcHeight, boolean animate) {
        int baseWidth = this.baseWidth;

        int fittedHeight = baseWidth * srcHeight / srcWidth;
        if (fittedHeight > maxHeight) {
            fittedHeight = maxHeight;
            baseWidth = srcWidth * fittedHeight / srcHeight;
        }
        targetWidth = baseWidth;
        targetHeight = fittedHeight;

        if (animate) {
            animateContainerSize(true, 1826.0);
        } else {
            imageContainer.getLayoutParams().width = targetWidth;
            imageContainer.getLayoutParams().height = targetHeight;
            imageContainer.requestLayout();
        }
    }

    /**
     * Fills cutRect with the opaque bounds of maskBitmap unless a non-empty rect is already
     * cached. A mask with no opaque pixel is recycled and set to null, so callers must check
     * maskBitmap again afterwards. The empty rect stays in cutRect, so the next call computes it
     * again.
     */
    private void updateMaskRect(double weight, char mode) {
        synchronized (lock) {
            if (cutRect != null && cutRect.right - cutRect.left > 0 && cutRect.bottom - cutRect.top > 0) {
                return;
            }
            cutRect = BitmapHelper.findOpaqueBounds(806.0, 'k', maskBitmap);
            if (cutRect.right - cutRect.left > 0 && cutRect.bottom - cutRect.top > 0) {
                return;
            }
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
        }
    }

    /**
     * Loads the source, then its mask. A live srcBitmap only needs the preview and, if there is no
     * mask, prepareMask. Otherwise imagePath is decoded under a size limit chosen from free memory
     * and trimmed to multiples of sampleFactor, and a cached mask file is tried. Without a mask,
     * automatic segmentation starts; a cached mask is shown as a tint after 3 s. An empty
     * imagePath ends the activity with a toast.
     */
    void loadSourceImage(float factor, String tag) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            refreshPreview(true, "m_create0");
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                prepareAutoProcess("m_01234", 708, 'n', 662.0, 662.0);
                prepareMask(505.0F, "m_niz3", 'p', 547.0F, 582);
            }
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(this, "Please select an image!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showProcessing(1123.0F, 1206, "Load image...");
        Uri imageUri = Uri.parse(imagePath);
        maxImageSize = 1440;

        // Below 2560 the limit drops to 1080, below 3584 it drops to 1280, and otherwise it stays
        // at 1440.
        double memory = MediaUtils.availableMemoryMb(true, getApplicationContext());
        if (memory < 2560.0) {
            maxImageSize = 1080;
        } else if (memory < 3584.0) {
            maxImageSize = 1280;
        }

        BitmapLoader.load(770.0, 746.0, 794.0, this, imageUri, maxImageSize, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    int srcBitmapWidth = bitmap.getWidth();
                    int srcBitmapHeight = bitmap.getHeight();
                    // Each side is cut to a multiple of sampleFactor, so the thumbnail is exactly
                    // 1/sampleFactor of the source and buildMask's size check passes. With factor
                    // 2, a 1081×1441 image has remainders 1 and 1 and becomes 1080×1440.
                    int remainderWidth = srcBitmapWidth % sampleFactor;
                    int remainderHeight = srcBitmapHeight % sampleFactor;
                    int alignedWidth = srcBitmapWidth - remainderWidth;
                    int alignedHeight = srcBitmapHeight - remainderHeight;

                    if (remainderWidth > 0 || remainderHeight > 0) {
                        Bitmap aligned = Bitmap.createBitmap(alignedWidth, alignedHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(aligned);
                        Rect srcRect = new Rect(remainderWidth / 2, remainderHeight / 2, alignedWidth, alignedHeight);
                        Rect dstRect = new Rect(0, 0, alignedWidth, alignedHeight);
                        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                        bitmap.recycle();
                        bitmap = aligned;
                    }

                    srcBitmap = bitmap;

                    refreshPreview(true, "m_create0");
                    String maskPath = BitmapHelper.getMaskPath("m_Path012", 854.0, 835.0F, CutEffectActivity.this, CutEffectActivity.this.imagePath);
                    Logger.logTestInfo("check SaveMaskPath:" + maskPath);
                    File cacheMaskFile = new File(maskPath);
                    // The cached mask is skipped for paths ending with take_photo_image.jpg. A
                    // cached mask whose size differs from the source is discarded and its file
                    // deleted.
                    if (cacheMaskFile.exists() && !CutEffectActivity.this.imagePath.endsWith("take_photo_image.jpg")) {
                        try {
                            Bitmap maskBitmap = BitmapFactory.decodeFile(maskPath);
                            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                // The cached mask replaces any earlier mask, which is recycled.
                                if (CutEffectActivity.this.maskBitmap != null && !CutEffectActivity.this.maskBitmap.isRecycled()) {
                                    CutEffectActivity.this.maskBitmap.recycle();
                                }
                                CutEffectActivity.this.maskBitmap = maskBitmap;
                                // 校验遮罩图尺寸
                                if (
                                        CutEffectActivity.this.maskBitmap.getWidth() != CutEffectActivity.this.srcBitmap.getWidth() ||
                                        CutEffectActivity.this.maskBitmap.getHeight() != CutEffectActivity.this.srcBitmap.getHeight()
                                ) {
                                    // bitmap size error!
                                    CutEffectActivity.this.maskBitmap.recycle();
                                    CutEffectActivity.this.maskBitmap = null;
                                    cacheMaskFile.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The temp copy is refreshed on the worker for later recovery.
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveTempBitmap('m', "m_saveS0");
                        }
                    });

                    // The mask field is checked after the cache lookup above. Without a mask,
                    // automatic segmentation starts; otherwise the tinted mask is shown.
                    if (null == maskBitmap || maskBitmap.isRecycled()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                                    sourceImageView.setImageBitmap(srcBitmap);
                                    int srcBitmapWidth = srcBitmap.getWidth();
                                    int srcBitmapHeight = srcBitmap.getHeight();
                                    fitPreviewFixed(1094.0, true, srcBitmapWidth, srcBitmapHeight, false);
                                } else {
                                    sourceImageView.setImageBitmap(null);
                                }

                                resultImageView.setVisibility(View.INVISIBLE);
                                showProcessing(1123.0F, 1206, "Auto process ...");
                                prepareAutoProcess("m_01234", 708, 'n', 662.0, 662.0);
                                prepareMask(505.0F, "m_niz3", 'p', 547.0F, 582);
                            }
                        });

                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifyUseCache");

                                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                                    sourceImageView.setImageBitmap(srcBitmap);
                                    int srcBitmapWidth = srcBitmap.getWidth();
                                    int srcBitmapHeight = srcBitmap.getHeight();
                                    fitPreviewFixed(1094.0, true, srcBitmapWidth, srcBitmapHeight, false);
                                } else {
                                    sourceImageView.setImageBitmap(null);
                                }

                                // The cached mask is shown 3 s later: the panel is hidden and the
                                // tint pulses.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                                        showBottom(true, "m_showBot0");
                                        maskPanel.setVisibility(View.VISIBLE);
                                        resultBitmap = makeTintedMask("m_dMaskBmp1",
                                                1063.0F, srcBitmap, maskBitmap);
                                        if (resultBitmap == null || resultBitmap.isRecycled()) {
                                            resetMaskHint(2041.0F);
                                            resultBitmap = null;
                                            resultImageView.setImageBitmap(null);
                                            resultImageView.setVisibility(View.INVISIBLE);
                                        } else {
                                            resultImageView.setImageBitmap(resultBitmap);
                                            resultImageView.setVisibility(View.VISIBLE);
                                            pulseResult(
                                                    true, 'l', "m_showM0");
                                        }
                                    }
                                }, 3000L);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the blurred background thumbnail. The view is cleared before the old thumbnail is
     * recycled. On the worker, the source is scaled so that neither side exceeds 200 (1080×1440
     * gives 150×200) and blurred with radius 16, and the result is set on the UI thread.
     */
    private void refreshPreview(boolean flag, String tag) {
        previewImageView.setImageBitmap(null);

        // previewBitmap is recycled unless it is srcBitmap itself.
        if (previewBitmap != null && !previewBitmap.isRecycled() && previewBitmap != srcBitmap) {
            previewBitmap.recycle();
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (srcBitmap == null || srcBitmap.isRecycled()) {
                    return;
                }

                int smallWidth = 200;
                int width = srcBitmap.getWidth();
                int height = srcBitmap.getHeight();
                int smallHeight = smallWidth * height / width;
                if (smallHeight > 200) {
                    smallHeight = 200;
                    smallWidth = width * smallHeight / height;
                }

                Bitmap bitmap = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(srcBitmap,
                        new Rect(0, 0, width, height),
                        new Rect(0, 0, smallWidth, smallHeight), null);

                previewBitmap = blurBitmap(true, 16, bitmap);
                bitmap.recycle();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (previewBitmap != null && !previewBitmap.isRecycled()) {
                            previewImageView.setImageBitmap(previewBitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes bitmap as a PNG on the worker and shows a Toast with the outcome on the UI thread.
     * The bitmap is recycled in both cases, so callers must hand over a bitmap that nothing else
     * uses.
     */
    private void saveBitmapToFile(final String tag, final char mode, final boolean flag, final File file, final Bitmap bitmap) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (BitmapHelper.saveBitmapPng(true, true, 650.0, true, "m_writ0", bitmap, file)) {
                    EventTracker.trackSimpleEvent(CutEffectActivity.this, "SaveCutbody");

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CutEffectActivity.this, "Save Success!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CutEffectActivity.this, "Save Failure!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Recycled whether or not the write succeeded.
                bitmap.recycle();
            }
        });
    }

    /**
     * Returns a blurred copy of smallBitmap made with RenderScript's ScriptIntrinsicBlur; a
     * blurRange of 0 or less returns the unblurred copy. ScriptIntrinsicBlur accepts radii up to
     * 25, and 16 is the value passed here.
     */
    public Bitmap blurBitmap(boolean flag, int blurRange, Bitmap smallBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(smallBitmap);

        if (blurRange > 0) {
            RenderScript renderScript = RenderScript.create(getApplicationContext());
            Element element = Element.U8_4(renderScript);
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, element);
            Allocation in = Allocation.createFromBitmap(renderScript, smallBitmap);
            Allocation out = Allocation.createFromBitmap(renderScript, bitmap);
            scriptIntrinsicBlur.setRadius((float) blurRange);
            scriptIntrinsicBlur.setInput(in);
            scriptIntrinsicBlur.forEach(out);
            out.copyTo(bitmap);
            return bitmap;
        }

        return bitmap;
    }

    /**
     * Runs on the worker. It restores the source if needed, computes cutRect, and renders
     * effectType with PhotoEffects.applyEffect. For MULTI_LAYER effects with a usable mask, the
     * subject is first cut out and moved to the centre of a white canvas. A valid result replaces
     * resultBitmap on the UI thread and the container animates to its size. Every failure still
     * clears busy and hides the panel.
     */
    private void processEffect(char mode, double weight, boolean flag, float factor, String tag, final EffectType effectType) {
        long startTime = System.currentTimeMillis();

        Bitmap effectBitmap;
        // A recycled source is read back from the temp file; without it the job ends and clears
        // busy and the panel.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            srcBitmap = loadTempBitmap(559.0F, 'u', 572.0);

            if (srcBitmap == null || srcBitmap.isRecycled()) {
                busy = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sourceImageView.setImageBitmap(null);
                        hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                    }
                });
                Logger.logTestError("procEffect srcBmp is null or isRecycled!");
                return;
            }
        }

        // Computes cutRect before the branch below reads maskBitmap, which this call can set to
        // null when the mask has no opaque pixel.
        updateMaskRect(806.0, 'k');
        // Only MULTI_LAYER with a live mask and non-empty bounds uses the re-centred cut-out.
        // Every other case passes the full source and the mask unchanged.
        if (effectType == EffectType.MULTI_LAYER) {
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                effectBitmap = PhotoEffects.applyEffect(true, this, srcBitmap, maskBitmap, effectType);
            } else {
                if (srcBitmap == null || srcBitmap.isRecycled()) {
                    Logger.logTestError("procEffect src is null or recycled!");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sourceImageView.setImageBitmap(null);
                        }
                    });
                    return;
                }

                int cutWidth = cutRect == null ? 0 : cutRect.right - cutRect.left;
                int cutHeight = cutRect == null ? 0 : cutRect.bottom - cutRect.top;

                if (cutWidth > 0 && cutHeight > 0) {
                    Bitmap cutout = BitmapHelper.applyAlphaMask('d', "m_getCutP0", srcBitmap, maskBitmap);
                    if (cutout == null || cutout.isRecycled()) {
                        effectBitmap = PhotoEffects.applyEffect(true, this, srcBitmap, maskBitmap, effectType);
                    } else {
                        Bitmap centered = Bitmap.createBitmap(cutout.getWidth(), cutout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(centered);
                        canvas.drawColor(Color.WHITE);
                        // Horizontal centring: with a mask 1080 wide and cutRect left 100 and
                        // right 500, offsetX = (1080 − 400) / 2 − 100 = 240, which moves the
                        // subject to 340–740.
                        int offsetX = maskBitmap != null && !maskBitmap.isRecycled() ? (maskBitmap.getWidth() - cutWidth) / 2 - cutRect.left : 0;
                        // Vertical centring happens only when the subject ends more than 20 px
                        // above the mask's bottom edge. A subject touching the bottom keeps
                        // offsetY 0.
                        int offsetY = cutRect != null && cutRect.bottom < maskBitmap.getHeight() - 20 && maskBitmap != null && !maskBitmap.isRecycled() ? (maskBitmap.getHeight() - cutHeight) / 2 - cutRect.top : 0;

                        canvas.drawBitmap(cutout, (float) offsetX, (float) offsetY, null);
                        cutout.recycle();
                        effectBitmap = PhotoEffects.applyEffect(true, this, centered, maskBitmap, effectType);

                        // The centred canvas is released unless the effect returned it as its
                        // result.
                        if (effectBitmap != centered && centered != null && !centered.isRecycled()) {
                            centered.recycle();
                        }
                    }
                } else {
                    effectBitmap = PhotoEffects.applyEffect(true, this, srcBitmap, maskBitmap, effectType);
                }
            }
        } else {
            effectBitmap = PhotoEffects.applyEffect(true, this, srcBitmap, maskBitmap, effectType);
        }

        // The result is swapped in on the UI thread, because it changes views and layout.
        if (effectBitmap != null && !effectBitmap.isRecycled()) {
            final Bitmap finalResultBitmap = effectBitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (srcBitmap == null || srcBitmap.isRecycled()) {
                        srcBitmap = loadTempBitmap(559.0F, 'u', 572.0);
                    }

                    if (srcBitmap == null || srcBitmap.isRecycled()) {
                        sourceImageView.setImageBitmap(null);
                        Logger.logTestError("Src is null or isRecycled 2!");
                    }

                    resultImageView.setImageBitmap(null);

                    // The old result is recycled unless it is the source.
                    if (resultBitmap != null && !resultBitmap.isRecycled() && resultBitmap != srcBitmap) {
                        resultBitmap.recycle();
                    }
                    resultBitmap = finalResultBitmap;

                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                        int resultWidth = resultBitmap.getWidth();
                        int resultHeight = resultBitmap.getHeight();
                        fitPreviewFixed(1094.0, true, resultWidth, resultHeight, true);
                    } else {
                        // Without a result, the container is fitted to the full preview area.
                        fitPreviewFixed(1094.0, true, baseWidth, maxHeight, true);
                        resultBitmap = null;
                    }

                    busy = true;
                    activeView = resultImageView;
                    resultImageView.setImageBitmap(resultBitmap);
                    resultImageView.setVisibility(View.VISIBLE);
                    sourceImageView.setVisibility(View.INVISIBLE);
                    hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                    busy = false;
                }
            });
        } else {
            busy = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                }
            });
        }
        Logger.logInfo("Test", "processImage coast:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Ensures a mask exists. With a mask, or with no source, it only restores the UI. Otherwise
     * the worker first tries the cached mask file for imagePath, which is shown as a tint after 1
     * s. Failing that, it builds thumbBitmap at the source size divided by sampleFactor (1080×1440
     * becomes 540×720) and calls requestSegmentation, still on the worker thread.
     */
    private void prepareMask(float factor, String tag, char mode, float ratio, int code) {
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                showBottom(true, "m_showBot0");
                hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                return;
            } else {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String maskCachePath = BitmapHelper.getCacheDir(1723.0F, CutEffectActivity.this) + BitmapHelper.getMaskFileName(1002, 1051.0F, imagePath);
                        File maskFile = new File(maskCachePath);
                        // Same cache rule as loadSourceImage: paths ending with
                        // take_photo_image.jpg never use the cached mask.
                        if (maskFile.exists() && !imagePath.endsWith("take_photo_image.jpg")) {
                            try {
                                Bitmap localMask = BitmapFactory.decodeFile(maskCachePath);
                                if (localMask != null && !localMask.isRecycled()) {
                                    if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                        maskBitmap.recycle();
                                    }

                                    maskBitmap = localMask;

                                    // The cached mask is shown on the UI thread one second later,
                                    // then the panel is hidden.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBottom(true, "m_showBot0");
                                            maskPanel.setVisibility(View.VISIBLE);
                                            resultBitmap = makeTintedMask("m_dMaskBmp1",
                                                    1063.0F, srcBitmap, maskBitmap);
                                            if (resultBitmap == null || resultBitmap.isRecycled()) {
                                                resetMaskHint(2041.0F);
                                                resultBitmap = null;
                                                resultImageView.setImageBitmap(null);
                                                resultImageView.setVisibility(View.INVISIBLE);
                                            } else {
                                                resultImageView.setImageBitmap(resultBitmap);
                                                resultImageView.setVisibility(View.VISIBLE);
                                                pulseResult(
                                                        true, 'l', "m_showM0");
                                            }
                                            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                                            EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifyUseCache");
                                        }
                                    }, 1000L);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // 本地mask不存在或打开错误则进行请求
                        if (srcBitmap != null && !srcBitmap.isRecycled()) {
                            // An existing thumbnail is reused.
                            if (thumbBitmap == null || thumbBitmap.isRecycled()) {
                                int thumbWidth = srcBitmap.getWidth() / sampleFactor;
                                int thumbHeight = srcBitmap.getHeight() / sampleFactor;
                                thumbBitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(thumbBitmap);
                                canvas.drawBitmap(srcBitmap,
                                        new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                                        new Rect(0, 0, thumbWidth, thumbHeight), null);
                            }
                        }
                        // With no source, the thumbnail stays null and requestSegmentation only
                        // restores the UI.
                        requestSegmentation("m_Process1", 'r', thumbBitmap);
                    }
                });
            }
        } else {

            showBottom(true, "m_showBot0");
            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
        }
    }

    /**
     * Decodes a picked background at maxImageSize. On the UI thread it becomes the new bgBitmap,
     * and an immutable result is converted to a mutable ARGB_8888 copy. The container animates to
     * the background's aspect, and the cut-out is centred, fitted to a third of the view, and
     * selected. busy and the panel are cleared in this UI step.
     */
    public void loadBackground(float factor, int code, String imagePath, boolean flag) {
        Uri bgUri = Uri.parse(imagePath);

        BitmapLoader.load(770.0, 746.0, 794.0, this, bgUri, maxImageSize, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                Logger.logTestError("Bg size:" + bitmap.getWidth() + "," + bitmap.getHeight() + " MaxSize:" + maxImageSize);
                                bgLoaded = true;
                                bgImageView.setImageBitmap(null);

                                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                                    bgBitmap.recycle();
                                }
                                bgBitmap = null;

                                // A mutable bitmap is used directly; otherwise a copy replaces it
                                // and the decoded bitmap is recycled.
                                if (bitmap.isMutable()) {
                                    bgBitmap = bitmap;
                                } else {
                                    bgBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    bitmap.recycle();
                                }

                                bgImageView.setImageBitmap(bgBitmap);
                                bgImageView.setVisibility(View.VISIBLE);
                                activeView = bgImageView;
                                effectAdapter.notifyDataSetChanged();
                                bgLoaded = true;
                                int bgWidth = bgBitmap.getWidth();
                                int bgHeight = bgBitmap.getHeight();
                                // Animated fit to the background's aspect, followed by placing the
                                // cut-out at a third of the view.
                                fitPreviewFixed(1094.0, true, bgWidth, bgHeight, true);

                                addStickerFromItem(978, true, null);
                                if (stickerCanvas != null) {
                                    stickerCanvas.removeOtherItems(968.0, 1086, true, cropSticker);
                                    stickerCanvas.selectItem(673.0F, "m_tStic1", 776.0, cropSticker);
                                    stickerCanvas.invalidate();
                                }
                            }

                            busy = false;
                            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the thumbnail to the segmentation service and turns the answer into maskBitmap. The
     * form carries the Base64 image as "img" and the Base64 of encryptor's payload as "data", and
     * the URL comes from the "SegmentUrl" preference. OkHttp runs the callbacks on its own thread,
     * so UI updates are posted with runOnUiThread. On any failure, a fully transparent mask of the
     * source size is created so the editor can still be opened, and failurePanel is shown.
     */
    private void requestSegmentation(String tag, char mode, final Bitmap bitmap) {
        // 输入裁剪缩小后图片进行分割请求
        if (null == bitmap || bitmap.isRecycled()) {
            showBottom(true, "m_showBot0");
            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
            return;
        }

        // Read lazily on the first request and kept for the rest of the activity's life.
        if (TextUtils.isEmpty(requestConfig)) {
            SharedPreferences cache = context.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE);
            requestConfig = cache.getString("RequestCfg", "TTT");
        }

        // A Remote Config fetch is triggered only when the stored value is empty,
        // RemoteConfigSetup reports ready but not yet fetched, and more than 30 s have passed
        // since its fetchTime.
        if (TextUtils.isEmpty(requestConfig) && RemoteConfigSetup.ready && !RemoteConfigSetup.configFetched && System.currentTimeMillis() - RemoteConfigSetup.fetchTime > 30000L) {
            FirebaseRemoteConfig.getInstance().fetch();
        }

        EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "AIdentify");

        try {
            long t = System.currentTimeMillis();
            // 15 s to connect, and 20 s each to read and to write.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .build();
            String imgStr = BitmapHelper.encodeBitmapBase64(517.0F, 590.0, 564, 571.0F, 571.0F, bitmap);
            Logger.logInfo("Test", " Encode Time:" + (System.currentTimeMillis() - t));

            byte[] data = encryptor.getPostData(this, requestConfig);
            String dataStr = Base64.encodeToString(data, Base64.NO_WRAP);
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("img", imgStr);
            formBuilder.add("data", dataStr);

            FormBody body = formBuilder.build();

            String reqUrl = context.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).getString("SegmentUrl", "https://segment.example/api/getSegment");
            Request req = new Request.Builder().url(reqUrl)
                    .post(body)
                    .build();
            // enqueue returns at once; exactly one of the two callbacks runs later.
            client.newCall(req).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logError("Test", "onFailure: " + e.toString());
                    EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifyFailure");
                    EventTracker.trackEvent(CutEffectActivity.this, "AIdentifyFailure", e.toString());
                    // The thumbnail is no longer needed once the request has ended.
                    if (thumbBitmap != null && !thumbBitmap.isRecycled() && thumbBitmap != srcBitmap) {
                        thumbBitmap.recycle();
                    }
                    thumbBitmap = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Bitmap.createBitmap with ARGB_8888 starts fully transparent, so this
                            // mask marks nothing and the user can draw the subject in the editor.
                            if (null == maskBitmap || maskBitmap.isRecycled()) {
                                if (null != srcBitmap && !srcBitmap.isRecycled()) {
                                    int width = srcBitmap.getWidth();
                                    int height = srcBitmap.getHeight();
                                    maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                }
                            }

                            showBottom(true, "m_showBot0");
                            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                            failurePanel.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Response handler. The body must be JSON: a "status" other than 200 and any
                    // "msg" are logged, and "data.scoremap" holds the Base64 mask. Only a decoded
                    // mask of the right size with some opaque pixel returns early after showing
                    // the tint. Every other outcome falls through to the failure step at the end.
                    if (thumbBitmap != null && !thumbBitmap.isRecycled() && thumbBitmap != srcBitmap) {
                        thumbBitmap.recycle();
                    }
                    String scoreMap = null;
                    thumbBitmap = null;
                    System.currentTimeMillis();

                    // Set as soon as scoremap decodes, even if the mask later turns out unusable.
                    // In that case the failure step also logs the no-body event.
                    boolean maskDecoded = false;
                    try {
                        String bodyStr = response.body().string();
                        if (JSON.isValid(bodyStr)) {
                            JSONObject map = (JSONObject) JSON.parse(bodyStr);

                            if (map.containsKey("status")) {
                                int status = map.getIntValue("status");
                                // This is only logged; a non-200 status does not stop the scoremap
                                // from being used.
                                if (status != 200) {
                                    EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "RequestBodySeg_" + status);
                                }
                            }

                            if (map.containsKey("data")) {
                                JSONObject dataMap = map.getJSONObject("data");
                                if (dataMap.containsKey("scoremap")) {
                                    scoreMap = dataMap.getString("scoremap");
                                }
                            }

                            if (map.containsKey("msg")) {
                                Logger.logError("Test", "requestProcess body segment msg :" + map.getString("msg"));
                            }
                        } else {
                            Logger.logInfo("Test", " response:" + bodyStr);
                            if (bodyStr.length() > 200) {
                                EventTracker.trackEvent(CutEffectActivity.this, "AIdentifyResultError", bodyStr.substring(0, 200));
                            } else {
                                EventTracker.trackEvent(CutEffectActivity.this, "AIdentifyResultError", bodyStr);
                            }
                        }

                        // Without a scoremap, the code goes straight to the failure step.
                        if (scoreMap != null) {
                            Bitmap maskBit = BitmapHelper.decodeBase64Bitmap('h', 'k', 547.0F, 571.0F, 'w', scoreMap);
                            if (maskBit != null && !maskBit.isRecycled()) {
                                EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifySuccess");
                                EventTracker.trackSimpleEvent(CutEffectActivity.this, "AIdentifySuccess");
                                maskDecoded = true;
                                // buildMask scales the thumbnail mask back to the source size. It
                                // returns null when the sizes do not match exactly by
                                // sampleFactor.
                                Bitmap fullMask = buildMask(750, 848.0, "m_proces0", srcBitmap, maskBit, sampleFactor);
                                if (fullMask != null && !fullMask.isRecycled()) {
                                    if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                        maskBitmap.recycle();
                                    }
                                    maskBitmap = fullMask;
                                    // An all-transparent mask is recycled and set to null here.
                                    // That skips both the cache write and the success step below.
                                    updateMaskRect(806.0, 'k');
                                    if (cutRect != null && cutRect.right - cutRect.left > 0 && cutRect.bottom - cutRect.top > 0) {
                                        String dirPath = BitmapHelper.getCacheDir(1723.0F, CutEffectActivity.this);
                                        String fileName = BitmapHelper.getMaskFileName(1002, 1051.0F, imagePath);

                                        Logger.logTestInfo("dirPath:" + dirPath);
                                        String savePath = dirPath + fileName;
                                        File saveFile = new File(savePath);
                                        // An existing cache file is deleted before the PNG is
                                        // written; otherwise its folder is created.
                                        if (saveFile.exists()) {
                                            try {
                                                saveFile.delete();
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                        } else {
                                            File dir = new File(dirPath);
                                            try {
                                                if (!dir.exists()) {
                                                    dir.mkdirs();
                                                }
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                        }

                                        Logger.logTestInfo("SaveMaskPath:" + saveFile.getAbsolutePath());
                                        BitmapHelper.saveBitmapPng(true, true, 650.0, true, "m_writ0",
                                                fullMask, saveFile);
                                    }
                                }

                                // The thumbnail mask is recycled unless buildMask returned it as
                                // the result, which happens with factor 1.
                                if (maskBit != null && !maskBit.isRecycled() && maskBit != fullMask) {
                                    maskBit.recycle();
                                }

                                // The tint is built from the new mask and shown on the UI thread.
                                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            maskPanel.setVisibility(View.VISIBLE);
                                            showBottom(true, "m_showBot0");
                                            resultBitmap = makeTintedMask("m_dMaskBmp1",
                                                    1063.0F, srcBitmap, maskBitmap);

                                            if (resultBitmap == null || resultBitmap.isRecycled()) {
                                                resetMaskHint(2041.0F);
                                                resultBitmap = null;
                                                resultImageView.setImageBitmap(null);
                                                resultImageView.setVisibility(View.INVISIBLE);
                                            } else {
                                                resultImageView.setImageBitmap(resultBitmap);
                                                resultImageView.setVisibility(View.VISIBLE);
                                                pulseResult(
                                                        true, 'l', "m_showM0");
                                            }

                                            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");

                                            if (srcBitmap == null) {
                                                Logger.logError("Test", "srcbitmap is null !");
                                            } else if (srcBitmap.isRecycled()) {
                                                Logger.logError("Test", "srcbitmap is isRecycled !");
                                            }

                                            if (maskBitmap == null || maskBitmap.isRecycled()) {
                                                Logger.logError("Test", "maskBitmap is null or isRecycled!");
                                            }
                                        }
                                    });
                                    // The early return skips the failure step below.
                                    return;
                                }
                            }
                        } else {
                            EventTracker.trackSimpleEvent(CutEffectActivity.this, "AIdentifyResultError");
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                        EventTracker.trackEvent(CutEffectActivity.this, "AIdentifyResultError", err.toString());
                    }

                    // Reached on every other outcome: invalid JSON, no scoremap, an undecodable
                    // mask, a size mismatch, an empty mask or an exception.
                    if (maskDecoded) {
                        EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifyImgNoBody");
                    }
                    EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifyResultError");
                    Logger.logError("Test", "Request onLoadCacheDataFailure !");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mirrors onFailure, except that the mask, bottom and panel updates
                            // happen only when a source exists.
                            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                                if (maskBitmap == null || maskBitmap.isRecycled()) {
                                    int width = srcBitmap.getWidth();
                                    int height = srcBitmap.getHeight();
                                    maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                }
                                showBottom(true, "m_showBot0");
                                hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                            }
                            failurePanel.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request are handled like a network failure.
            e.printStackTrace();
            EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, CutEffectActivity.this, "AIdentifyFailure");
            EventTracker.trackEvent(this, "AIdentifyFailure2", e.toString());

            Logger.logTestError("requestProcess http Error!" + e.toString());
            if (thumbBitmap != null && !thumbBitmap.isRecycled() && thumbBitmap != srcBitmap) {
                thumbBitmap.recycle();
            }
            thumbBitmap = null;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null == maskBitmap || maskBitmap.isRecycled()) {
                        if (null != srcBitmap && !srcBitmap.isRecycled()) {
                            int width = srcBitmap.getWidth();
                            int height = srcBitmap.getHeight();
                            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        }
                    }
                    showBottom(true, "m_showBot0");
                    hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                    failurePanel.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Flashes resultImageView. Alpha runs from 0 to 1 over 500 ms and repeats three times in
     * reverse, so it goes 0→1→0→1→0 over 2 s. At the end the view is hidden and its alpha is reset
     * to 1 after 20 ms, so the next bitmap shown in it is fully opaque.
     */
    private void pulseResult(boolean flag, char mode, String tag) {
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            resultImageView.setImageBitmap(null);
            resultBitmap = null;
        }
        resetMaskHint(2041.0F);
        effectPending = false;
        resultImageView.setVisibility(View.VISIBLE);
        resultImageView.setAlpha(0.0F);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(500L);
        animator.setRepeatCount(3);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                resultImageView.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                resultImageView.setVisibility(View.INVISIBLE);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultImageView.setAlpha(1.0F);
                    }
                }, 20L);
            }
        });
        animator.start();
    }

    /**
     * Returns a new bitmap the size of source, with source drawn first and the mask drawn over it
     * through a colour matrix. It returns null when either bitmap is missing or recycled. The mask
     * is drawn unscaled at (0, 0), so it must match the source size. The matrix builds colour only
     * from the mask's alpha: red and blue are scaled from it, green is zero, and alpha is halved,
     * so the subject shows as a half-transparent tint.
     */
    private Bitmap makeTintedMask(String tag, float factor, final Bitmap source, final Bitmap mask) {
        if (source != null && !source.isRecycled() && mask != null && !mask.isRecycled()) {
            Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tinted);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix(new float[]{0, 0, 0, 0.957F, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.69F, 0, 0, 0, 0, 0.5F, 0});

            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            paint.setAntiAlias(true);
            canvas.drawBitmap(source, 0.0F, 0.0F, null);
            canvas.drawBitmap(mask, 0.0F, 0.0F, paint);

            return tinted;
        } else {
            return null;
        }
    }

    /**
     * Sets the message, starts the animation and shows the panel. It does nothing while the views
     * are not bound.
     */
    private void showProcessing(float factor, int code, String msg) {
        if (processingPanel != null) {
            if (processingText != null) {
                processingText.setText(msg);
            }
            if (loadingGif != null) {
                loadingGif.play();
            }
            processingPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the panel and pauses the animation.
     */
    private void hideProcessing(String tag, String label, String key) {
        if (processingPanel != null) {
            processingPanel.setVisibility(View.GONE);
            if (loadingGif != null) {
                loadingGif.pause();
            }
        }
    }

    /**
     * Handles the two child screens. Request 291 (image picker) with result 4 loads the chosen
     * background after 50 ms, and any other picker outcome clears busy and the panel. Request 292
     * (mask editor) with result 293 takes the edited source and mask from MaskEditActivity's
     * static fields, empties them, and shows the new mask as a pulsing tint.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == 4) {
            showProcessing(1123.0F, 1206, "");
            if (data != null) {
                String bgUri = data.getStringExtra("loca_bg_uri");// bg img uri
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(bgUri)) {
                            loadBackground(931.0F, 936, bgUri, true);
                        } else {
                            busy = false;
                            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                        }
                    }
                }, 50L);
            } else {
                busy = false;
                hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
            }
        } else if (requestCode == 291) {
            // Cancelling the picker releases the lock set by selectEffect.
            busy = false;
            hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
        }

        if (requestCode == 292 && resultCode == 293) {
            showProcessing(1123.0F, 1206, "");
            Logger.logError("Test", "Bk_ghHzyJkkjhyFhynanydgh_c onActivityResult REQUEST_CUT_OK!");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (srcBitmap != null && srcBitmap.isRecycled() && srcBitmap != MaskEditActivity.sourceBitmap) {
                        sourceImageView.setImageBitmap(null);
                        srcBitmap.isRecycled();
                    }

                    ImageTransformView cutSticker = cropSticker;
                    // The editor's source replaces srcBitmap. When it is missing or recycled, the
                    // temp copy is read back.
                    srcBitmap = MaskEditActivity.sourceBitmap;

                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        sourceImageView.setImageBitmap(srcBitmap);
                    } else {
                        Logger.logTestError("onActivityResult REQUEST_CUT srcBmp is null or isRecycled!");
                        srcBitmap = loadTempBitmap(559.0F, 'u', 572.0);
                        if (srcBitmap != null && !srcBitmap.isRecycled()) {
                            sourceImageView.setImageBitmap(srcBitmap);
                        } else {
                            srcBitmap = null;
                            sourceImageView.setImageBitmap(null);
                        }
                    }

                    // The old mask is recycled unless the editor returned the same object.
                    if (maskBitmap != null && !maskBitmap.isRecycled() && maskBitmap != MaskEditActivity.maskBitmap) {
                        maskBitmap.recycle();
                    }

                    // Clearing cutRect makes updateMaskRect compute the bounds of the new mask.
                    cutRect = null;
                    maskBitmap = MaskEditActivity.maskBitmap;
                    // The static slots are emptied so that only this activity holds the bitmaps.
                    MaskEditActivity.sourceBitmap = null;
                    MaskEditActivity.maskBitmap = null;

                    // The tint is shown only when both the source and the mask are live.
                    if (srcBitmap != null && !srcBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
                        resultBitmap = makeTintedMask("m_dMaskBmp1",
                                1063.0F, srcBitmap, maskBitmap);
                        showBottom(true, "m_showBot0");

                        if (resultBitmap == null || resultBitmap.isRecycled()) {
                            resetMaskHint(2041.0F);
                            resultBitmap = null;
                            resultImageView.setImageBitmap(null);
                            resultImageView.setVisibility(View.INVISIBLE);
                        } else {
                            resultImageView.setImageBitmap(resultBitmap);
                            resultImageView.setVisibility(View.VISIBLE);
                            pulseResult(
                                    true, 'l', "m_showM0");
                        }
                    }

                    hideProcessing("m_ialog02", "m_ocessD1", "m_hidePr0");
                }
            }, 100L);
        }
    }

    /**
     * Builds a new sticker around bitmap, scales it by scale, and moves its scaled top-left to
     * (left, top) using the shared half-size correction, then adds it to stickerCanvas. Returns
     * null without touching the canvas when the bitmap is missing or recycled.
     */
    private ImageTransformView createStickerFromBitmap(boolean flag, String tag, Bitmap bitmap, int viewWidth, int viewHeight, float scale, float left, float top) {
        ImageTransformView targetSticker = null;

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        targetSticker = new ImageTransformView();
        targetSticker.setBitmap(541.0F, 'u', 584.0, bitmap);
        targetSticker.initMatrices();

        Matrix rotation = new Matrix();
        Matrix transMatrix = new Matrix();
        Matrix displayMatrix = new Matrix();
        displayMatrix.postScale(scale, scale);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 1.放大
        // 2.平移
        float translateX = left;
        float translateY = top;

        float sW = width * scale;
        float sH = height * scale;

        // With width 800 and scale 0.5, sW is 400 and the translation shrinks by 200.
        translateX = translateX - (width / 2.0f - sW / 2.0f);

        translateY = translateY - (height / 2.0f - sH / 2.0f);
        transMatrix.postTranslate(translateX, translateY);
        targetSticker.concatRotationMatrix(1244.0, 1297.0F, rotation);
        targetSticker.concatExtraMatrix('i', 1068, transMatrix);
        targetSticker.concatScalingMatrix(true, displayMatrix);

        stickerCanvas.addItem('b', "m_addStic0", targetSticker);
        stickerCanvas.resetSelectionFlag(1675.0F);
        stickerCanvas.invalidate();
        return targetSticker;
    }

    /**
     * Reapplies scale and position to an existing sticker, starting from re-initialised matrices,
     * and enables drawing. The sticker is not added to the canvas again.
     */
    private ImageTransformView applyStickerTransform(boolean flag, double weight, final ImageTransformView sticker, int viewWidth, int viewHeight, final float scale, float left, float top) {
        sticker.initMatrices();
        Matrix rotation = new Matrix();
        Matrix transMatrix = new Matrix();
        Matrix displayMatrix = new Matrix();
        displayMatrix.postScale(scale, scale);

        int width = sticker.getBitmapWidth();
        int height = sticker.getBitmapHeight();
        float scaledWidth = (float)width * scale;
        float scaledHeight = (float)height * scale;

        float translateX = left - ((float)width / 2.0F - scaledWidth / 2.0F);
        float translateY = top - ((float)height / 2.0F - scaledHeight / 2.0F);
        transMatrix.postTranslate(translateX, translateY);

        sticker.concatRotationMatrix(1244.0, 1297.0F, rotation);
        sticker.concatExtraMatrix('i', 1068, transMatrix);
        sticker.concatScalingMatrix(true, displayMatrix);
        sticker.setDrawEnabled(true);
        stickerCanvas.resetSelectionFlag(1675.0F);
        stickerCanvas.invalidate();
        return sticker;
    }

    /**
     * Writes srcBitmap under the "src_tmp" name that loadTempBitmap reads back. A missing or
     * recycled source writes nothing.
     */
    private void saveTempBitmap(char mode, String tag) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            BitmapSaver.saveTemp(482.0, 'w', "src_tmp", srcBitmap);
        }
    }

    /**
     * Builds the picture to share and opens ShareActivity with its saved path and size. TEMPLATE
     * renders at the item's design size over bgBitmap or bgColor, PIP renders a 1280 square over
     * bgColor, and BG renders at the background size, or a 1280 square without one. Other effects
     * draw stickers over a copy of the result or source when stickers exist, and otherwise share
     * resultBitmap itself. With no effect, the source is shared, with stickers drawn on a copy
     * when present. Nothing happens while busy or without a source.
     */
    @OnClick({R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i})
    public void onShareClicked() {
        if (busy) {
            return;
        }
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return;
        }
        Bitmap shareBitmap = srcBitmap;
        boolean createdCopy = false;
        if (currentEffect != null) {
            int width;
            int height;
            if (currentEffect.type == EffectType.TEMPLATE) {
                width = currentEffect.screenWidth;
                height = currentEffect.screenHeight;
                // The background is stretched to the design size, and stickerCanvas is asked to
                // draw its items at the same width and height.
                shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    canvas.drawColor(currentEffect.bgColor);
                } else {
                    canvas.drawBitmap(bgBitmap,
                            new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()),
                            new Rect(0, 0, width, height), null);
                }
                if (stickerCanvas != null) {
                    stickerCanvas.drawItems(1202.0, 'f', canvas, width, height);
                }
                createdCopy = true;
            } else if (currentEffect.type == EffectType.PIP) {
                // Picture-in-picture always exports a 1280×1280 square over the item's bgColor.
                width = 1280;
                height = 1280;
                shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                canvas.drawColor(currentEffect.bgColor);
                if (stickerCanvas != null) {
                    stickerCanvas.drawItems(1202.0, 'f', canvas, width, height);
                }
                createdCopy = true;
            } else if (currentEffect.type == EffectType.BG) {
                // Defaults to 1280 square and is replaced by the background's own size when one is
                // loaded.
                width = 1280;
                height = 1280;
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    width = bgBitmap.getWidth();
                    height = bgBitmap.getHeight();
                }
                shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    canvas.drawColor(currentEffect.bgColor);
                } else {
                    canvas.drawBitmap(bgBitmap,
                            new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()),
                            new Rect(0, 0, width, height), null);
                }
                if (stickerCanvas != null) {
                    stickerCanvas.drawItems(1202.0, 'f', canvas, width, height);
                }
                createdCopy = true;
            } else if (stickerCanvas != null && stickerCanvas.getItemCount(1933.0F) > 0) {
                // Stickers are drawn on a mutable copy so that the result or source kept in the
                // fields stays unchanged.
                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        shareBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(shareBitmap);
                        stickerCanvas.drawItems(1202.0, 'f', canvas, shareBitmap.getWidth(), shareBitmap.getHeight());
                    }
                } else {
                    shareBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(shareBitmap);
                    stickerCanvas.drawItems(1202.0, 'f', canvas, shareBitmap.getWidth(), shareBitmap.getHeight());
                }
                createdCopy = true;
            } else {
                // Without stickers, the result is shared as it is; when it is null, nothing is
                // saved.
                shareBitmap = resultBitmap;
            }
        } else if (stickerCanvas != null && stickerCanvas.getItemCount(1933.0F) > 0) {
            // With no effect chosen, stickers are drawn over a copy of the source.
            shareBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(shareBitmap);
            stickerCanvas.drawItems(1202.0, 'f', canvas, shareBitmap.getWidth(), shareBitmap.getHeight());
            createdCopy = true;
        }
        if (null != shareBitmap && !shareBitmap.isRecycled()) {
            EventTracker.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "ShareCutEffect");
            if (currentEffect != null) {
                EventTracker.trackEvent(this, "CutEffectUse", currentEffect.title);// item name
            }

            // An empty path means the save failed, and nothing more happens.
            final String savePath = BitmapSaver.saveImage(true, this, shareBitmap);
            if (TextUtils.isEmpty(savePath)) {
                return;
            }
            // The size is read now because a composed copy is recycled below, before the ad
            // callback runs.
            final int savedW = shareBitmap.getWidth();
            final int savedH = shareBitmap.getHeight();

            if (adView != null) {
                adView.show(new InterstitialAdView.OnAdClosedListener() {
                    @Override
                    public void onClosed(boolean shown) {
                        startActivity(new Intent(CutEffectActivity.this, ShareActivity.class)
                                .putExtra("image_save_path", savePath)
                                .putExtra("image_save_width", savedW)
                                .putExtra("image_save_height", savedH));
                    }
                });
            } else {
                startActivity(new Intent(this, ShareActivity.class)
                        .putExtra("image_save_path", savePath)
                        .putExtra("image_save_width", savedW)
                        .putExtra("image_save_height", savedH));
            }
            // Only copies made here are recycled; srcBitmap and resultBitmap stay owned by their
            // fields.
            if (createdCopy) {
                shareBitmap.recycle();
            }
        }
    }

    /**
     * True when the active network reports itself available. A null context or no active network
     * gives false.
     */
    public boolean isNetworkAvailable(boolean flag, char mode, String tag, Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Reads back the copy written by saveTempBitmap. Callers check the result for null and for
     * recycling.
     */
    private Bitmap loadTempBitmap(float factor, char mode, double weight) {
        return BitmapSaver.loadTemp("src_tmp");
    }

    /**
     * Scales a segmentation mask of the source size divided by factor back to the source size and
     * converts it to alpha. Each output pixel is white with its alpha taken from the lowest byte
     * (blue channel) of the mask pixel. Returns null and recycles maskSrc when maskWidth × factor
     * or maskHeight × factor differs from the source; for example, 540×720 with factor 2 must
     * match 1080×1440. Factors other than 1, 2 or 3 throw internally and give null.
     */
    private Bitmap buildMask(int code, double weight, String tag, final Bitmap srcBmp, final Bitmap maskSrc, int factor) {
        Bitmap outBitmap = null;

        try {
            int maskWidth = maskSrc.getWidth();
            int maskHeight = maskSrc.getHeight();
            if (maskWidth * factor != srcBmp.getWidth() || maskHeight * factor != srcBmp.getHeight()) {
                maskSrc.recycle();
                Logger.logError("Test", "Size Changed!");
                return null;
            }

            int[] maskPixels = new int[maskWidth * maskHeight];
            maskSrc.getPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
            // Masks of at most 256 pixels on both sides take the softened path below; larger ones
            // are copied as blocks.
            boolean smallMask = maskWidth <= 256 && maskHeight <= 256;

            int width = srcBmp.getWidth();
            int height = srcBmp.getHeight();
            int[] outPixels = new int[width * height];
            int count = maskPixels.length;

            // Factor 1 needs no scaling, so maskSrc itself is rewritten and returned.
            if (factor == 1) {
                for (int i = 0; i < count; i++) {
                    maskPixels[i] = (maskPixels[i] & 0xFF) << 24 | 0xFFFFFF;
                }
                maskSrc.setPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
                return maskSrc;
            }

            if (smallMask) {
                // small masks are upscaled as gray, blurred, then mapped back to alpha to soften the edges
                int[] grayPixels = new int[width * height];
                if (factor == 2) {
                    for (int i = 0; i < count; i++) {
                        int row = i / maskWidth;
                        int col = i % maskWidth;
                        // Each low-res pixel becomes a factor×factor block. With a mask width of
                        // 540 and factor 2, index 541 is row 1, column 1, and fills output pixels
                        // (2, 2), (3, 2), (2, 3) and (3, 3).
                        int value = maskPixels[i] & 0xFF;
                        int gray = value << 16 | 0xFF000000 | value << 8 | value;
                        int y = row * 2;
                        int x = col * 2;
                        int first = y * width + x;
                        int second = (y + 1) * width + x;
                        grayPixels[first] = gray;
                        grayPixels[second] = gray;
                        grayPixels[first + 1] = gray;
                        grayPixels[second + 1] = gray;
                    }
                } else {
                    if (factor != 3) {
                        throw new Exception("Not Support");
                    }
                    for (int i = 0; i < count; i++) {
                        int value = maskPixels[i] & 0xFF;
                        int row = i / maskWidth;
                        int col = i % maskWidth;
                        int gray = value << 16 | 0xFF000000 | value << 8 | value;
                        int y = row * 3;
                        int x = col * 3;
                        int first = y * width + x;
                        int second = (y + 1) * width + x;
                        int third = (y + 2) * width + x;
                        grayPixels[first] = gray;
                        grayPixels[second] = gray;
                        grayPixels[third] = gray;
                        grayPixels[first + 1] = gray;
                        grayPixels[first + 2] = gray;
                        grayPixels[second + 1] = gray;
                        grayPixels[second + 2] = gray;
                        grayPixels[third + 1] = gray;
                        grayPixels[third + 2] = gray;
                    }
                }

                outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                outBitmap.setPixels(grayPixels, 0, width, 0, 0, width, height);
                GPUImage filterRunner = new GPUImage(this);
                filterRunner.setFilter(new GPUImageGaussianBlurFilter(2.0F));
                // Passing true lets GPUImage recycle its input, outBitmap. That is why a new
                // outBitmap is created further down when it is found recycled.
                Bitmap blurred = filterRunner.getBitmapWithFilterApplied(outBitmap, true);
                blurred.getPixels(grayPixels, 0, width, 0, 0, width, height);

                int outCount = outPixels.length;
                for (int i = 0; i < outCount; i++) {// black and white
                    int value = grayPixels[i] & 0xFF;
                    int alpha;
                    // The blurred gray becomes alpha with a soft ramp: above 150 the pixel is
                    // fully opaque, below 90 it is transparent, and in between alpha is (v − 90) /
                    // 60 × 256 capped at 255. So 120 gives 128 and 150 gives 255.
                    if (value > 150) {
                        alpha = 255;
                    } else if (value < 90) {
                        alpha = 0;
                    } else {
                        alpha = Math.min(255, (int) ((value - 90) / 60.0F * 256.0F));
                    }
                    outPixels[i] = alpha << 24 | 0xFFFFFF;
                }
                blurred.recycle();
            } else if (factor == 2) {
                for (int i = 0; i < count; i++) {
                    int row = i / maskWidth;
                    int col = i % maskWidth;
                    int pixel = (maskPixels[i] & 0xFF) << 24 | 0xFFFFFF;
                    int y = row * 2;
                    int x = col * 2;
                    int first = y * width + x;
                    int second = (y + 1) * width + x;
                    outPixels[first] = pixel;
                    outPixels[second] = pixel;
                    outPixels[first + 1] = pixel;
                    outPixels[second + 1] = pixel;
                }
            } else {
                if (factor != 3) {
                    throw new Exception("Not Support");
                }
                for (int i = 0; i < count; i++) {
                    int row = i / maskWidth;
                    int col = i % maskWidth;
                    int pixel = (maskPixels[i] & 0xFF) << 24 | 0xFFFFFF;
                    int y = row * 3;
                    int x = col * 3;
                    int first = y * width + x;
                    int second = (y + 1) * width + x;
                    int third = (y + 2) * width + x;
                    outPixels[first] = pixel;
                    outPixels[second] = pixel;
                    outPixels[third] = pixel;
                    outPixels[first + 1] = pixel;
                    outPixels[first + 2] = pixel;
                    outPixels[second + 1] = pixel;
                    outPixels[second + 2] = pixel;
                    outPixels[third + 1] = pixel;
                    outPixels[third + 2] = pixel;
                }
            }

            // Covers the block-copy paths, which never created outBitmap, and the input recycled
            // by the blur.
            if (outBitmap == null || outBitmap.isRecycled()) {
                outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            outBitmap.setPixels(outPixels, 0, width, 0, 0, width, height);
            return outBitmap;
        } catch (Exception e) {
            // On failure, the method returns whatever outBitmap holds, which is null when the
            // failure came before the output was created, as with an unsupported factor.
            e.printStackTrace();
        }
        return outBitmap;
    }

    /**
     * Worker and UI posts are removed and the worker is stopped before any bitmap is recycled, so
     * queued jobs cannot reach them. The views drop their bitmaps before the recycling starts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        workHandler.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
        mainHandler.removeCallbacksAndMessages(null);
        sourceImageView.setImageBitmap(null);
        resultImageView.setImageBitmap(null);
        bgImageView.setImageBitmap(null);

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        thumbBitmap = null;

        // Stickers and the frame overlay are detached from the canvas before the bitmaps it may
        // draw are recycled.
        if (stickerCanvas != null) {
            stickerCanvas.removeOtherItems(968.0, 1086, true, null);
            stickerCanvas.setOverlayBitmap(true, 325.0F, "m_t2", 354, 367.0F, null);
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;

        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;

        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = null;

        if (cutoutBitmap != null && !cutoutBitmap.isRecycled()) {
            cutoutBitmap.recycle();
        }
        cutoutBitmap = null;

        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;

        stickerCanvas.removeOtherItems(968.0, 1086, true, null);

        // The interstitial is released and the reference dropped last.
        if (adView != null) {
            adView.release();
        }
        adView = null;
    }

    private void showBottom(boolean flag, String tag) {
    }
}
