/*
 * Checks the column features end to end: the channel grid, nested category lists, the home pager's
 * column set, the column manager panel, and the presenter's save rules. Each UI test builds a real
 * activity or hosted fragment against the test server. The tests then look at the saved copy,
 * either by cutting the server off or by building a second screen with no wait. Helpers lay a
 * RecyclerView out at a fixed size so that its view holders exist, then click a row and drain the
 * main looper so that the posted work has run. The last test drives ColumnPresenter directly
 * through a recording view, to show that later server saves keep the shown or hidden state and the
 * order the user chose.
 */
package com.eldero.android.product.base.column;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnManagerFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class ColumnTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.grantPhoneState();
    }

    static ResourceEntity col(String json) {
        return new Gson().fromJson(json, ResourceEntity.class);
    }

    /**
     * A RecyclerView creates view holders only during layout, so it is measured exactly at 1080 by
     * 4000 and laid out first; without this, findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static void click(RecyclerView rv, int position) {
        holder(rv, position).itemView.performClick();
        // Draining the main looper runs whatever the click posted, so the adapter lists and
        // started intents are in place when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's own list rather than the row views, so it gives the data order even
        // for rows that are not laid out.
        for (ResourceEntity e : ((ColumnManagerAdapter) rv.getAdapter()).getList()) {
            names.add(e.getResourceName());
        }
        return names;
    }

    static List<String> titles(ViewPager vp) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            titles.add(vp.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void channelGridShowsSavedThenServerColumnsAndOpensPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
                .putExtra(WrapFragmentActivity.ENTITY, col("{resourceId:'301',resourceName:'频道',resourceType:'1',inventtype:'2'}"));
        WrapFragmentActivity first = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        assertEquals("频道", ((TextView) first.findViewById(R.id.top_title_tv)).getText().toString());
        RecyclerView rv = first.findViewById(R.id.column_rv);
        TestServer.await(() -> rv.getAdapter() != null);
        // The grid holds four channels, in two columns per row.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());

        // A second screen built with no await must show the four channels straight away, so they
        // come from what the first screen saved, not from the network.
        System.setProperty("http.proxyPort", "1"); // server out of reach: saved columns only
        WrapFragmentActivity again = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        RecyclerView saved = again.findViewById(R.id.column_rv);
        assertEquals(4, saved.getAdapter().getItemCount());
        // The server must be reachable again, because the opened page would fetch its own list.
        TestServer.start();
        // Grid position 1 is column 103, and tapping it opens another wrapper screen carrying that
        // entity.
        click(saved, 1);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", ((ResourceEntity) next.getSerializableExtra(WrapFragmentActivity.ENTITY)).getResourceId());
    }

    @Test
    public void categoryListOpensNestedCategoryOrPageAndWithoutRequestShowsSavedOnly() throws Exception {
        ColumnMultiActivity a = Robolectric.buildActivity(ColumnMultiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnMultiActivity.class)
                        .putExtra(ColumnMultiActivity.CATE_ID, "201").putExtra(ColumnMultiActivity.NAME, "分类")).setup().get();
        assertEquals("分类", ((TextView) a.findViewById(R.id.top_title_tv)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.column_rv);
        // Category 201 lists three entries: row 0 is a sub-category, and row 1 is a page column.
        TestServer.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        click(rv, 0);
        // A sub-category opens another category screen with its id and name instead of a page.
        Intent nested = shadowOf(a).getNextStartedActivity();
        assertEquals(ColumnMultiActivity.class.getName(), nested.getComponent().getClassName());
        assertEquals("202", nested.getStringExtra(ColumnMultiActivity.CATE_ID));
        assertEquals("子分类", nested.getStringExtra(ColumnMultiActivity.NAME));
        click(rv, 1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("101", ((ResourceEntity) page.getSerializableExtra(WrapFragmentActivity.ENTITY)).getResourceId());

        // Robolectric never started the nested intent for category 202, so nothing is saved for
        // it. The fragment is built with false, which makes no request, so it has nothing to show.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, ColumnMultiFragment.newInstance("202", false)).commitNow();
        RecyclerView unsaved = a.findViewById(R.id.column_rv);
        // The sleep leaves time for any background work to finish, and the idle then runs whatever
        // it posted, so a null adapter means nothing was set at all.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(unsaved.getAdapter());
    }

    @Test
    public void homeOpensFirstColumnFromServerThenFromDatabase() {
        HomeSlideActivity home = Robolectric.setupActivity(HomeSlideActivity.class);
        ViewPager vp = home.findViewById(R.id.home_vp);
        TestServer.await(() -> vp.getAdapter().getCount() == 7);
        // Each title's position matches the column order 101, 102, 103, 104, 105, 201, 301 that
        // the presenter test checks.
        assertEquals(Arrays.asList("要闻", "图片", "瀑布", "专题", "视听", "分类", "频道"), titles(vp));
        assertEquals(0, vp.getCurrentItem());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) vp.getAdapter();
        // Pages 5 and 6 are the category column 201 and the channel column 301, so they get their
        // own fragment types, not a list.
        assertTrue(pages.getItem(5) instanceof ColumnMultiFragment);
        assertTrue(pages.getItem(6) instanceof ColumnLevelFragment);

        // Marking column 105 hidden in the database takes "视听" out of the next home screen.
        new ColumnPresenter().updateIsShow(col("{resourceId:'105',isShow:'0',orderid:5}"), "1");
        // There is no await: the new home screen builds its pager from the database while it is
        // being set up.
        HomeSlideActivity again = Robolectric.setupActivity(HomeSlideActivity.class);
        ViewPager saved = again.findViewById(R.id.home_vp);
        assertEquals(Arrays.asList("要闻", "图片", "瀑布", "专题", "分类", "频道"), titles(saved));
    }

    @Test
    public void managerMovesColumnsKeepsFixedOnesSavesAndUpdatesPages() {
        HomeSlideActivity home = Robolectric.setupActivity(HomeSlideActivity.class);
        ViewPager vp = home.findViewById(R.id.home_vp);
        TestServer.await(() -> vp.getAdapter().getCount() == 7);
        View manage = home.findViewById(R.id.home_manage_tv);
        // The click posts work that opens the manager panel, so the looper is drained before the
        // lists are read.
        manage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView mine = home.findViewById(R.id.mine_channel_rv);
        RecyclerView more = home.findViewById(R.id.more_rv);
        assertEquals(Arrays.asList("体育", "科技"), names(more));
        // A tap in normal mode (not edit mode) opens that column's page and closes the panel.
        click(mine, 2);
        assertEquals(2, vp.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.home_manage_ll).getVisibility());

        manage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.home_edit_tv).performClick();
        RecyclerView mine2 = home.findViewById(R.id.mine_channel_rv);
        RecyclerView more2 = home.findViewById(R.id.more_rv);
        // In edit mode, the first column has no delete mark because it cannot be removed, while
        // the others do.
        assertEquals(View.GONE, holder(mine2, 0).itemView.findViewById(R.id.column_delete_tv).getVisibility());
        assertEquals(View.VISIBLE, holder(mine2, 1).itemView.findViewById(R.id.column_delete_tv).getVisibility());
        // A tap on the fixed column changes nothing. The tap on 图片 removes it and puts it at the
        // front of the more list.
        click(mine2, 0);
        click(mine2, 1);
        assertEquals(Arrays.asList("图片", "体育", "科技"), names(more2));
        // More position 1 is now 体育, which is appended as the seventh shown column with orderid 8.
        click(more2, 1);
        ColumnManagerAdapter mineAdapter = (ColumnManagerAdapter) mine2.getAdapter();
        assertEquals(Arrays.asList("要闻", "瀑布", "专题", "视听", "分类", "频道", "体育"), names(mine2));
        assertEquals(8, mineAdapter.getList().get(6).getOrderid());
        // The pager titles follow the manager's list right away.
        assertEquals(names(mine2), titles(vp));

        ItemDragHelperCallback drag = new ItemDragHelperCallback(mineAdapter);
        // A drag onto position 0 is refused because the first column stays in place. The drag from
        // 6 to 1 moves 体育 up to second place, and the pager follows.
        assertFalse(drag.onMove(mine2, holder(mine2, 3), holder(mine2, 0)));
        assertTrue(drag.onMove(mine2, holder(mine2, 6), holder(mine2, 1)));
        List<String> order = Arrays.asList("要闻", "体育", "瀑布", "专题", "视听", "分类", "频道");
        assertEquals(order, titles(vp));

        // Removing the last column, 频道, puts it at the front of the more list.
        click(mine2, 6);
        manage.performClick();
        // Closing and opening the panel again rebuilds both lists, so the asserts show what was
        // saved, not only what the adapters held.
        manage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(order.subList(0, 6), names(home.findViewById(R.id.mine_channel_rv)));
        assertEquals(Arrays.asList("频道", "图片", "科技"), names(home.findViewById(R.id.more_rv)));
    }

    @Test
    public void managerWithNoShownColumnTakesOneFromMore() throws Exception {
        // Saves one hidden column for channel 9, so the manager starts with nothing shown and one
        // column under more.
        x.getDb(MyApplication.daoConfig).save(col("{channelid:'9',resourceId:'91',resourceName:'体育',isShow:'0',orderid:4}"));
        AppCompatActivity host = TestServer.host(ColumnManagerFragment.newInstance("9")).get();
        click(host.findViewById(R.id.more_rv), 0);
        RecyclerView mine = host.findViewById(R.id.mine_channel_rv);
        assertEquals(Arrays.asList("体育"), names(mine));
        // A column moved into an empty shown list gets orderid 1.
        assertEquals(1, ((ColumnManagerAdapter) mine.getAdapter()).getList().get(0).getOrderid());
    }

    /**
     * Records what the presenter hands to the view, so the test can read the shown list, the
     * hidden list and the no-data flag after each call.
     */
    static class Shown implements ColumnContract.View {
        List<ResourceEntity> shown, hidden;
        boolean nodata;
        public void setPresenter() {}
        public void showColumnList(List<ResourceEntity> list) { shown = list; }
        public void noShowColumnList(List<ResourceEntity> list) { hidden = list; }
        public void showNodataView() { nodata = true; }
    }

    static List<String> ids(List<ResourceEntity> list) {
        List<String> ids = new ArrayList<>();
        for (ResourceEntity e : list) ids.add(e.getResourceId());
        return ids;
    }

    @Test
    public void flagsOrderAndUserChoiceKeptWhenServerListSavedAgain() {
        ColumnPresenter p = new ColumnPresenter();
        Shown v = new Shown();
        p.attachView(v);
        // Nothing is saved yet, so reading the shown columns only reports that there is no data.
        p.getAllcolInfo("1", "1");
        assertTrue(v.nodata);
        // Fetching with "0" saves the server list and hands back the hidden columns, 106 and 107.
        p.requestAllcolUrl("1", "0");
        TestServer.await(() -> v.hidden != null);
        assertEquals(Arrays.asList("106", "107"), ids(v.hidden));
        p.getAllcolInfo("1", "1");
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "201", "301"), ids(v.shown));
        // An empty flag returns every saved column, shown and hidden alike, so the count is 9,
        // which is seven shown plus two hidden.
        p.getAllcolInfo("1", "");
        assertEquals(9, v.shown.size());

        p.updateIsShow(col("{resourceId:'101',isShow:'0',orderid:1}"), "1");
        // The new order puts 107 before 102, and both are shown.
        p.updateOrderId(Arrays.asList(col("{resourceId:'107',isShow:'1'}"), col("{resourceId:'102',isShow:'1'}")), "1");
        v.shown = null;
        // The server list is fetched and saved again. The result must still hide 101, show 107,
        // and keep 107 ahead of 102.
        p.requestAllcolUrl("1", "1");
        TestServer.await(() -> v.shown != null);
        assertEquals(Arrays.asList("107", "102", "103", "104", "105", "201", "301"), ids(v.shown));
        p.getAllcolInfo("1", "0");
        assertEquals(Arrays.asList("101", "106"), ids(v.hidden));
    }
}
