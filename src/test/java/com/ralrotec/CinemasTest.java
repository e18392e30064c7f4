/*
 * Checks the cinema screens by starting the app through AppDriver with a chosen favourites pref,
 * walking the screens by taps, then reading list contents straight from adapters and view trees.
 * rows, cinemas and groups turn ListView and ExpandableListView contents into names. walk and
 * findText search the view tree for TextViews, while swipeRow and direct adapter calls reach
 * behaviour plain taps cannot. Some tests reach into the stub server's Store class by reflection
 * to read its favourites or drop shows. One test sets static app fields and restores them in
 * finally.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotec.activity.AppActivityDetail;
import com.ralrotec.activity.CinemaListFromHotlist;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.amap.BasicMapActivity;
import com.ralrotec.api.request.MovieGroup;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Product;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cinemas tab, its map, a cinema's details, the favourite cinemas, the cinemas
 * showing a movie and a cinema's schedule, from the app's own start against the stand-in. The
 * schedules list only shows not yet started, so the tests choose tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemasTest {

    /**
     * The three cinema names the server lists; cinemas() keeps only these texts of each row, so
     * they must match exactly.
     */
    private static final String WANGFUJING = "星河影城(王府井店)";
    private static final String SANLITUN = "星河影城(三里屯店)";
    private static final String ZHONGGUANCUN = "银幕时光影院(中关村店)";

    /**
     * The app of a phone that ran it before (Beijing) with these favourites and nobody signed in,
     * on Tab1.
     */
    private static AppDriver started(String favourites) {
        // Sets up a phone that has run the app before; user and session are cleared so no one is
        // signed in.
        StartTest.ranBefore();
        AppConfig.userId = null;
        AppConfig.sessionId = null;
        // Favourites are written before start, as comma-separated cinema ids, so the first screens
        // already see them; null leaves the pref as it was.
        if (favourites != null) {
            AppDriver.prefs().putSecureString("SHARE_MYFAVCINEMAID", favourites);
        }
        AppDriver app = AppDriver.start();
        // Both home-tab dialogs are expected here: the list mode question, then the promotion,
        // closed by cancel.
        app.tapText("海报图模式");
        app.tap("cancel");
        return app;
    }

    private static AppDriver atTab2(String favourites) {
        AppDriver app = started(favourites);
        app.tap("ticket_radiobutton");
        assertEquals("TabManager > Tab2", app.describe());
        return app;
    }

    /** From Tab2 to the cinema's schedule of tomorrow. */
    private static AppDriver atScheduleOfTomorrow(String cinema) {
        AppDriver app = atTab2(null);
        app.tapText(cinema);
        app.tap("date_btn");
        // The cinema schedule's date list writes "明天" with no space before the date, unlike the
        // movie's cinema list.
        app.tapText("明天" + day(1));
        return app;
    }

    /** The texts of each row of a list. */
    private static List<List<String>> rows(AppDriver app, String listId) {
        ListView list = (ListView) app.find(listId);
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds every row through the adapter with no view to reuse, so rows off screen are
            // read too, each as its texts in view-tree order.
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The names of the cinemas a list holds, in order. */
    private static List<String> cinemas(AppDriver app, String listId) {
        List<String> out = new ArrayList<String>();
        for (List<String> row : rows(app, listId)) {
            // Drops every text but the three names, such as 详情, the address and the distance; a
            // row without a known name adds nothing.
            row.retainAll(List.of(WANGFUJING, SANLITUN, ZHONGGUANCUN));
            out.addAll(row);
        }
        return out;
    }

    /** The groups of an expandable list: their names (cinemas or movies). */
    private static List<String> groups(AppDriver app, String listId) {
        ExpandableListView list = (ExpandableListView) app.find(listId);
        List<String> out = new ArrayList<String>();
        // A hidden list gives no groups, which the tests use to see an empty schedule. Groups are
        // Product or else MovieGroup; any other type fails the cast.
        for (int i = 0; list.isShown() && i < list.getExpandableListAdapter().getGroupCount(); i++) {
            Object group = list.getExpandableListAdapter().getGroup(i);
            out.add(group instanceof Product ? ((Product) group).getName() : ((MovieGroup) group).getName());
        }
        return out;
    }

    private static String text(AppDriver app, String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    /** Today plus offset days as the date lists write it, "yyyy/MM/dd". */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls the day over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
    }

    /** A finger drawn sideways across a row of the list. */
    private static void swipeRow(AppDriver app, String listId, int row) {
        ListView list = (ListView) app.find(listId);
        // The child index is the adapter row minus the first visible one, so the row must be on
        // screen.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        // The finger goes from x = 20 to x = 220, 200 pixels sideways in 100 ms, with no move
        // events between down and up.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 220, y, 0));
        app.settle();
    }

    private static String favourites() {
        // Null once the pref is removed, as after a signed-in user's last favourite goes.
        return AppDriver.prefs().getString("SHARE_MYFAVCINEMAID");
    }

    /** The user's favourites as the stand-in server keeps them. */
    @SuppressWarnings("unchecked")
    private static Set<String> serverFavourites(String userId) throws Exception {
        // Reads stubserver.Store's static map favourites, from user id to a set of cinema ids, by
        // reflection; an unknown user gives null.
        java.lang.reflect.Field f = Class.forName("stubserver.Store").getDeclaredField("favourites");
        f.setAccessible(true);
        return ((Map<String, Set<String>>) f.get(null)).get(userId);
    }

    @Test
    public void tab2ListsTheCityCinemasFavouritesFirstThenByDistanceAndOpensThem() {
        // With 1003 as a favourite, 中关村 comes first though it is 11.0 km away; the rest follow by
        // distance.
        AppDriver app = atTab2("1003");
        assertEquals(List.of(ZHONGGUANCUN, WANGFUJING, SANLITUN), cinemas(app, "list_all_cinemas_id"));
        // A row's texts in view order: the detail button, the name, the address, the distance.
        assertEquals(List.of("详情", ZHONGGUANCUN, "海淀区中关村大街27号3层", "11.0 km"), rows(app, "list_all_cinemas_id").get(0));
        assertEquals("1.3 km", rows(app, "list_all_cinemas_id").get(1).get(3));

        app.tapText(SANLITUN);
        assertEquals("SelectMovies_by_tab2", app.describe());
        assertEquals(SANLITUN, text(app, "input_name"));
        app.back();
        app.tap("cityLayout");
        assertEquals("SelectCity", app.describe());
    }

    @Test
    public void tab2NarrowsByAreaAndByFeatureAndAFeatureSortsByDistanceAlone() {
        AppDriver app = atTab2("1003");
        app.tap("layout_cinema_area");
        assertEquals(List.of("全部城区", "东城区", "朝阳区", "海淀区"), app.texts());
        app.tapText("朝阳区");
        assertEquals(List.of(SANLITUN), cinemas(app, "list_all_cinemas_id"));

        app.tap("layout_cinema_area");
        app.tapText("全部城区");
        app.tap("tv_cinema_feature");
        app.tapText("IMAX厅");
        assertEquals("IMAX厅", text(app, "tv_cinema_feature"));
        // IMAX厅 alone sorts by distance, 王府井 before 中关村, so 1003's favourite place at the top is
        // not kept.
        assertEquals(List.of(WANGFUJING, ZHONGGUANCUN), cinemas(app, "list_all_cinemas_id"));

        app.tap("layout_cinema_area");
        app.tapText("朝阳区");
        // 朝阳区 has no IMAX cinema, so the two filters together leave only the empty text.
        assertTrue(app.texts().contains("暂无排片"));
        assertFalse(app.texts().contains(ZHONGGUANCUN) || app.texts().contains(WANGFUJING));

        app.tap("tv_cinema_feature");
        app.tapText("全部特色");
        // Clearing the feature keeps the area filter.
        assertEquals(List.of(SANLITUN), cinemas(app, "list_all_cinemas_id"));
    }

    @Test
    public void theMapShowsTab2sCinemasAtTheirPlacesAndLeadsToOnesSchedule() {
        AppDriver app = atTab2(null);
        app.tap("btn_map");
        assertEquals("BasicMapActivity", app.describe());
        assertTrue(app.texts().containsAll(List.of(WANGFUJING, SANLITUN, ZHONGGUANCUN)));
        View west = findText(app, ZHONGGUANCUN);
        View east = findText(app, SANLITUN);
        // Screen position follows place: 中关村 is drawn left of and above 三里屯.
        assertTrue(west.getLeft() < east.getLeft() && west.getTop() < east.getTop());

        app.tapText(SANLITUN);
        assertTrue(app.texts().contains("朝阳区三里屯路19号B1"));
        app.tap("map_info_layout");
        assertEquals("SelectMovies_by_tab2", app.describe());
        assertEquals(SANLITUN, text(app, "input_name"));

        app.back();
        app.tap("map_list_btn");
        assertEquals("TabManager > Tab2", app.describe());
        // Leaving the map for the list empties the map's static cinema list.
        assertTrue(BasicMapActivity.mapCinemas.isEmpty());
        assertEquals(3, cinemas(app, "list_all_cinemas_id").size());
    }

    /** The view of the activity in front that shows this text. */
    private static View findText(AppDriver app, String text) {
        List<View> found = new ArrayList<View>();
        walk(app.current().getWindow().getDecorView(), text, found);
        // Returns the first match in depth-first order; no match throws IndexOutOfBoundsException.
        return found.get(0);
    }

    /** The texts a view shows. */
    private static List<String> texts(View row) {
        List<View> views = new ArrayList<View>();
        walk(row, null, views);
        List<String> out = new ArrayList<String>();
        for (View v : views) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The text views under v, of this text (any text for null). */
    private static void walk(View v, String text, List<View> found) {
        // A null text matches every TextView, including subclasses such as Button and EditText;
        // matches are added parent before children.
        if (v instanceof TextView && (text == null || text.equals(((TextView) v).getText().toString()))) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            walk(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    @Test
    public void aCinemasDetailShowsItsFactsCallsKeepsItAsFavouriteAndLeadsToItsSchedule() {
        AppDriver app = atTab2(null);
        // The first row's button is used; with no favourites that row is 王府井, the nearest.
        app.tap("booking_btn");
        assertEquals("CinemaDetail", app.describe());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of(WANGFUJING, "地址：东城区王府井大街88号5层",
                "电话：010-65001001", "特色：IMAX厅,3D厅,情侣座", "收藏影院")));

        app.tap("cinema_detail_phone");
        // The call dialog shows the number and a call button; back closes it.
        assertTrue(app.texts().containsAll(List.of("010-65001001", "拨打")));
        app.back();
        app.tap("cinema_detail_fav");
        assertEquals("收藏成功", app.toast());
        // The favourite is saved in prefs even with nobody signed in.
        assertEquals("1001", favourites());
        assertTrue(app.texts().contains("已收藏"));

        app.tap("cinema_detail_schedule");
        assertEquals("SelectMovies_by_tab2", app.describe());
        assertEquals(WANGFUJING, text(app, "input_name"));
    }

    @Test
    public void theFavouriteCinemasListTheirCinemasAndASwipeRemovesJustThatOne() {
        // Id 11001 is none of the three cinemas and is not listed, but the swipes below must leave
        // it in the pref.
        AppDriver app = started("11001,1003,1001");
        app.tap("mine_radiobutton");
        app.tap("favcinema_button");
        assertEquals("MyFavCinemaList", app.describe());
        assertEquals(List.of(ZHONGGUANCUN, WANGFUJING), cinemas(app, "cinema_list"));

        // Row 1 is 王府井, and only its id 1001 leaves the pref.
        swipeRow(app, "cinema_list", 1);
        assertEquals("MyFavCinemaList", app.describe());
        assertEquals("11001,1003", favourites());
        assertEquals(List.of(ZHONGGUANCUN), cinemas(app, "cinema_list"));

        app.tapItem("cinema_list", 0);
        assertEquals("SelectMovies_by_tab2", app.describe());
        assertEquals(ZHONGGUANCUN, text(app, "input_name"));
        app.back();
        swipeRow(app, "cinema_list", 0);
        assertEquals("11001", favourites());
        // With 11001 still saved, the list shows the empty text.
        assertTrue(app.texts().contains("暂时没有收藏影院哦,快去收藏吧"));
    }

    @Test
    public void aSignedInUsersFavouritesAreKeptOnTheServerToo() throws Exception {
        AppDriver app = started(null);
        app.tap("mine_radiobutton");
        app.tap("login_button");
        app.type("username", "13800138000");
        app.type("password", "123456");
        app.tap("add_user");
        app.back();
        app.tap("ticket_radiobutton");
        app.tap("booking_btn");
        app.tap("cinema_detail_fav");
        assertEquals("1001", favourites());
        // Signed in as user 10001, the favourite goes both into prefs and into the server's set.
        assertEquals(Set.of("1001"), serverFavourites("10001"));

        app.back();
        app.tap("mine_radiobutton");
        app.tap("favcinema_button");
        swipeRow(app, "cinema_list", 0);
        assertEquals(Set.of(), serverFavourites("10001"));
        // Removing the last one empties the server set and removes the pref, unlike the signed-out
        // case where the pref keeps 11001.
        assertEquals(null, favourites());
    }

    @Test
    public void theCinemasShowingAMovieGoByDateAndPeriodToTheSeatMap() {
        AppDriver app = started("1002");
        // The first hot movie's buy button opens the cinemas showing it.
        app.tapText("购票");
        assertEquals("CinemaListFromHotlist", app.describe());
        assertEquals("星际远航", text(app, "xuan_zuo"));

        app.tap("cinema_date_layout");
        app.tapText("明天 " + day(1));
        assertEquals("明天", text(app, "cinema_date_xuan"));
        // Over tomorrow's whole day the favourite 三里屯 comes first; under the evening period 王府井
        // comes first.
        assertEquals(List.of(SANLITUN, WANGFUJING), groups(app, "night_cinema_list"));

        app.tap("cinema_period_layout");
        app.tapText("晚上18:00-00:00");
        assertEquals("晚上", text(app, "cinema_period_xuan"));
        assertEquals(List.of(WANGFUJING, SANLITUN), groups(app, "night_cinema_list"));
        // Tapping group 0 expands it, so flat position 1 is its first show, which opens the seat
        // map.
        app.tapItem("night_cinema_list", 0);
        app.tapItem("night_cinema_list", 1);
        assertEquals("SelectSeat_Smallmap", app.describe());
        HallInfo show = (HallInfo) app.current().getIntent().getSerializableExtra("selectHall");
        assertEquals(WANGFUJING, show.getCinemaName());
        assertEquals("20:00", show.getShowTime());
        assertEquals(day(1).replace('/', '-'), show.getShowDate());
        // The chosen show carries one id as both plan and session.
        assertEquals(show.getPlanId(), show.getSessionId());
        assertEquals("星际远航", SelectSeatActivity.selectedSeatNames);
    }

    @Test
    public void aShowRowReusedForACinemaWithoutCardsShowsNoMemberBadge() {
        AppDriver app = started(null);
        app.tapText("购票");
        app.tap("cinema_date_layout");
        app.tapText("明天 " + day(1));
        ExpandableListView list = (ExpandableListView) app.find("night_cinema_list");
        // 王府井 is expanded first, so rows drawn for its shows exist before 三里屯 opens.
        app.tapItem("night_cinema_list", groups(app, "night_cinema_list").indexOf(WANGFUJING));
        int sanlitun = groups(app, "night_cinema_list").indexOf(SANLITUN);
        // With 王府井 open, its shows sit between the groups, so 三里屯's row is found by flat position:
        // if 王府井 is group 0 with three shows, 三里屯 as group 1 is at flat position 4.
        app.tapItem("night_cinema_list", list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(sanlitun)));
        int badges = 0;
        // Counts badges among the rows now on screen; each must have a plain colour background,
        // and at least one must be there.
        for (int i = 0; i < list.getChildCount(); i++) {
            View badge = list.getChildAt(i).findViewById(R.id.time_interval_bookmark);
            if (badge != null) {
                badges++;
                assertTrue(badge.getBackground() instanceof ColorDrawable);
            }
        }
        assertTrue(badges > 0);
    }

    @Test
    public void theCinemasShowingAMovieFilterByAreaAndFeatureWithoutPinningFavourites() {
        AppDriver app = started("1002");
        app.tapText("购票");
        app.tap("cinema_date_layout");
        app.tapText("明天 " + day(1));
        app.tap("cinema_region_layout");
        app.tapText("东城区");
        assertEquals(List.of(WANGFUJING), groups(app, "night_cinema_list"));

        app.tap("cinema_region_layout");
        app.tapText("全部城区");
        app.tap("cinema_feature_layout");
        app.tapText("3D厅");
        assertEquals(List.of(WANGFUJING, SANLITUN), groups(app, "night_cinema_list"));
        app.tap("cinema_feature_layout");
        app.tapText("停车场");
        assertEquals(List.of(SANLITUN), groups(app, "night_cinema_list"));
    }

    @Test
    public void aConsecutiveShowsDialogComesOnlyFromTappingTheShow() {
        AppDriver app = started(null);
        app.tapItem("movieGallery", 1);
        app.tapItem("movieGallery", 1);
        app.tap("movie_detail_remind");
        app.tap("cinema_date_layout");
        app.tapText("明天 " + day(1));
        // Opens the show's dialog twice, the second time after choosing a period instead of a
        // date, to check that neither choice brings the dialog back.
        for (int step = 0; step < 2; step++) {
            app.tapItem("night_cinema_list", groups(app, "night_cinema_list").indexOf(WANGFUJING));
            app.tapText("21:10");
            assertTrue(app.texts().contains("去选座"));
            app.tapText("取消");
            if (step == 0) {
                app.tap("cinema_date_layout");
                app.tapText("明天 " + day(1));
            } else {
                app.tap("cinema_period_layout");
                app.tapText("晚上18:00-00:00");
            }
            assertFalse(app.texts().toString(), app.texts().contains("去选座"));
            assertTrue(groups(app, "night_cinema_list").contains(WANGFUJING));
        }
    }

    @Test
    public void aMovieWithNoShowsLeftSaysSoAlsoAfterComingBackFromItsDetail() throws Exception {
        AppDriver app = started(null);
        // The shows of movie 3001 are removed from Store's static map under the lock on the Store
        // class, the monitor its static synchronized methods take.
        Class<?> store = Class.forName("stubserver.Store");
        synchronized (store) { // the film's shows are over after the phone listed it
            ((Map<?, ?>) ReflectionHelpers.getStaticField(store, "shows")).values()
                    .removeIf(show -> ((JSONObject) show).optString("movie").equals("3001"));
        }
        app.tapText("购票");
        assertTrue(app.texts().toString(), app.texts().contains("暂无排片"));
        app.tap("order_B_pay");
        assertEquals("MovieDetail", app.describe());
        // After returning from the detail, the list must still say there are no shows.
        app.back();
        assertEquals("CinemaListFromHotlist", app.describe());
        assertTrue(app.texts().contains("暂无排片"));
    }

    @Test
    public void inPromotionModeTheCinemasAreThoseWhereThePromotionHolds() {
        StartTest.ranBefore();
        // City 499 and promoType "2" are static and put this list in promotion mode; promoType is
        // reset in finally so later tests start without it.
        CommonUtils.locationProvider.setCityId("499");
        AppActivityDetail.promoType = "2";
        try {
            // Opens the list directly, without the tabs or a chosen movie.
            AppDriver.open(CinemaListFromHotlist.class, new Intent());
            AppDriver app = AppDriver.last();
            assertEquals("通兑券限时抢购", text(app, "xuan_zuo"));
            List<String> shown = groups(app, "night_cinema_list");
            // Only a non-empty part of 王府井 and 三里屯 may show.
            assertTrue(shown.toString(), List.of(WANGFUJING, SANLITUN).containsAll(shown) && !shown.isEmpty());
        } finally {
            AppActivityDetail.promoType = null;
        }
    }

    @Test
    public void aScheduleRowReusedForAShowWithoutMemberPriceShowsTheSpecialBadge() {
        AppDriver app = atScheduleOfTomorrow(WANGFUJING);
        ExpandableListView list = (ExpandableListView) app.find("show_list_select_movies");
        ExpandableListAdapter shows = list.getExpandableListAdapter();
        ((HallInfo) shows.getChild(0, 1)).statusCode = "1";
        View row = shows.getChildView(0, 0, false, null, list);
        // Passing child 0's row as the view to reuse makes child 1 draw over it; its movie_3d
        // badge must come out with a plain colour background.
        row = shows.getChildView(0, 1, false, row, list);
        assertTrue(row.findViewById(R.id.movie_3d).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aCinemasScheduleGoesByDateAndPeriodToTheSeatMap() {
        AppDriver app = atScheduleOfTomorrow(WANGFUJING);
        assertEquals("明天" + day(1), text(app, "date_label"));
        assertEquals(List.of("星际远航", "长街少年", "深海巨兽"), groups(app, "show_list_select_movies"));

        app.tap("period_btn");
        app.tapText("上午06:00-12:00");
        // With morning shows only, 深海巨兽 has none and drops out.
        assertEquals(List.of("星际远航", "长街少年"), groups(app, "show_list_select_movies"));
        app.tapItem("show_list_select_movies", 0);
        // Expanding group 0 shows its 10:00 show and "余73/78".
        assertTrue(app.texts().containsAll(List.of("10:00", "余73/78")));
        // Flat position 1 is that first show, and it opens the seat map for 10:00.
        app.tapItem("show_list_select_movies", 1);
        assertEquals("SelectSeat_Smallmap", app.describe());
        Intent intent = app.current().getIntent();
        HallInfo show = (HallInfo) intent.getSerializableExtra("selectHall");
        assertEquals("10:00", show.getShowTime());
        assertEquals(WANGFUJING, show.getCinemaName());
        assertEquals(0, intent.getIntExtra("Index", -1));
        // SelectSeatActivity keeps tomorrow's day label, with its two spaces, in a static field.
        assertEquals("明  天", SelectSeatActivity.weekdayText);

        app.back();
        app.tap("period_btn");
        app.tapText("次日00:00-06:00");
        // With no overnight shows, the list is hidden and the empty text shows.
        assertFalse(app.find("show_list_select_movies").isShown());
        assertTrue(app.texts().contains("暂无排片"));
    }
}
