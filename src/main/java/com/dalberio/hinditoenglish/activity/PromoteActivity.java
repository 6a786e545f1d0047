/*
 * Shows the screen that follows the splash: a banner ad, a Start button that opens MainActivity,
 * and a three-column grid of apps fetched as JSON from a remote URL. onCreate binds the views,
 * loads the banner and sends the list request through the app-wide Volley queue. The response
 * either fills the grid or swaps it for a fallback text view. The back key is intercepted to show
 * a rate-or-exit dialog instead of leaving directly.
 */
package com.dalberio.hinditoenglish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalberio.hinditoenglish.AppContMain;
import com.dalberio.hinditoenglish.R;
import com.dalberio.hinditoenglish.adapter.AppListAdapter;
import com.dalberio.hinditoenglish.model.Appdata;
import com.dalberio.hinditoenglish.model.JsonParser;

import java.util.ArrayList;

public class PromoteActivity extends AppCompatActivity
{
    AppListAdapter adapter;
    /**
     * Starts as an empty list and is replaced by each parse result, which may be null.
     */
    ArrayList<Appdata> appdata;
    Button btn_start;
    private FirebaseAnalytics mFirebaseAnalytics;
    RecyclerView rv_applist;
    protected AdView adView1;
    TextView tv_ad;
    TextView tv_more;

    public PromoteActivity() {
        this.appdata = new ArrayList<Appdata>();
    }

    private void getAppList() {
        // Volley delivers both callbacks on the main thread, so views can be touched directly.
        AppContMain.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, "https://appfiles.example/public/hintoeng.json", new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                // On success the list and its heading appear and the fallback text hides; the
                // error branch does the reverse, so only one of the two states is visible.
                PromoteActivity.this.tv_ad.setVisibility(View.VISIBLE);
                PromoteActivity.this.rv_applist.setVisibility(View.VISIBLE);
                PromoteActivity.this.tv_more.setVisibility(View.GONE);
                // The parsed list replaces the field and goes to setupRecyclerData, which ignores
                // null.
                PromoteActivity.this.appdata = new JsonParser().convertData(s).getData();
                PromoteActivity.this.setupRecyclerData(PromoteActivity.this.appdata);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // Volley errors may carry a null message, which the concatenation logs as the text
                // null.
                Log.e("getList Error", "getList Error: " + volleyError.getMessage());
                PromoteActivity.this.tv_ad.setVisibility(View.GONE);
                PromoteActivity.this.rv_applist.setVisibility(View.GONE);
                PromoteActivity.this.tv_more.setVisibility(View.VISIBLE);
            }
        }), "req_appList");
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_promote);
        this.btn_start = this.findViewById(R.id.btn_start);
        this.rv_applist = this.findViewById(R.id.rv_applist);
        this.tv_ad = this.findViewById(R.id.tv_ad);
        this.tv_more = this.findViewById(R.id.tv_more);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The banner is created in code with the 50dp-high size and the placement id from
        // resources.
        this.adView1 = new AdView(this, this.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        final LinearLayout linearLayout = this.findViewById(R.id.banner_container1);
        if (linearLayout.getParent() != null) {
            ((ViewGroup)linearLayout.getParent()).removeView(this.adView1);
        }
        // The view is added to the container before loading, so the banner appears in place once
        // it arrives.
        linearLayout.addView(this.adView1);
        this.adView1.loadAd();
        this.btn_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // This activity is not finished, so back from MainActivity returns here.
                PromoteActivity.this.startActivity(new Intent(PromoteActivity.this, MainActivity.class));
            }
        });
        // Sent last, after every view that the callbacks toggle has been bound.
        this.getAppList();
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Because the dialog is not cancelable, only its three buttons close it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme).setMessage("If you like this app please support and give 5 star rating.").setCancelable(false);
            builder.setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    try {
                        // The market scheme opens the store page for this package; if no app
                        // handles it, the exception is caught and the dialog simply closes.
                        PromoteActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PromoteActivity.this.getPackageName())));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    PromoteActivity.this.finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    // Only closes the dialog, leaving the user on this screen.
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
            // The dialog decides whether to leave, so the back key is consumed here
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    void setupRecyclerData(final ArrayList<Appdata> list) {
        // A null list leaves the grid with whatever adapter it already had, possibly none.
        if (list != null) {
            // The adapter is given the application context rather than this activity.
            this.adapter = new AppListAdapter(this.getApplicationContext(), list);
            // A span count of 3 lays items out three per row, so eight apps fill two full rows and
            // two cells of a third.
            this.rv_applist.setLayoutManager(new GridLayoutManager(this, 3));
            this.rv_applist.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }
}
