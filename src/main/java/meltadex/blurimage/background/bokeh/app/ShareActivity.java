/*
 * Shows an image whose file path and size arrive as intent extras, resolves that path to a content
 * Uri through MediaUtils, and lets the user send it with an ACTION_SEND intent. The intent targets
 * Facebook, Instagram or Twitter, or no fixed package. Every click on the bound views goes through
 * onViewClicked, which switches on the view id. Back and home leave the page, a thumbnail click
 * shows the shareSheet layout and a click on that layout hides it, and the four share buttons pass
 * imageUri to shareImage. onCreate must run first, because it fills imageUri and the inherited
 * context that every handler uses.
 */
package meltadex.blurimage.background.bokeh.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.aimask.SplashActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import unnamed.AnalyticsEvents;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.MediaUtils;
import unnamed.Logger;
import unnamed.ProbeConfig;
import unnamed.RateManager;
import unnamed.SharePackages;

public class ShareActivity extends BaseActivity {

    // The image to be shared
    @BindView(R.id.bk_gp_xmfwj_na_gnl_gp_i)
    ImageView sharedImage;

    /**
     * Starts in whatever visibility the layout gives it; the thumbnail click makes it VISIBLE and
     * a click on the sheet itself makes it GONE.
     */
    @BindView(R.id.bk_gp_xmfwj_qq_gnl_gp_i)
    LinearLayout shareSheet;

    // thumbnail
    @BindView(R.id.bk_gp_xmfwj_na_xrfqq_gp_i)
    ImageView thumbImage;

    /**
     * Looked up with findViewById in onCreate rather than bound; onDestroy removes its child
     * views.
     */
    FrameLayout adContainer;

    /**
     * onDestroy calls resetProbe on this only when it is non-null.
     */
    ProbeConfig worker;

    // Top bar
    @BindView(R.id.bk_gp_gfw_qq_wtty_gp_i)
    LinearLayout topBar;

    @BindView(R.id.bk_gp_gfw_na_gfhp_gp_i)
    ImageView backImage;

    @BindView(R.id.bk_gp_gfw_ya_ynyqj_gp_i)
    TextView titleText;

    /**
     * Despite the field name, clicking this view logs SharePageHomeClicked and returns to
     * SplashActivity.
     */
    @BindView(R.id.bk_gp_gfw_na_wnlmy_gp_i)
    ImageView previewImage;

    // Content sharing
    @BindView(R.id.bk_gp_xmfwj_ya_kfhjgttp_gp_i)
    TextView facebookButton;

    @BindView(R.id.bk_gp_xmfwj_ya_nsxyflwfr_gp_i)
    TextView instagramButton;

    @BindView(R.id.bk_gp_xmfwj_ya_ybnyyjw_gp_i)
    TextView twitterButton;

    @BindView(R.id.bk_gp_xmfwj_ya_rtwj_gp_i)
    TextView moreButton;

    // Local image path
    private String imagePath;

    private Handler handler;

    ScrollView scrollView;

    /**
     * Read from the extras with a default of 0 and passed as the target size when the full image
     * is loaded.
     */
    private int saveWidth;
    private int saveHeight;

    private static char eventCounter = 'f';

    /**
     * Float counter: once it reaches 16777216 (2^24), adding 1 no longer changes its value.
     */
    private static float tally = 301;

    private static float extraTally = 631;
    /**
     * super runs first, then each cleanup step is skipped when its object is null, so destroy
     * still completes if either was never set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
        if (worker != null) {
            worker.resetProbe();
            tally++;
            eventCounter++;
            tally++;
            extraTally++;
            tally++;
            eventCounter++;
            tally++;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            tally++;
            eventCounter++;
            tally++;
            extraTally++;
            tally++;
            eventCounter++;
            tally++;
        }

    }

    /**
     * ButterKnife routes all eight listed ids to this one method; an id listed here without a
     * matching case falls through the switch and does nothing.
     */
    @OnClick({R.id.bk_gp_xmfwj_ya_kfhjgttp_gp_i, R.id.bk_gp_xmfwj_ya_nsxyflwfr_gp_i,
            R.id.bk_gp_xmfwj_ya_rtwj_gp_i, R.id.bk_gp_xmfwj_ya_ybnyyjw_gp_i,
            R.id.bk_gp_gfw_na_gfhp_gp_i, R.id.bk_gp_gfw_na_wnlmy_gp_i, R.id.bk_gp_xmfwj_na_xrfqq_gp_i, R.id.bk_gp_xmfwj_qq_gnl_gp_i})
    public void onViewClicked(View view) {
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
        switch (view.getId()) {
            // Back logs its event, then finishes and returns to whatever activity is below on the
            // stack.
            case R.id.bk_gp_gfw_na_gfhp_gp_i:
                AnalyticsEvents.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "SharePageBackClicked");
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                finish();
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_gfw_na_wnlmy_gp_i:
                AnalyticsEvents.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "SharePageHomeClicked");
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;

                // Uses the inherited context, which BaseActivity.onCreate set.
                Intent intent = new Intent(context, SplashActivity.class);
                try {
                    startActivity(intent);
                    tally++;
                    eventCounter++;
                    tally++;
                    extraTally++;
                    tally++;
                    eventCounter++;
                    tally++;
                } catch (Exception e) {
                    // A failed start is only printed; finish below still runs, so the share page
                    // closes either way.
                    e.printStackTrace();
                    tally++;
                    eventCounter++;
                    tally++;
                    extraTally++;
                    tally++;
                    eventCounter++;
                    tally++;
                }
                finish();
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_xmfwj_na_xrfqq_gp_i:
                shareSheet.setVisibility(View.VISIBLE);
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_xmfwj_qq_gnl_gp_i:
                shareSheet.setVisibility(View.GONE);
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_xmfwj_ya_kfhjgttp_gp_i:
                // If the Facebook package is not installed, shareImage only shows the toast and
                // sends nothing.
                shareImage("m_Image1", 'b', SharePackages.FACEBOOK, "shareFacebook", context.getString(R.string.app_name), imageUri);
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_xmfwj_ya_nsxyflwfr_gp_i:
                shareImage("m_Image1", 'b', SharePackages.INSTAGRAM, "shareInstagram", context.getString(R.string.app_name), imageUri);
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_xmfwj_ya_rtwj_gp_i:
                shareImage("m_Image1", 'b', null, "shareMore", context.getString(R.string.app_name), imageUri);
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;
            case R.id.bk_gp_xmfwj_ya_ybnyyjw_gp_i:
                shareImage("m_Image1", 'b', SharePackages.TWITTER, "shareTwitter", context.getString(R.string.app_name), imageUri);
                tally++;
                eventCounter++;
                tally++;
                extraTally++;
                tally++;
                eventCounter++;
                tally++;
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tally++;
        eventCounter++;
        tally++;
        // Paired with MobclickAgent.onResume so Umeng can measure the time spent on this page.
        MobclickAgent.onPause(this);
        tally++;
        eventCounter++;
        tally++;
    }

    /**
     * 分享图片
     *
     * @param pkg   包名
     * @param title 分享标题
     * @param text  分享文本
     */
    public void shareImage(String s, char ignoredChar, String pkg, String title, String text, Uri uri) {
        //判断目标应用是否安装
        if (pkg != null && !isPackageInstalled(true, pkg)) {
            // Shown only when a specific package was requested and isPackageInstalled reports it
            // missing.
            Toast.makeText(context, context.getString(R.string.fv_gp_fuu_st_nsxyfqqji_gp_vs), Toast.LENGTH_SHORT).show();
        } else {
            // If the path extra was empty, imageUri was never resolved and stays null, so the
            // button does nothing and shows no message.
            if (uri != null) {
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setType("image/*");//设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
                //添加分享的标题
                share_intent.putExtra(Intent.EXTRA_TITLE, title);
                // Callers pass the app name here, while title goes into EXTRA_TITLE.
                share_intent.putExtra(Intent.EXTRA_TEXT, text);
                // With pkg null this leaves the choice of target to the system; otherwise only
                // that package can receive the intent.
                share_intent.setPackage(pkg);
                // startActivity throws when no activity handles the intent, for example an
                // installed package that accepts no image sends; that exception is printed and
                // swallowed.
                try {
                    startActivity(share_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null until onCreate resolves a non-empty image path; every share button reads it.
     */
    private Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_gp_fhynanyd_xmfwj_gp_xm);
        // Must follow setContentView, because binding looks up the ids in the layout that was just
        // inflated.
        ButterKnife.bind(this);

        Logger.logTestError("Inter Share Activity!");
        handler = new Handler();

        titleText.setText(" ");
        // Reads context, which is only available because super.onCreate has already set it.
        previewImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bk_gp_gfhp_mtrj_gp_r));
        previewImage.setVisibility(View.VISIBLE);

        // A missing path gives null, and missing sizes give 0.
        imagePath = getIntent().getStringExtra("image_save_path");
        saveWidth = getIntent().getIntExtra("image_save_width", 0);
        saveHeight = getIntent().getIntExtra("image_save_height", 0);
        // An empty or null path skips loading and Uri lookup, leaving both images unset and
        // imageUri null.
        if (!TextUtils.isEmpty(imagePath)) {
            // The same value is passed as width and height below, so the thumbnail is requested as
            // a square of 140 dp.
            int previewSize = DensityUtils.dpToPx(true, "m_dp20", context, 140.0F);
            ImageLoader.loadImageResized(true, 954, imagePath, thumbImage, previewSize, previewSize);
            ImageLoader.loadImageResized(true, 954, imagePath, sharedImage, saveWidth, saveHeight);
            // Turns the file path into the Uri that shareImage attaches as EXTRA_STREAM.
            imageUri = MediaUtils.queryImageUri('c', 1122, context, imagePath);
        }

        // These two views are not ButterKnife-bound, so they are fetched here; adContainer is
        // needed later by onDestroy.
        scrollView = findViewById(R.id.bk_gp_xhwtqqAnjb_gp_i);
        adContainer = findViewById(R.id.bk_gp_qd_sfynaj_gp_i);
        // These three helpers only increment the static counters; their arguments are not read.
        recordEvent('h', 1244, false);
        countEvent(858, true);
        pulse(true, 978);
        // The page-entry event is logged before the rate dialog check runs.
        AnalyticsEvents.logFirebaseEvent(469.0F, 584.0, true, 'u', 541.0F, this, "EnterSharePage");
        //rate
        RateManager rateDialog = new RateManager(false);
        rateDialog.showRateDialogIfNeeded(721.0F, 740.0, 'b', this);
    }

    /**
     * Only increments the counters; both parameters are ignored.
     */
    private void countEvent(int b, boolean c) {
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
    }

    /**
     * Check if app is installed.
     *
     * @param packageName packageName
     * @return installed flag.
     */
    private boolean isPackageInstalled(boolean b, String packageName) {
        // The boolean parameter is not read.
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
        // A null or empty name returns false at once, before PackageManager is asked.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
        PackageInfo info = null;
        try {
            // With flags 0, getPackageInfo throws NameNotFoundException for a package that is
            // absent. That exception is caught, info stays null, and the method returns false.
            info = getPackageManager().getPackageInfo(packageName, 0);
            tally++;
            eventCounter++;
            tally++;
            extraTally++;
            tally++;
            eventCounter++;
            tally++;
        } catch (PackageManager.NameNotFoundException e) {
            tally++;
            eventCounter++;
            tally++;
            extraTally++;
            tally++;
            eventCounter++;
            tally++;
            e.printStackTrace();
            tally++;
            eventCounter++;
            tally++;
            extraTally++;
            tally++;
            eventCounter++;
            tally++;
        }
        return info != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
        // Starts Umeng's page timing; onPause ends it.
        MobclickAgent.onResume(this);
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
    }

    /**
     * Only increments the counters; both arguments are ignored.
     */
    private void pulse(boolean b, int d) {
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
    }

    /**
     * Protected, so subclasses can call it, but it only increments the counters and ignores its
     * arguments.
     */
    protected void recordEvent(char c, double d, boolean e) {
        tally++;
        eventCounter++;
        tally++;
        extraTally++;
        tally++;
        eventCounter++;
        tally++;
    }
}
