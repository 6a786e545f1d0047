/*
 * Shows a splash screen with a spinner, tries to load and show a full-screen interstitial ad, then
 * moves on to PromoteActivity. onCreate starts the ad load. onResume checks connectivity and
 * either shows a blocking retry dialog or arms a three-second timer on the shared handler. When
 * the timer fires, it opens PromoteActivity unless an ad has loaded, in which case the ad's
 * dismiss callback does the navigation. The adLoad flag, set by the ad callbacks and reset on
 * every resume, decides which path moves on, and onPause clears the timer so it runs only while
 * the activity is in the foreground.
 */
package com.dalberio.hinditoenglish.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalberio.hinditoenglish.R;

public class LoadingActivity extends AppCompatActivity
{
    boolean adLoad;
    private InterstitialAd interstitialAd;
    boolean loadornot;
    private ProgressBar progressBar;
    /**
     * Delay in milliseconds before the timer checks adLoad; 3000 gives the ad three seconds to
     * load.
     */
    int TIME;
    /**
     * Built when the activity is constructed on the main thread, so posted runnables run there and
     * can start activities; onPause empties it.
     */
    final Handler handler = new Handler();

    public LoadingActivity() {
        this.TIME = 3000;
        this.loadornot = false;
        this.adLoad = false;
    }

    private void displayAlert() {
        try {
            // Back presses and outside taps cannot dismiss the dialog, so Connect is the only way
            // forward.
            new AlertDialog.Builder(this).setTitle("Network Connection").setMessage("Please check your Internet connection").setCancelable(false).setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    // If the device is still offline, a fresh dialog replaces the closed one, so
                    // the user is asked again until a connection exists.
                    if (!LoadingActivity.this.isNetworkAvailable()) {
                        LoadingActivity.this.displayAlert();
                    }
                    else {
                        LoadingActivity.this.loadingData();
                    }
                }
            }).show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isNetworkAvailable() {
        // A null active network means offline.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Each call posts one timer; onPause removes every pending post, so a timer armed before the
     * activity left the foreground never fires.
     */
    void loadingData() {
        try {
            // The handler is tied to the looper of the UI thread, which creates the activity.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While the interstitial is showing, its dismiss callback moves on instead
                    if (LoadingActivity.this.interstitialAd != null) {
                        if (LoadingActivity.this.adLoad) {
                            return;
                        }
                        // Reached when no ad has loaded by the time the timer fires, for example
                        // after onError or a slow load.
                        LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, PromoteActivity.class));
                    }
                    else {
                        LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, PromoteActivity.class));
                    }
                    // Finishing takes the splash off the back stack, so back from PromoteActivity
                    // does not return here.
                    LoadingActivity.this.finish();
                }
            }, this.TIME);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_loading);
        this.progressBar = this.findViewById(R.id.progress_bar);
        // The spinner shows until an ad loads.
        this.progressBar.setVisibility(View.VISIBLE);
        AdSettings.addTestDevice("9917b562-9104-4cb8-b139-1977770e2e43");
        (this.interstitialAd = new InterstitialAd(this, this.getString(R.string.fb_inter))).setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(final Ad ad) {
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                // Set before show(), so a timer that fires afterwards returns instead of
                // navigating over the ad.
                LoadingActivity.this.adLoad = true;
                try {
                    LoadingActivity.this.interstitialAd.show();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                LoadingActivity.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(final Ad ad, final AdError adError) {
                // On failure adLoad stays false, so the pending timer navigates on its own.
                Log.e("error", String.valueOf(adError.getErrorCode()));
                LoadingActivity.this.adLoad = false;
            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {
                // Closing the ad moves on straight away instead of waiting for the timer.
                LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, PromoteActivity.class));
                LoadingActivity.this.finish();
            }

            @Override
            public void onInterstitialDisplayed(final Ad ad) {
            }

            @Override
            public void onLoggingImpression(final Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
        Log.e("ff", String.valueOf(this.loadornot));
    }

    protected void onResume() {
        super.onResume();
        // Cleared on every return to the foreground, including after the interstitial closes, so a
        // re-armed timer is free to navigate.
        this.adLoad = false;
        Log.e("rr", String.valueOf(this.loadornot));
        if (!this.isNetworkAvailable()) {
            this.displayAlert();
        }
        else {
            this.loadingData();
        }
    }
}
