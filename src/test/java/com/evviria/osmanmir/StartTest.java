/*
 * Robolectric test that presses the home screen's enter button to reach gotoMain, checks that the
 * biography page shows text served by a local ContentServer, then checks that pressing back
 * returns to MainActivity. A new server with canned biography JSON is set up before each test and
 * stopped after it.
 */
package com.evviria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evviria.osmanmir.osmanmir.MainActivity;
import com.evviria.osmanmir.osmanmir.gotoMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Stubs the biography path with the exact text the test later expects in the details view.
        server = new ContentServer().data("operations/biography",
                "{\"biography\":\"Born to sing.\",\"image\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeOpensMainOnBiographyAndBackReturnsHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnenter).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(gotoMain.class.getName(), open.getComponent().getClassName());
        // Home must finish when it opens main, so back from main is expected to start MainActivity
        // again.
        assertTrue(home.isFinishing());

        gotoMain main = Robolectric.buildActivity(gotoMain.class, open).setup().get();
        assertEquals("Biography", ((TextView) main.findViewById(R.id.lblheader)).getText().toString());
        // The details text arrives asynchronously, so the test waits on this condition instead of
        // asserting right away.
        ContentServer.await("biography", () -> "Born to sing.".equals(
                ((TextView) main.findViewById(R.id.lbldetails)).getText().toString()));

        main.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
