/*
 * Robolectric tests of the contact form, the biography loading on launch, push notifications and
 * offline behaviour. Each runs against a fresh ContentServer, which answers every POST with
 * {"data":[]} unless a test registers another reply. Pages are opened through gotoMain's side menu
 * and forms go through the real buttons, while ContentServer.await idles the main looper until a
 * server reply has been handled.
 */
package com.evviria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evviria.osmanmir.GCMPushNotification.GcmIntentService;
import com.evviria.osmanmir.osmanmir.contactmeFragment;
import com.evviria.osmanmir.osmanmir.eventsFragment;
import com.evviria.osmanmir.osmanmir.gotoMain;
import com.evviria.osmanmir.osmanmir.mirGroupDetails;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.AlertDFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactPushOfflineTest {

    /**
     * The order of the contact fields; fill, the validation test and the value arrays all index by
     * it.
     */
    static final int[] FIELDS = {R.id.txtname, R.id.txtcontact, R.id.txtemail, R.id.txtcomment};
    static final String CONTACT = "operations/contact";
    /**
     * The tag under which both the confirmation and the no-connection dialog are looked up.
     */
    static final String TAG = "Alert Dialog Fragment";
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        // GcmIntentService.flag is static, so it is cleared before each test; the push test
        // expects it to be false after the notification is opened.
        GcmIntentService.flag = false;
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactSendsMessageConfirmsAndClearsAndResetClears() {
        gotoMain main = openContact();
        assertEquals("Contact Me", ((TextView) main.findViewById(R.id.lblheader)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail) instanceof contactmeFragment);
        submit(main, "Asha", "98765", "asha@mail.com", "Hello");
        // The confirmation comes only after the server's reply, so the test waits for it rather
        // than checking at once.
        ContentServer.await("confirmation",
                () -> main.getSupportFragmentManager().findFragmentByTag(TAG) instanceof AlertDFragment);
        assertEquals(Map.of("name", "Asha", "contact", "98765", "email", "asha@mail.com", "comment", "Hello"),
                server.formsTo(CONTACT).get(0));
        assertCleared(main);

        fill(main, "Asha", "98765", "asha@mail.com", "Hello");
        main.findViewById(R.id.btnreset).performClick();
        assertCleared(main);
    }

    @Test
    public void contactLeftBeforeTheReplyClearsTheFormWithoutConfirming() {
        gotoMain main = openContact();
        EditText name = main.findViewById(R.id.txtname);
        submit(main, "Asha", "98765", "asha@mail.com", "Hello");
        ((ListView) main.findViewById(R.id.lv_sliding_menu)).performItemClick(null, 11, 11);
        // Menu item 11 replaces the contact page before the reply arrives; running the transaction
        // now ensures the page is gone when the reply lands.
        main.getSupportFragmentManager().executePendingTransactions();
        // The reply still clears the form, but no confirmation dialog may be added once the page
        // has been left.
        ContentServer.await("the reply", () -> name.getText().length() == 0);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void contactChecksFieldsInOrderThenEmailPattern() {
        gotoMain main = openContact();
        String[] ok = {"Asha", "98765", "a@b.com", "Hi"};
        String[] errors = {"Enter User Name", "Enter Contact Number", "Enter Email ID", "Enter Comment"};
        for (int i = 0; i < 4; i++) {
            String[] v = new String[4];
            for (int j = 0; j < 4; j++) {
                // Fields before i get valid values, while field i and those after it get "" for
                // even i and " x" for odd i. For i = 1 that is Asha, " x", " x", " x", and only
                // the contact field may show an error.
                v[j] = j < i ? ok[j] : i % 2 == 0 ? "" : " x";
            }
            submit(main, v);
            for (int j = 0; j < 4; j++) {
                assertEquals(j == i ? errors[i] : null, error(main, FIELDS[j]));
            }
        }
        // These lack the @ or the dot, end in one letter or a digit, or contain a space; each must
        // draw "enter valid id".
        for (String bad : new String[] {"asha", "asha@mail", "asha@mail.c", "asha@mail.c0m", "as ha@mail.com", "asha@my mail.com"}) {
            submit(main, "Asha", "98765", bad, "Hi");
            assertEquals(bad, "enter valid id", error(main, R.id.txtemail));
        }
        // None of the failing submissions above reached the server.
        assertTrue(server.formsTo(CONTACT).isEmpty());
        // The accepted forms include dots, underscores and digits before the @, hyphens in the
        // domain, a two-part ending and a four-letter ending.
        String[] good = {"asha.k_1@mail.co.in", "A-1@x.org", "asha@my-mail.com", "asha@mail.info"};
        for (String email : good) {
            submit(main, "Asha", "98765", email, "Hi");
            assertNull(email, error(main, R.id.txtemail));
        }
        // Each accepted address sends one form, so exactly four arrive.
        ContentServer.await("all sent", () -> server.formsTo(CONTACT).size() == good.length);
    }

    @Test
    public void notJsonReplyClosesBiographyLoading() {
        server.reply("operations/biography", "not json");
        gotoMain main = Robolectric.buildActivity(gotoMain.class).setup().get();
        // Right after setup, the latest dialog is the biography ProgressDialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        ContentServer.await("loading closed", () -> !loading.isShowing());
        assertEquals("", ((TextView) main.findViewById(R.id.lbldetails)).getText().toString());
    }

    @Test
    public void biographyLoadingClosesWithoutImagesAndSeveralItemsRunOneSlideshow() {
        String item = "{\"biography\":\"Born to sing.\",\"image\":[%s]}";
        // Three replies: no items, one item with an empty image array, and two items with one
        // image each.
        String[] replies = {"{\"data\":[]}", "{\"data\":[" + String.format(item, "") + "]}",
                "{\"data\":[" + String.format(item, "\"http://127.0.0.1:1/a.png\"") + ","
                        + String.format(item, "\"http://127.0.0.1:1/b.png\"") + "]}"};
        for (String reply : replies) {
            server.reply("operations/biography", reply);
            // Timer threads are counted before each launch and at most one more may exist after
            // it, so two items with images must share one slideshow timer.
            long timers = timers();
            ActivityController<gotoMain> controller = Robolectric.buildActivity(gotoMain.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            ContentServer.await(reply, () -> !loading.isShowing());
            ContentServer.await("one slideshow timer at most", () -> timers() <= timers + 1);
            controller.pause();
        }
    }

    private static long timers() {
        // java.util.Timer names an unnamed timer's thread "Timer-" plus a number, so this counts
        // the live Timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void pushShowsNotificationThatOpensEvents() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Concert tonight");
        // handleIntent runs the service's work synchronously on this thread.
        Robolectric.buildIntentService(GcmIntentService.class, push).create().handleIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Concert tonight", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's PendingIntent is unwrapped to its saved Intent, which targets
        // gotoMain and launches it on the events page.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(gotoMain.class.getName(), open.getComponent().getClassName());
        gotoMain main = Robolectric.buildActivity(gotoMain.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Events & Tours", ((TextView) main.findViewById(R.id.lblheader)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_detail) instanceof eventsFragment);
        assertFalse(GcmIntentService.flag);
    }

    @Test
    public void offlinePageShowsConnectionAlertAndDetailsShowToast() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        gotoMain main = Robolectric.buildActivity(gotoMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Launching offline shows AlartConnectionDialog under TAG.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(TAG) instanceof AlartConnectionDialog);

        // mirGroupDetails reports the missing connection with a toast, and neither screen sends
        // any request.
        Robolectric.buildActivity(mirGroupDetails.class, new Intent().putExtra("position", 0)).setup();
        assertEquals("NO Internet COnn", ShadowToast.getTextOfLatestToast());
        assertTrue(server.paths.isEmpty());
    }

    private gotoMain openContact() {
        gotoMain main = Robolectric.buildActivity(gotoMain.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_sliding_menu);
        // Menu item 10 is the contact page.
        menu.performItemClick(null, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void fill(gotoMain main, String... values) {
        for (int i = 0; i < 4; i++) {
            EditText field = main.findViewById(FIELDS[i]);
            field.setText(values[i]);
            // Clearing each error here means that every later error check sees only the result of
            // the latest submit.
            field.setError(null);
        }
    }

    private void submit(gotoMain main, String... values) {
        fill(main, values);
        main.findViewById(R.id.btnsubmit).performClick();
    }

    private String error(gotoMain main, int id) {
        CharSequence e = ((EditText) main.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private void assertCleared(gotoMain main) {
        for (int id : FIELDS) {
            assertEquals("", ((EditText) main.findViewById(id)).getText().toString());
        }
    }
}
