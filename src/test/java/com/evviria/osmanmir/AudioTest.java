/*
 * Robolectric tests of the audio page, driven through the real gotoMain activity against a
 * ContentServer that serves three songs. Each test first resets every evviria field, then opens
 * the page from the side menu, works its rows, buttons, search box and tabs, and checks labels,
 * icons and the shadow media player. Nothing is streamed: ShadowMediaPlayer is given each url's
 * duration up front, so playing a row needs only the main looper to be idled.
 */
package com.evviria.osmanmir;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.evviria.osmanmir.fragmentpage.AudioBollywoodPage;
import com.evviria.osmanmir.osmanmir.audioFragment;
import com.evviria.osmanmir.osmanmir.gotoMain;
import com.evviria.osmanmir.utils.evviria;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Row order on the Bollywood tab; row i gets a track of 61000 * (i + 1) ms, so the three end
     * labels read 01:01, 02:02 and 03:03.
     */
    static final String[] SONGS = {"Tum Hi Ho", "Love Song", "Lovely Day"};

    ContentServer server;
    gotoMain main;

    @Before
    public void setUp() throws Exception {
        // Resets each public static field of evviria to its declared value: ints to 0, and
        // booleans to true only when the name contains "first" (as in bollyfirsttime or
        // firstsongbolly), otherwise false. Strings go back to null.
        for (Field f : evviria.class.getFields()) {
            Class<?> t = f.getType();
            f.set(null, t == int.class ? (Object) 0 : t == boolean.class ? (Object) f.getName().contains("first") : null);
        }
        audioFragment.pagecurrentposition = 0;
        String[] items = new String[SONGS.length];
        for (int i = 0; i < SONGS.length; i++) {
            String url = "http://127.0.0.1:1/" + SONGS[i] + ".mp3";
            items[i] = "{\"song\":\"" + SONGS[i] + "\",\"link\":\"" + url + "\"}";
            // The media info is keyed by the url with each space written as %20, the same form the
            // failing-track test uses; for example, "Love Song" gets 122000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url.replace(" ", "%20")),
                    new ShadowMediaPlayer.MediaInfo(61000 * (i + 1), 0));
        }
        // Every POST to a path ending in operations/audio gets {"data":[...]} holding the three
        // items.
        server = new ContentServer().data("operations/audio", items);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bollywoodTabPlaysPausesSkipsSeeksAndStopsOnTabSwitch() {
        audioFragment audio = openAudio();
        // The first audio request must carry filmcategoryid and audiotypeid, both "1".
        assertEquals(Map.of("filmcategoryid", "1", "audiotypeid", "1"), server.formsTo("operations/audio").get(0));
        assertEquals(asList(SONGS), names());
        assertEquals("Tum Hi Ho", song());
        // Before any row is tapped, the name label already shows the first song and lblSongRecord
        // stays hidden.
        assertEquals(View.GONE, page().findViewById(R.id.lblSongRecord).getVisibility());

        tapRow(1);
        assertEquals("Love Song", song());
        // 122000 ms is 2 minutes 2 seconds, so the end label reads 02:02.
        assertEquals("02:02", audioFragment.lblEnd.getText().toString());
        assertTrue(audioFragment.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pausebg, icon(audioFragment.btnPlay));
        assertEquals(R.drawable.pausebg, icon(list().getChildAt(1).findViewById(R.id.imgviewplaypause)));

        audioFragment.btnPlay.performClick();
        assertFalse(audioFragment.mediaPlayer.isPlaying());
        assertEquals(R.drawable.wplaybg, icon(audioFragment.btnPlay));
        audioFragment.btnPlay.performClick();
        assertTrue(audioFragment.mediaPlayer.isPlaying());

        assertEquals("Lovely Day", skip(audioFragment.btnNext));
        assertEquals("03:03", audioFragment.lblEnd.getText().toString());
        // onStopTrackingTouch is called by hand, as lifting a finger off the bar would; after
        // idling, the label and the player both sit at 30000 ms, shown as 00:30.
        audioFragment.seekbarAudio.setProgress(30000);
        audio.onStopTrackingTouch(audioFragment.seekbarAudio);
        idle();
        assertEquals("00:30", audioFragment.lblStart.getText().toString());
        assertEquals(30000, audioFragment.mediaPlayer.getCurrentPosition());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting another tab must stop the player, zero the end label and restore the play
        // icon.
        idle();
        assertFalse(audioFragment.mediaPlayer.isPlaying());
        assertEquals("00:00", audioFragment.lblEnd.getText().toString());
        assertEquals(R.drawable.wplaybg, icon(audioFragment.btnPlay));
        // Two seconds of looper time let any delayed task run, and the player must still be
        // stopped afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(audioFragment.mediaPlayer.isPlaying());

        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 0, 0);
        // After leaving through menu item 0 and reopening the page, a tapped row must still play.
        idle();
        openAudio();
        tapRow(1);
        assertEquals("Love Song", song());
        assertTrue(audioFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAtBothEndsOfTheTab() {
        openAudio();
        tapRow(0);
        assertEquals("Tum Hi Ho", song());
        assertTrue(audioFragment.mediaPlayer.isPlaying());
        // From row 0, previous wraps to the last row (index 2), and next from the last row wraps
        // back to row 0.
        assertEquals("Lovely Day", skip(audioFragment.btnPrevious));
        assertEquals("Love Song", skip(audioFragment.btnPrevious));
        assertEquals("Lovely Day", skip(audioFragment.btnNext));
        assertEquals("Tum Hi Ho", skip(audioFragment.btnNext));
    }

    @Test
    public void timerShowsHoursOnlyWhenNonZeroAndPadsMinutesAndSeconds() {
        assertEquals("00:00", audioFragment.milliSecondsToTimer(0));
        assertEquals("01:05", audioFragment.milliSecondsToTimer(65000));
        // 3599999 ms is 59 minutes 59.999 seconds; the fraction is dropped, giving 59:59 with no
        // hour field.
        assertEquals("59:59", audioFragment.milliSecondsToTimer(3599999));
        // Hours appear unpadded once they are non-zero, while minutes and seconds keep two digits.
        assertEquals("1:00:00", audioFragment.milliSecondsToTimer(3600000));
        assertEquals("1:02:05", audioFragment.milliSecondsToTimer(3725000));
    }

    @Test
    public void searchFiltersTheTabByNameAndCloseRestoresIt() {
        openAudio();
        page().findViewById(R.id.searchlbl2).performClick();
        assertEquals(View.GONE, page().findViewById(R.id.searchlbl2).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.searchbtn).getVisibility());
        // "LOVE" matches both "Love Song" and "Lovely Day", so the filter ignores case.
        type("LOVE");
        assertEquals(asList("Love Song", "Lovely Day"), names());

        page().findViewById(R.id.searchbtn).performClick();
        idle();
        assertEquals(asList(SONGS), names());
        assertEquals(View.VISIBLE, page().findViewById(R.id.searchlbl2).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.searchlbl1).getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsNoSongsAndCloseReselectsThePlayingSong() {
        openAudio();
        page().findViewById(R.id.searchlbl2).performClick();
        type("day");
        assertEquals(asList("Lovely Day"), names());
        // Filtering moves the name label to the first match even though no row was tapped.
        assertEquals("Lovely Day", song());
        tapRow(0);
        assertTrue(audioFragment.mediaPlayer.isPlaying());

        // A filter with no match empties the list without stopping the playing track.
        type("dayz");
        assertEquals(asList(), names());
        assertTrue(audioFragment.mediaPlayer.isPlaying());
        page().findViewById(R.id.searchbtn).performClick();
        idle();
        assertEquals(asList(SONGS), names());
        // After closing the search, Lovely Day keeps its pause icon at its full-list index 2, and
        // next wraps from there to index 0.
        assertEquals(R.drawable.pausebg, icon(list().getChildAt(2).findViewById(R.id.imgviewplaypause)));
        assertEquals("Tum Hi Ho", skip(audioFragment.btnNext));
    }

    @Test
    public void emptyFailedAndMalformedSongListsCloseTheLoadingDialog() {
        // A key registered with no items makes the reply {"data":[]}, an empty song list.
        server.data("operations/audio");
        main = Robolectric.buildActivity(gotoMain.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 3, 3);
        // Menu item 3 opens the audio page, and the latest dialog right after the click is its
        // loading dialog.
        Dialog bollywood = ShadowDialog.getLatestDialog();
        ContentServer.await("empty list", () -> !bollywood.isShowing());
        assertEquals(View.GONE, audioFragment.layoutaudioPlayer.getVisibility());

        // Tab 1 gets a reply that is not JSON; tab 2 gets a list whose only item has no link.
        String[] replies = {"not json", "{\"data\":[{\"song\":\"No link\"}]}"};
        for (int tab = 1; tab <= 2; tab++) {
            server.reply("operations/audio", replies[tab - 1]);
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
            idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            // Each tab must open a new loading dialog, so the wait below cannot be met by the one
            // already closed.
            assertNotSame(bollywood, loading);
            ContentServer.await(replies[tab - 1], () -> !loading.isShowing());
        }
    }

    @Test
    public void bollywoodOpenedOfflineLoadsWhenShownAgainOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes CustomRequest.hasConnection false, so the page opens while
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(gotoMain.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 3, 3);
        idle();
        // Back online, the test leaves the Bollywood tab and returns to it, and showing the tab
        // again must load its three songs.
        shadowOf(cm).setActiveNetworkInfo(online);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        ContentServer.await("the Bollywood songs", () -> list().getChildCount() == SONGS.length);
    }

    @Test
    public void reloadsShareOneRequestQueue() {
        openAudio();
        // Counts Volley dispatcher threads after the first load; the count must be the same after
        // three tab switches, which holds while CustomRequest.queue keeps returning its one queue.
        long dispatchers = dispatchers();
        for (int tab : new int[] {1, 2, 0}) {
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
            idle();
        }
        // Waits for the reloads to reach the server before counting the threads again.
        ContentServer.await("three reloads", () -> server.formsTo("operations/audio").size() >= 5);
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void aTrackThatFailsToLoadClosesTheLoadingDialogAndIsNotSkipped() {
        // The Love Song url throws an IOException when it is given to the player as a data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:1/Love%20Song.mp3"), new IOException("offline"));
        openAudio();
        // As on a device, a call the player's state does not allow goes to its error listener.
        shadowOf(audioFragment.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Tapping the failing row must close the progress dialog, keep its name in the label and
        // leave the player stopped, rather than moving on to the next row.
        tapRow(1);
        assertFalse(audioFragment.progressDialog.isShowing());
        assertEquals("Love Song", song());
        assertFalse(audioFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void aTrackThatEndsBetweenTwoTicksMovesOnToTheNext() {
        audioFragment audio = openAudio();
        tapRow(0);
        // Seeking to 30500 ms of the 61000 ms first track leaves 30500 ms to play, so the 31 s
        // idled below carries the track past its end.
        audioFragment.seekbarAudio.setProgress(30500);
        audio.onStopTrackingTouch(audioFragment.seekbarAudio);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Love Song", song());
        assertTrue(audioFragment.mediaPlayer.isPlaying());
    }

    private static long dispatchers() {
        // NetworkDispatcher threads belong to Volley request queues, so this counts the
        // dispatchers still alive in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private audioFragment openAudio() {
        if (main == null) main = Robolectric.buildActivity(gotoMain.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 3, 3);
        // Waits until the Bollywood page exists and has laid out one row per song; Volley replies
        // arrive through the main looper, which await keeps idling.
        ContentServer.await("the Bollywood songs", () -> page() != null && list().getChildCount() == SONGS.length);
        return (audioFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
    }

    private View page() {
        Fragment audio = main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        // The tabs are child fragments of the fragment in fragment_detail; the Bollywood one is
        // found by type, and null is returned until it has been added.
        for (Fragment f : audio.getChildFragmentManager().getFragments()) {
            if (f instanceof AudioBollywoodPage) {
                return f.getView();
            }
        }
        return null;
    }

    private RecyclerView list() {
        return page().findViewById(R.id.listviewaudio);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Only rows attached to the RecyclerView are read; with three rows, that is the whole
        // list.
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.lblaudioname)).getText().toString());
        }
        return names;
    }

    private void tapRow(int row) {
        list().getChildAt(row).performClick();
        // Half a second of looper time lets the work posted by the click run before any state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String skip(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return song();
    }

    /**
     * Setting searchlbl1's text fires its text watchers as typing would, and idling lets the
     * filtered list settle.
     */
    private void type(String text) {
        ((TextView) page().findViewById(R.id.searchlbl1)).setText(text);
        idle();
    }

    private static String song() {
        return audioFragment.lblSongname.getText().toString();
    }

    private static int icon(ImageView view) {
        // Returns the resource id the shown drawable was created from, so icons compare as
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
