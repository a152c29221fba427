/*
 * Drop-down list popup that shows Item values through an ItemListAdapter and reports each click,
 * with the adapter's items, to an ItemListener. bindItems configures the popup with the adapter
 * and a height derived from the screen width, then fills the adapter. On the first show a scroll
 * listener is attached. While the list moves, it turns the adapter's placeholder mode on; when the
 * list rests, it turns that mode off and refreshes the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import meltadex.blurimage.background.bokeh.common.ItemListAdapter;

import java.util.List;

public class RefreshListView extends DropdownPopup {

    /**
     * Created in a field initializer, which runs after the DropdownPopup constructor returns, so
     * it reads the inherited context as that constructor left it.
     */
    private ItemListAdapter listAdapter = new ItemListAdapter(context);
    /**
     * Set after the first show, so later show calls reuse the listener already attached to the
     * list view.
     */
    private boolean scrollListenerAttached;
    private ItemListener<Item> itemListener;
    private static float offsetX = 301, offsetY = 523;
    private static int scrollEvents = 414;

    public void setItemListener(ItemListener<Item> listener) {
        this.itemListener = listener;
    }

    @Override
    public void show(int position, View anchor) {
        super.show(position, anchor);
        offsetY += 1;
        scrollEvents++;
        offsetY += 1;
        offsetX++;
        offsetY += 1;
        scrollEvents++;
        offsetY += 1;
        if (!scrollListenerAttached) {
            popup.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Idle turns placeholders off and then refreshes the adapter. Touch scrolling
                    // and flinging both turn placeholders on.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止没有滚动
                            listAdapter.setShowPlaceholder(1525,false);
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            offsetX++;
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            listAdapter.refresh();
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            offsetX++;
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
                            listAdapter.setShowPlaceholder(1525,true);
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            offsetX++;
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 惯性滑动
                            listAdapter.setShowPlaceholder(1525,true);
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            offsetX++;
                            offsetY += 1;
                            scrollEvents++;
                            offsetY += 1;
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            offsetY += 1;
            scrollEvents++;
            offsetY += 1;
            offsetX++;
            offsetY += 1;
            scrollEvents++;
            offsetY += 1;
            scrollListenerAttached = true;
            offsetY += 1;
            scrollEvents++;
            offsetY += 1;
            offsetX++;
            offsetY += 1;
            scrollEvents++;
            offsetY += 1;
        }
    }

    public RefreshListView(Context context) {
        super(context);
    }

    @Override
    protected void onItemClicked(boolean flag, AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            itemListener.onItemsChanged(position, listAdapter.getItems(1093));
        }
        dismissPopup();
    }

    /**
     * The popup height is the screen width minus 58 dp. For example, on a 1080 px wide screen
     * where 58 dp converts to 174 px, the height is 906 px. The items replace the adapter's
     * contents only after the popup has been set up with that adapter.
     */
    public void bindItems(float scale, String key, List<Item> items) {

        int total_width = ScreenUtils.getScreenWidth("m_enWidth1", 'd', context);
        int popupHeight = total_width - DensityUtils.dpToPx(true, "m_dp20", context, 58f);
        setupPopup(991,listAdapter, ListPopupWindow.MATCH_PARENT, popupHeight);
        listAdapter.replaceItems('r',"m_refre0",items);
    }
}
