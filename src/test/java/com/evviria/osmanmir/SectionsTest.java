/*
 * Robolectric tests for gotoMain's drawer menu and for its Biography, Awards, Filmography and
 * Events & Tours sections, along with the details activities that their rows start. Each test
 * gives the per-test ContentServer its replies, then opens a section with open(), which clicks a
 * menu row and calls settle, and then picks tabs with tab(). settle advances the main looper's
 * clock and draws the window so that drawer and pager animations finish and list rows are laid out
 * before getChildAt reads them. start builds a started activity only after checking that the
 * intent targets the expected class, and posted and last read back the forms the server recorded
 * for a path.
 */
package com.evviria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evviria.osmanmir.GCMPushNotification.GcmIntentService;
import com.evviria.osmanmir.osmanmir.AboutusFragment;
import com.evviria.osmanmir.osmanmir.EventsDetails;
import com.evviria.osmanmir.osmanmir.audioFragment;
import com.evviria.osmanmir.osmanmir.awardsDetails;
import com.evviria.osmanmir.osmanmir.awardsFragment;
import com.evviria.osmanmir.osmanmir.biographyFragment;
import com.evviria.osmanmir.osmanmir.contactmeFragment;
import com.evviria.osmanmir.osmanmir.eventsFragment;
import com.evviria.osmanmir.osmanmir.filmographyDetails;
import com.evviria.osmanmir.osmanmir.filmographyFragment;
import com.evviria.osmanmir.osmanmir.gotoMain;
import com.evviria.osmanmir.osmanmir.mirGroupFragment;
import com.evviria.osmanmir.osmanmir.newsFragment;
import com.evviria.osmanmir.osmanmir.photoGalleryFragment;
import com.evviria.osmanmir.osmanmir.socialFragment;
import com.evviria.osmanmir.osmanmir.videoFragment;
import com.evviria.osmanmir.utils.evviria;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * The event item has a type of Event; TOUR is built from it so that the two items differ only
     * in name and type.
     */
    static final String EVENT = "{\"icon\":\"http://127.0.0.1:1/e.png\",\"name\":\"Gala Night\",\"singer\":\"The Artist\","
            + "\"date\":\"1 May\",\"venue\":\"City Hall\",\"country\":\"India\",\"description\":\"Live\",\"type\":\"Event\"}";
    /**
     * The type is replaced in its quoted form, so only the type value changes from Event to Tour.
     */
    static final String TOUR = EVENT.replace("Gala Night", "World Tour").replace("\"Event\"", "\"Tour\"");

    ContentServer server;

    @Before
    public void setUp() throws Exception {
        GcmIntentService.flag = false;
        // Like the push flag, this static field is reset before each test so that an earlier test
        // cannot leave a biography timer setting in place.
        evviria.biotimer = false;
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void menuButtonTogglesDrawerAndEachRowShowsItsSection() {
        ActivityController<gotoMain> controller = Robolectric.buildActivity(gotoMain.class).setup();
        gotoMain main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        main.findViewById(R.id.btnManu).performClick();
        // Each toggle is followed by settle so that the drawer's slide animation completes before
        // its state is read.
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.btnManu).performClick();
        settle(main);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        Class<?>[] sections = {biographyFragment.class, awardsFragment.class, filmographyFragment.class,
                audioFragment.class, videoFragment.class, eventsFragment.class, socialFragment.class, newsFragment.class,
                photoGalleryFragment.class, mirGroupFragment.class, contactmeFragment.class, AboutusFragment.class};
        String[] headers = {"Biography", "Awards & Nominations", "Filmography", "Audio", "Video", "Events & Tours",
                "Social Media", "News", "Photo Gallery", "Mir Group", "Contact Me", "About Us"};
        // The menu has twelve rows, 0 Biography through 11 About Us, and each row must show its
        // title, replace the detail fragment with its section's class, set the header, and close
        // the drawer.
        for (int n = 0; n < 12; n++) {
            View row = menu.getAdapter().getView(n, null, menu);
            assertEquals(headers[n], text(row, R.id.lblmenutitle));
            // The drawer is opened before each click so that the row is picked from an open menu,
            // as a user would pick it.
            main.findViewById(R.id.btnManu).performClick();
            settle(main);
            menu.performItemClick(row, n, n);
            settle(main);
            assertEquals(sections[n], main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail).getClass());
            assertEquals(headers[n], text(main.getWindow().getDecorView(), R.id.lblheader));
            assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        }
        // Recreated, as on a rotation: the restored section keeps its header.
        assertEquals("About Us", text(controller.recreate().get(), R.id.lblheader));
    }

    @Test
    public void biographySlideshowMovesOnByItselfAndStopsWhenBiographyIsReselected() throws Exception {
        // Three images give the slideshow room to move from 0 to 1 and then to 2.
        server.data("operations/biography", "{\"biography\":\"Born to sing.\",\"image\":[\"http://127.0.0.1:1/a.png\","
                + "\"http://127.0.0.1:1/b.png\",\"http://127.0.0.1:1/c.png\"]}");
        ActivityController<gotoMain> controller = Robolectric.buildActivity(gotoMain.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        ContentServer.await("images", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The current item advancing with no user input shows that the fragment's timer is driving
        // the pager.
        ContentServer.await("next image", () -> pager.getCurrentItem() == 1);
        Timer first = timer(controller.get());
        controller.pause();
        // A pause must cancel the running timer.
        assertCancelled(first);
        controller.resume();
        // Resuming starts a new timer that carries on from image 1 to image 2.
        ContentServer.await("rotation again after a pause", () -> pager.getCurrentItem() == 2);
        Timer second = timer(controller.get());
        ((ListView) controller.get().findViewById(R.id.lv_sliding_menu)).performItemClick(null, 0, 0);
        settle(controller.get());
        assertCancelled(second);

        // A reply taken while paused starts a timer that stops when the activity goes.
        controller.pause();
        ((ListView) controller.get().findViewById(R.id.lv_sliding_menu)).performItemClick(null, 0, 0);
        // The new fragment's timer field stays null until its reply has arrived and the timer has
        // been started.
        ContentServer.await("a timer started while paused", () -> timer(controller.get()) != null);
        Timer paused = timer(controller.get());
        // The timer started while the activity was paused must be cancelled when the activity
        // stops and is destroyed.
        controller.stop().destroy();
        assertCancelled(paused);
    }

    /**
     * Reads the private timer field of the biographyFragment currently in the detail container,
     * and returns null before a timer has been set. Reflection errors are rethrown as
     * AssertionError so that they fail the test.
     */
    private static Timer timer(gotoMain main) {
        try {
            Field timer = biographyFragment.class.getDeclaredField("timer");
            timer.setAccessible(true);
            return (Timer) timer.get(main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertCancelled(Timer timer) {
        // A cancelled java.util.Timer throws IllegalStateException when a fresh task is scheduled
        // on it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 0));
    }

    @Test
    public void nominationRowOpensItsDetailsAndEachTabAsksForItsType() {
        server.data("operations/awardnomination", "{\"name\":\"Best Singer\",\"date\":\"2015\",\"venue\":\"Mumbai\","
                + "\"description\":\"For a film song\",\"photo\":\"http://127.0.0.1:1/p.png\"}");
        gotoMain main = open(1);
        RecyclerView list = tab(main, 1, "Nominations").findViewById(R.id.awardlist);
        ContentServer.await("nominations", () -> list.getAdapter() != null);
        // settle is called after the adapter arrives so that the RecyclerView lays out its rows
        // before getChildAt reads them.
        settle(main);
        View row = list.getChildAt(0);
        assertEquals("Best Singer", text(row, R.id.lblawardsname));
        row.performClick();
        Activity details = start(awardsDetails.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Best Singer", text(details, R.id.lblAwardsName));
        assertEquals("2015", text(details, R.id.lblAwardsDate));
        assertEquals("Mumbai", text(details, R.id.lblAwardsVenue));
        assertEquals("For a film song", text(details, R.id.lblAwardsDesc));
        assertEquals("Awards", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText());
        // The Awards tab and the Nominations tab each post their own type value, so the set of
        // posted types must be exactly Award and Nomination.
        ContentServer.await("both types", () -> posted("operations/awardnomination", "type").equals(Set.of("Award", "Nomination")));
    }

    /**
     * The film item carries two songs in songlist, which the details screen numbers and lists.
     */
    static final String FILM = "{\"name\":\"Film One\",\"starcast\":\"Star One\",\"musicdirector\":\"MD\",\"director\":\"Dir\","
            + "\"producer\":\"Pro\",\"lyricist\":\"Lyr\",\"photo\":\"http://127.0.0.1:1/f.png\",\"songlist\":[{\"song\":\"Song A\","
            + "\"singer\":\"Singer A\"},{\"song\":\"Song B\",\"singer\":\"Singer B\"}]}";

    @Test
    @Config(qualifiers = "h800dp")
    public void filmRowOpensThatFilmsDetailsAndSongs() {
        // Replacing One with Two changes the name, the star cast and the first song's fields, so
        // the second film can be told apart on the details screen.
        server.data("operations/film", FILM, FILM.replace("One", "Two"));
        gotoMain main = open(2);
        ListView films = tab(main, 1, "Dhollywood").findViewById(R.id.listitems);
        ContentServer.await("films", () -> films.getAdapter() != null);
        settle(main);
        View row = films.getChildAt(1);
        assertEquals("Film Two", text(row, android.R.id.text1));
        films.performItemClick(row, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the row position, the section page number 2, and the film name, which
        // the details activity uses to make its own request.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, intent.getIntExtra("Page", -1));
        assertEquals("Film Two", intent.getStringExtra("filmname"));
        ContentServer.await("both categories", () -> posted("operations/film", "filmcategoryid").equals(Set.of("1", "2")));

        Activity details = start(filmographyDetails.class, intent);
        ContentServer.await("film", () -> "Star Two".equals(text(details, R.id.lblFilmographyStar)));
        assertEquals("Film Two", text(details, R.id.lblFilmographyName));
        assertEquals("Dir", text(details, R.id.lblFilmographyDirec));
        // The details activity's own request was the last one posted for films, and it asks for
        // category 2.
        assertEquals("2", last("operations/film").get("filmcategoryid"));
        settle(details);
        RecyclerView songs = details.findViewById(R.id.listviewplayer);
        assertEquals(2, songs.getChildCount());
        // Song numbers start at 1, so the second song is labelled "2".
        assertEquals("2", text(songs.getChildAt(1), R.id.circularTextView));
        assertEquals("Song B", text(songs.getChildAt(1), R.id.lblmusicname));
        assertEquals("Singer B", text(songs.getChildAt(1), R.id.lblsingername));
    }

    @Test
    public void eventAndTourRowsOpenDetailsLabelledByTheirTab() {
        server.data("operations/eventour", EVENT);
        gotoMain main = open(5);
        RecyclerView events = tab(main, 1, "Events").findViewById(R.id.listvieweventsandtour);
        ContentServer.await("events", () -> events.getAdapter() != null);
        settle(main);
        Activity event = details(main, events.getChildAt(0));
        assertEquals("Event Name", text(event, R.id.nameEvent));
        assertEquals("Gala Night", text(event, R.id.lblEventsName));
        assertEquals("City Hall", text(event, R.id.lblEventVenue));

        // The reply is switched before the Tours tab is selected, so that tab's request receives
        // the tour item.
        server.data("operations/eventour", TOUR);
        RecyclerView tours = tab(main, 2, "Tours").findViewById(R.id.listvieweventsandtour);
        ContentServer.await("tours", () -> tours.getAdapter() != null);
        settle(main);
        Activity tour = details(main, tours.getChildAt(0));
        assertEquals("Tour Name", text(tour, R.id.nameEvent));
        assertEquals("World Tour", text(tour, R.id.lblEventsName));
        assertEquals(Set.of("Event", "Tour"), posted("operations/eventour", "type"));
    }

    @Test
    public void upcomingShowsNoRecordsWhenEmptyAndLabelsEachItemByItsType() {
        gotoMain main = open(5);
        View upcoming = tab(main, 0, "Upcoming");
        // No upcoming reply has been configured, so the "no records" label is shown and the list
        // gets no adapter.
        ContentServer.await("no records", () -> upcoming.findViewById(R.id.lblEventRecord).getVisibility() == View.VISIBLE);
        RecyclerView list = upcoming.findViewById(R.id.listvieweventsandtour);
        assertNull(list.getAdapter());

        server.data("operations/upeventour", EVENT, TOUR);
        // Moving to Events and back to Upcoming makes the upcoming tab load again, this time with
        // one event and one tour.
        tab(main, 1, "Events");
        tab(main, 0, "Upcoming");
        ContentServer.await("upcoming", () -> list.getAdapter() != null);
        settle(main);
        assertEquals(View.GONE, upcoming.findViewById(R.id.lblEventRecord).getVisibility());
        // Each item's details label follows its own type, Event Name for the event and Tour Name
        // for the tour, even within one list.
        assertEquals("Event Name", text(details(main, list.getChildAt(0)), R.id.nameEvent));
        assertEquals("Tour Name", text(details(main, list.getChildAt(1)), R.id.nameEvent));
    }

    @Test
    public void awardsAndEventsCloseTheirLoadingOnEmptyFailedAndMalformedReplies() {
        // Upcoming gets text that is not JSON, and Events gets an item with only a name; every
        // dialog shown on the way must close.
        server.reply("operations/upeventour", "not json").data("operations/eventour", "{\"name\":\"No icon\"}");
        gotoMain main = open(1);
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        ContentServer.await("loading closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static gotoMain open(int row) {
        gotoMain main = Robolectric.buildActivity(gotoMain.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        menu.performItemClick(null, row, row);
        settle(main);
        return main;
    }

    /**
     * Checks the tab's title before selecting it, so a change in tab order fails here. The page
     * view is then taken from the pager adapter's getItem for the same index.
     */
    private static View tab(gotoMain main, int i, String title) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(title, tabs.getTabAt(i).getText());
        tabs.getTabAt(i).select();
        settle(main);
        ViewPager pager = main.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Lets animations finish: advances the clock, then draws the window as a frame would. */
    private static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // The final idle runs any work that was posted while the window was being drawn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The class check makes sure that a wrong or missing start fails with a clear message before
     * any activity is built.
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the row's main button and builds the EventsDetails activity from the intent that the
     * click started.
     */
    private static Activity details(gotoMain main, View row) {
        row.findViewById(R.id.btnMain).performClick();
        return start(EventsDetails.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Collects the distinct values of one field across every form posted to the path, so repeated
     * requests collapse into one value and a missing field appears as null.
     */
    private Set<String> posted(String path, String field) {
        return server.formsTo(path).stream().map(f -> f.get(field)).collect(Collectors.toSet());
    }

    private Map<String, String> last(String path) {
        // Returns the most recent form for the path and throws IndexOutOfBoundsException when
        // nothing has been posted to it.
        return server.formsTo(path).get(server.formsTo(path).size() - 1);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
