/*
 * Checks the movies tab, the city picker, the movie detail with its stills and trailer, and the
 * trailers tab, driving the app through AppDriver against the StubServer. Most tests begin at
 * atHotMovies and then read both the screen and static lists the app's requests fill, such as
 * MovieListRequest.movies and StagePhotoRequest.photos. Each list holds only the last loaded
 * answer, so a reload replaces it. Some tests change the server's data through reflection, stop
 * it, or point a still at a file that does not exist, to reach failure paths.
 */
package com.ralrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.VideoView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.android.pushservice.PushManager;
import com.ralrotec.activity.MovieStagePhoto;
import com.ralrotec.api.request.MovieListRequest;
import com.ralrotec.api.request.StagePhotoRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Record;
import com.ralrotec.model.StagePhoto;
import com.ralrotec.widget.HotListViewFlow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The movies tab (lists, posters, promotions, reminders, location), the city picker, the
 * movie detail with its stills and trailer, and the trailers screen, from the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    /** Tab1 of a phone that ran the app before (Beijing): posters, the daily promotion closed. */
    static AppDriver atHotMovies() {
        StartTest.ranBefore();
        // The app starts only after ranBefore has set up a returning phone.
        AppDriver app = AppDriver.start();
        // Picking poster mode and cancelling the promotion dialog leaves Tab1 ready for the tests.
        app.tapText("海报图模式");
        app.tap("cancel");
        return app;
    }

    private static List<String> names() {
        List<String> out = new ArrayList<String>();
        // Reads the static list, so the names are those of the last list the app loaded.
        for (Record m : MovieListRequest.movies) {
            out.add(m.getName());
        }
        return out;
    }

    @Test
    public void tab1SwitchesBetweenHotAndComingAndBetweenPostersAndList() {
        AppDriver app = atHotMovies();
        assertTrue(app.texts().toString(), app.texts().contains("星际远航"));

        // The coming tab reloads the static list with the coming movies only.
        app.tap("soonTab");
        assertEquals(List.of("春日来信", "机甲纪元"), names());
        assertTrue(app.texts().toString(), app.texts().contains("春日来信"));

        // The list view shows more per movie than the posters, such as the director line checked
        // next.
        app.tap("toggleViewButton");
        assertTrue(app.texts().toString(), app.texts().contains("导演:许晴"));
        app.tapItem("listView", 1);
        assertEquals("MovieDetail", app.describe());
        assertTrue(app.texts().contains("机甲纪元"));
        assertTrue(app.texts().contains("上映提醒"));
    }

    @Test
    public void theComingTabWithNoMoviesOutlastsTheCityPicker() throws Exception {
        AppDriver app = atHotMovies();
        // The server's Store is reached by reflection; locking its class object keeps the removal
        // apart from requests being served.
        Class<?> store = Class.forName("stubserver.Store");
        synchronized (store) { // nothing is coming
            ((Map<?, ?>) ReflectionHelpers.getStaticField(store, "movies")).values()
                    .removeIf(movie -> ((JSONObject) movie).optString("hot").equals("0"));
        }
        app.tap("soonTab");
        // The coming list is now empty; opening the city picker and going back must still land on
        // Tab1.
        assertEquals(List.of(), names());
        app.tap("changeCityText");
        app.back();
        assertEquals("TabManager > Tab1", app.describe());
    }

    @Test
    public void theComingListThatFailedToLoadOutlastsTheCityPicker() {
        AppDriver app = atHotMovies();
        app.tap("toggleViewButton");
        // With the server stopped the coming list fails to load; the server is back before the
        // city picker asks for cities.
        StubServer.stop();
        app.tap("soonTab");
        AppDriver.startServer();
        app.tap("changeCityText");
        app.back();
        assertEquals("TabManager > Tab1", app.describe());
    }

    @Test
    public void theDailyPromotionAndTheBannerOpenThePromotionOnceADay() {
        StartTest.ranBefore();
        AppDriver app = AppDriver.start();
        app.tapText("海报图模式");
        assertTrue(app.texts().contains("查看详情"));
        // The daily promotion's button opens promotion 501.
        app.tap("goTo");
        assertEquals("AppActivityDetail", app.describe());
        assertEquals("501", app.current().getIntent().getStringExtra("promoId"));
        app.back();

        // The banner under the movies holds two promotions.
        assertEquals(2, ((HotListViewFlow) app.find("promoFlow")).getAdapter().getCount());
        app.tap("changeCityText");
        // Choosing the same city again reloads the tab, and the daily promotion does not show a
        // second time that day.
        app.tapText("北京市");
        assertEquals("TabManager > Tab1", app.describe());
        assertFalse(app.texts().contains("查看详情"));
    }

    @Test
    public void wantToSeeFlipsTheMoviesFlagAndCountAndTheServerKeepsIt() {
        AppDriver app = atHotMovies();
        app.tap("soonTab");
        app.tap("toggleViewButton");
        Record movie = MovieListRequest.movies.get(0);
        // The count is kept as a string, so it is parsed to compare after the tap.
        int want = Integer.parseInt(movie.getRemindCount());

        // One tap sets the flag to "1", adds one to the count and changes the button to cancel.
        app.tap("soon_movie_remind");
        assertEquals("1", movie.getRemindFlag());
        assertEquals(want + 1, Integer.parseInt(movie.getRemindCount()));
        assertEquals("您所在地区的影院初次排片时将提醒您", app.toast());
        assertTrue(app.texts().contains("取消提醒"));

        // Leaving and opening the coming tab again loads the list anew, so the flag read next
        // comes from the server.
        app.tap("soonTab");
        app.tap("soonTab");
        assertEquals("1", MovieListRequest.movies.get(0).getRemindFlag());
        app.tap("soon_movie_remind");
        assertEquals("0", MovieListRequest.movies.get(0).getRemindFlag());
        assertEquals("您取消了上映提醒", app.toast());
    }

    @Test
    public void tab1TakesThePositionAndRegistersThePushStyle() {
        atHotMovies();
        // Tab1 records the position it was given in these static fields.
        assertEquals(39.908722, CommonUtils.latitude, 1e-6);
        assertEquals(116.397499, CommonUtils.longitude, 1e-6);
        // The push style is registered under key 1.
        assertNotNull(PushManager.builders.get(1));
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsItsMessageAndHidesTheMovies() {
        StartTest.ranBefore();
        // A city id the server does not know, stored before start.
        AppDriver.prefs().putSecureString("SHARE_CITY_ID", "999");
        AppDriver app = AppDriver.start();

        assertTrue(app.texts().toString(), app.texts().contains("暂不支持该城市"));
        Tab1 tab1 = (Tab1) app.current();
        assertEquals(View.GONE, tab1.posterContainer.getVisibility());
        // Retrying asks again and shows the same message.
        app.tap("retry_button");
        assertTrue(app.texts().contains("暂不支持该城市"));
    }

    @Test
    public void theCityPickerGroupsCitiesByInitialAndReloadsTheTabForTheOneChosen() {
        AppDriver app = atHotMovies();
        app.tap("changeCityText");
        ExpandableListView cities = (ExpandableListView) app.find("city_list");
        List<Object> groups = new ArrayList<Object>();
        for (int i = 0; i < cities.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add(cities.getExpandableListAdapter().getGroup(i));
        }
        // Hot cities come first, then one group for each initial.
        assertEquals(List.of("热门", "B", "C", "G", "H", "S", "T", "X"), groups);
        View letters = app.find("letter_view");
        // Eight groups split the letter bar's height into eight bands, and 5.5 lands in the middle
        // of the sixth, S: a height of 800 gives y 550, inside 500 to 600.
        float onS = letters.getHeight() * 5.5f / groups.size();
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, onS, 0));
        app.settle();
        // Touching a letter scrolls the city list to that group, bringing 上海市 into view.
        assertTrue(app.texts().toString(), app.texts().contains("上海市"));

        app.tapText("上海市");
        assertEquals("TabManager > Tab1", app.describe());
        // The chosen city's id is stored and also set on the current city.
        assertEquals("321", AppDriver.prefs().getString("SHARE_CITY_ID"));
        assertEquals("321", CommonUtils.currentCity.getCityId());
        assertTrue(app.texts().toString(), app.texts().contains("上海"));
    }

    @Test
    public void leavingTheCityPickerOnFirstUseChoosesTheFirstHotCity() {
        // No ranBefore here, so the app starts as on a first run, with the guide pages.
        AppDriver app = AppDriver.start();
        // Four swipes move from the first of five guide pages to the last.
        for (int page = 1; page < 5; page++) {
            app.swipe("guidePages");
        }
        app.tap("guide_start");
        // Leaving the picker without a choice takes city 499 and stores the flag that the picker
        // has been shown.
        app.back();
        assertEquals("499", AppDriver.prefs().getString("SHARE_CITY_ID"));
        assertTrue(AppDriver.prefs().getBoolean("SHARE_LAUCH_TO_CITY_LIST2.4.8"));
        assertTrue(app.texts().contains("海报图模式"));
    }

    @Test
    public void theMovieDetailShowsTheMovieWithItsStillsAndSharesIt() {
        AppDriver app = atHotMovies();
        app.tapItem("movieGallery", 0);
        assertEquals("MovieDetail", app.describe());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("星际远航", "科幻/冒险", "136分钟", "林远", "购票")));
        // Three stills are added to the container.
        assertEquals(3, ((LinearLayout) app.find("movie_detail_stage_photo_container")).getChildCount());
        assertEquals(View.VISIBLE, app.find("iv_cinemas_header").getVisibility());

        // This button opens sharing for the movie, with its name as title.
        app.tap("movie_detail_ticket");
        assertEquals("星际远航", OnekeyShare.lastShown.title);
        // This button opens the list of cinemas for the movie.
        app.tap("movie_detail_remind");
        assertEquals("CinemaListFromHotlist", app.describe());
    }

    @Test
    public void aMovieWithoutTrailerOrStillsShowsNeither() {
        AppDriver app = atHotMovies();
        app.tapItem("movieGallery", 2);
        app.tapItem("movieGallery", 2);
        // The third movie's detail shows neither the trailer header nor the stills.
        assertTrue(app.texts().toString(), app.texts().contains("深海巨兽"));
        assertFalse(app.find("iv_cinemas_header").isShown());
        assertFalse(app.find("movie_detail_stage_photo_layout").isShown());
    }

    @Test
    public void aComingMoviesDetailSetsTheReminderThere() {
        AppDriver app = atHotMovies();
        app.tap("soonTab");
        app.tapItem("movieGallery", 0);
        assertTrue(app.texts().contains("上映提醒"));
        // The reminder set on the detail also sets the flag in the static movie list.
        app.tap("movie_detail_remind");
        assertTrue(app.texts().contains("取消提醒"));
        assertEquals("1", MovieListRequest.movies.get(0).getRemindFlag());
    }

    @Test
    public void aStillOpensTheStillsAtItToBrowseShareAndSave() {
        AppDriver app = atHotMovies();
        app.tapItem("movieGallery", 0);
        // Tapping the still with this id opens the stills screen at it: the second of three.
        app.tap("20001");
        assertEquals("MovieStagePhoto", app.describe());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("星际远航剧照", "2", "3")));

        // One swipe moves to the third still, which is what gets shared and saved.
        app.swipe("movie_stage_photo_gallery");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("3", "3")));
        app.tap("movie_detail_ticket");
        assertEquals("http://localhost:" + StubServer.PORT + "/files/still_3001_3.png", OnekeyShare.lastShown.url);
        app.tap("movie_stage_photo_all");
        assertEquals("保存成功！", app.toast());
    }

    @Test
    public void aStillThatCannotBeWrittenIsReportedAndNotScanned() throws Exception {
        AppDriver app = atHotMovies();
        app.tapItem("movieGallery", 0);
        app.tap("20001");
        // a file where the app's folder goes: nothing can be written in it
        assertTrue(new File(Environment.getExternalStorageDirectory(), "电影票").createNewFile());
        app.tap("movie_stage_photo_all");
        assertEquals("保存失败！", app.toast());
        // A failed save sends no media scan broadcast.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        }
    }

    @Test
    public void theStillsOpenedAgainInANewProcessShowNoneToShareOrSave() {
        StartTest.ranBefore();
        StagePhotoRequest.stagePhotos.clear(); // no movie detail has loaded them in this process
        // The stills screen is opened directly at image 1, with the static list empty.
        AppDriver.open(MovieStagePhoto.class, new Intent().putExtra("galleryImageId", 1));
        AppDriver app = AppDriver.last();
        assertEquals("MovieStagePhoto", app.describe());
        // With no stills loaded there is nothing to save or share, so both buttons are hidden.
        assertFalse(app.find("movie_stage_photo_all").isShown());
        assertFalse(app.find("movie_detail_ticket").isShown());
    }

    @Test
    public void aStillThatCannotBeDownloadedStopsItsSpinner() {
        AppDriver app = atHotMovies();
        app.tapItem("movieGallery", 0);
        ((StagePhoto) StagePhotoRequest.photos.get(1)).photoUrl = "http://localhost:" + StubServer.PORT + "/files/none.png";
        app.tap("20001");
        View still = ((Gallery) app.find("movie_stage_photo_gallery")).getSelectedView();
        // The spinner of the selected still must be hidden when its download fails.
        assertEquals(View.GONE, still.findViewById(R.id.event_progress).getVisibility());
    }

    @Test
    public void theTrailerPlaysAfterItsLoadingDialogAndStopsOnBack() {
        AppDriver app = atHotMovies();
        app.tapItem("movieGallery", 0);
        app.tap("iv_cinemas_header");
        assertEquals("MyVideoPlayer", app.describe());
        // By the time the test looks, the loading dialog is gone and the video is playing.
        assertFalse(app.texts().contains("星际远航 准备播放中"));
        assertTrue(((VideoView) app.find("videoviewplayer")).isPlaying());
        app.back();
        assertEquals("MovieDetail", app.describe());
    }

    @Test
    public void tab3ListsTheTrailersOfHotAndComingMovies() {
        StartTest.ranBefore();
        // Tab3 is opened on its own, without Tab1, so the city is set here.
        CommonUtils.locationProvider.setCityId("499");
        AppDriver.open(Tab3.class, new Intent());
        AppDriver app = AppDriver.last();
        assertTrue(app.texts().toString(), app.texts().contains("星际远航"));

        app.tapItem("list_trailers", 1);
        // Row 1 has no trailer, which only shows a toast; row 0 opens the player.
        assertEquals("抱歉，此片暂无预告片", app.toast());
        app.tapItem("list_trailers", 0);
        assertEquals("MyVideoPlayer", app.describe());
        app.back();
        // The switch button changes the list to the coming movies.
        app.tap("switchBtn");
        assertTrue(app.texts().toString(), app.texts().contains("春日来信"));
    }
}
