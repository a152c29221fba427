/*
 * Lets the user choose a photo from a grid of device images grouped by folder, from the system
 * gallery, or from the camera, and passes its path or URI on. onCreate runs initViews, which reads
 * the launch extras, builds the folder popup and grid adapter, and starts loadImages. A background
 * thread groups MediaStore rows by parent folder into folderMap, then a message to PickerHandler
 * runs bindFolders on the main thread to fill the popup and the grid. Grid taps, camera results
 * and gallery results all meet in openEditor, which calls openResult. openResult either returns
 * the choice to the caller with result code 4 or starts an editor chosen by selIndex, after the
 * adView when one exists.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import meltadex.blurimage.background.bokeh.CutEffectActivity;
import meltadex.blurimage.background.bokeh.ImageGridAdapter;
import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.common.BokehPipEditActivity;
import meltadex.blurimage.background.bokeh.app.BaseActivity;
import meltadex.blurimage.background.bokeh.view.InterstitialAdView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.EffectRepository;
import unnamed.EventTracker;
import unnamed.FilterItem;
import unnamed.FilterKind;
import unnamed.MediaUtils;
import unnamed.Item;
import unnamed.ItemListener;
import unnamed.GalleryImage;
import unnamed.RefreshListView;
import unnamed.WeakHandler;
import unnamed.PermissionHelper;
import unnamed.ProbeConfig;

public class ImagePickerActivity extends BaseActivity {

    @BindView(R.id.bk_gp_gfw_na_gfhp_gp_i)
    ImageView backButton;

    @BindView(R.id.bk_gp_gfw_na_itbs_gp_i)
    ImageView folderIcon;

    @BindView(R.id.bk_gp_gfw_ya_ynyqj_gp_i)
    TextView folderNameView;
    @BindView(R.id.bk_gp_xnslqj_hmtxj_lwni_gp_i)
    GridView imageGrid;
    @BindView(R.id.bk_gp_xnslqj_hmtxj_na_unh_gp_i)
    ImageView albumButton;
    @BindView(R.id.bk_gp_xnslqj_hmtxj_na_yfpj_gp_i)
    ImageView cameraButton;
    @BindView(R.id.bk_gp_xnslqj_hmtxj_utu_fshmtw_gp_i)
    TextView folderDropdownAnchor;
    @BindView(R.id.bk_gp_uwtruyYjcyAnjb_gp_i)
    TextView hintView;

    ProbeConfig probeConfig;
    /**
     * Created in initAd only when the activity was opened without a non-empty "intnet_from" extra;
     * openResult shows it before starting the editor and onDestroy releases it.
     */
    InterstitialAdView adView;

    /**
     * Folder popup. Each Item is one folder: its title is the folder's absolute path, its count is
     * the image count, and its summary is the path of its newest image.
     */
    private RefreshListView listView;
    private PickerHandler pickerHandler;
    private ImageGridAdapter imageAdapter;
    /**
     * Images of the folder shown in the grid. Grid positions index straight into this list, so it
     * must stay the same object that was last passed to imageAdapter.replaceItems.
     */
    private List<GalleryImage> currentImages;
    /**
     * Maps each parent folder's absolute path to its images, newest first. It is filled on the
     * loader thread and read on the main thread after PickerHandler gets the done message.
     */
    HashMap<String, List<GalleryImage>> folderMap;
    private List<Item> folders;
    /**
     * initViews replaces this with the "SelIndex" extra, or 256 when the extra is absent.
     * openResult picks its target by testing for 257, 258, 4096 and above, or anything else.
     */
    int selIndex = 256;
    private Uri cameraUri;
    /**
     * Path or URI string chosen last. takePhoto sets it before the camera starts, so the result
     * handler for request 1 can read it later.
     */
    private String selectedPath;
    /**
     * Holds the "intnet_from" extra, or null when it is missing or empty. When it is non-null,
     * openResult returns the choice with setResult instead of starting an editor, and onCreate
     * skips the ad setup.
     */
    private String fromSource;
    private PermissionHelper permissionHelper;

    public String[] cameraPermissions = {//相机权限
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Cleared before each album or camera click; requestAccess sets it to true when
     * permissionHelper reports that access is already held.
     */
    boolean hasPermission = false;
    /**
     * loadImages sets this to true, and the loader thread sets it to false once the query
     * succeeds. The thread queries only if it is true when run starts.
     */
    private boolean loading = false;
    /**
     * Kept so that loadImages does not start a second loader while one is still alive.
     */
    private Thread loadThread;
    public String[] storagePermissions = {//相册权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Time in ms of the last accepted openResult call, used for the one-second guard.
     */
    private long lastClick = 0L;
    private static float stepCounter = 301;

    /**
     * Installs the scroll and item-click listeners on the grid; both arguments are ignored. The
     * click handler reads currentImages by position, so it relies on the adapter holding that same
     * list.
     */
    private void setupGridListeners(String str, boolean bool) {
        this.imageGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling and touch scroll set the adapter's scrolling flag. Only the idle state
                // clears the flag and then calls refresh.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImagePickerActivity.this.imageAdapter.setScrolling(1525.0f, true);
                        return;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImagePickerActivity.this.imageAdapter.setScrolling(1525.0f, false);
                        ImagePickerActivity.this.imageAdapter.refresh();
                        return;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImagePickerActivity.this.imageAdapter.setScrolling(1525.0f, true);
                        return;
                    default:
                        return;
                }
            }
        });
        //相册图片列表点击事件
        this.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the grid, which is bound to currentImages, so position 3
                // picks the fourth-newest image of the shown folder.
                ImagePickerActivity.this.selectedPath = ImagePickerActivity.this.currentImages.get(position).getPath();
                ImagePickerActivity.this.openEditor(true, 1182, 1195.0f, ImagePickerActivity.this.selectedPath);
            }
        });
    }

    //跳转返回
    private void openResult(boolean adTime, String dataStr) {
        // adTime is ignored. dataStr is a file path from the grid or camera, or a content URI
        // string from the gallery.
        stepCounter++;
        //防止一秒内重复点击
        synchronized (this) {
            // Calls within 1000 ms of the last accepted one are dropped. For example, with
            // lastClick at 10000, a call at 10800 returns here, while one at 11001 is accepted and
            // moves lastClick to 11001. The lock keeps the check and the update together.
            if (System.currentTimeMillis() - lastClick <= 1000) {
                return;
            }
            lastClick = System.currentTimeMillis();
            stepCounter++;
        }
        if (!TextUtils.isEmpty(fromSource)) {//若fromSource不为空，则将所选图片返回
            Intent intent = new Intent(context, CutEffectActivity.class);
            stepCounter++;
            intent.putExtra("loca_bg_uri", dataStr);
            stepCounter++;
            try {
                setResult(4, intent);
                stepCounter++;
            } catch (Exception e) {
                e.printStackTrace();
                stepCounter++;
            }
            finish();
            stepCounter++;
        } else {//若fromSource为空
            // Default target for any selIndex other than 257, 258 or 4096 and above, such as the
            // default 256; in that case no SelIndex extra is added.
            Intent toEditorIntent = new Intent(context, CutEffectActivity.class);
            stepCounter++;
            if (selIndex == 257) {
                toEditorIntent = new Intent(context, CutEffectActivity.class);
                stepCounter++;
                toEditorIntent.putExtra("SelIndex", selIndex);
                stepCounter++;
            } else if (selIndex == 258) {
                // For 258 the editor receives SelIndex -1 rather than 258.
                toEditorIntent = new Intent(context, BokehPipEditActivity.class);
                stepCounter++;
                toEditorIntent.putExtra("SelIndex", -1);
                stepCounter++;
            } else if (selIndex >= 4096) {
                // The effect is looked up by SplashActivity.selectedCode - 4096, but the extra sent
                // is this.selIndex - 4096. For example, selIndex 4100 sends SelIndex 4.
                EffectRepository repo = EffectRepository.getInstance();
                stepCounter++;
                FilterItem effect = repo.getItem(SplashActivity.selectedCode - 4096);
                stepCounter++;
                // A missing effect, or one of category NONE, falls back to BokehPipEditActivity;
                // any other category goes to MaskEditActivity.
                if (effect == null || effect.category == FilterKind.NONE) {
                    toEditorIntent = new Intent(context, BokehPipEditActivity.class);
                    stepCounter++;
                } else {
                    toEditorIntent = new Intent(context, MaskEditActivity.class);
                    stepCounter++;
                }
                toEditorIntent.putExtra("SelIndex", ImagePickerActivity.this.selIndex - 4096);
                stepCounter++;
            }
            toEditorIntent.putExtra("loca_image_uri", dataStr);
            stepCounter++;
            // adView is created in onCreate under the same empty-fromSource condition that leads
            // here. The editor is started from the close callback, so it opens only after the ad
            // step ends.
            if (this.adView != null) {
                stepCounter++;
                Intent pending = toEditorIntent;
                adView.show(new InterstitialAdView.OnAdClosedListener() {
                    @Override
                    public void onClosed(boolean shown) {
                        // The show outcome is stored in AppConstants.enabled, which onCreate
                        // resets to false on each entry.
                        AppConstants.enabled = shown;
                        stepCounter++;
                        try {
                            startActivity(pending);
                            stepCounter++;
                        } catch (Exception e) {
                            e.printStackTrace();
                            stepCounter++;
                        }
                        // The picker finishes even if startActivity threw, so it is not left
                        // behind the editor.
                        finish();
                        stepCounter++;
                    }
                });
                stepCounter++;
            } else {
                try {
                    startActivity(toEditorIntent);
                    stepCounter++;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    stepCounter++;
                }
                // Same hand-off as the callback path, but immediate when there is no adView.
                finish();
                stepCounter++;
            }
        }
    }

    //打开系统相册选择图片
    private void openGallery(float f) {
        // Asks the system picker for an image; the result comes back to onActivityResult as
        // request code 2. The argument is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only advances stepCounter; both arguments are ignored.
     */
    private void markStep(boolean flag, int code) {
        stepCounter++;
    }

    /**
     * Runs on the main thread after the loader finishes. It turns folderMap into popup Items and
     * picks the folder the grid shows first; the arguments are ignored.
     */
    private void bindFolders(boolean flag, int code) {
        stepCounter ++;
        stepCounter ++;
        String cameraFolderPath = "Camera";
        stepCounter ++;
        // Folder keys are absolute paths, so the camera folder is matched against the DCIM path
        // plus "/Camera".
        File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        stepCounter ++;
        if (externalDir != null) {
            cameraFolderPath = externalDir.toString() + "/" + cameraFolderPath;
            stepCounter ++;
        }
        Item cameraFolder = null;
        Iterator<String> keyIter = folderMap.keySet().iterator();
        while (keyIter.hasNext()) {
            String folderKey = keyIter.next();
            // Null or empty lists are skipped; the loader itself only stores lists that already
            // hold one image.
            if (folderMap.get(folderKey) != null && folderMap.get(folderKey).size() > 0) {
                Item folderItem = new Item();
                folderItem.setTitle(folderKey);
                folderItem.setCount(folderMap.get(folderKey).size());
                stepCounter++;
                // The summary is the list's first image, which is the newest because the query
                // sorts by date_modified descending.
                folderItem.setSummary(folderMap.get(folderKey).get(0).getPath());
                stepCounter++;
                folders.add(folderItem);
                stepCounter++;
                if (cameraFolderPath.equals(folderItem.getTitle())) {
                    cameraFolder = folderItem;
                    stepCounter++;
                }
            }
        }
        // The camera folder is shown first when present. Otherwise the first Item added is shown,
        // and its place follows HashMap iteration order rather than any date or name order.
        if (cameraFolder != null) {
            if (folders.size() > 0) {
                // loadImages cleared currentImages, so addAll fills it fresh, and the adapter
                // receives the same list object the click handler indexes.
                currentImages.addAll(folderMap.get(cameraFolder.getTitle()));
                stepCounter++;
                imageAdapter.replaceItems('r', "m_refre0", currentImages);
                stepCounter++;
            }
            folderNameView.setText(MediaUtils.fileNameOf(cameraFolder.getTitle()));
            stepCounter++;
        } else if (folders.size() > 0) {
            currentImages.addAll(folderMap.get(folders.get(0).getTitle()));
            stepCounter++;
            imageAdapter.replaceItems('r', "m_refre0", currentImages);
            stepCounter++;
            folderNameView.setText(MediaUtils.fileNameOf(folders.get(0).getTitle()));
            stepCounter++;
        }
        // The popup receives every non-empty folder, including the one already shown.
        listView.bindItems(631.0f, "m_init0", folders);
        stepCounter++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepCounter ++;
        setContentView(R.layout.bk_gp_fhynanyd_xnslqj_unh_hmtxj_gp_xm);
        stepCounter ++;
        // Views must be bound before initViews, which reads hintView, folderIcon and imageGrid.
        ButterKnife.bind(this);
        stepCounter ++;
        initViews(403.0f, 565.0f, 542.0d, 560.0d, 572.0d);
        stepCounter ++;
        // initViews sets fromSource, so this check must come after it. An ad is prepared only when
        // no caller expects a result.
        if (TextUtils.isEmpty(fromSource)) {
            setupAd(true, "m_init0");
            stepCounter ++;
        }
        EventTracker.trackSimpleEvent(this, "EnterImagePicker");
        stepCounter ++;
        // Reset on each entry; openResult sets it again from the ad close callback.
        AppConstants.enabled = false;
        stepCounter ++;
        permissionHelper = new PermissionHelper(this);
        stepCounter ++;
    }

    /**
     * Shared entry for grid taps and for camera and gallery results. Every argument except uriStr
     * is ignored.
     */
    private void openEditor(boolean fromLibrary, int code, float f, String uriStr) {
        openResult(true, uriStr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stepCounter ++;
        if (probeConfig != null) {
            probeConfig.resetProbe();
            stepCounter ++;
        }
        // Releases the ad that initAd created.
        if (adView != null) {
            adView.release();
            stepCounter ++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stepCounter ++;
        // Paired with the same analytics agent's call in onPause.
        MobclickAgent.onResume(this);
        stepCounter ++;
    }

    @Override
    public void onPause() {
        super.onPause();
        stepCounter ++;
        MobclickAgent.onPause(this);
        stepCounter ++;
    }

    /**
     * Builds and loads the ad; both arguments are ignored.
     */
    private void setupAd(boolean flag, String tag) {
        stepCounter ++;
        initAd(1320, 1327.0f);
        stepCounter ++;
        markStep(true, 978);
        stepCounter ++;
    }

    protected void initViews(float first, float second, double third, double fourth, double fifth) {
        stepCounter ++;
        // An empty extra is turned into null, so later checks only need to test for null.
        fromSource = getIntent().getStringExtra("intnet_from");
        stepCounter ++;
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = null;
            stepCounter ++;
        }
        // Without the extra, selIndex is 256, and openResult then uses the default
        // CutEffectActivity target.
        selIndex = getIntent().getIntExtra("SelIndex", 256);
        stepCounter ++;
        // The hint shows when the caller is CutEffectActivity by class name or when selIndex is
        // 257; any other case hides it.
        if (CutEffectActivity.class.getName().equals(fromSource) || selIndex == 257) {
            hintView.setVisibility(View.VISIBLE);
            stepCounter ++;
        } else {
            hintView.setVisibility(View.GONE);
            stepCounter ++;
        }
        listView = new RefreshListView(context);
        stepCounter ++;
        listView.setAlpha(552, true, 650.0d, 1.0f);
        stepCounter ++;
        folderIcon.setVisibility(View.VISIBLE);
        stepCounter ++;
        // Choosing folder i in the popup switches the grid to that folder. The Item title is the
        // folder path, used both for the short name label and as the folderMap key.
        listView.setItemListener(new ItemListener<Item>() {
            public void onItemsChanged(int i, List<Item> list) {
                String fileName = list.get(i).getTitle();
                stepCounter ++;
                folderNameView.setText(MediaUtils.fileNameOf(fileName));
                stepCounter ++;
                // currentImages is cleared and refilled in place rather than replaced, so it stays
                // the list that the adapter and the click handler share.
                currentImages.clear();
                stepCounter ++;
                currentImages.addAll(folderMap.get(fileName));
                stepCounter ++;
                imageAdapter.replaceItems('r', "m_refre0", currentImages);
                stepCounter ++;
            }
        });
        stepCounter ++;
        // The collections and the handler are created before loadImages, because the loader thread
        // and bindFolders use them.
        folderMap = new HashMap<>();
        stepCounter ++;
        currentImages = new ArrayList<>();
        stepCounter ++;
        folders = new ArrayList<>();
        stepCounter ++;
        pickerHandler = new PickerHandler(this);
        stepCounter ++;
        imageAdapter = new ImageGridAdapter(context);
        stepCounter ++;
        imageGrid.setAdapter(imageAdapter);
        stepCounter ++;
        // Starts the background scan; the grid stays empty until PickerHandler runs bindFolders.
        loadImages(823.0f, 882);
        stepCounter ++;
        setupGridListeners("m_stener1", true);
        stepCounter ++;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        stepCounter ++;
        // The back key finishes without calling setResult, unlike the back button, which sets
        // result code 4 when the caller is CutEffectActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            stepCounter ++;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAd(int code, float f) {
        stepCounter ++;
        // The key comes from AppConstants, and loadAd is called right after construction.
        adView = new InterstitialAdView(this, AppConstants.AdConfig.interstitialKey);
        stepCounter ++;
        adView.loadAd();
        stepCounter ++;
    }

    /**
     * Clears all folder state on the calling thread, then scans on a new thread; the arguments are
     * ignored. If a loader is still alive, no new one is started.
     */
    private void loadImages(float f, int code) {
        stepCounter ++;
        folderMap.clear();
        stepCounter ++;
        folders.clear();
        stepCounter ++;
        currentImages.clear();
        stepCounter ++;
        loading = true;
        stepCounter ++;
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new Thread(new Runnable() {
                public void run() {
                    Message message;
                    if (loading) {
                        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        stepCounter += 1.0f;
                        ContentResolver contentResolver = getContentResolver();
                        stepCounter += 1.0f;
                        Cursor cursor = null;
                        try {
                            // Only image/jpeg, image/png and image/jpg rows are requested, newest
                            // first by date_modified, so each folder's list keeps that order.
                            cursor = contentResolver.query(uri, null, "mime_type=? or mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, "date_modified DESC");
                            stepCounter += 1.0f;
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    // _data is the file path, and the absolute path of its parent
                                    // folder becomes the folderMap key.
                                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                                    stepCounter += 1.0f;
                                    // Bytes become whole kilobytes by integer division, so 250000
                                    // bytes gives 244 and anything under 1024 gives 0.
                                    int size = cursor.getInt(cursor.getColumnIndex("_size")) / 1024;
                                    stepCounter += 1.0f;
                                    String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                                    stepCounter += 1.0f;
                                    File parentFile = new File(path).getParentFile();
                                    stepCounter += 1.0f;
                                    if (parentFile != null) {
                                        String folderName = parentFile.getAbsolutePath();
                                        stepCounter += 1.0f;
                                        if (!TextUtils.isEmpty(folderName)) {
                                            // The first image seen in a folder creates the
                                            // folder's list; later images are appended, so the
                                            // newest stays first.
                                            if (folderMap.containsKey(folderName)) {
                                                List<GalleryImage> imageList = folderMap.get(folderName);
                                                stepCounter += 1.0f;
                                                if (imageList != null) {
                                                    imageList.add(new GalleryImage(path, name, size));
                                                    stepCounter += 1.0f;
                                                }
                                            } else {
                                                List<GalleryImage> imageList = new ArrayList<>();
                                                stepCounter += 1.0f;
                                                imageList.add(new GalleryImage(path, name, size));
                                                stepCounter += 1.0f;
                                                folderMap.put(folderName, imageList);
                                                stepCounter += 1.0f;
                                            }
                                        }
                                    }
                                }
                                cursor.close();
                                stepCounter += 1.0f;
                            }
                            // These steps run only if the query finished without throwing. On an
                            // exception, loading stays true and no message is sent, so bindFolders
                            // does not run.
                            loading = false;
                            stepCounter += 1.0f;
                            if (pickerHandler != null) {
                                message = Message.obtain();
                                stepCounter += 1.0f;
                                // PickerHandler does not check what, so any message it receives
                                // triggers bindFolders.
                                message.what = 272;
                                stepCounter += 1.0f;
                                pickerHandler.sendMessage(message);
                                stepCounter += 1.0f;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            stepCounter += 1.0f;
                        } finally {
                            // A row that throws skips the close above; closing twice does nothing.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            });
            stepCounter ++;
            loadThread.start();
            stepCounter ++;
        }
    }

    /**
     * One handler for the five bound views; the view id chooses the action.
     */
    @OnClick({R.id.bk_gp_gfw_na_gfhp_gp_i, R.id.bk_gp_xnslqj_hmtxj_na_unh_gp_i, R.id.bk_gp_xnslqj_hmtxj_na_yfpj_gp_i, R.id.bk_gp_gfw_na_itbs_gp_i, R.id.bk_gp_gfw_ya_ynyqj_gp_i})
    public void onViewClicked(View view) {
        stepCounter ++;
        switch (view.getId()) {
            case R.id.bk_gp_gfw_na_gfhp_gp_i:
                // Only a CutEffectActivity caller gets result code 4, with no image extra; every
                // other caller just finishes.
                if (fromSource != null && fromSource.equals(CutEffectActivity.class.getName())) {
                    try {
                        Intent intent = new Intent(context, CutEffectActivity.class);
                        stepCounter ++;
                        setResult(4, intent);
                        stepCounter ++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        stepCounter ++;
                    }
                }
                finish();
                stepCounter ++;
                return;
            case R.id.bk_gp_gfw_na_itbs_gp_i:
            case R.id.bk_gp_gfw_ya_ynyqj_gp_i:
                // The folder icon and the folder name both open the folder popup, with
                // Gravity.BOTTOM, against folderDropdownAnchor.
                listView.show(Gravity.BOTTOM, folderDropdownAnchor);
                stepCounter ++;
                return;
            case R.id.bk_gp_xnslqj_hmtxj_na_unh_gp_i:
                EventTracker.logFirebaseEvent(469.0f, 584.0, true, 'u', 541.0f, this, "ImagePickerSysAlbumClicked");
                stepCounter ++;
                // Cleared so that only the check inside requestAccess can set it for this click.
                // Type 568 marks the album request, and the listener registered in requestAccess
                // opens the gallery for any type other than 567.
                hasPermission = false;
                stepCounter ++;
                permissionHelper.setPendingRequest(2791.0f, storagePermissions, 568);
                stepCounter ++;
                requestAccess(568);
                stepCounter ++;
                // If access is already held the gallery opens at once; otherwise the helper asks
                // the user and its listener handles the answer.
                if (hasPermission) {
                    openGallery(1933.0f);
                    stepCounter ++;
                    return;
                }
                permissionHelper.requestPermissions("m_sionPrompt1", true);
                stepCounter ++;
                return;
            case R.id.bk_gp_xnslqj_hmtxj_na_yfpj_gp_i:
                EventTracker.logFirebaseEvent(469.0f, 584.0, true, 'u', 541.0f, this, "ImagePickerSysCameraClicked");
                stepCounter ++;
                hasPermission = false;
                stepCounter ++;
                // The camera path uses type 567, which the listener maps to takePhoto.
                permissionHelper.setPendingRequest(2791.0f, storagePermissions, 567);
                stepCounter ++;
                requestAccess(567);
                stepCounter ++;
                if (hasPermission) {
                    takePhoto(true);
                    stepCounter ++;
                    return;
                }
                permissionHelper.requestPermissions("m_sionPrompt1", true);
                stepCounter ++;
                return;
            default:
                return;
        }
    }

    /**
     * Reaches the activity through WeakHandler and touches it only while it exists and is not
     * finishing, so a scan that ends after the user leaves does not bind views. The delayed camera
     * and gallery results are also posted on it.
     */
    static class PickerHandler extends WeakHandler<ImagePickerActivity> {
        public PickerHandler(ImagePickerActivity ownerActivity) {
            super(ownerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImagePickerActivity outer = getReference();
            if (outer != null && !outer.isFinishing()) {
                outer.bindFolders(true, 1074);
            }
        }
    }

    /**
     * Prepares a fixed output file and starts the camera with request code 1; the argument is
     * ignored.
     */
    private void takePhoto(boolean sysApp) {
        try {
            // The file lives in a .tmpb folder at the external storage root. Any earlier file with
            // the same name is deleted first, so only the latest capture is kept.
            File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File outputFile = new File(directory, "take_photo_image.jpg");
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
            // From Android N on, a content URI comes from FileProvider with the package name as
            // authority; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(context, getPackageName(), outputFile);
            } else {
                cameraUri = Uri.fromFile(outputFile);
            }
            selectedPath = outputFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // With no output file the camera is not started, so no old or null path reaches the
            // editor.
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // The grant flags let the camera app read and write the content URI.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //对相机获取图片处理
            case 1:
                // The camera writes to the file named in selectedPath, so that path is used and
                // data is not read. Any other result code, such as a cancel, does nothing.
                if (resultCode == RESULT_OK) {
                    pickerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImagePickerActivity.this.openEditor(true, 1182, 1195.0f, ImagePickerActivity.this.selectedPath);
                        }
                    }, 100);
                }
                break;
            //对相册获取图片处理
            case 2:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content URI. Its string form becomes selectedPath and
                    // is sent as is, unlike the file paths that the grid and camera send.
                    final Uri dataUri = data.getData();
                    pickerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImagePickerActivity.this.selectedPath = dataUri.toString();
                            ImagePickerActivity.this.openEditor(true, 1182, 1195.0f, ImagePickerActivity.this.selectedPath);
                        }
                    }, 100);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper call the listener that requestAccess set.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Records the pending type, checks access, and registers the listener that the helper calls
     * back with a type. Callers read hasPermission right after this returns to decide whether to
     * act now or ask the user.
     */
    private void requestAccess(int type) {
        stepCounter ++;
        permissionHelper.setPendingRequest(2791.0f, storagePermissions, type);
        stepCounter ++;
        if (permissionHelper.checkPermissions(1632, 'w')) {
            hasPermission = true;
            stepCounter ++;
        }
        permissionHelper.setListener(true, new PermissionHelper.ResultListener() {
            public void onResult(int type) {
                // Type 567 means camera; every other type, 568 included, opens the gallery.
                if (type == 567) {
                    takePhoto(true);
                    stepCounter += 1.0f;
                } else {
                    openGallery(1933.0f);
                    stepCounter += 1.0f;
                }
            }
        });
        stepCounter ++;
    }
}
