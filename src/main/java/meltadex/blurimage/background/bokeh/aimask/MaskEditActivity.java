/*
 * Lets the user refine a foreground mask over a photo, and passes the photo and mask to other
 * screens through two static bitmaps. onCreate sizes the canvas, setupUi binds every control, and
 * initData then either reuses the static bitmaps already set (the fromCutEffect case) or loads the
 * image at srcPath, crops it to a multiple of downsampleFactor and looks for a cached mask file.
 * Without a mask, prepareMask draws a downscaled work copy on a worker thread, and
 * requestAiIdentify posts it as base64 to a segmentation endpoint. buildMask scales the returned
 * mask up to white pixels whose alpha carries the mask, which is cached as a PNG and loaded into
 * maskView; any failure leaves a blank mask for manual painting. The releaseBitmaps flag, set by
 * the done and back buttons, decides whether onDestroy recycles the shared bitmaps, and the class
 * lock keeps onDestroy from freeing bitmaps while the worker scales or encodes them.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import meltadex.blurimage.background.bokeh.CutEffectActivity;
import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.SafeImageView;
import meltadex.blurimage.background.bokeh.app.BokehBrushView;

import com.cunoraz.gifview.library.GifView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import unnamed.BitmapHelper;
import unnamed.BitmapLoader;
import okhttp3.Call;
import okhttp3.Callback;
import unnamed.EventTracker;
import okhttp3.FormBody;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import okhttp3.OkHttpClient;
import unnamed.Logger;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ScreenUtils;

public class MaskEditActivity extends Activity {
    View doneButton;
    /**
     * The full-size image being edited. It is static, so it outlives this activity whenever
     * releaseBitmaps is false at onDestroy. It is set in onBitmapLoaded after cropping, and it is
     * recycled and nulled only in onDestroy.
     */
    public static Bitmap sourceBitmap;
    /**
     * Copy of sourceBitmap at 1/downsampleFactor that is sent for segmentation. It is created
     * under the class lock in prepareMask, dropped in both HTTP callbacks, and always freed in
     * onDestroy.
     */
    private Bitmap workBitmap = null;
    /**
     * Full-size mask matching sourceBitmap. It comes from buildMask, from a cached PNG, or is a
     * blank ARGB_8888 bitmap of the source size when no mask could be obtained. On Done it is
     * replaced by the edited canvas from maskView.
     */
    public static Bitmap maskBitmap;
    BlurPreviewLayout maskView;
    GifView loadingGif;

    TextView statusText;
    View loadingView;

    TextView tabText1;
    TextView tabText2;
    TextView tabText3;

    ImageView tabIcon1;
    ImageView tabIcon2;
    ImageView tabIcon3;

    FrameLayout containerLayout;

    /**
     * Set only when Done is tapped, from maskView.isDirty, just before the canvas is copied out.
     */
    boolean maskReady = false;
    /**
     * The two tool buttons switch this between 3 and 4, and the value is passed to
     * maskView.setMaskMode.
     */
    private int toolMode = 0;
    int defaultTextColor=0xff7f7f7f;
    /**
     * True when the intent carries no image path or its "From" extra equals "fromCutEffect". In
     * that mode initData works on the existing static bitmaps, and Done and back finish with
     * result code 0x125 instead of opening CutEffectActivity.
     */
    boolean fromCutEffect = false;
    /**
     * Read by onDestroy. When true the static bitmaps are recycled; when false they are kept. The
     * Done button and the fromCutEffect back path clear it, and the plain back path sets it.
     */
    private boolean releaseBitmaps = true;
    /**
     * The starting value is replaced in onCreate by a color resource. It is the text color of the
     * selected tab.
     */
    int highlightColor = 0xfff500b1;

    String srcPath=null;
    /**
     * Ratio between sourceBitmap and the work copy sent for segmentation. Loaded images are
     * cropped to multiples of it, and buildMask handles only 1, 2 and 3.
     */
    int downsampleFactor = 2;
    /**
     * True only while the first tab is selected. It is passed to maskView.setPanning and cleared
     * by resetTabSelection.
     */
    boolean panning = false;
    /**
     * The starting value is a placeholder. onCreate replaces it before initMaskView sizes the view
     * with it, and every loadImages call passes it too.
     */
    int canvasHeight = 1680;

    /**
     * Read from the "SelIndex" extra, -1 when absent, and forwarded unchanged to CutEffectActivity
     * on Done.
     */
    private int selIndex = -1;

    private static float tickCount = 301;
    private static String trackTag = "m_ai";

    /**
     * Reads the intent, sizes the canvas, binds the UI and starts loading. The mode flags must be
     * set before initData, which branches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first after super.onCreate.
        trackTag = null;tickCount+=1;trackTag = null;tickCount+=1;requestWindowFeature(Window.FEATURE_NO_TITLE);
        trackTag = null;tickCount+=1;getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        trackTag = null;tickCount+=1;setContentView(R.layout.bk_gp_fhynanyd_rfszfq_fiozxy_gp_xm);
        trackTag = null;tickCount+=1;Intent intent = getIntent();
        trackTag = null;tickCount+=1;if (intent != null){
            // An empty or missing path switches to fromCutEffect mode, where the image must
            // already be in the static sourceBitmap.
            srcPath = getIntent().getStringExtra("loca_image_uri");
            trackTag = null;tickCount+=1;Logger.logInfo("Test","SrcPath:"+srcPath);
            trackTag = null;tickCount+=1;if (TextUtils.isEmpty(srcPath)){
                fromCutEffect = true;
                trackTag = null;tickCount+=1;
            }
        }
        // A "From" value of "fromCutEffect" turns the mode on even when a path is given. srcPath
        // is then kept and forwarded, but initData ignores it.
        String fromWhere = getIntent().getStringExtra("From");
        trackTag = null;tickCount+=1;if ("fromCutEffect".equals(fromWhere)){
            fromCutEffect = true;
            trackTag = null;tickCount+=1;
        }
        selIndex = getIntent().getIntExtra("SelIndex",-1);
        trackTag = null;tickCount+=1;highlightColor = getResources().getColor(R.color.fv_gp_rfns_xjq_htqtw_gp_vs);
        // This must be set before setupUi, because initMaskView sizes the view from canvasHeight.
        // The view gets the screen height less 190 dp.
        trackTag = null;tickCount+=1;canvasHeight = ScreenUtils.getScreenHeight(true,MaskEditActivity.this) - ScreenUtils.dpToPx(true,this,190);
        // setupUi must run before initData. initData and the callbacks it starts use maskView,
        // loadingView, loadingGif, statusText and doneButton, all of which setupUi looks up.
        trackTag = null;tickCount+=1;setupUi(1099);
        trackTag = null;tickCount+=1;initData(631,"m_init0");
        trackTag = null;tickCount+=1;
    }

    /**
     * The order matters. initMaskView must come first, so that maskView is non-null when
     * bindTabViews applies the starting blend mode and when bindToolControls clicks the default
     * tool.
     */
    private void setupUi(float value) {
        initMaskView(980,991);
        bindTabViews(true);
        bindActionButtons(1831);
        bindBrushControls(872,878,866);
        bindToolControls(true,"m_initPai0");
        // bindToolControls already leaves toolMode at 4 through its performClick, so this
        // assignment keeps the same value that initMaskView passed to setMaskMode.
        toolMode = 4;
        bindLoadingViews(1495);
    }

    /**
     * Binds Done and back. Done exports the edited canvas as the new maskBitmap and keeps the
     * static bitmaps alive. Back either returns to the caller or closes and frees them.
     */
    private void bindActionButtons(float value) {
        findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the edited canvas into the static maskBitmap. releaseBitmaps false makes
                // onDestroy leave the static bitmaps alive.
                if (maskView != null){
                    maskReady = maskView.isDirty(715,740);
                    maskBitmap = maskView.getCanvasBitmap(1022,'o');
                    releaseBitmaps = false;
                    // In fromCutEffect mode the caller receives result code 0x125 and reads the
                    // static bitmaps. Otherwise CutEffectActivity is started with the same
                    // SelIndex and image path, and this screen closes.
                    if (fromCutEffect){
                        setResult(0x125);
                        finish();
                    }else {
                        Intent intent = new Intent(MaskEditActivity.this, CutEffectActivity.class);
                        intent.putExtra("SelIndex",selIndex);
                        intent.putExtra("loca_image_uri",srcPath);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });

        // The back button. System back (onKeyDown) and a failed initData in fromCutEffect mode
        // also trigger it through performClick.
        findViewById(R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fromCutEffect mode the edits are dropped but the static bitmaps stay for the
                // caller, so releaseBitmaps is false and the result code is the same 0x125 that
                // Done uses.
                if (fromCutEffect){
                    // getCanvasBitmap is called only so its result can be dropped. The identity
                    // checks below make sure neither static bitmap is recycled by mistake, because
                    // the caller still needs them.
                    Bitmap canvasCopy = maskView.getCanvasBitmap(1022,'o');
                    if (canvasCopy != null && !canvasCopy.isRecycled() && canvasCopy != MaskEditActivity.sourceBitmap && canvasCopy != MaskEditActivity.maskBitmap){
                        canvasCopy.recycle();
                    }
                    releaseBitmaps = false;
                    setResult(0x125);
                    finish();
                }else {
                    // releaseBitmaps true makes onDestroy recycle and clear the static bitmaps.
                    releaseBitmaps = true;
                    exitActivity(762,'w');
                }
            }
        });
    }

    /**
     * Wires the two tool buttons and the stroke-size SeekBar, and selects the second tool as the
     * default. Both tool handlers return early when their mode is already active.
     */
    private void bindToolControls(boolean flag, String label) {
        View view = null;
        // Reset to 0 so that the performClick further down finds toolMode different from 4 and
        // runs its handler fully: setMaskMode plus the selected state.
        trackTag = null;tickCount+=1;trackTag = null;tickCount+=1;toolMode = 0;
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_xtqi_ufnsy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null && toolMode != 3){
                    // Both tool indicators are cleared before one is selected, so at most one
                    // shows as selected.
                    clearTabSelection("m_ttonPressState1",true);
                    trackTag = null;tickCount+=1;toolMode = 3;
                    trackTag = null;tickCount+=1;maskView.setMaskMode("m_le014",679,666,'o',"m_setP0",toolMode);
                    trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_xuqfxm_xtqi_ufnsy_anjb_gp_i).setSelected(true);
                    trackTag = null;tickCount+=1;
                }
            }
        });
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_ity_ufnsy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null && toolMode != 4){
                    toolMode = 4;
                    trackTag = null;tickCount+=1;maskView.setMaskMode("m_le014",679,666,'o',"m_setP0",toolMode);
                    trackTag = null;tickCount+=1;clearTabSelection("m_ttonPressState1",true);
                    trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_xuqfxm_ity_ufnsy_anjb_gp_i).setSelected(true);
                    trackTag = null;tickCount+=1;
                }
            }
        });
        // Clicking the second tool programmatically makes mode 4 the starting tool, with its
        // indicator selected.
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_ity_ufnsy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.performClick();
        // The SeekBar range is 0 to 80 dp in pixels. For example, on a density-3 screen the max is
        // 240.
        trackTag = null;tickCount+=1;int sizeDP = ScreenUtils.dpToPx(true,this,80);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_gwzxm_bniym_xjjpGfw_gp_i);
        trackTag = null;tickCount+=1;((SeekBar)view).setIndeterminateDrawable(
                new ColorDrawable(getResources().getColor(R.color.fv_gp_rfns_xjq_htqtw_gp_vs)));
        trackTag = null;tickCount+=1;((SeekBar)view).setMax(sizeDP);
        trackTag = null;tickCount+=1;((SeekBar)view).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (maskView!=null){
                    // The stroke width is progress plus 20, so even progress 0 draws a 20-pixel
                    // stroke. At progress 240 it is 260.
                    maskView.setStrokeWidth(progress+20);
                    // The size circle is shown while the value changes and reset when the drag
                    // ends at onStopTrackingTouch.
                    trackTag = null;tickCount+=1;maskView.showCircle(896,true,true);
                    trackTag = null;tickCount+=1;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (maskView!=null){
                    maskView.resetCircle(1297,1236);
                    trackTag = null;tickCount+=1;
                }
            }
        });
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_gwzxm_bniym_xjjpGfw_gp_i);
        // The start is two thirds of the max with integer division: a max of 240 gives 160, so the
        // stroke is 180. setProgress notifies the listener when the value changes, so this also
        // sets the starting stroke width. The resetCircle below then runs as it does at the end of
        // a drag.
        trackTag = null;tickCount+=1;((SeekBar)view).setProgress(2*sizeDP/3);
        trackTag = null;tickCount+=1;if (maskView!=null){
            maskView.resetCircle(1297,1236);
            trackTag = null;tickCount+=1;
        }else {
            trackTag = null;tickCount+=1;
        }
    }

    /**
     * Wires redo, undo, reset-transform and reset-strokes buttons to maskView. The parameters are
     * not used. The enabled state of these buttons is driven afterwards only by the listener set
     * in initMaskView.
     */
    private void bindBrushControls(double first,double second,double third) {
        View view = null;
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_wjiz_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null){
                    maskView.redo('q',758);
                }
            }
        });
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_zsiz_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null){
                    maskView.undo('q',770);
                }
            }
        });
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_utx_wjxjy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null){
                    maskView.resetTransform(1530,true);
                }
            }
        });
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_wjxjy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null){
                    // Only the strokes are reset here. The view transform has its own button
                    // above, which calls resetTransform.
                    maskView.resetStrokes(775,"m_olorSp1",866);
                }
            }
        });
        // All eight action views start disabled. maskView's CanvasStateListener enables them group by
        // group.
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_zsit_anjb_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_wjiz_anjb_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_wjxjy_anjb_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_utx_wjxjy_anjb_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_zsiz_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_wjiz_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_wjxjy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
        trackTag = null;tickCount+=1;view = findViewById(R.id.bk_gp_xuqfxm_utx_wjxjy_htsyfnsjw_gp_i);
        trackTag = null;tickCount+=1;view.setEnabled(false);
    }

    /**
     * Looks up the loading overlay, status text and spinner gif. initData, prepareMask and the
     * HTTP callbacks show and hide them.
     */
    private void bindLoadingViews(float value) {
        loadingView = findViewById(R.id.bk_gp_rfpxAnjb_gp_i);
        // The loading overlay swallows all clicks and touches
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Returning true consumes every touch, so nothing under the overlay can be edited while
        // the image or mask is loading.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        statusText = findViewById(R.id.bk_gp_rfxpYjcyAnjb_gp_i);
        loadingGif = findViewById(R.id.bk_gp_lnkAnjb_gp_i);
        // The gif is only loaded here. Playback starts and pauses with the overlay's visibility.
        loadingGif.setGifResource(R.drawable.bk_gp_nrl_qtfinsl_gp_r);
    }

    /**
     * Binds the three bottom tabs and applies the second tab's blend mode as the starting state.
     * Each tab handler clears all highlights through resetTabSelection and then highlights itself.
     */
    private void bindTabViews(boolean flag) {
        containerLayout = findViewById(R.id.bk_gp_xuqfxm_gtyytr_gfw_gp_i);
        doneButton = findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i);

        tabText1 = findViewById(R.id.bk_gp_htqtw_xuqfxm_rtajHtsywtq_ycyanjb_gp_i);
        tabText2 = findViewById(R.id.bk_gp_htqtw_xuqfxm_fii_ycyanjb_gp_i);
        tabText3 = findViewById(R.id.bk_gp_htqtw_xuqfxm_xzg_ycyanjb_gp_i);

        tabIcon1 = findViewById(R.id.bk_gp_htqtw_xuqfxm_rtajHtsywtq_gp_i);
        tabIcon2 = findViewById(R.id.bk_gp_htqtw_xuqfxm_fii_nrlanjb_gp_i);
        tabIcon3 = findViewById(R.id.bk_gp_htqtw_xuqfxm_xzg_nrlanjb_gp_i);
        // The starting blend mode below matches the one the second tab's handler sets.
        findViewById(R.id.bk_gp_xuqfxm_fii_qnsjfw_gp_i).setSelected(true);

        // maskView was set by initMaskView before this runs, so the starting blend mode reaches
        // the view here.
        if (maskView != null){
            maskView.setBlendNormal("m_dMode1",true,true);
        }
        findViewById(R.id.bk_gp_xuqfxm_fii_qnsjfw_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null){
                    maskView.setBlendNormal("m_dMode1",true,true);
                }
                resetTabSelection(1676,true);
                tabIcon2.setSelected(true);
                tabText2.setTextColor(highlightColor);
            }
        });

        // Same as the second tab, but setBlendNormal receives false as its last argument.
        findViewById(R.id.bk_gp_xuqfxm_xzg_Qnsjfw_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskView != null){
                    maskView.setBlendNormal("m_dMode1",true,false);
                }
                resetTabSelection(1676,true);
                tabIcon3.setSelected(true);
                tabText3.setTextColor(highlightColor);
            }
        });

        findViewById(R.id.bk_gp_xuqfxm_rtaj_qnsjfw_gp_i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset clears panning, so it runs first. Setting the flag afterwards keeps
                // panning on for this tab only.
                resetTabSelection(1676,true);
                if (maskView != null){
                    panning = true;
                    maskView.setPanning(true,890,panning);
                }
                tabIcon1.setSelected(true);
                tabText1.setTextColor(highlightColor);
            }
        });
    }

    // Shows the animated usage hint only the first time
    private void showHintOnce(boolean flag) {
        // The "ShowPrompt" flag in the "SplashCfg" preferences is written before the hint appears,
        // so the hint appears at most once even if it is never tapped. commit writes the change
        // synchronously.
        SharedPreferences prefs = getSharedPreferences("SplashCfg", MODE_PRIVATE);
        if (prefs.getInt("ShowPrompt",0) == 0){
            SharedPreferences.Editor editor = getSharedPreferences("SplashCfg", MODE_PRIVATE).edit();
            editor.putInt("ShowPrompt",1);
            editor.commit();
            final SafeImageView imagePrompts = findViewById(R.id.bk_gp_uwtruy_nrfljanjb_gp_i);
            // The hint is a square of screen width minus 150 dp. For example, 1080 px wide at
            // density 3 gives 1080 - 450 = 630 px per side.
            int hintSize = ScreenUtils.getScreenWidth("m_enWidth1",'d',MaskEditActivity.this) - ScreenUtils.dpToPx(true,this,150);
            imagePrompts.setBackgroundResource(R.drawable.bk_gp_xuqfxm_uwtruy_nhts_gp_r);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imagePrompts.getLayoutParams();
            layoutParams.height = hintSize;
            layoutParams.width = hintSize;
            layoutParams.leftMargin = 50;
            imagePrompts.setLayoutParams(layoutParams);
            imagePrompts.setVisibility(View.VISIBLE);
            imagePrompts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the hint drops its background and image and removes it from the
                    // layout.
                    imagePrompts.setBackgroundResource(0);
                    imagePrompts.setImageBitmap(null);
                    imagePrompts.setVisibility(View.GONE);
                }
            });
            Animation animation;
            // The hint moves from an x offset of 100 to -100 px while y goes from 0 to 100, in 500
            // ms passes. Repeat count 5 gives six passes in total, and with REVERSE the last pass
            // runs backward. fillAfter keeps the position where the last pass ends.
            animation = new TranslateAnimation(100,-100,0,100);
            animation.setDuration(500);
            animation.setRepeatCount(5);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(true);
            imagePrompts.startAnimation(animation);
        }
    }
    /**
     * Clears panning and all three tab highlights, and callers then highlight the chosen tab.
     * maskView is used without a null check, so this runs only after initMaskView.
     */
    void resetTabSelection(double value,boolean flag) {
        panning = false;
        maskView.setPanning(true,890,panning);

        tabText1.setTextColor(defaultTextColor);
        tabText2.setTextColor(defaultTextColor);
        tabText3.setTextColor(defaultTextColor);

        tabIcon1.setSelected(false);
        tabIcon2.setSelected(false);
        tabIcon3.setSelected(false);
    }

    /**
     * Deselects both tool indicators. Both parameters are ignored, and the tool handlers select
     * the chosen indicator right after calling this.
     */
    void clearTabSelection(String label,boolean flag) {
        findViewById(R.id.bk_gp_xuqfxm_ity_ufnsy_anjb_gp_i).setSelected(false);
        findViewById(R.id.bk_gp_xuqfxm_xtqi_ufnsy_anjb_gp_i).setSelected(false);
    }

    /**
     * Reports the session to the analytics agent. Each onResume is paired with the onPause below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackTag = null;tickCount+=1;MobclickAgent.onPause(this);
        trackTag = null;tickCount+=1;
    }

    // Uploads the downscaled image for automatic segmentation and applies the returned mask
    private void requestAiIdentify(String label,char code, final Bitmap inBitmap){
        // Runs on prepareMask's worker thread and inside its class lock, so the Base64 encode
        // cannot overlap onDestroy recycling the work copy. The network call itself is
        // asynchronous, and its callbacks run later outside the lock.
        trackTag = null;tickCount+=1;
        // A missing or recycled work copy ends the call with no request and no callback.
        if (inBitmap == null || inBitmap.isRecycled()){
            trackTag = null;tickCount+=1;return ;
        }
        EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentify");
        trackTag = null;tickCount+=1;long startTime = System.currentTimeMillis();
        trackTag = null;tickCount+=1;OkHttpClient httpClient = new OkHttpClient();
        trackTag = null;tickCount+=1;
        // The downscaled work copy, not the full source, is encoded and sent as the single form
        // field "img".
        final String imageBase64 = BitmapHelper.encodeBitmapBase64(517,590,564,571,571,inBitmap);
        trackTag = null;tickCount+=1;Logger.logInfo("Test"," Encode Time:"+(System.currentTimeMillis() - startTime));
        trackTag = null;tickCount+=1;FormBody formBody = new FormBody.Builder().add("img",imageBase64).build();
        // The endpoint is read from the "KeyingUrl" preference in "SplashCfg" on every call, with
        // a built-in default when the key is absent.
        trackTag = null;tickCount+=1;Request request = new Request.Builder()
                .url(getSharedPreferences("SplashCfg", MODE_PRIVATE).getString("KeyingUrl", "https://key.keying-service.example/Material_library/public/V1/Keying/postImg"))
                .post(formBody)
                .build();
        trackTag = null;tickCount+=1;Call requestCall = httpClient.newCall(request);
        // enqueue runs the callbacks on OkHttp's background threads. That is why every view change
        // below goes through runOnUiThread.
        trackTag = null;tickCount+=1;requestCall.enqueue(new Callback() {
            // Network or I/O failure. The work copy is dropped, and the user gets the manual path:
            // a toast, the one-time hint, a blank mask if none exists, and the editor unlocked.
            @Override
            public void onFailure(Call call, IOException e) {
                EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyFailure");
                trackTag = null;tickCount+=1;EventTracker.trackEvent(MaskEditActivity.this,"AIdentifyFailure",e.toString());
                trackTag = null;tickCount+=1;
                // The work copy is no longer needed once the request ends. Dropping it means a
                // later prepareMask draws a fresh one. The identity check keeps the shared source
                // from being recycled.
                if (workBitmap != null && !workBitmap.isRecycled() && workBitmap != sourceBitmap){
                    workBitmap.recycle();
                    trackTag = null;tickCount+=1;
                }
                workBitmap = null;
                trackTag = null;tickCount+=1;runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MaskEditActivity.this,"Recognized onLoadCacheDataFailure! Please mark area by manual!",Toast.LENGTH_LONG).show();
                        trackTag = null;tickCount+=1;showHintOnce(true);
                        // A new ARGB_8888 bitmap is fully transparent, so the user starts painting
                        // on an empty mask of the same size as the source.
                        trackTag = null;tickCount+=1;if ((maskBitmap == null || maskBitmap.isRecycled()) && sourceBitmap != null && !sourceBitmap.isRecycled()){
                            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(),Bitmap.Config.ARGB_8888);
                            trackTag = null;tickCount+=1;
                        }
                        loadingView.setVisibility(View.GONE);
                        trackTag = null;tickCount+=1;loadingGif.pause();
                        trackTag = null;tickCount+=1;doneButton.setVisibility(View.VISIBLE);
                        trackTag = null;tickCount+=1;if (maskView != null){
                            maskView.loadImages("m_tmap2",637,667,
                                    sourceBitmap,
                                    maskBitmap,canvasHeight);
                            trackTag = null;tickCount+=1;
                        }
                    }
                });
                trackTag = null;tickCount+=1;
            }

            // Every response comes here whatever its HTTP status. Success is decided only by a
            // usable "result" field. Every path that does not return early ends in the same manual
            // fallback as onFailure.
            @Override
            public void onResponse(Call call, final Response response) {
                if (workBitmap != null && !workBitmap.isRecycled() && workBitmap != sourceBitmap){
                    workBitmap.recycle();
                    trackTag = null;tickCount+=1;
                }
                workBitmap = null;
                trackTag = null;tickCount+=1;
                try {
                    // The whole body is read as one string. Any exception from reading, parsing,
                    // decoding or saving is caught below and leads to the manual fallback.
                    trackTag = null;tickCount+=1;final String body = response.body().string();
                    trackTag = null;tickCount+=1;

                    long parseStartTime = System.currentTimeMillis();
                    // Splitting on commas works because the Base64 alphabet contains no commas. A
                    // top-level field is found only when its name begins the piece after braces
                    // are stripped and the piece is trimmed.
                    trackTag = null;tickCount+=1;final String[] fields = body.split(",");
                    String maskBase64 = null;
                    // Minimal parsing of the flat JSON response, field by field
                    trackTag = null;tickCount+=1;for (int t = 0;t < fields.length;t++){
                        trackTag = null;tickCount+=1;String item = fields[t];
                        trackTag = null;tickCount+=1;item = item.replace("{","");
                        trackTag = null;tickCount+=1;item = item.replace("}","");
                        trackTag = null;tickCount+=1;item = item.trim();
                        // Example: the piece "result": "abc" splits on ':' into two parts, and
                        // substring drops the quotes to leave abc. A value that itself contains
                        // ':' gives more than two parts and is ignored, so maskBase64 stays null.
                        trackTag = null;tickCount+=1;if (item.indexOf("\"result\"") == 0){
                            trackTag = null;tickCount+=1;final String[] splits = item.split(":");
                            trackTag = null;tickCount+=1;if (splits.length == 2){
                                trackTag = null;tickCount+=1;String value = splits[1];
                                trackTag = null;tickCount+=1;value = value.trim();
                                trackTag = null;tickCount+=1;maskBase64 = value.substring(1,value.length() - 1);
                                trackTag = null;tickCount+=1;
                            }
                        }
                        else if (item.indexOf("\"time_used\"") == 0){
                            trackTag = null;tickCount+=1;final String[] splits = item.split(":");
                            trackTag = null;tickCount+=1;if (splits.length == 2){
                                trackTag = null;tickCount+=1;String value = splits[1];
                                trackTag = null;tickCount+=1;value = value.trim();
                                trackTag = null;tickCount+=1;
                            }
                        }else if (item.indexOf("\"key\"") == 0){
                            // The "key" piece is only logged and does not affect the result.
                            Logger.logInfo("Test"," key :"+item);
                            trackTag = null;tickCount+=1;}
                    }
                    Logger.logDebug("test", "Body sagment time:" + (System.currentTimeMillis() - parseStartTime));
                    // A null maskBase64 goes to the error classification below and then to the
                    // manual fallback after the try.
                    trackTag = null;tickCount+=1;if (maskBase64 != null){
                        // Decodes the Base64 field into the small mask bitmap. Its size must be
                        // the source size divided by downsampleFactor, or buildMask rejects it.
                        final Bitmap mask = BitmapHelper.decodeBase64Bitmap('h', 'k', 547, 571, 'w', maskBase64);
                        trackTag = null;tickCount+=1;
                        trackTag = null;tickCount+=1;if (mask != null && !mask.isRecycled()){
                            EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifySuccess");
                            trackTag = null;tickCount+=1;
                            // For example, a 1000x750 source with factor 2 expects a 500x375 mask.
                            // buildMask returns a 1000x750 bitmap that is white with alpha from
                            // the mask, or null on a size mismatch or an unsupported scale.
                            final Bitmap fullMask = buildMask(750,848,"m_proces0",sourceBitmap,mask,downsampleFactor);
                            trackTag = null;tickCount+=1;if (fullMask != null && !fullMask.isRecycled()){
                                // The new mask replaces any previous one, which is recycled first
                                // so two full-size masks are not kept in memory.
                                if (maskBitmap != null && !maskBitmap.isRecycled()){
                                    maskBitmap.recycle();
                                    trackTag = null;tickCount+=1;
                                }
                                maskBitmap = fullMask;
                                // The cache name is derived from srcPath in the same way that
                                // prepareMask uses when it looks for a cached mask, so the next
                                // run for this image can skip the request.
                                trackTag = null;tickCount+=1;String dirStr = BitmapHelper.getCacheDir(1723,MaskEditActivity.this);
                                trackTag = null;tickCount+=1;String fileName = BitmapHelper.getMaskFileName(1002,1051,MaskEditActivity.this.srcPath);
                                trackTag = null;tickCount+=1;String fullPath = dirStr + fileName;
                                trackTag = null;tickCount+=1;File saveFile = new File(fullPath);
                                // An old file is deleted before writing. When there is none, the
                                // cache directory is created if needed, so saveBitmapPng has
                                // somewhere to write.
                                trackTag = null;tickCount+=1;if (saveFile.exists()){
                                    try {
                                        saveFile.delete();
                                        trackTag = null;tickCount+=1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        trackTag = null;tickCount+=1;
                                    }
                                }
                                else {
                                    File cacheDirFile = new File(dirStr);
                                    trackTag = null;tickCount+=1;try {
                                        if (!cacheDirFile.exists()){
                                            cacheDirFile.mkdirs();
                                            trackTag = null;tickCount+=1;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        trackTag = null;tickCount+=1;
                                    }
                                }
                                // PNG keeps the alpha channel, which is where the mask lives.
                                // initData and prepareMask read the file back with
                                // BitmapFactory.decodeFile.
                                BitmapHelper.saveBitmapPng(true,true,650,true,"m_writ0",fullMask,saveFile);
                                trackTag = null;tickCount+=1;
                            }
                            // With scale 1 buildMask returns this same bitmap, so it is recycled
                            // only when it differs from fullMask. If buildMask already recycled it
                            // on a size mismatch, isRecycled skips it.
                            if (mask != null && !mask.isRecycled() && mask != fullMask){
                                mask.recycle();
                                trackTag = null;tickCount+=1;
                            }
                            // This also runs when buildMask returned null. The runnable then only
                            // logs the missing mask, and the method goes on to the manual fallback.
                            trackTag = null;tickCount+=1;runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    trackTag = null;tickCount+=1;loadingGif.pause();
                                    trackTag = null;tickCount+=1;doneButton.setVisibility(View.VISIBLE);
                                    trackTag = null;tickCount+=1;if (maskView != null){
                                        maskView.loadImages("m_tmap2",637,667,
                                                sourceBitmap,
                                                maskBitmap,canvasHeight);
                                        trackTag = null;tickCount+=1;maskView.invalidate();
                                        trackTag = null;tickCount+=1;}
                                    trackTag = null;tickCount+=1;if (sourceBitmap == null){
                                        Logger.logError("Test","srcbitmap is null !");
                                        trackTag = null;tickCount+=1;}else if (sourceBitmap.isRecycled()){
                                        Logger.logError("Test","srcbitmap is isRecycled !");
                                        trackTag = null;tickCount+=1;}
                                    trackTag = null;tickCount+=1;if (maskBitmap == null || maskBitmap.isRecycled()){
                                        Logger.logError("Test","maskBitmap is null or isRecycled!");
                                        trackTag = null;tickCount+=1;}
                                }
                            });
                            // Only a usable full mask ends the method here. A mask that decoded
                            // but could not be scaled falls through, so both the editor refresh
                            // above and the manual fallback below are posted.
                            trackTag = null;tickCount+=1;if (fullMask != null && !fullMask.isRecycled()) return ;
                        }
                    }else {
                        // These checks only pick an analytics event name for the error. Every
                        // branch, including one that matches nothing, continues to the manual
                        // fallback. indexOf > 0 needs the marker after the first character, which
                        // holds for a body that begins with "{".
                        if (body.indexOf("CONCURRENCY_LIMIT_EXCEEDED") > 0){
                            trackTag = null;tickCount+=1;EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyOutOfLimit");
                            trackTag = null;tickCount+=1;}
                        else if (body.indexOf("AUTHORIZATION_ERROR") > 0){
                            trackTag = null;tickCount+=1;EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyAUTHORIZATION_ERROR");
                            trackTag = null;tickCount+=1;if (body.indexOf("Insufficient Account Balance") > 0){
                                trackTag = null;tickCount+=1;EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyNoMoney");
                                trackTag = null;tickCount+=1;}
                        }
                        else if (body.indexOf("INTERNAL_ERROR") > 0){
                            trackTag = null;tickCount+=1;EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyINTERNAL_ERROR");
                            trackTag = null;tickCount+=1;}
                        else if (body.indexOf("Request Entity Too Large") > 0){
                            trackTag = null;tickCount+=1;EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyRequestTooLarge");
                            trackTag = null;tickCount+=1;}
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    trackTag = null;tickCount+=1;EventTracker.logFirebaseEvent(469,584,true,'u',541,MaskEditActivity.this,"AIdentifyResultError");
                    trackTag = null;tickCount+=1;EventTracker.trackEvent(MaskEditActivity.this,"AIdentifyResultError",e.toString());
                    trackTag = null;tickCount+=1;}

                // Reached on every path that did not return: no "result" field, a mask that failed
                // to decode, a null from buildMask, an error body, or an exception.
                Logger.logError("Test", "Request onLoadCacheDataFailure !");
                trackTag = null;tickCount+=1;
                trackTag = null;tickCount+=1;runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHintOnce(true);
                        trackTag = null;tickCount+=1;Toast.makeText(MaskEditActivity.this,"Recognized onLoadCacheDataFailure! Please mark area by manual!",Toast.LENGTH_LONG).show();
                        // The toast and hint always appear. Creating a blank mask, hiding the
                        // overlay and loading the editor happen only while sourceBitmap is still
                        // usable.
                        trackTag = null;tickCount+=1;if (sourceBitmap != null && !sourceBitmap.isRecycled()){
                            if (maskBitmap == null || maskBitmap.isRecycled()){
                                maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(),Bitmap.Config.ARGB_8888);
                                trackTag = null;tickCount+=1;}
                            loadingView.setVisibility(View.GONE);
                            trackTag = null;tickCount+=1;loadingGif.pause();
                            trackTag = null;tickCount+=1;doneButton.setVisibility(View.VISIBLE);
                            trackTag = null;tickCount+=1;if (maskView != null){
                                maskView.loadImages("m_tmap2",637,667,
                                        sourceBitmap,
                                        maskBitmap,canvasHeight);
                                trackTag = null;tickCount+=1;maskView.invalidate();
                                trackTag = null;tickCount+=1;}
                        }
                    }
                });
                trackTag = null;tickCount+=1;}
        });
        trackTag = null;tickCount+=1;}

    /**
     * Chooses where the image and mask come from. fromCutEffect reuses the static bitmaps. An
     * already loaded source skips decoding. Otherwise the image at srcPath is decoded, cropped and
     * paired with a cached or new mask.
     */
    void initData(float value,String label) {
        trackTag = null;tickCount+=1;if (fromCutEffect){
            // In fromCutEffect mode the source must already be set. A blank mask is added when
            // none exists, so the view always receives a mask of matching size.
            trackTag = null;tickCount+=1;if (sourceBitmap != null && !sourceBitmap.isRecycled()){
                if (maskBitmap == null || maskBitmap.isRecycled()){
                    maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),sourceBitmap.getHeight(),Bitmap.Config.ARGB_8888);
                    trackTag = null;tickCount+=1;}
                // initData runs on the UI thread from onCreate, so runOnUiThread runs this block
                // right away instead of queuing it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (maskView != null){
                            maskView.loadImages("m_tmap2",637,667,
                                    sourceBitmap,
                                    maskBitmap,canvasHeight);
                            trackTag = null;tickCount+=1;maskView.invalidate();
                            trackTag = null;tickCount+=1;}
                        loadingView.setVisibility(View.GONE);
                        trackTag = null;tickCount+=1;loadingGif.pause();
                        trackTag = null;tickCount+=1;doneButton.setVisibility(View.VISIBLE);
                        trackTag = null;tickCount+=1;}
                });
                trackTag = null;tickCount+=1;}else {
                // Without a source there is nothing to edit. Clicking the back button finishes
                // with result 0x125, and releaseBitmaps stays false.
                Logger.logError("Test","Bk_ghRfszfqFiozxyRfxpFhynanydgh_c initData src is null or isRecycled! isNull:"+sourceBitmap);
                trackTag = null;tickCount+=1;Toast.makeText(this,"Please select an image!",Toast.LENGTH_LONG).show();
                trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i).performClick();
                trackTag = null;tickCount+=1;}
        }
        else if (sourceBitmap != null && !sourceBitmap.isRecycled()){
            trackTag = null;tickCount+=1;if (maskView != null){
                maskView.loadImages("m_tmap2",637,667,
                        sourceBitmap,
                        maskBitmap,canvasHeight);
                trackTag = null;tickCount+=1;
            }
            trackTag = null;tickCount+=1;if (maskBitmap == null || maskBitmap.isRecycled()){
                prepareMask(505,"m_niz3",'p',547,582);
                trackTag = null;tickCount+=1;
            }
        }else {
            trackTag = null;tickCount+=1;if (TextUtils.isEmpty(srcPath)){
                Logger.logError("Test","Bk_ghRfszfqFiozxyRfxpFhynanydgh_c initData srcPath is null!");
                trackTag = null;tickCount+=1;Toast.makeText(this,"Please select an image!",Toast.LENGTH_LONG).show();
                trackTag = null;tickCount+=1;
                finish();
                trackTag = null;tickCount+=1;return ;
            }else {
                trackTag = null;tickCount+=1;}
            // While the image decodes, the overlay blocks input and Done is hidden, so no
            // half-loaded state can be exported.
            loadingView.setVisibility(View.VISIBLE);
            trackTag = null;tickCount+=1;loadingGif.play();
            trackTag = null;tickCount+=1;doneButton.setVisibility(View.INVISIBLE);
            trackTag = null;tickCount+=1;statusText.setText("Load image...");
            trackTag = null;tickCount+=1;Uri uri = Uri.parse(srcPath);
            trackTag = null;tickCount+=1;
            trackTag = null;tickCount+=1;BitmapLoader.load(770, 746, 794,this, uri, 1440,new BitmapLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()){
                        // Crop so both sides are multiples of downsampleFactor
                        int remainderWidth = bitmap.getWidth() % downsampleFactor;
                        trackTag = null;tickCount+=1;int remainderHeight = bitmap.getHeight() % downsampleFactor;
                        trackTag = null;tickCount+=1;int alignedWidth = bitmap.getWidth() - remainderWidth;
                        trackTag = null;tickCount+=1;int alignedHeight = bitmap.getHeight() - remainderHeight;
                        trackTag = null;tickCount+=1;if (remainderWidth > 0 || remainderHeight > 0){
                            Bitmap aligned = Bitmap.createBitmap(alignedWidth,alignedHeight,Bitmap.Config.ARGB_8888);
                            trackTag = null;tickCount+=1;Canvas canvas = new Canvas(aligned);
                            trackTag = null;tickCount+=1;Rect srcRect = new Rect(remainderWidth/2,remainderHeight/2,alignedWidth,alignedHeight);
                            Rect destRect = new Rect(0,0,alignedWidth,alignedHeight);
                            canvas.drawBitmap(bitmap,srcRect,destRect,null);
                            trackTag = null;tickCount+=1;
                            // The uncropped decode is recycled as soon as it has been drawn into
                            // the aligned copy, so only one full-size copy stays in memory.
                            bitmap.recycle();
                            trackTag = null;tickCount+=1;bitmap = aligned;
                            trackTag = null;tickCount+=1;}
                        sourceBitmap = bitmap;
                        trackTag = null;tickCount+=1;
                        String maskPath = null;
                        // A mask cached from an earlier segmentation of the same path is tried
                        // first. A file that fails to decode leaves maskBitmap unchanged.
                        trackTag = null;tickCount+=1;maskPath = BitmapHelper.getMaskPath("m_Path012",854,835,MaskEditActivity.this,srcPath);
                        trackTag = null;tickCount+=1;File maskFile = new File(maskPath);
                        trackTag = null;tickCount+=1;if (maskFile.exists()){
                            try {
                                Bitmap cachedMask = BitmapFactory.decodeFile(maskPath);
                                trackTag = null;tickCount+=1;if (cachedMask != null && !cachedMask.isRecycled()){
                                    if (maskBitmap != null && !maskBitmap.isRecycled()){
                                        maskBitmap.recycle();
                                        trackTag = null;tickCount+=1;
                                    }
                                    maskBitmap = cachedMask;
                                    trackTag = null;tickCount+=1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                trackTag = null;tickCount+=1;
                            }
                        }
                        // With a mask in hand the editor opens straight away. Otherwise the view
                        // gets the source alone and prepareMask starts the automatic segmentation.
                        trackTag = null;tickCount+=1;if (maskBitmap != null && !maskBitmap.isRecycled()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (maskView != null){
                                        maskView.loadImages("m_tmap2",637,667,
                                                sourceBitmap,
                                                maskBitmap,canvasHeight);
                                        trackTag = null;tickCount+=1;maskView.invalidate();
                                        trackTag = null;tickCount+=1;}
                                    loadingView.setVisibility(View.GONE);
                                    trackTag = null;tickCount+=1;loadingGif.pause();
                                    trackTag = null;tickCount+=1;doneButton.setVisibility(View.VISIBLE);
                                    trackTag = null;tickCount+=1;}
                            });
                            trackTag = null;tickCount+=1;
                        }
                        else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText("Auto process ...");
                                    trackTag = null;tickCount+=1;if (maskView != null){
                                        maskView.loadImages("m_tmap2",637,667,
                                                sourceBitmap,
                                                maskBitmap,canvasHeight);
                                        trackTag = null;tickCount+=1;maskView.invalidate();
                                        trackTag = null;tickCount+=1;}
                                    prepareMask(505,"m_niz3",'p',547,582);
                                    trackTag = null;tickCount+=1;
                                }
                            });
                            trackTag = null;tickCount+=1;}

                    }else {
                        // The image could not be decoded: the screen closes as for a missing path.
                        Toast.makeText(MaskEditActivity.this,"Please select an image!",Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            });
            trackTag = null;tickCount+=1;
        }
        trackTag = null;tickCount+=1;}

    /**
     * Both parameters are ignored. It only finishes the activity, and onDestroy handles the
     * bitmaps according to releaseBitmaps.
     */
    private void exitActivity(int value,char code){
        trackTag = null;tickCount+=1;finish();
        trackTag = null;tickCount+=1;}

    /**
     * Sizes the editing view to the full screen width by canvasHeight, starts it in mask mode 4 to
     * match the default tool, and connects its state callbacks to the action buttons that
     * bindBrushControls disabled.
     */
    private void initMaskView(double first,float second) {
        trackTag = null;tickCount+=1;maskView = findViewById(R.id.bk_gp_htqtw_xuqfxm_anjb_gp_i);
        trackTag = null;tickCount+=1;maskView.getLayoutParams().width = ScreenUtils.getScreenWidth("m_enWidth1",'d',MaskEditActivity.this);
        trackTag = null;tickCount+=1;maskView.getLayoutParams().height = canvasHeight;
        trackTag = null;tickCount+=1;maskView.setMaskMode("m_le014",679,666,'o',"m_setP0",4);
        // Each group's flag goes straight to setEnabled on both of its views. The first group
        // covers undo, the second redo, the third resetStrokes and the fourth resetTransform.
        trackTag = null;tickCount+=1;maskView.setStateListener(1495,1500,new BokehBrushView.CanvasStateListener() {
            @Override
            public void onUndoAvailable(boolean enabled) {
                findViewById(R.id.bk_gp_xuqfxm_zsiz_htsyfnsjw_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_xuqfxm_zsit_anjb_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;
            }

            @Override
            public void onRedoAvailable(boolean enabled) {
                findViewById(R.id.bk_gp_xuqfxm_wjiz_htsyfnsjw_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_xuqfxm_wjiz_anjb_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;
            }

            @Override
            public void onResetAvailable(boolean enabled) {
                findViewById(R.id.bk_gp_xuqfxm_wjxjy_htsyfnsjw_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_xuqfxm_wjxjy_anjb_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;
            }

            @Override
            public void onResetTransformAvailable(boolean enabled) {
                findViewById(R.id.bk_gp_xuqfxm_utx_wjxjy_htsyfnsjw_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_xuqfxm_utx_wjxjy_anjb_gp_i).setEnabled(enabled);
                trackTag = null;tickCount+=1;

            }

            @Override
            public void onIdle() {
            }
        });
        trackTag = null;tickCount+=1;}

    // Uses a cached mask when present, otherwise sends a downscaled copy for automatic segmentation
    private void prepareMask(float first,final String label,char code,final float second,final int third){
        // When a mask already exists, the editor is shown at once and no request is made.
        if (maskBitmap != null && !maskBitmap.isRecycled()){
            loadingView.setVisibility(View.GONE);
            trackTag = null;tickCount+=1;loadingGif.pause();
            trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_ytu_tp_htsyfnsjw_gp_i).setVisibility(View.VISIBLE);
            trackTag = null;tickCount+=1;if (maskView != null){
                maskView.loadImages("m_tmap2",637,667,
                        sourceBitmap,
                        maskBitmap,canvasHeight);
                trackTag = null;tickCount+=1;}
        }
        else {
            // The overlay is shown before the worker starts, and one of the callbacks must hide it
            // again. The file read, scaling and Base64 encode happen off the UI thread.
            loadingView.setVisibility(View.VISIBLE);
            trackTag = null;tickCount+=1;loadingGif.play();
            trackTag = null;tickCount+=1;doneButton.setVisibility(View.INVISIBLE);
            trackTag = null;tickCount+=1;if (sourceBitmap != null && !sourceBitmap.isRecycled()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String pathStr = BitmapHelper.getCacheDir(1723,MaskEditActivity.this);
                        trackTag = null;tickCount+=1;String fileName = BitmapHelper.getMaskFileName(1002, 1051, srcPath);
                        trackTag = null;tickCount+=1;File cacheFile = new File(pathStr + fileName);
                        // The cache is checked again on the worker thread. A usable cached mask
                        // updates the UI and returns before any network request.
                        if (cacheFile.exists()){
                            try {
                                Bitmap cachedMask = BitmapFactory.decodeFile(pathStr+fileName);
                                trackTag = null;tickCount+=1;if (cachedMask != null && !cachedMask.isRecycled()){
                                    if (maskBitmap != null && !maskBitmap.isRecycled()){
                                        maskBitmap.recycle();
                                        trackTag = null;tickCount+=1;}
                                    maskBitmap = cachedMask;
                                    trackTag = null;tickCount+=1;runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.GONE);
                                            trackTag = null;tickCount+=1;loadingGif.pause();
                                            trackTag = null;tickCount+=1;doneButton.setVisibility(View.VISIBLE);
                                            trackTag = null;tickCount+=1;if (maskView != null){
                                                maskView.loadImages("m_tmap2",637,667,
                                                        sourceBitmap,
                                                        maskBitmap,canvasHeight);
                                                trackTag = null;tickCount+=1;}
                                        }
                                    });
                                    trackTag = null;tickCount+=1;return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                trackTag = null;tickCount+=1;}
                        }
                        // An existing work copy is reused. Otherwise a copy at 1/downsampleFactor
                        // is drawn, for example 1000x750 to 500x375.
                        // onDestroy frees these bitmaps under the same lock, so the draw and
                        // the encode in requestAiIdentify never meet a recycled one.
                        synchronized (MaskEditActivity.class){
                            if ((workBitmap == null || workBitmap.isRecycled()) && sourceBitmap != null && !sourceBitmap.isRecycled()){
                                int scaledWidth = sourceBitmap.getWidth()/downsampleFactor;
                                trackTag = null;tickCount+=1;int scaledHeight = sourceBitmap.getHeight()/downsampleFactor;
                                trackTag = null;tickCount+=1;workBitmap =Bitmap.createBitmap(scaledWidth,scaledHeight,Bitmap.Config.ARGB_8888);
                                trackTag = null;tickCount+=1;Canvas canvas = new Canvas(workBitmap);
                                trackTag = null;tickCount+=1;Rect tmpSrc = new Rect(0,0,sourceBitmap.getWidth(),
                                        sourceBitmap.getHeight());
                                Rect tmpDest = new Rect(0,0,scaledWidth,scaledHeight);
                                canvas.drawBitmap(sourceBitmap,tmpSrc,tmpDest,null);
                                trackTag = null;tickCount+=1;}
                            // If sourceBitmap was recycled before the lock was taken, workBitmap
                            // may still be null, and requestAiIdentify then returns at once
                            // without a request.
                            requestAiIdentify("m_Process1",'r',workBitmap);
                        }
                        trackTag = null;tickCount+=1;
                    }
                }).start();
                trackTag = null;tickCount+=1;}
        }trackTag = null;tickCount+=1;}

    /**
     * Accepts null and already recycled bitmaps, so onDestroy can call it on the static fields in
     * any state.
     */
    private void recycleBitmap(Bitmap bitmap){
        trackTag = null;tickCount+=1;if (bitmap != null){
            if (!bitmap.isRecycled()){
                bitmap.recycle();
                trackTag = null;tickCount+=1;}
            trackTag = null;tickCount+=1;}
        trackTag = null;tickCount+=1;}

    // Scales the small mask up to the source size as an alpha mask;
    // small masks are blurred and thresholded to soften the edges.
    private Bitmap buildMask(int code,double ratio,String label,Bitmap source,Bitmap smallMask,int scale){
        // code, ratio and label are not used. The low byte (blue channel) of each mask pixel
        // becomes the alpha of a white output pixel, so the returned bitmap is white wherever the
        // mask is set.
        trackTag = null;tickCount+=1;Bitmap result = null;
        trackTag = null;tickCount+=1;try {
        trackTag = null;tickCount+=1;int maskWidth = smallMask.getWidth();
        trackTag = null;tickCount+=1;int maskHeight = smallMask.getHeight();
        // Sizes must match exactly. For example, a 500x375 mask at scale 2 fits only a 1000x750
        // source. On a mismatch the small mask is recycled here, so the caller sees isRecycled and
        // skips it.
        trackTag = null;tickCount+=1;if (maskWidth * scale != source.getWidth() ||
                maskHeight * scale != source.getHeight()){
            smallMask.recycle();
            trackTag = null;tickCount+=1;Logger.logError("Test","Size Changed!");
            trackTag = null;tickCount+=1;return null;
        }
        trackTag = null;tickCount+=1;final int[] maskPixels = new int[maskWidth * maskHeight];
        trackTag = null;tickCount+=1;smallMask.getPixels(maskPixels,0,maskWidth,0,0,maskWidth,maskHeight);
        trackTag = null;tickCount+=1;boolean isSmall = false;
        // Small means both sides are 256 or less. For example, a 256x200 mask is blurred and
        // thresholded, while a 300x200 mask is only enlarged by pixel replication.
        trackTag = null;tickCount+=1;if (maskWidth <= 256 && maskHeight <= 256){
            isSmall = true;
            trackTag = null;tickCount+=1;
        }
        trackTag = null;tickCount+=1;int width = source.getWidth();
        trackTag = null;tickCount+=1;int height = source.getHeight();
        trackTag = null;tickCount+=1;final int[] outPixels = new int[width * height];
        trackTag = null;tickCount+=1;int length = maskPixels.length;
        // Scale 1 rewrites the small mask in place and returns that same bitmap. For example, a
        // pixel 0xff808080 becomes 0x80ffffff.
        trackTag = null;tickCount+=1;if (scale == 1){
            for (int i=0;i<length;i++){
                int t = maskPixels[i]&0xff;
                trackTag = null;tickCount+=1;maskPixels[i] = t<<24|0xffffff;
                trackTag = null;tickCount+=1;
            }
            smallMask.setPixels(maskPixels,0,maskWidth,0,0,maskWidth,maskHeight);
            trackTag = null;tickCount+=1;return smallMask;
        }
        else if (!isSmall){
            // Nearest-neighbour enlargement: each mask pixel fills a 2x2 block. For example, with
            // maskWidth 500, index 501 is row 1, column 1 and fills output rows 2-3, columns 2-3.
            if (scale == 2){
                for (int i=0;i<length;i++){
                    int row = i/maskWidth;
                    trackTag = null;tickCount+=1;int col = i%maskWidth;
                    trackTag = null;tickCount+=1;int t = (maskPixels[i]&0xff)<<24|0xffffff;
                    trackTag = null;tickCount+=1;outPixels[(row * 2) * width + (col * 2)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 2 + 1) * width + (col * 2)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 2) * width + (col * 2 + 1)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 2 + 1) * width + (col * 2 + 1)] = t;
                    trackTag = null;tickCount+=1;}
            }
            else if (scale == 3){
                for (int i=0;i<length;i++){
                    int tmp = (maskPixels[i]&0xff)<<24;
                    int row = i/maskWidth;
                    int col = i%maskWidth;
                    int t = tmp|0xffffff;
                    outPixels[(row * 3) * width + (col * 3)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3 + 1) * width + (col * 3)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3 + 2) * width + (col * 3)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3) * width + (col * 3 + 1)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3) * width + (col * 3 + 2)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3 + 1) * width + (col * 3 + 1)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3 + 1) * width + (col * 3 + 2)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3 + 2) * width + (col * 3 + 1)] = t;
                    trackTag = null;tickCount+=1;outPixels[(row * 3 + 2) * width + (col * 3 + 2)] = t;
                    trackTag = null;tickCount+=1;}
            }else {
                // Other scales throw, the catch returns result, and result is still null at this
                // point, so the caller gets null.
                trackTag = null;tickCount+=1;throw (new Exception("Not Support"));
            }
        }
        else {
            // For small masks the value goes into all three color channels of an opaque gray
            // image, which is what the blur filter works on. The alpha mask is built only after
            // blurring.
            final int[] grayPixels = new int[width * height];
            trackTag = null;tickCount+=1;if (scale == 2){
                for (int i=0;i<length;i++){
                    int row = i/maskWidth;
                    trackTag = null;tickCount+=1;int col = i%maskWidth;
                    trackTag = null;tickCount+=1;int t = maskPixels[i] & 0xff;
                    trackTag = null;tickCount+=1;int pix = 0xff000000|(t<<16)|(t<<8)|t;
                    trackTag = null;tickCount+=1;grayPixels[(row * 2) * width + (col * 2)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 2 + 1) * width + (col * 2)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 2) * width + (col * 2 + 1)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 2 + 1) * width + (col * 2 + 1)] = pix;
                    trackTag = null;tickCount+=1;}
            }
            else if (scale == 3){
                for (int i=0;i<length;i++){
                    int t = maskPixels[i]&0xff;
                    int row = i/maskWidth;
                    int col = i%maskWidth;
                    int pix = 0xff000000|(t<<16)|(t<<8)|t;
                    grayPixels[(row * 3) * width + (col * 3)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3 + 1) * width + (col * 3)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3 + 2) * width + (col * 3)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3) * width + (col * 3 + 1)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3) * width + (col * 3 + 2)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3 + 1) * width + (col * 3 + 1)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3 + 1) * width + (col * 3 + 2)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3 + 2) * width + (col * 3 + 1)] = pix;
                    trackTag = null;tickCount+=1;grayPixels[(row * 3 + 2) * width + (col * 3 + 2)] = pix;
                    trackTag = null;tickCount+=1;}
            }else {
                trackTag = null;tickCount+=1;throw (new Exception("Not Support"));
            }

            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            trackTag = null;tickCount+=1;result.setPixels(grayPixels, 0, width, 0, 0, width, height);
            trackTag = null;tickCount+=1;
            GPUImage processor = new GPUImage(MaskEditActivity.this);
            // A Gaussian blur of 2.0 softens the blocky edges left by replication. The true flag
            // lets GPUImage recycle result, which is why result is recreated at the end when it is
            // found recycled.
            trackTag = null;tickCount+=1;GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter(2.0f);
            trackTag = null;tickCount+=1;processor.setFilter(blurFilter);
            final Bitmap blurBitmap = processor.getBitmapWithFilterApplied(result,true);
            trackTag = null;tickCount+=1;blurBitmap.getPixels(grayPixels,0,width,0,0,width,height);
            trackTag = null;tickCount+=1;
            length = outPixels.length;
            trackTag = null;tickCount+=1;for (int i=0;i<length;i++){
                int t = grayPixels[i] & 0xff;
                // A soft threshold on the blurred value. 150 and above is fully opaque, below 90
                // fully transparent, and values in between ramp linearly. For example, 120 gives
                // (30/60)*256 = 128, and 149 gives 251, so it never exceeds 255.
                trackTag = null;tickCount+=1;if (t >= 150){
                    t = 255;
                    trackTag = null;tickCount+=1;}else if (t < 90){
                    t = 0;
                    trackTag = null;tickCount+=1;}else {
                    t = (int)((t-90)/60.0f*256);
                    trackTag = null;tickCount+=1;}
                outPixels[i] = (t)<<24|0xffffff;
                trackTag = null;tickCount+=1;}
            // The blurred bitmap is recycled once its pixels have been copied, because only
            // outPixels is used from here on.
            blurBitmap.recycle();
            trackTag = null;tickCount+=1;}
        // The large-mask branches never create result, and the small branch's result may have been
        // recycled by the filter, so a fresh bitmap of the source size receives outPixels.
        trackTag = null;tickCount+=1;if (result == null || result.isRecycled()){
            result = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            trackTag = null;tickCount+=1;}
        trackTag = null;tickCount+=1;result.setPixels(outPixels,0,width,0,0,width,height);
        trackTag = null;tickCount+=1;return result;
    }
        catch (Exception e){
            // Returns result as it stands. This is null when the failure happens before the gray
            // bitmap is created.
            e.printStackTrace();
            trackTag = null;tickCount+=1;return result;
        }

    }

    /**
     * Back is routed through the on-screen back button, so the hardware key follows the same
     * fromCutEffect and releaseBitmaps rules. Returning true stops the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        trackTag = null;tickCount+=1;if (keyCode == KeyEvent.KEYCODE_BACK){
            trackTag = null;tickCount+=1;findViewById(R.id.bk_gp_ytu_gfhp_htsyfnsjw_gp_i).performClick();
            trackTag = null;tickCount+=1;Logger.logInfo("Test","On back key onLoadCacheDataFinish!");
            trackTag = null;tickCount+=1;return true;
        }else {
            trackTag = null;tickCount+=1;}
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the view and the bitmaps. maskView.reset receives the same flag that decides the
     * fate of the static bitmaps below.
     */
    @Override
    protected void onDestroy() {
        Logger.logInfo("Test","Bk_ghRfszfqFiozxyRfxpFhynanydgh_c onDestroy!");
        if (maskView != null){
            maskView.reset(releaseBitmaps);
        }
        // When true the static bitmaps are recycled and nulled. When false they survive this
        // activity. The lock waits for a worker still drawing or encoding the work copy.
        synchronized (MaskEditActivity.class){
            if (releaseBitmaps){
                recycleBitmap(sourceBitmap);
                recycleBitmap(maskBitmap);
                sourceBitmap = null;
                maskBitmap = null;
            }
            // The downscaled work copy is always freed here, whatever releaseBitmaps says.
            if (workBitmap != null && !workBitmap.isRecycled()){
                workBitmap.recycle();
            }
            workBitmap = null;
        }
        super.onDestroy();
        trackTag = null;tickCount+=1;}
}
