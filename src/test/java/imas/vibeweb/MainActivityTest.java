/*
 * Tests the main screen's behaviour under Robolectric without a device or network. Field
 * initializers run again for every test, so each test gets a fresh activity along with its web
 * view, reload button, installed web view client and custom action-bar views. Tests call the
 * client's callbacks and click views directly, then read shadows for loaded URLs, visibility,
 * toasts, dialogs and started intents. network() changes the connection the system reports so the
 * offline branches can be reached, and delayed work is run by advancing the main looper.
 */
package imas.vibeweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new test instance per method, so every test starts from an activity that has
     * already been created, started and resumed.
     */
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView web = activity.findViewById(R.id.WebView1);
    View reload = activity.findViewById(R.id.button3);
    /**
     * This is the client the activity installed on the web view; calling it directly simulates
     * page events without loading anything.
     */
    WebViewClient client = shadowOf(web).getWebViewClient();
    LinearLayout bar = (LinearLayout) activity.getSupportActionBar().getCustomView();
    /**
     * The custom bar is expected to hold the title text at index 0 and the share image at index 1.
     */
    ImageView share = (ImageView) bar.getChildAt(1);

    /**
     * Null removes the active network entirely; any other state reports a Wi-Fi network in that
     * state, which covers both "no network" and "network present but not connected".
     */
    void network(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /**
     * Reads which drawable resource the share image was created from, so tests can tell the normal
     * icon from the pressed one.
     */
    int icon() {
        return shadowOf(share.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensLoginPageWithBarDialogAndAd() {
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/en/login"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, activity.getSupportActionBar().getDisplayOptions());
        assertEquals("VibeWeb", ((TextView) bar.getChildAt(0)).getText().toString().trim());
        assertEquals(R.drawable.share, icon());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", shadowOf(dialog).getMessage());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void linkStaysInWebViewAndReloadShowsOnlyOffline() {
        // True means the client handles the URL itself, loading it into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/a"));
        assertEquals("https://example.org/a", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, reload.getVisibility());
        // By default the environment reports a connected network, so the reload button stays
        // hidden until the network is removed.
        network(null);
        client.shouldOverrideUrlLoading(web, "https://example.org/b");
        assertEquals(View.VISIBLE, reload.getVisibility());
    }

    @Test
    public void finishedPageDismissesDialogAndShowsWebViewOrReload() {
        web.setVisibility(View.INVISIBLE);
        client.onPageFinished(web, "https://example.org/");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, reload.getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        network(NetworkInfo.State.DISCONNECTED);
        client.onPageFinished(web, "https://example.org/");
        assertEquals(View.VISIBLE, reload.getVisibility());
    }

    @Test
    public void failedPageCancelsOldToastShowsErrorHidesAndReloads() {
        client.onReceivedError(web, -2, "", "");
        Toast first = ShadowToast.getLatestToast();
        // The second error must cancel the first error's toast so that messages do not queue up.
        client.onReceivedError(web, -2, "", "");
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("Error - Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The reload is deferred: none runs at once, and after five seconds of looper time one
        // reload has run for each of the two errors.
        assertEquals(0, shadowOf(web).getReloadInvocations());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void reloadRestartsWithSameIntent() {
        reload.performClick();
        assertTrue(activity.isFinishing());
        // filterEquals compares action, data, type, component and categories but not extras, so
        // this checks that the restart relaunches the same screen.
        assertTrue(activity.getIntent().filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void shareFlashesIconAndSendsStoreLink() {
        share.performClick();
        assertEquals(R.drawable.share1, icon());
        // After 200 ms of looper time, the pressed icon reverts to the normal one.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.share, icon());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=imas.vibeweb", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkIsAvailableOnlyWhenActiveAndConnected() {
        // Counts as available only when a network is reported and it is connected.
        assertTrue(activity.isNetworkAvailable());
        network(NetworkInfo.State.DISCONNECTED);
        assertFalse(activity.isNetworkAvailable());
        network(null);
        assertFalse(activity.isNetworkAvailable());
    }
}
