/*
 * Edits which of a channel's columns are shown and in what order. Shown ("mine") columns sit in a
 * four-column grid that supports dragging, and hidden ("more") columns sit in a vertical list.
 * initData requests both lists for the channel. The presenter's callbacks showColumnList and
 * noShowColumnList build the two adapters, which may also be created on demand when one side has
 * never loaded. In edit mode, tapping a shown item moves it to the hidden list, and tapping a
 * hidden item appends it to the shown list. Each move or reorder is sent to the presenter and
 * reported to OnChangedListener.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnManagerFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View , OnStartDragListener {

    @ViewInject(R.id.mine_channel_rv)
    RecyclerView mineRv;
    @ViewInject(R.id.more_rv)
    RecyclerView moreRv;

    /**
     * Both adapters are null until their list arrives, so every use of them either checks for null
     * or creates the adapter first.
     */
    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;
    /**
     * This field is set only in initItemDragHelper, so onStartDrag needs showColumnList to have
     * run first.
     */
    private ItemTouchHelper itemTouchHelper;
    private String channelid;
    public static final String CHANNEL_ID = "CHANNEL_ID";

    public static ColumnManagerFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        ColumnManagerFragment columnManagerFragment = new ColumnManagerFragment();
        columnManagerFragment.setArguments(bundle);
        return columnManagerFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initView() {
        // Shown items use a 4-span grid for drag reordering, and hidden items use a single
        // vertical list.
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            channelid = bundle.getString(CHANNEL_ID);
        }
        // 如果需要立即请求页面数据，可在此处调用
        presenter.getAllcolInfo(channelid,"0");
        // Both requests use the same channel and differ only in the second argument.
        presenter.getAllcolInfo(channelid,"1");
    }

    /**
     * The same callback drives ItemTouchHelper's moves on mineAdapter and is handed to the adapter
     * too. This runs each time showColumnList builds a new adapter.
     */
    private void initItemDragHelper() {
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);

        mineAdapter.setItemDragHelperCallback(callback);
    }

    /**
     * Both edit methods do nothing if the shown list has not loaded. The flag is not stored here,
     * so an adapter created later does not pick up this setting.
     */
    public void startEditMode(){
        if (mineAdapter != null){
            mineAdapter.setEdit(true);
        }
    }

    public void finishEditMode(){
        if (mineAdapter != null){
            mineAdapter.setEdit(false);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Type 0 marks the shown list and type 1 the hidden list. This fragment goes in as the
        // OnStartDragListener that starts drags.
        mineAdapter = new ColumnManagerAdapter(list, 0,this);
        mineRv.setAdapter(mineAdapter);
        initItemDragHelper();
        mineAdapter.setOnItemClickListener((view, position) -> {
            if (mineAdapter.isEdit()){
                // Leading items are locked in place. For example, if the limit were 2, taps on
                // positions 0 and 1 would be ignored.
                if (position < BaseConfig.CANDELETECOLUMNNUM){
                    return;
                }
                // The entity is read from the adapter's current list, not the captured one,
                // because adds, deletes and drags change that list after creation.
                ColumnEntity.ResourceEntity entity = mineAdapter.getList().get(position);
                entity.setIsShow("0");
                // If the hidden list never loaded, noShowColumnList creates moreAdapter with this
                // entity as its only item.
                if (moreAdapter == null){
                    List<ColumnEntity.ResourceEntity> morelist = new ArrayList<>();
                    morelist.add(0,entity);
                    noShowColumnList(morelist);
                }else {
                    // The item is inserted at the top, and the scroll below brings it into view.
                    moreAdapter.add(0,entity);
                }
                // The listener gets the index from before the delete.
                mineAdapter.delete(position);
                moreRv.scrollToPosition(0);
                presenter.updateIsShow(entity,channelid);
                if (mOnChangedListener != null){
                    mOnChangedListener.deleteColumn(position);
                }
            }else {
                if (mOnMineItemClickListener != null){
                    mOnMineItemClickListener.onItemClick(position);
                }
            }
        });
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            // The whole list in its new order is sent, not just the two moved positions.
            presenter.updateOrderId(mineAdapter.getList(),channelid);
            if (mOnChangedListener != null){
                mOnChangedListener.moveColumn(fromPosition,toPosition);
            }
        });
    }

    @Override
    public void noShowColumnList(final List<ColumnEntity.ResourceEntity> list) {
        moreAdapter = new ColumnManagerAdapter(list, 1,this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((view, position) -> {
            ColumnEntity.ResourceEntity entity = moreAdapter.getList().get(position);
            entity.setIsShow("1");
            // If the "mine" list never loaded, this entity creates it as its only item.
            if (mineAdapter == null){
                showColumnList(new ArrayList<>());
            }
            // The new orderid is one past the last visible item's, e.g. last 7 gives 8; 1 when
            // the list is empty.
            entity.setOrderid(mineAdapter.getItemCount() == 0 ? 1 : mineAdapter.getList().get(mineAdapter.getItemCount() - 1).getOrderid() + 1);
            // The item is appended at the end, which matches the orderid just assigned above.
            mineAdapter.add(mineAdapter.getItemCount(),entity);
            // The entity is already captured, so removing its row afterwards is safe for the calls
            // below.
            moreAdapter.delete(position);
            presenter.updateIsShow(entity,channelid);
            if (mOnChangedListener != null){
                mOnChangedListener.addColumn(entity);
            }
        });
    }

    @Override
    public void showNodataView() {

    }

    /**
     * Adapter rows call this through the listener passed at construction. It hands the row's
     * holder to the helper attached to mineRv.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Receives taps on shown items only while edit mode is off.
     */
    public interface OnMineItemClickListener{
        void onItemClick(int position);
    }

    private OnMineItemClickListener mOnMineItemClickListener;

    public void setOnMineItemClickListener(OnMineItemClickListener onMineItemClickListener){
        this.mOnMineItemClickListener = onMineItemClickListener;
    }

    /**
     * addColumn gets the entity appended at the end, deleteColumn the index removed from the shown
     * list, and moveColumn the drag's from and to positions.
     */
    public interface OnChangedListener{
        void addColumn(ColumnEntity.ResourceEntity entity);
        void deleteColumn(int position);
        void moveColumn(int fromPosition, int toPosition);
    }

    private OnChangedListener mOnChangedListener;

    public void setOnChangedListener(OnChangedListener onChangedListener){
        this.mOnChangedListener = onChangedListener;
    }
}
