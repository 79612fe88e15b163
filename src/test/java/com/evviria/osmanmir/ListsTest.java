/*
 * Robolectric tests for the video, events, social, news, gallery, Mir Group and About Us sections
 * of gotoMain, each of which is reached by clicking a row of the sliding menu. Each test first
 * loads the per-test ContentServer with canned items or raw replies for a path, then opens a row
 * through open(). It then waits for an adapter to be filled and checks the forms the app posted,
 * the rows it shows, and the intents it starts. The menu rows used here are 4 Video, 5 Events &
 * Tours, 6 Social Media, 7 News, 8 Photo Gallery, 9 Mir Group and 11 About Us. The helpers page
 * and section find fragments under the fragment_detail container, and alerts counts connection
 * alert dialogs.
 */
package com.evviria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evviria.osmanmir.GCMPushNotification.GcmIntentService;
import com.evviria.osmanmir.fragmentpage.TwitterPage;
import com.evviria.osmanmir.fragmentpage.VideoBollywoodPage;
import com.evviria.osmanmir.fragmentpage.YouTubePage;
import com.evviria.osmanmir.osmanmir.ParallaxPageTransformer;
import com.evviria.osmanmir.osmanmir.YoutubePlayer;
import com.evviria.osmanmir.osmanmir.gotoMain;
import com.evviria.osmanmir.osmanmir.mirGroupDetails;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * A fresh server is created for every test in setUp and stopped in tearDown, so recorded forms
     * and configured replies never leak from one test into another.
     */
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        // This static field is reset before each test so that a value set by an earlier test in
        // the same run does not change how the activity behaves.
        GcmIntentService.flag = false;
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The row number is passed both as the position and as the id of the click, with no row view.
     * Idling the main looper lets the fragment transaction started by the click finish before the
     * caller looks for the section.
     */
    private gotoMain open(int row) {
        gotoMain main = Robolectric.buildActivity(gotoMain.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        menu.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment section(gotoMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
    }

    /**
     * Only the child fragments that the section's pager has already created are searched, and the
     * first one of the requested type is returned.
     */
    private static <T extends Fragment> T page(gotoMain main, Class<T> type) {
        for (Fragment f : section(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // This turns a missing page into a test failure instead of a null that would fail later
        // and less clearly.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The count covers alert fragments that are still attached, so a test compares it before and
     * after an action rather than expecting a fixed number.
     */
    private static long alerts(gotoMain main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AlartConnectionDialog).count();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds one JSON item for the video reply, with song and link varying. The link carries the
     * video code from which YoutubePlayer builds its embed URL.
     */
    private static String video(String song, String code) {
        return "{\"icon\":\"http://127.0.0.1:1/v.png\",\"song\":\"" + song + "\",\"singer\":\"Asha\",\"link\":\""
                + code + "\",\"name\":\"Film\"}";
    }

    @Test
    public void videoTabsLoadTheirListsAndARowPlaysItsVideo() {
        // The server is given two videos, so the first tab's list is expected to hold exactly two
        // rows.
        server.data("operations/video", video("Raat Ki Rani", "aB3dE5"), video("Baadal", "zZ9"));
        gotoMain main = open(4);
        RecyclerView list = page(main, VideoBollywoodPage.class).getView().findViewById(R.id.recycleVideolist);
        ContentServer.await("videos", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Opening the Video section posts exactly one form for its first tab, which asks for film
        // category 1 and audio type 1.
        assertEquals(1, server.formsTo("operations/video").size());
        assertEquals("1", server.formsTo("operations/video").get(0).get("filmcategoryid"));
        assertEquals("1", server.formsTo("operations/video").get(0).get("audiotypeid"));

        ((TabLayout) section(main).getView().findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting the third tab, at index 2, sends a second form with category 0 and audio type
        // 2.
        ContentServer.await("ghazal", () -> server.formsTo("operations/video").size() == 2);
        assertEquals("0", server.formsTo("operations/video").get(1).get("filmcategoryid"));
        assertEquals("2", server.formsTo("operations/video").get(1).get("audiotypeid"));

        // The list variable still refers to the first page's view, so position 1 is Baadal, the
        // second video from the first reply.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Baadal", text(row, R.id.lblvideoname));
        row.findViewById(R.id.btnMain).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubePlayer.class.getName(), play.getComponent().getClassName());
        YoutubePlayer player = Robolectric.buildActivity(YoutubePlayer.class, play).setup().get();
        assertEquals("Baadal", text(player.getWindow().getDecorView(), R.id.lblheaderVideo));
        // The video code "zZ9" from the row's link is placed into the embed URL with autoplay
        // turned on.
        assertEquals("https://www.youtube.com/embed/zZ9?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.webVideo)).getLastLoadedUrl());
    }

    @Test
    public void videoRepliesThatAreEmptyFailedOrMalformedCloseTheLoadingDialog() {
        server.data("operations/video", video("Raat Ki Rani", "aB3dE5"));
        gotoMain main = open(4);
        RecyclerView list = page(main, VideoBollywoodPage.class).getView().findViewById(R.id.recycleVideolist);
        ContentServer.await("videos", () -> list.getAdapter() != null);
        TabLayout tabs = section(main).getView().findViewById(R.id.tabs);
        // With no items given, the next video reply carries an empty data list.
        server.data("operations/video");
        // Moving to tab 1 and back to tab 0 makes the first tab load again, and loading the empty
        // reply leaves its list without an adapter.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(0).select();
        ContentServer.await("an empty refresh", () -> list.getAdapter() == null);

        // There is one bad reply per tab: tab 1 gets text that is not JSON, tab 2 gets an empty
        // data array, and tab 3 gets an item with only a song. Each of them must still close the
        // loading dialog that the tab opened.
        String[] replies = {"not json", "{\"data\":[]}", "{\"data\":[{\"song\":\"No icon\"}]}"};
        for (int tab = 1; tab <= 3; tab++) {
            server.reply("operations/video", replies[tab - 1]);
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is taken right after the tab is selected, so the test waits on the dialog
            // that this tab showed.
            Dialog loading = ShadowDialog.getLatestDialog();
            ContentServer.await(replies[tab - 1], () -> !loading.isShowing());
        }
    }

    @Test
    public void videoAndUpcomingOpenedOfflineLoadWhenShownAgainOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved before it is replaced with null so that it can be
        // restored in the middle of each pass.
        NetworkInfo online = cm.getActiveNetworkInfo();
        server.data("operations/video", video("Raat Ki Rani", "aB3dE5"))
                .data("operations/upeventour", "{\"icon\":\"http://127.0.0.1:1/e.png\",\"name\":\"Gala\",\"singer\":\"Asha\","
                        + "\"date\":\"1 May\",\"venue\":\"Hall\",\"country\":\"India\",\"description\":\"Live\"}");
        int[] rows = {4, 5};
        // Rows 4 and 5 are the Video and Events & Tours sections; each is first opened with no
        // network and then refreshed once the network is back.
        for (int row : rows) {
            shadowOf(cm).setActiveNetworkInfo(null);
            gotoMain main = open(row);
            // The first tab's view is captured while the section is offline, and the list is
            // looked up in that same view after the refresh.
            View first = section(main).getChildFragmentManager().getFragments().get(0).getView();
            shadowOf(cm).setActiveNetworkInfo(online);
            TabLayout tabs = section(main).getView().findViewById(R.id.tabs);
            // Switching away and back is what makes the first tab load again now that a network is
            // present.
            tabs.getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            tabs.getTabAt(0).select();
            // The two sections use different list ids; for each one, a single item was given to
            // the server, so one row is expected.
            RecyclerView list = first.findViewById(row == 4 ? R.id.recycleVideolist : R.id.listvieweventsandtour);
            ContentServer.await("the first tab's list", () -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void socialTabsShowYouTubeAndTwitterPages() {
        gotoMain main = open(6);
        TabLayout tabs = section(main).getView().findViewById(R.id.tabs);
        assertEquals("YouTube", tabs.getTabAt(0).getText().toString());
        assertEquals("Twitter", tabs.getTabAt(1).getText().toString());
        // The YouTube page loads its channel URL into the WebView as soon as the section opens,
        // while its tab is selected.
        assertEquals("https://www.youtube.com/channel/UCexampleChannel0000000", shadowOf(
                (WebView) page(main, YouTubePage.class).getView().findViewById(R.id.webSocial)).getLastLoadedUrl());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the second tab moves the pager to page 1, and that page's WebView has loaded
        // the Twitter URL.
        assertEquals(1, ((ViewPager) section(main).getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals("https://twitter.com/example_artist", shadowOf(
                (WebView) page(main, TwitterPage.class).getView().findViewById(R.id.webSocial)).getLastLoadedUrl());
    }

    @Test
    public void newsShowsARowPerItem() {
        server.data("operations/news",
                "{\"title\":\"Album\",\"date\":\"2025-06-01\",\"description\":\"Eight ghazals.\"}",
                "{\"title\":\"Tour\",\"date\":\"2025-07-02\",\"description\":\"Ten cities.\"}");
        gotoMain main = open(7);
        ListView list = section(main).getView().findViewById(R.id.listitems);
        ContentServer.await("news", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Building the row for position 1 straight from the adapter checks the binding of the
        // second item without depending on layout.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Tour", text(row, R.id.lblnewstitle));
        assertEquals("2025-07-02", text(row, R.id.lblnewsdate));
        assertEquals("Ten cities.", text(row, R.id.lblnewsdesc));
        // The loading dialog shown for the news request has been closed once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photoGalleryPagesEachImage() throws Exception {
        server.data("operations/gallery", "{\"image\":\"http://127.0.0.1:1/g0.png\"}",
                "{\"image\":\"http://127.0.0.1:1/g1.png\"}");
        gotoMain main = open(8);
        ViewPager pager = section(main).getView().findViewById(R.id.pager);
        // Both pages are expected as pager children, since ViewPager keeps one page on each side
        // of the current page by default.
        ContentServer.await("gallery", () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String url = ImageLoader.getInstance().getLoadingUriForView((ImageView) pager.getChildAt(i));
            // The check uses startsWith, so any text that ImageLoader adds after the image URL is
            // accepted.
            assertTrue(url, url.startsWith("http://127.0.0.1:1/g" + i + ".png"));
        }
        ((CirclePageIndicator) section(main).getView().findViewById(R.id.indicator)).setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // ViewPager offers no getter for its page transformer, so its private field is read by
        // reflection.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertTrue(transformer.get(pager) instanceof ParallaxPageTransformer);
    }

    /**
     * The image argument is placed inside a JSON array; callers pass one quoted URL or several
     * quoted URLs joined by commas.
     */
    private static String member(String name, String image) {
        return "{\"name\":\"" + name + "\",\"occupation\":\"Tabla player\",\"studied\":\"Lucknow\","
                + "\"livesin\":\"Mumbai\",\"description\":\"Ten years on stage.\",\"image\":[" + image + "]}";
    }

    @Test
    public void mirGroupRowOpensThatMember() throws Exception {
        server.data("operations/mirgroup", member("Anjali", "\"http://127.0.0.1:1/a.png\""),
                member("Ravi", "\"http://127.0.0.1:1/r1.png\",\"http://127.0.0.1:1/r2.png\",\"http://127.0.0.1:1/r3.png\""));
        gotoMain main = open(9);
        ListView list = section(main).getView().findViewById(R.id.listitems);
        ContentServer.await("members", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ravi", text(list.getAdapter().getView(1, null, list), android.R.id.text1));
        // The click on position 1 opens Ravi, the member with three images, so the details pager
        // must show three pages.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(mirGroupDetails.class.getName(), open.getComponent().getClassName());
        ActivityController<mirGroupDetails> controller = Robolectric.buildActivity(mirGroupDetails.class, open).setup();
        View details = controller.get().getWindow().getDecorView();
        assertEquals("Ravi", text(details, R.id.lblheader));
        assertEquals("Ravi", text(details, R.id.lblnametext));
        assertEquals("Tabla player", text(details, R.id.lbloccupation));
        assertEquals("Lucknow", text(details, R.id.lblstudied));
        assertEquals("Mumbai", text(details, R.id.lbllivesin));
        assertEquals("Ten years on stage.", text(details, R.id.lblDescription));
        ViewPager images = details.findViewById(R.id.pager);
        ContentServer.await("member images", () -> images.getAdapter() != null);
        assertEquals(3, images.getAdapter().getCount());
        // The private timer of the details activity is read before it is destroyed, so its state
        // can be checked afterwards.
        Field field = mirGroupDetails.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(controller.get());
        controller.pause().stop().destroy();
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // so the throw proves that the destroyed activity stopped its timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 0));
    }

    @Test
    public void aboutUsShowsTheAppText() {
        gotoMain main = open(11);
        // The About Us section's root view is a ScrollView whose first child is the TextView
        // holding the app's about text.
        assertEquals(main.getString(R.string.about_text),
                ((TextView) ((ScrollView) section(main).getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void failedRepliesCloseTheLoadingDialog() {
        // News gets text that is not JSON, and the gallery gets an item with a photo key but no
        // image key; both are expected to fail without filling an adapter.
        server.reply("operations/news", "not json").data("operations/gallery", "{\"photo\":\"x\"}");
        gotoMain main = open(7);
        Dialog news = ShadowDialog.getLatestDialog();
        ContentServer.await("news error", () -> !news.isShowing());
        assertNull(((ListView) section(main).getView().findViewById(R.id.listitems)).getAdapter());
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 8, 8);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gallery = ShadowDialog.getLatestDialog();
        // Checking that the dialogs differ makes sure the wait below is on the gallery's own
        // loading dialog, not on the news dialog that has already closed.
        assertNotSame(news, gallery);
        ContentServer.await("gallery", () -> !gallery.isShowing());
        assertNull(((ViewPager) section(main).getView().findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void offlinePagesAlertAndPostNothing() {
        // With no active network, the sections must neither load content nor contact the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        gotoMain main = open(6);
        assertNull(shadowOf((WebView) page(main, YouTubePage.class).getView().findViewById(R.id.webSocial))
                .getLastLoadedUrl());
        // Alerts that are already present after opening Social Media are counted first, so only
        // the alert added by News is checked.
        long alerts = alerts(main);
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(alerts + 1, alerts(main));
        // No request reached the server during the whole test.
        assertTrue(server.paths.isEmpty());
    }
}
