/*
 * Robolectric tests that drive the home feed, search, the district tabs, today's ranking, the
 * highlights screens and the likes list against the server started as StandInServer, checking rows
 * by the text of their views. Each test opens a screen and polls with waitUntil until the rows the
 * server sends appear. It then taps a row or tab and checks which activity starts and with which
 * intent extras. The two network-error tests stop the shared server field and start it again on
 * the same port before they return, so the server is running once more when they end. The popup
 * helper reads the newest PopupWindow from the application shadow, so it always sees whichever
 * popup opened last.
 */
package com.torlatec.suyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlatec.suyu.ui.activity.DistrictActivity;
import com.torlatec.suyu.ui.activity.FabulousActivity;
import com.torlatec.suyu.ui.activity.GengDuoSaiShiActivity;
import com.torlatec.suyu.ui.activity.HuaXuActivity;
import com.torlatec.suyu.ui.activity.JinRiPaiMingActivity;
import com.torlatec.suyu.ui.activity.SearchActivity;
import com.torlatec.suyu.ui.activity.VideoDetailActivity;
import com.torlatec.suyu.ui.fragment.GuanZhuFragment;
import com.torlatec.suyu.ui.fragment.HuaXuFragment;
import com.torlatec.suyu.ui.fragment.JinRiPaiMingCateFragment;
import com.torlatec.suyu.ui.fragment.TuiJianFragment;
import com.torlatec.suyu.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.StandInServer;

/**
 * Home feed and the works lists reached from it, and paging by 10 (on the likes
 * list, the one list the app itself can fill past 10 rows).
 */
public class HomeTest extends AppTestSupport {

    @Test
    public void homeFeedShowsBannerAndMatchRowsAndOpensAWork() {
        // The first-load flag is stored before MainActivity opens, as every main-screen test here
        // does, so the feed starts from the same saved state each time.
        SharedUtils.setFirstLoad(true);
        MainActivity main = open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.xRecyclerview);
        // The feed arrives asynchronously from the server, so the row count is polled; asserting
        // at once would see an empty list.
        waitUntil(() -> rowCount(list) == 3);
        assertEquals("青春歌手大赛", texts(list, R.id.tv_homeMatch_matchName).get(0));
        // The banner's first child is its ViewPager, and an adapter count of 2 checks the number
        // of banner entries the server sends.
        assertEquals(2, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // 第一个赛事的作品按票数排列
        RecyclerView works = rowOf(findText(list, "青春歌手大赛")).findViewById(R.id.xRecyclerview);
        // The works list is taken from inside the match's own row, because the outer feed list
        // uses the same xRecyclerview id.
        assertEquals(Arrays.asList("青春的歌", "月光"), texts(works, R.id.tv_homeMatch_matchListName));

        // Tapping the row of the work 月光 must start the detail screen for that work.
        tap(rowOf(findText(works, "月光")));
        VideoDetailActivity detail = openNext(main, VideoDetailActivity.class);
        // 2 is the id of 月光 on the server, so this proves the tapped row, not just any row, chose
        // the extra.
        assertEquals(2, detail.getIntent().getIntExtra("videoDetailId", 0));
        // The name is polled because the detail screen loads the work after it starts.
        waitUntil(() -> "月光".equals(textOf(detail.getWindow().getDecorView(), R.id.tv_videoDetail_workName)));
    }

    @Test
    public void moreOfAMatchListsAllItsWorks() {
        SharedUtils.setFirstLoad(true);
        MainActivity main = open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.xRecyclerview);
        waitUntil(() -> findText(list, "青春歌手大赛") != null);
        // ll_match_more is found inside the match's row, so the tap hits that match's more link
        // rather than another match's.
        tap(rowOf(findText(list, "青春歌手大赛")).findViewById(R.id.ll_match_more));
        GengDuoSaiShiActivity more = openNext(main, GengDuoSaiShiActivity.class);
        assertEquals("青春歌手大赛", textOf(more.getWindow().getDecorView(), R.id.tv_basetitle));
        RecyclerView works = more.findViewById(R.id.xRecyclerview);
        // The expected order here is the reverse of the order inside the feed row, so this
        // screen's ordering is checked separately.
        waitUntil(() -> texts(works, R.id.tv_homeMatch_matchListName).equals(Arrays.asList("月光", "青春的歌")));
    }

    @Test
    public void searchFindsWorksOfThePickedType() throws InterruptedException {
        SearchActivity search = open(SearchActivity.class);
        // An empty search box only shows a prompt toast, and lastToast is read without waiting, so
        // the check runs before any request.
        tap(search.findViewById(R.id.iv_search));
        assertEquals("请输入搜索内容", lastToast());

        tap(search.findViewById(R.id.tv_search));
        // The type picker is a PopupWindow that appears after the tap is processed, so popup() is
        // polled until it is non-null and showing.
        waitUntil(() -> popup() != null && popup().isShowing());
        RecyclerView types = popup().getContentView().findViewById(R.id.xRecyclerview);
        // The popup's type list fills from the server, so the wanted row is awaited before it is
        // tapped.
        waitUntil(() -> findText(types, "推荐") != null);
        tap(rowOf(findText(types, "推荐")));
        // Picking a type replaces the tv_search label with its name, which shows the choice was
        // taken.
        assertEquals("推荐", textOf(search.getWindow().getDecorView(), R.id.tv_search));

        type(search, R.id.et_search, "舞");
        // The search now runs with both the typed word and the picked type.
        tap(search.findViewById(R.id.iv_search));
        RecyclerView list = search.findViewById(R.id.xRecyclerview);
        // 只有被推荐的“齐舞”，没有“街舞秀”
        waitUntil(() -> texts(list, R.id.tv_home_workName).equals(Arrays.asList("齐舞")));
    }

    /** A search load-more that meets a network error ends its loading footer and keeps the rows. */
    @Test
    public void searchLoadMoreEndsItsLoadingOnANetworkError() {
        SearchActivity search = open(SearchActivity.class);
        type(search, R.id.et_search, "舞");
        tap(search.findViewById(R.id.iv_search));
        RecyclerView list = search.findViewById(R.id.xRecyclerview);
        // Both result rows must be on screen, which lets the upward swipe below reach the list's
        // end and ask for the next page.
        waitUntil(() -> rowCount(list) == 2);
        // With the server stopped, the next-page request fails.
        server.stop();
        // 两行都在屏上：手指往上一划即加载下一页
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t and span 200 ms; y moves from 200 to 50, a 150 px
        // upward drag with no horizontal movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50, 0));
        // The loading footer's text going away shows that the failed request ended the load-more
        // state instead of leaving it spinning.
        waitUntil(() -> findText(list, "正在加载...") == null);
        // The failure must leave the two rows already shown in place.
        assertEquals(2, rowCount(list));
        // Restarts the server on the same port so it is running again once this test ends.
        server = StandInServer.start(18080);
    }

    @Test
    public void followedTabListsWorksOfFollowedAuthors() {
        // The followed list depends on whom the logged-in user follows, so login comes before the
        // screen opens.
        logIn(USER_PHONE, USER_PASSWORD);
        // The tab extra picks the page DistrictActivity opens on: 1 gives the followed page here,
        // 2 the recommend page in the next test.
        DistrictActivity district = open(DistrictActivity.class, new Intent().putExtra("tab", 1));
        // listOf is given the fragment class, so the list read is the one inside that page and not
        // another page's xRecyclerview.
        RecyclerView list = listOf(district, GuanZhuFragment.class);
        waitUntil(() -> texts(list, R.id.tv_homeMatch_matchListName).equals(Arrays.asList("小小画家", "齐舞", "月光")));
        // The title shows the name of the opened tab.
        assertEquals("关注", textOf(district.getWindow().getDecorView(), R.id.tv_basetitle));
    }

    @Test
    public void recommendTabListsRecommendedWorks() {
        // No login here: the recommend list does not depend on a user.
        DistrictActivity district = open(DistrictActivity.class, new Intent().putExtra("tab", 2));
        RecyclerView list = listOf(district, TuiJianFragment.class);
        waitUntil(() -> texts(list, R.id.tv_homeMatch_matchListName).equals(Arrays.asList("齐舞", "青春的歌")));
    }

    @Test
    public void todaysRankingShowsATabPerMatchSortedByVotes() {
        JinRiPaiMingActivity ranking = open(JinRiPaiMingActivity.class);
        SlidingTabLayout tabs = ranking.findViewById(R.id.stl_home);
        // One tab per match, three in all, and index 1 is the second match.
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("街舞挑战赛", tabs.getTitleView(1).getText().toString());
        RecyclerView list = ranking.findViewById(R.id.xRecyclerview);
        // The list shown first belongs to the first tab's match, with the work that has the most
        // votes on top.
        waitUntil(() -> texts(list, R.id.tv_homeMatch_matchListName).equals(Arrays.asList("青春的歌", "月光")));
        // tv_report_lable holds each row's rank, so the ranks read 1 and 2 in row order.
        assertEquals(Arrays.asList("1", "2"), texts(list, R.id.tv_report_lable));
        View second = rowOf(findText(list, "月光"));
        // The second row shows how many votes it trails the row above; 25 is the difference
        // between the two works' votes on the server.
        assertEquals("与上一名差距25票", textOf(second, R.id.tv_jinripaiming_dis));
        // The top row has no row above it, so its gap view is INVISIBLE, which keeps its space in
        // the row, rather than GONE.
        assertEquals(View.INVISIBLE, rowOf(findText(list, "青春的歌")).findViewById(R.id.tv_jinripaiming_dis).getVisibility());
    }

    @Test
    public void highlightsListByTypeAndOpenInHighlightMode() {
        HuaXuActivity huaXu = open(HuaXuActivity.class);
        // Index 3 is the fourth highlight type, so this checks that the tabs are built in order.
        assertEquals("明星互动", ((SlidingTabLayout) huaXu.findViewById(R.id.stl_home)).getTitleView(3).getText().toString());
        // The list read is in the first tab's page, the first highlight type.
        RecyclerView type1 = listOf(huaXu, HuaXuFragment.class);
        waitUntil(() -> texts(type1, R.id.tv_homeMatch_matchListName).equals(Arrays.asList("排练花絮", "海选花絮")));
        // Tapping a highlight opens the same detail screen that works use.
        tap(rowOf(findText(type1, "海选花絮")));
        VideoDetailActivity detail = openNext(huaXu, VideoDetailActivity.class);
        // type 2 in the intent puts the detail screen in highlight mode.
        assertEquals(2, detail.getIntent().getIntExtra("type", 0));
        View root = detail.getWindow().getDecorView();
        // In highlight mode the name is shown in tv_videoDetail_workNames, a different view from
        // tv_videoDetail_workName, which works use.
        waitUntil(() -> "海选花絮".equals(textOf(root, R.id.tv_videoDetail_workNames)));
        assertEquals("参赛花絮", textOf(root, R.id.tv_videoDetail_cate));
        // The vote row is hidden in highlight mode.
        assertEquals(View.GONE, root.findViewById(R.id.ll_videoDetail_vote).getVisibility());
    }

    @Test
    public void pickingAMatchFiltersTheHighlights() {
        HuaXuActivity huaXu = open(HuaXuActivity.class);
        RecyclerView type1 = listOf(huaXu, HuaXuFragment.class);
        // The unfiltered list of the first type is awaited first, so the filtered result below is
        // a real change.
        waitUntil(() -> texts(type1, R.id.tv_homeMatch_matchListName).size() == 2);
        // 再次点当前标签弹出赛事选择
        tap((View) ((SlidingTabLayout) huaXu.findViewById(R.id.stl_home)).getTitleView(0).getParent());
        // The match picker is the newest popup, and its list fills from the server.
        RecyclerView matches = popup().getContentView().findViewById(R.id.xRecyclerview);
        waitUntil(() -> findText(matches, "街舞挑战赛") != null);
        tap(rowOf(findText(matches, "街舞挑战赛")));
        // Filtering by that match leaves just its one highlight.
        waitUntil(() -> texts(type1, R.id.tv_homeMatch_matchListName).equals(Arrays.asList("排练花絮")));
    }

    @Test
    public void listsPageByTen() {
        // 小明已赞过“月光”；在作品详情里再赞 11 个作品，共 12 条
        logIn(USER_PHONE, USER_PASSWORD);
        // Every id listed must be a work this user has not liked yet; otherwise the tap would
        // remove a like and the total would not reach 12.
        for (int id : new int[]{1, 3, 4, 5, 6, 7, 101, 102, 103, 104, 105}) {
            VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent().putExtra("videoDetailId", id));
            View root = detail.getWindow().getDecorView();
            // 详情到了再点（布局里本来就写着“点赞”）
            waitUntil(() -> !textOf(root, R.id.tv_videoDetail_workName).isEmpty());
            // Checking the label after the detail loads confirms the work starts unliked, so the
            // tap below adds a like.
            assertEquals("点赞", textOf(root, R.id.tv_videoDetail_fabulous));
            tap(root.findViewById(R.id.ll_videoDetail_fabulous));
            // The label changes only after the server accepts the like, so the loop does not move
            // on before the like is stored.
            waitUntil(() -> "已点赞".equals(textOf(root, R.id.tv_videoDetail_fabulous)));
            detail.finish();
        }
        FabulousActivity likes = open(FabulousActivity.class);
        RecyclerView list = likes.findViewById(R.id.xRecyclerview);
        // First any rows are awaited, then the count must be exactly 10: the first page holds 10
        // of the 12 likes.
        waitUntil(() -> rowCount(list) > 0);
        assertEquals(10, rowCount(list));
        // 最新赞的在最前
        assertEquals("明星见面会", texts(list, R.id.tv_homeMatch_matchListName).get(0));
        // 滑到底加载下一页
        loadMore(list);
        // The second page adds the last 2 likes, for 12 in all.
        waitUntil(() -> rowCount(list) == 12);
    }

    // ---------------------------------------------------------------- helpers


    private static PopupWindow popup() {
        // Returns the most recently shown popup in the application, or null if none has shown;
        // callers check for null or poll.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void rankingAndHighlightsKeepTheirListsWhenRecreated() {
        // 如转屏：系统重建页面，标签页的列表仍是原来的赛事和花絮类型
        ActivityController<JinRiPaiMingActivity> ranking = Robolectric.buildActivity(JinRiPaiMingActivity.class).setup();
        // The controller from buildActivity().setup() is kept so recreate() can rebuild the
        // activity with its saved state; ranking.get() is called on each poll because recreate
        // swaps in a new activity.
        waitUntil(() -> texts(listOf(ranking.get(), JinRiPaiMingCateFragment.class), R.id.tv_homeMatch_matchListName)
                .equals(Arrays.asList("青春的歌", "月光")));
        // recreate runs the destroy-and-restore path, as a rotation would.
        ranking.recreate();
        // The restored page must still show its match's works in the same order, which shows the
        // page kept its match across the rebuild.
        waitUntil(() -> texts(listOf(ranking.get(), JinRiPaiMingCateFragment.class), R.id.tv_homeMatch_matchListName)
                .equals(Arrays.asList("青春的歌", "月光")));

        // The same check for the highlights screen, whose page must keep its highlight type.
        ActivityController<HuaXuActivity> huaXu = Robolectric.buildActivity(HuaXuActivity.class).setup();
        waitUntil(() -> texts(listOf(huaXu.get(), HuaXuFragment.class), R.id.tv_homeMatch_matchListName)
                .equals(Arrays.asList("排练花絮", "海选花絮")));
        // The list is looked up again after recreate, from the new activity returned by
        // huaXu.get().
        huaXu.recreate();
        waitUntil(() -> texts(listOf(huaXu.get(), HuaXuFragment.class), R.id.tv_homeMatch_matchListName)
                .equals(Arrays.asList("排练花絮", "海选花絮")));
    }
}
