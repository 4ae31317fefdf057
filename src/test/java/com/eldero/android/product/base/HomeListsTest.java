/*
 * Runs the home screen and a column's own screen under Robolectric against the test server, and
 * checks how many rows their info lists show. The helpers find a home page's fragment by the tag
 * that FragmentPagerAdapter gives it, then count the rows of that page's list without its header
 * and footer views. The tests expect each home page to load its list only once it is shown. They
 * also expect a page to load again after it leaves the pager's kept range and comes back. setUp
 * must start the server and grant phone state before any activity is built.
 */
package com.eldero.android.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The info lists as the app shows them: pages of the home, and a column's own screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.grantPhoneState();
    }

    /**
     * Counts only the data rows: the list has header or footer views, so getAdapter() returns a
     * HeaderViewListAdapter, and the rows come from the adapter it wraps.
     */
    private static int items(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static Fragment page(HomeSlideActivity home, int position) {
        ViewPager vp = home.findViewById(R.id.home_vp);
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager view id>:<item
        // id>", so building the same tag finds the fragment without holding a reference to it.
        long id = ((FragmentPagerAdapter) vp.getAdapter()).getItemId(position);
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + id);
    }

    private static int items(HomeSlideActivity home, int position) {
        // This throws if the page has no view, so callers ask only for pages that are currently
        // built.
        return items((ListView) page(home, position).getView().findViewById(R.id.infolist));
    }

    @Test
    public void homePagesLoadTheirListsWhenShownAndAgainAfterTheirViewIsRebuilt() {
        HomeSlideActivity home = Robolectric.setupActivity(HomeSlideActivity.class);
        ViewPager vp = home.findViewById(R.id.home_vp);
        // The home screen has seven pages once the column list arrives from the server, and the
        // later steps index into them.
        TestServer.await(() -> vp.getAdapter().getCount() == 7);
        TestServer.await(() -> items(home, 0) == 10);
        // the next page is built beside the shown one but loads nothing until it is shown
        assertEquals(0, items(home, 1));
        // Showing page 1 is what starts its load; before this, the page was built but its list
        // stayed at 0.
        vp.setCurrentItem(1);
        TestServer.await(() -> items(home, 1) > 0);

        // Jumping from page 0 to page 3 without animation moves page 0 far enough from the current
        // page that FragmentPagerAdapter detaches it, which destroys its view.
        vp.setCurrentItem(3, false);
        TestServer.await(() -> page(home, 0).getView() == null);
        vp.setCurrentItem(0, false);
        // Returning builds page 0's view again, and the list must reach 10 rows again on this new
        // view.
        TestServer.await(() -> items(home, 0) == 10);
    }

    @Test
    public void columnScreenTitlesAndShowsItsList() {
        // The fields come in through Gson, so the entity holds exactly what this JSON sets: column
        // 102 over banner 109.
        ResourceEntity banner = new Gson().fromJson(
                "{resourceId:'102',resourceName:'图片',resourceType:'2',inventtype:'2',bannerId:'109'}", ResourceEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
                .putExtra(WrapFragmentActivity.ENTITY, banner);
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // and has a view before the asserts run.
        WrapFragmentActivity screen = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        assertEquals("图片", ((TextView) screen.findViewById(R.id.top_title_tv)).getText().toString());
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        // With resourceType '2', the wrapper screen picks the banner list fragment.
        assertTrue(fragment instanceof InfoListBannerFragment);
        ListView lv = fragment.getView().findViewById(R.id.infolist);
        TestServer.await(() -> items(lv) > 0);
    }
}
