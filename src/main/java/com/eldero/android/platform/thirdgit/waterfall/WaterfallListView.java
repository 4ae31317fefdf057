/*
 * Feeds the parent list an adapter with one row that holds two equal-width vertical columns. fill
 * rebuilds those columns from the caller's adapter on setAdapter and on every data change. Item
 * clicks bypass ListView and reach the stored listener through each child view.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.widget.SingleLayoutListView;

/**
 * 瀑布流：下拉刷新、加载更多同SingleLayoutListView，头部之后的一行里放两列，
 * 每一项放进当时较矮的一列。点击的位置与SingleLayoutListView相同：第i项为i+1（0是头部）
 */
public class WaterfallListView extends SingleLayoutListView {

    private final LinearLayout row;
    private final LinearLayout[] columns = new LinearLayout[2];
    private ListAdapter items;
    private OnItemClickListener itemClickListener;

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        items = adapter;
        items.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        // The wrapping adapter always returns the same row, so the list shows the header at 0 and
        // this row at 1.
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return row;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        fill();
    }

    /**
     * Stored instead of passed on, because ListView would only report a click on the single row.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fill() {
        // Before the first layout getWidth is 0, so the screen width is halved instead.
        int width = (getWidth() > 0 ? getWidth() : DensityUtils.getScreenW(getContext())) / columns.length;
        int[] heights = new int[columns.length];
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        for (int i = 0; i < items.getCount(); i++) {
            // A null convertView makes the caller's adapter build a new view each time; the old
            // views were removed above.
            View view = items.getView(i, null, columns[0]);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Each item is measured at the exact column width with free height, and ties go to
            // column 0. With heights {300, 200}, a 250-pixel item goes to column 1, which becomes
            // 450, so the next item goes to column 0.
            int shorter = heights[1] < heights[0] ? 1 : 0;
            heights[shorter] += view.getMeasuredHeight();
            final int position = i + 1;
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Reports position i+1 and i as the id argument, matching the header-offset
                    // positions of SingleLayoutListView.
                    itemClickListener.onItemClick(this, v, position, position - 1);
                }
            });
            columns[shorter].addView(view);
        }
    }
}
