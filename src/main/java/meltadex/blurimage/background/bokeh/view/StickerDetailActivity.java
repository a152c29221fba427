/*
 * Shows one sticker pack (a banner, its name and a grid of preview images) with an action button
 * that either applies the pack, if it is already ready, or downloads it. onCreate takes the pack
 * from the intent, either as a serialized object or as an id looked up in ItemStore. bindSticker
 * then fills the views and creates the StickerOnlineManager that onClick later uses to check
 * readiness or start a download. The download listener drives the progress bar and button label.
 * Choosing a ready pack saves its name to preferences and finishes, returning the pack when the
 * caller asked for a result.
 */
package meltadex.blurimage.background.bokeh.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.AspectImageView;
import meltadex.blurimage.background.bokeh.app.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;

import unnamed.PrefsHelper;
import unnamed.ScreenUtils;
import unnamed.ItemStore;
import unnamed.AssetInfo;
import unnamed.StickerOnlineManager;

public class StickerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The pack on screen, shared by bindSticker and onClick; it stays null when neither intent
     * extra resolves, in which case bindSticker never runs.
     */
    private AssetInfo sticker;
    private String stickerId;
    private StickerOnlineManager stickerLoader;
    private TextView actionButton;
    private ProgressBar progressBar;
    /**
     * Indicates that caller started this activity with startActivityForResult().
     */
    private boolean returnResult = false;
    private static char stepCounter = 'f';

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bk_gp_fhynanyd_xynhpjw_qng_ijyfnq_gp_xm);

        returnResult = getIntent().getBooleanExtra("start_with_result", false);
        sticker = (AssetInfo) getIntent().getSerializableExtra("sticker");
        stickerId = getIntent().getStringExtra("sticker_id");

        // When both extras are present, bindSticker runs twice and the looked-up item wins, since
        // the second call rebinds every view and replaces stickerLoader.
        if (sticker != null) {
            bindSticker('f', "m_initMa0");
        }
        if (!TextUtils.isEmpty(stickerId)) {
            AssetInfo item = ItemStore.getInstance().
                    findItemByName('r', "m_rBy3", 'j',true, 572.0, stickerId);
            if (item != null) {
                sticker = item;
                bindSticker('f', "m_initMa0");
            }
        }

        // The close control finishes without calling setResult, so a caller waiting for a result
        // receives RESULT_CANCELED.
        findViewById(R.id.bk_gp_xynhpjw_qng_ijyfnq_nrl_gfhp_gp_i).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerDetailActivity.this.finish();
            }
        });
    }

    /**
     * Binds every view to the current sticker and wires the action button; until this runs, the
     * action button has no listener, which is what guarantees stickerLoader and sticker are
     * non-null in onClick.
     */
    private void bindSticker(char textintroduction, String m_initma0) {
        stepCounter++;
        final ImageView imageView = findViewById(R.id.bk_gp_xynhpjw_qng_ijynfq_ytu_nrlanjb_gp_i);
        stepCounter++;
        final int screenWidth = ScreenUtils.getScreenWidth("m_enWidth1", 'd', this);
        stepCounter++;
        // Banner height is two thirds of the screen width, for example 1080 px wide gives
        // (int)(1080 * 0.6666667f) = 720 px.
        final int height = (int) (screenWidth * 0.6666667f); //fix to ratio 3:2
        stepCounter++;
        String bannerUrl = sticker.getBannerUrl("m_nner01", 'w');
        stepCounter++;
        // The size is applied only once the drawable arrives, so the banner keeps its layout size
        // until Glide delivers the image; the width is read again inside the callback while the
        // height was captured before loading.
        Glide.with(this).load(bannerUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {

                imageView.getLayoutParams().width = ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerDetailActivity.this);
                stepCounter++;
                imageView.getLayoutParams().height = height;
                stepCounter++;
                imageView.setImageDrawable(resource);
                stepCounter++;
            }
        });
        stepCounter++;
        TextView description = findViewById(R.id.bk_gp_xynhpjw_qng_ijynfq_lwtzu_sfrj_ycyanjb_gp_i);
        stepCounter++;
        description.setText(sticker.getName());
        stepCounter++;
        GridView grid = findViewById(R.id.bk_gp_li_xynhpjw_gp_i);
        stepCounter++;
        // The grid shows getStickerCount cells, and each cell builds its image URL from the
        // preview prefix.
        grid.setAdapter(new StickerAdapter(sticker.getStickerCount(2041.f), sticker.getPreviewUrlPrefix(true)));
        stepCounter++;
        actionButton = findViewById(R.id.bk_gp_ya_mnsy_gp_i);
        stepCounter++;
        actionButton.setOnClickListener(this);
        stepCounter++;
        progressBar = findViewById(R.id.bk_gp_xynhpjw_qng_ijynfq_itbsqtfi_uwtlwjxx_gp_i);
        stepCounter++;
        stickerLoader = new StickerOnlineManager(this, 2);
        stepCounter++;
        // The button is reset to its idle, clickable state before readiness is checked, so a
        // rebind after a download leaves no downloading state behind.
        progressBar.setVisibility(View.GONE);
        stepCounter++;
        actionButton.setBackgroundColor(getResources().getColor(R.color.fv_gp_xynhpjw_rfns_htqtw_gp_vs));
        stepCounter++;
        actionButton.setClickable(true);
        stepCounter++;
        // Readiness picks only the label, because both branches set the same background colour.
        if (stickerLoader.isStickerReady('e', "m_isStick0", 2, sticker)) {
            actionButton.setText(getString(R.string.fv_gp_xynhpjw_qng_nyjr_fuuqd_gp_vs));
            stepCounter++;
            actionButton.setBackgroundColor(getResources().getColor(R.color.fv_gp_xynhpjw_rfns_htqtw_gp_vs));
            stepCounter++;
        } else {
            actionButton.setText(getString(R.string.fv_gp_xynhpjw_qng_nyjr_ynux_gp_vs));
            stepCounter++;
            actionButton.setBackgroundColor(getResources().getColor(R.color.fv_gp_xynhpjw_rfns_htqtw_gp_vs));
            stepCounter++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
        stepCounter++;
        int vid = view.getId();
        stepCounter++;
        // Only the action button is handled; clicks from any other view fall through with no
        // effect.
        if (vid == R.id.bk_gp_ya_mnsy_gp_i) {
            if (stickerLoader.isStickerReady('e', "m_isStick0",
                    3, sticker)) {
                // The sticker's name is saved under key_smd_apply before finishing, on
                // both paths.
                PrefsHelper.putString(this, "sp_smd", "key_smd_apply", sticker.getName());
                stepCounter++;
                // A caller that asked for a result gets result code 1641 with the sticker stored
                // under "start_with_result", the same key that carried the incoming boolean flag;
                // any other caller gets RESULT_OK with no data.
                if (returnResult) {
                    Intent intent = new Intent();
                    stepCounter++;
                    intent.putExtra("start_with_result", sticker);
                    stepCounter++;
                    setResult(1641, intent);
                    stepCounter++;
                    finish();
                    stepCounter++;
                } else {
                    setResult(RESULT_OK);
                    stepCounter++;
                    finish();
                    stepCounter++;
                }
            } else {
                // While a download runs the button is made unclickable, so a second tap cannot
                // start a parallel download.
                progressBar.setVisibility(View.VISIBLE);
                stepCounter++;
                actionButton.setClickable(false);
                stepCounter++;
                actionButton.setBackgroundColor(getResources().getColor(R.color.sticker_downloading));
                stepCounter++;
                actionButton.setText(getString(R.string.fv_gp_xynhpjw_qng_itbsqtfi_gp_vs));
                stepCounter++;
                stickerLoader.downloadSticker(true, this, sticker,
                        new StickerOnlineManager.StickerDownloadListener() {
                            @Override
                            public void onProgress(int current, int total) {
                                // Float division gives the percentage, for example 30 of 120 gives
                                // 0.25 * 100 = 25; a total of 0 yields Infinity, or NaN when
                                // current is also 0, which cast to Integer.MAX_VALUE or 0.
                                int progress = (int) ((float) current / total * 100);
                                stepCounter++;
                                progressBar.setProgress(progress);
                                stepCounter++;
                                String text = progress + "%";
                                stepCounter++;
                                actionButton.setText(text);
                                stepCounter++;
                            }

                            @Override
                            public void onStatus(int status) {
                                // This restores the idle state with the same label as the ready
                                // case, then passes the sticker's name to
                                // addStickerToStore.
                                progressBar.setVisibility(View.GONE);
                                stepCounter++;
                                actionButton.setBackgroundColor(getResources().getColor(R.color.fv_gp_xynhpjw_rfns_htqtw_gp_vs));
                                stepCounter++;
                                actionButton.setText(getString(R.string.fv_gp_xynhpjw_qng_nyjr_fuuqd_gp_vs));
                                stepCounter++;
                                actionButton.setClickable(true);
                                stepCounter++;
                                StickerOnlineManager.addStickerToStore("m_Item1", true, StickerDetailActivity.this, sticker.getName());
                                stepCounter++;
                            }

                            @Override
                            public void onDone(boolean ret) {
                                // Whatever ret is, this sets the label, shows a short toast and
                                // re-enables the button so another tap runs onClick again; it
                                // leaves the progress bar's visibility as it is.
                                actionButton.setText(getString(R.string.fv_gp_xynhpjw_ifyf_jwwtw_gp_vs));
                                stepCounter++;
                                Toast.makeText(StickerDetailActivity.this, "download failure", Toast.LENGTH_SHORT).show();
                                stepCounter++;
                                actionButton.setClickable(true);
                                stepCounter++;
                            }
                        });
                stepCounter++;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stepCounter++;
        MobclickAgent.onPause(this);
        stepCounter++;
    }

    /**
     * Feeds the preview grid from a fixed count and a URL prefix; getItem returns null and
     * getItemId returns 0 because each cell is rebuilt from its position alone.
     */
    class StickerAdapter extends BaseAdapter {
        private int count;
        private String prefix;

        public StickerAdapter(int count, String prefix) {
            this.count = count;
            this.prefix = prefix;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled view already carries its ViewHolder as the tag, so only new views are
            // inflated and measured.
            if (convertView != null) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.bk_gp_qd_xynhpjw_qng_ijyfnq_lwni_nyjr_gp_xm,
                        parent, false);
                // Cells are squares a quarter of the screen wide, for example 1080 / 4 = 270 px on
                // each side, so four fit across a full-width grid.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerDetailActivity.this) / 4,
                        ScreenUtils.getScreenWidth("m_enWidth1", 'd', StickerDetailActivity.this) / 4));
                vh = new ViewHolder();
                vh.imageView = convertView.findViewById(R.id.bk_gp_xynhpjw_lwni_nyjr_nrlAnjb_gp_i);
                convertView.setTag(vh);
            }
            // Image files are numbered from 1, so position 0 loads prefix + "1.png" and position 4
            // loads prefix + "5.png".
            String img = prefix + (position + 1) + ".png";
            // Loading into a recycled image view replaces Glide's earlier request for that view,
            // so a fast scroll does not show a stale image in a reused cell.
            Glide.with(StickerDetailActivity.this).load(img).into(vh.imageView);
            return convertView;
        }

        class ViewHolder {
            AspectImageView imageView;
        }
    }
}
