/*
 * Builds the info list fragments, the article screen and the request URL builder under Robolectric
 * against the test server, and checks what the user sees and which screens the app opens. Each
 * hosted fragment's activity controller is kept, so that a test can pause that activity, for
 * example to stop playback or the banner timer. Layout helpers measure views at 320 by 800 so that
 * the list rows exist. The touch and scroll helpers drive pull-to-refresh and load more. Tapped
 * rows are checked through the next intent the activity started: opened() checks its target and
 * reads the article id it carries.
 */
package com.eldero.android.product.base.infolist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.base.infolist.adapter.*;
import com.eldero.android.product.base.infolist.fragment.*;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.singleinfo.activity.SingleInfoActivity;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;
import com.eldero.android.product.config.BaseRequestUrl;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

    /**
     * Holds the controller of the activity that host() built last; each host() call replaces it.
     */
    private ActivityController<AppCompatActivity> ctrl;

    @Before
    public void setUp() throws Exception {
        TestServer.grantPhoneState();
        TestServer.start();
    }

    private AppCompatActivity host(Fragment fragment) {
        ctrl = TestServer.host(fragment);
        return ctrl.get();
    }

    /**
     * A ListView makes child rows only when it is measured and laid out, so every helper that
     * reads rows calls this first.
     */
    private static <V extends View> V laid(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 800);
        return v;
    }

    private static InfoBaseAdapter adapter(ListView lv) {
        return (InfoBaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static void pull(View v) {
        // Touches down at y 10, drags to y 400 and lifts there, a 390-pixel pull down through
        // dispatchTouchEvent, which is what starts the list's refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    private static void toEnd(ListView lv) {
        // Each pass lays the list out again, so that getLastVisiblePosition reflects the last
        // scroll. The loop ends once the last position, the footer, is on screen, and that is what
        // asks for the next page.
        while (laid(lv).getLastVisiblePosition() < lv.getCount() - 1) {
            lv.scrollListBy(500);
        }
    }

    private String opened(AppCompatActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // A null here means the tap started no activity. Only a started article screen is checked
        // further.
        if (intent == null) {
            return null;
        }
        assertEquals(SingleInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("from"));
        return intent.getStringExtra("titleid");
    }

    @Test
    public void plainListShowsSavedThenServerPageRefreshesAndOpensTappedArticle() {
        // The last argument decides whether the search bar shows: with 1 it shows, and with 0 it
        // is gone.
        AppCompatActivity a = host(InfoListFragment.newInstance("101", "", 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_rl).getVisibility());
        ListView lv = a.findViewById(R.id.infolist);
        TextView top = a.findViewById(R.id.list_topmessage);
        TestServer.await(() -> adapter(lv).getCount() == 10);
        assertEquals("为您更新了10条内容", top.getText().toString());
        assertEquals(View.VISIBLE, top.getVisibility());
        // Position 0 is the header, so position 3 is the third item. The items run from 第25条
        // downward, so 25 - 2 gives article 101-23.
        lv.performItemClick(null, 3, 3);
        assertEquals("101-23", opened(a));
        // A second refresh finds nothing new, and the top message reports 0 updates.
        pull(laid(lv));
        TestServer.await(() -> top.getText().toString().equals("为您更新了0条内容"));

        AppCompatActivity b = host(InfoListFragment.newInstance("101", "", 0));
        assertEquals(View.GONE, b.findViewById(R.id.search_rl).getVisibility());
        // The first item is there with no await, because it is read from what the first screen
        // saved.
        assertEquals("要闻 第25条", adapter(b.findViewById(R.id.infolist)).getList().get(0).getInfotitle());

        AppCompatActivity c = host(InfoListFragment.newInstance("104", "5", 0));
        ListView five = c.findViewById(R.id.infolist);
        TestServer.await(() -> adapter(five).getCount() == 8);
        // Column 104 with type "5" uses the second adapter, and its rows open no article.
        assertTrue(adapter(five) instanceof InfoListTwoAdapter);
        five.performItemClick(null, 2, 2);
        assertNull(opened(c));
    }

    @Test
    public void loadMoreAsksForThePageAfterTheLastItemAndRetriesAFailedPage() throws Exception {
        AppCompatActivity a = host(InfoListFragment.newInstance("101", "", 0));
        ListView lv = a.findViewById(R.id.infolist);
        InfoBaseAdapter ad = adapter(lv);
        TestServer.await(() -> ad.getCount() == 10);
        toEnd(lv);
        TestServer.await(() -> ad.getCount() == 20);
        // The first page holds items 25 to 16, so the next one starts at 15, and index 10 is its
        // first item.
        assertEquals("要闻 第15条", ad.getList().get(10).getInfotitle());

        // With the server out of reach, the next load fails, the count stays at 20, and the footer
        // offers a retry.
        System.setProperty("http.proxyPort", "1");
        toEnd(lv);
        TextView footer = (TextView) lv.getChildAt(lv.getChildCount() - 1);
        TestServer.await(() -> footer.getText().toString().equals("加载失败，点击重试"));
        assertEquals(20, ad.getCount());
        TestServer.start();
        footer.performClick();
        TestServer.await(() -> ad.getCount() == 25);
        // The retry asks for the same failed page again, which holds the last five items, 5 to 1,
        // so there are 25 in all.
        assertEquals("要闻 第5条", ad.getList().get(20).getInfotitle());
        assertEquals("点击加载更多", footer.getText().toString());
    }

    /** The banner list of column 102 over banner column 109, loaded and laid out. */
    private ListView banner() {
        ListView lv = host(InfoListBannerFragment.newInstance("102", "109", 0)).findViewById(R.id.infolist);
        // The banner pager sits in the list's header, so it is found through the laid-out list.
        // Both the rows and the banner pages must be loaded before the tests use them.
        TestServer.await(() -> adapter(lv).getCount() == 10 && ((ViewPager) laid(lv).findViewById(
                R.id.infolist_banner_viewpager)).getAdapter().getCount() > 0);
        return laid(lv);
    }

    @Test
    public void bannerListTurnsPagesWhileShownAndOpensItemsFromPositionTwo() {
        ListView lv = banner();
        AppCompatActivity a = ctrl.get();
        ViewPager vp = a.findViewById(R.id.infolist_banner_viewpager);
        TextView title = a.findViewById(R.id.infolist_banner_text);
        ViewGroup dots = a.findViewById(R.id.dian);
        assertEquals("焦点图 第3条", title.getText().toString());
        assertEquals(3, dots.getChildCount());
        // Four seconds of main-looper time moves the banner one page forward.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(1, vp.getCurrentItem());
        // Item rows begin at list position 2.
        lv.performItemClick(null, 2, 2);
        assertEquals("102-12", opened(a));
        ctrl.pause();
        // While the activity is paused, nine seconds pass without a turn, so the timer only runs
        // while the list is shown.
        ShadowLooper.idleMainLooper(9000, TimeUnit.MILLISECONDS);
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void bannerPagesPastTheListSizeAndWaterfallColumnsFollowTheRules() {
        ListView lv = banner();
        AppCompatActivity a = ctrl.get();
        ((ViewPager) a.findViewById(R.id.infolist_banner_viewpager)).setCurrentItem(7, false);
        laid(lv);
        assertEquals("焦点图 第2条", ((TextView) a.findViewById(R.id.infolist_banner_text)).getText().toString());
        ViewGroup dots = a.findViewById(R.id.dian);
        for (int i = 0; i < 3; i++) {
            int color = ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
            // Only dot 1 has the marked color; every other dot has some other color.
            assertEquals(i == 1, color == 0xFFEB413D);
        }
        // Position 1 is not an item row, so the tap opens nothing.
        lv.performItemClick(null, 1, 1);
        assertNull(opened(a));

        AppCompatActivity w = host(InfoListStaggeredFragment.newInstance("103", 0));
        ListView wl = w.findViewById(R.id.waterfall_list);
        TestServer.await(() -> cards(wl) == 10);
        ViewGroup row = row(wl);
        ViewGroup left = (ViewGroup) row.getChildAt(0), right = (ViewGroup) row.getChildAt(1);
        // heights 200, 140, 170, 200 dp: 0 left, 1 right, 2 under 1, 3 under 0
        String[] order = {title(left, 0), title(right, 0), title(right, 1), title(left, 1)};
        assertArrayEquals(new String[] {"图片 第14条", "图片 第13条", "图片 第12条", "图片 第11条"}, order);
    }

    @Test
    public void videoAndAudioRowsPlayAndStopWhenThePageIsLeft() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // An active Wi-Fi connection is set so that the video row starts without any
        // mobile-network step.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric's MediaPlayer prepares only sources it has been told about: this one lasts
        // 60000 ms, with no delay before preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://site-b.example/jmp/info_audio.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] audio = new MediaPlayer[1];
        // Keeps the player the audio row creates, so the test can read its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> audio[0] = player);
        AppCompatActivity a = host(InfoListFragment.newInstance("105", "", 0));
        ListView lv = a.findViewById(R.id.infolist);
        TestServer.await(() -> adapter(lv).getCount() == 6);
        JCVideoPlayer video = at(lv, 1).findViewById(R.id.info_item_video);
        video.findViewById(fm.jiecao.jcvideoplayer_lib.R.id.start).performClick();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, video.currentState);
        at(lv, 2).findViewById(R.id.info_item_play).performClick();
        TestServer.await(() -> audio[0].isPlaying());
        assertEquals("暂停", play(lv));
        // Pausing the page stops the video, sends it back to normal, releases the audio player,
        // and resets the play button label.
        ctrl.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, video.currentState);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio[0]).getState());
        assertEquals("播放", play(lv));
    }

    private static String play(ListView lv) {
        return ((TextView) at(lv, 2).findViewById(R.id.info_item_play)).getText().toString();
    }

    @Test
    public void articleShowsAtTheReadersSizeAndRoutesItsLinks() {
        // The reader's saved font size goes into both the page CSS and the zoom call made after
        // loading.
        SPUtils.put(SingleInfoFragment.FONT_SIZE, "20px");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SingleInfoActivity.class)
                .putExtra("titleid", "101-25").putExtra("resourceid", "101");
        SingleInfoActivity a = Robolectric.buildActivity(SingleInfoActivity.class, in).setup().get();
        WebView wv = a.findViewById(R.id.singleinfo_webview);
        ShadowWebView sw = shadowOf(wv);
        TestServer.await(() -> sw.getLastLoadDataWithBaseURL() != null);
        String html = sw.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>要闻 第25条</h1>") && html.contains("#content{font-size:20px;"));
        WebViewClient client = sw.getWebViewClient();
        client.onPageFinished(wv, "");
        assertEquals("javascript:doZoom('20px')", sw.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(wv, "js://open?arg1=http%3A%2F%2Fa.example%2F&arg2=T&arg3=1");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(TitleWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("http://a.example/ T 1", web.getStringExtra("webviewurl") + " "
                + web.getStringExtra("cordovawebviewtitle") + " " + web.getStringExtra("isgoback"));
        String pdf = "http://site-b.example/jmp/info_notice.pdf";
        // A PDF link first asks in a dialog, and it opens a view intent only after the positive
        // button.
        client.shouldOverrideUrlLoading(wv, pdf);
        assertNull(shadowOf(a).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(pdf, shadowOf(a).getNextStartedActivity().getDataString());
        // A picture link starts no activity.
        client.shouldOverrideUrlLoading(wv, "http://site-b.example/jmp/info_pic1.png");
        assertNull(shadowOf(a).getNextStartedActivity());
        client.shouldOverrideUrlLoading(wv, "http://other.example/a");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://other.example/a", view.getAction() + " " + view.getDataString());
        // a link that no installed app opens leaves the article as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(wv, "weixin://dl/chat"));
        assertFalse(a.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.eldero.android.product.config") // own sandbox: BaseConfig loads here
    public void searchAndWeatherUrlsEncodeTheirTextAndLoadWithoutPhoneStateAccess() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        BaseRequestUrl urls = BaseRequestUrl.getInstance();
        String search = urls.getSearchInfoUrl("a b&c=中", 1);
        // The text is percent-encoded as UTF-8: the space becomes %20, & becomes %26, = becomes
        // %3D, and 中 becomes %E4%B8%AD.
        assertTrue(search, search.contains("&resourceid=a%20b%26c%3D%E4%B8%AD&page=1&"));
        String weather = urls.getWeatherInfoUrl("1", "101010100", "北 京");
        assertTrue(weather, weather.contains("&cityname=%E5%8C%97%20%E4%BA%AC&"));
    }

    private static String title(ViewGroup column, int i) {
        return ((TextView) column.getChildAt(i).findViewById(R.id.info_item_title)).getText().toString();
    }

    @Test
    public void waterfallRefreshesLoadsMoreAndOpensTappedCard() {
        AppCompatActivity a = host(InfoListStaggeredFragment.newInstance("103", 0));
        ListView lv = a.findViewById(R.id.waterfall_list);
        TestServer.await(() -> cards(lv) == 10);
        TextView top = a.findViewById(R.id.list_topmessage);
        pull(lv);
        TestServer.await(() -> top.getText().toString().equals("为您更新了0条内容"));
        toEnd(lv);
        // Load more adds four cards, 10 to 14.
        TestServer.await(() -> cards(lv) == 14);
        ((ViewGroup) row(lv).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("103-13", opened(a));
    }

    /** The row at a list position, header = 0. */
    private static View at(ListView lv, int position) {
        // getChildAt counts only laid-out children, so the first visible position is taken off to
        // turn a list position into a child index.
        return laid(lv).getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static ViewGroup row(ListView lv) {
        // The waterfall list keeps both card columns in a single row at position 1.
        return (ViewGroup) at(lv, 1);
    }

    private static int cards(ListView lv) {
        ViewGroup row = row(lv);
        return ((ViewGroup) row.getChildAt(0)).getChildCount() + ((ViewGroup) row.getChildAt(1)).getChildCount();
    }
}
