/*
 * Shows one web login page in a WebView under a banner ad, with a custom action bar that holds a
 * title and a share icon. onCreate sets everything up: it requests the ad, starts loading the
 * page, shows a modal loading dialog, and installs a WebViewClient. That client's callbacks switch
 * the reload button and the WebView between visible and hidden, using isNetworkAvailable to
 * decide. The share listener uses the shareButton field, so it depends on onCreate having created
 * that view first. Reload restarts the whole activity instead of calling reload on the WebView.
 */
package imas.vibeweb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private AdView adView;
    /**
     * Starts visible and is hidden once a page finishes while a network is present; it is shown
     * again whenever a check finds no network, so the user has a way to retry a failed load.
     */
    Button reloadButton;
    Context context=this;
    Toast errorToast;
    TextView barTitle;
    LinearLayout barLayout;
    ImageView aboutButton,shareButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built in code rather than taken from the layout because they become the action bar's
        // custom view at the end of onCreate.
        barLayout=new LinearLayout(this);
        barTitle=new TextView(this);
        aboutButton=new ImageView(this);
        shareButton=new ImageView(this);

        adView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        reloadButton = findViewById(R.id.button3);
        // Visible from the start so a reload is possible even if the first load never finishes.
        reloadButton.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.WebView1);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = "https://account.viber.com/en/login";
        webView.loadUrl(url);
        reloadButton.setOnClickListener(reloadClickListener);
        // Declared final so the anonymous WebViewClient below can dismiss it; it covers the screen
        // until the first onPageFinished call.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Welcome to VibeWeb\nOpen second account in web",
                "Loading...");

        webView.setWebViewClient(new WebViewClient() {
            // Loading each link in this same WebView and returning true keeps navigation inside
            // the app. The reload button is hidden first and shown again only when offline, so it
            // appears just for navigations attempted without a network.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                reloadButton.setVisibility(View.INVISIBLE);

                if (isNetworkAvailable() == false) {
                    reloadButton.setVisibility(View.VISIBLE);
                }


                return true;
            }

            public void onPageFinished(WebView view, String url) {

                reloadButton.setVisibility(View.INVISIBLE);

                // With a network the WebView is shown again, undoing the hide done by
                // onReceivedError; without one only the reload button is shown and the WebView
                // keeps its current visibility.
                if (isNetworkAvailable() == true) {
                    webView.setVisibility(View.VISIBLE);
                } else {
                    reloadButton.setVisibility(View.VISIBLE);
                }

                // onPageFinished runs for every page, so the isShowing check stops later pages
                // from dismissing a dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }




            // Cancelling the previous toast keeps repeated errors from queueing up messages; the
            // WebView stays hidden until onPageFinished sees a network again. The reload waits five
            // seconds, so a failing page is not retried in a tight loop.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorToast != null) {
                    errorToast.cancel();
                }
                errorToast = Toast.makeText(MainActivity.this, "Error - Check your internet connection", Toast.LENGTH_SHORT);
                errorToast.show();
                webView.setVisibility(View.INVISIBLE);
                webView.postDelayed(new Runnable() {
                    public void run() {
                        webView.reload();
                    }
                }, 5000);
            }

        });


        //*********************************
        // Action Bar
        //*********************************
        barTitle.setText("VibeWeb                     ");
        barTitle.setTextColor(Color.WHITE);
        barTitle.setTypeface(Typeface.DEFAULT_BOLD);
        barTitle.setTextSize(20);
        shareButton.setImageResource(R.drawable.share);
        shareButton.setOnClickListener(shareClickListener);
        shareButton.setBackgroundColor(Color.rgb(102,51,153));

        barLayout.setGravity(Gravity.CENTER);
        barLayout.setBackgroundColor(Color.rgb(102,51,153));
        barLayout.setGravity(Gravity.CENTER);
        barLayout.addView(barTitle);
        barLayout.addView(shareButton);



        // Showing only the custom view replaces the default title with barLayout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(barLayout);

    }//oncreate-end


    private View.OnClickListener shareClickListener=new View.OnClickListener(){
        public void onClick(View view){
            shareButton.setImageResource(R.drawable.share1);
            // The timer only restores the icon: with a 200 ms duration and a 1000 ms interval,
            // onTick has no work, and onFinish puts the original image back about 200 ms after the
            // tap, giving brief pressed feedback.
            CountDownTimer countDownTimer = new CountDownTimer( 200 , 1000) {
                @Override
                public void onTick( long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    shareButton.setImageResource(R.drawable.share);

                }
            };
            countDownTimer.start();
            // The chooser lets the user pick any app that accepts plain text; the shared text is
            // the app's store page link.
            String storeLink = "https://play.google.com/store/apps/details?id=imas.vibeweb";
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, storeLink);
            startActivity(Intent.createChooser(share, "Share VibeWeb App - "));
        }
    };



    // Restarts the activity to reload the page
    private View.OnClickListener reloadClickListener=new View.OnClickListener(){
        public void onClick(View view){
            // Finishing and then starting the same intent recreates the activity, so onCreate runs
            // again with a new WebView, ad request and loading dialog.
            MainActivity.this.finish();
            MainActivity.this.startActivity(MainActivity.this.getIntent());
        }
    };




    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo gives null when no network is active, so both no network and a
        // network that is not connected return false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

}//FILE-END
