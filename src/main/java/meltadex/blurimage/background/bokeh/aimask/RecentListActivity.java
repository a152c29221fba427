/*
 * Shows the stored sticker packs as a vertical list that the user can reorder by dragging a row's
 * handle or shrink through a delete dialog. setupList attaches an ItemTouchHelper that allows only
 * up and down moves, then starts the cacheLoader's loadStickers; a non-empty result goes through
 * StickerOnlineManager.sortStickers and then into the adapter, while an error or an empty result
 * shows the empty-state view. Each swap or delete rewrites the saved order through saveOrder, so
 * the stored array of names follows the adapter's list. The close view, the back button and result
 * code 1641 from a started activity all end the activity through close.
 */
package meltadex.blurimage.background.bokeh.aimask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;

import unnamed.PrefsHelper;
import unnamed.ResourcePack;
import unnamed.StickerOnlineManager;
import unnamed.ThreadPools;

public class RecentListActivity extends BaseActivity {
    /**
     * Created in setupList; startDrag reads it, and rows only exist once setupList has attached
     * the adapter.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Built in setupList before loading starts; it both supplies the list and deletes the data of
     * a pack the user removes.
     */
    private StickerOnlineManager cacheLoader;

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    void close(boolean z) {
        finish();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only result code 1641 from an activity started from here also finishes this one; any other
     * code leaves it open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1641) {
            close(true);
        }
    }

    /**
     * Its items list is the single source for binding, drag swaps, deletes and the saved order.
     */
    class PackListAdapter extends RecyclerView.Adapter {
        private List<ResourcePack> items = new ArrayList();

        /**
         * Out-of-range positions, including RecyclerView.NO_POSITION (-1), are ignored and nothing
         * is saved. For example, with [A, B, C], swapItems(2, 1) gives [A, C, B] and saves that
         * order.
         */
        public void swapItems(int from, int to) {
            if (from >= 0 && to >= 0 && from < this.items.size() && to < this.items.size()) {
                Collections.swap(this.items, from, to);
                saveOrder();
            }
        }

        /**
         * The listeners reach the adapter's list and the activity through the qualified this
         * references, so a holder acts on whatever position it holds at click time.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private ImageView thumbnail;
            private ImageView dragHandle;
            private ImageView deleteButton;

            public ItemViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_sfrj_yjcyanjb_gp_i);
                thumbnail = view.findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_nyjr_nhts_gp_i);
                dragHandle = view.findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_iwfl_nrlanjb_gp_i);
                deleteButton = view.findViewById(R.id.bk_gp_xynhpjw_qng_xjyynsl_ijqjyj_nrlanjb_gp_i);
                // Every touch event on the handle calls startDrag and is consumed, so a drag
                // begins as soon as the finger lands, with no long press needed.
                dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        RecentListActivity.this.startDrag(ItemViewHolder.this);
                        return true;
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        showDeleteDialog();
                    }

                    // The custom layout is set on the window after show(), once the dialog has
                    // built its own content; one button only dismisses, the other removes the row.
                    private void showDeleteDialog() {
                        final AlertDialog dialog = new AlertDialog.Builder(RecentListActivity.this).create();
                        View dialogView = View.inflate(RecentListActivity.this, R.layout.bk_gp_qd_xynhpjw_xjyynsl_ijqjyj_lwtzu_infqtl_gp_xm, null);
                        dialogView.findViewById(R.id.bk_gp_st_gp_i).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogView.findViewById(R.id.bk_gp_tp_gp_i).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Removes the pack, saves the shorter order, then deletes the
                                // pack's stored data by name; when the last pack goes, the
                                // empty-state view appears.
                                ResourcePack removed = PackListAdapter.this.items.remove(ItemViewHolder.this.getAdapterPosition());
                                PackListAdapter.this.notifyItemRemoved(ItemViewHolder.this.getAdapterPosition());
                                PackListAdapter.this.notifyItemChanged(0, Integer.valueOf(PackListAdapter.this.items.size() - 2));
                                PackListAdapter.this.saveOrder();
                                RecentListActivity.this.cacheLoader.deleteSticker(removed.getName(), false);
                                if (PackListAdapter.this.items.size() == 0) {
                                    RecentListActivity.this.findViewById(R.id.bk_gp_st_ifyf_ynux_gp_i).setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.getWindow().setContentView(dialogView);
                    }
                });
            }
        }

        private PackListAdapter() {
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever makes ItemViewHolder; Glide
            // loads the pack's preview into the thumbnail.
            RecentListActivity.PackListAdapter.ItemViewHolder itemViewHolder = (RecentListActivity.PackListAdapter.ItemViewHolder) viewHolder;
            itemViewHolder.title.setText(this.items.get(position).getName());
            Glide.with(RecentListActivity.this).load(this.items.get(position).getPreviewUrl(true)).into(itemViewHolder.thumbnail);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with a null parent, so the row root's layout_* attributes from XML are not
            // applied and the layout manager supplies default params.
            return new ItemViewHolder(View.inflate(RecentListActivity.this, R.layout.bk_gp_qd_xynhpjw_xjyynsl_nyjr_gp_xm, null));
        }

        /**
         * Appends to the current list rather than replacing it, then redraws every row.
         */
        public void addItems(List<ResourcePack> list) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Stores the pack names, in list order, as one JSON array string under the sticker-store
         * key that sortStickers reads. The names are collected on the calling thread and the
         * write runs on the executor.
         */
        private void saveOrder() {
            try {
                // Names go into a fresh local list and JSON array, so the background write uses
                // this snapshot even if items changes again before it runs.
                List names = new ArrayList();
                for (ResourcePack pack : this.items) {
                    names.add(pack.getName());
                }
                JSONArray order = new JSONArray(names);
                ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
                    public void run() {
                        PrefsHelper.putString(RecentListActivity.this.getApplicationContext(), "sp_sticker_store", "key_sticker_store", order.toString());
                    }
                });
            } catch (Exception e) {
                // A failure here is only logged; the previously stored order stays as it was.
                e.printStackTrace();
                Log.e("tag", "c3");
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bk_gp_fhynanyd_xynhpjw_qngwfwd_xjyynsl_gp_xm);
       findViewById(R.id.bk_gp_xynhpjw_qng_ytu_gfhp_gp_i).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RecentListActivity.this.close(true);
            }
        });
        setupList(1099.0f, findViewById(R.id.bk_gp_wa_ifyf_gp_i));
    }

    public void onBackPressed() {
        close(true);
        super.onBackPressed();
    }

    /**
     * The adapter and touch helper are attached before loading starts, so the load callback can
     * add items straight to an adapter already on screen.
     */
    private void setupList(float f, RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final PackListAdapter adapter = new PackListAdapter();
        recyclerView.setAdapter(adapter);
        this.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Swipe flags are 0, so only vertical drags are possible and onSwiped is never
            // reached.
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Moves the row on screen and swaps the same two entries in the list, which also saves
            // the order; returning true tells ItemTouchHelper the move was accepted.
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
        });
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
           this.cacheLoader = new StickerOnlineManager( this, 5);
        this.cacheLoader.loadStickers(1158, 1208.0d, "m_getCacheD0", new StickerOnlineManager.StickerLoadListener() {
            public void onError(int code) {
                RecentListActivity.this.findViewById(R.id.bk_gp_st_ifyf_ynux_gp_i).setVisibility(View.VISIBLE);
            }

            // A null or empty result shows the empty-state view and leaves the adapter empty;
            // otherwise the list is passed to sortStickers and then to the adapter.
            public void onLoaded(List<ResourcePack> list) {
                if (list == null || list.size() == 0) {
                    RecentListActivity.this.findViewById(R.id.bk_gp_st_ifyf_ynux_gp_i).setVisibility(View.VISIBLE);
                    return;
                }
                StickerOnlineManager.sortStickers(1189.0f, "m_sortBySave0", RecentListActivity.this, list);
                adapter.addItems(list);
            }
        });
    }

    /**
     * Hands the holder to ItemTouchHelper, which then tracks the finger and calls onMove for each
     * position passed.
     */
    private void startDrag(PackListAdapter.ItemViewHolder holder) {
        this.itemTouchHelper.startDrag(holder);
    }
}
