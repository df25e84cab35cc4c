/*
 * Launches the main activity under Robolectric and prints its first screen: the custom bar's
 * title, whether the reload button and web view are visible, the URL the web view last loaded, and
 * the title and message of the most recent alert dialog. Its output is for reading by eye, so
 * nothing fails if the screen changes.
 */
package imas.vibeweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app under Robolectric and prints what its screen shows; asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView web = activity.findViewById(R.id.WebView1);
        LinearLayout bar = (LinearLayout) activity.getSupportActionBar().getCustomView();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is printed untrimmed, so any padding in the bar's text appears as it is.
        System.out.println("Bar: " + ((TextView) bar.getChildAt(0)).getText()
                + "\nReload button visible: " + (activity.findViewById(R.id.button3).getVisibility() == View.VISIBLE)
                + "\nWebView visible: " + (web.getVisibility() == View.VISIBLE)
                + "\nWebView URL: " + shadowOf(web).getLastLoadedUrl()
                + "\nDialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }
}
