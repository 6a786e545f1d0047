package com.dalberio.hinditoenglish.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.hinditoenglish.R;
import com.dalberio.hinditoenglish.model.Appdata;

import java.util.ArrayList;

/**
 * Shows each promoted app's name; a tap opens its store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    ArrayList<Appdata> list;

    public AppListAdapter(final Context context, final ArrayList<Appdata> list) {
        this.context = context;
        this.list = list;
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final Appdata appdata = this.list.get(n);
        ((TextView)viewHolder.itemView).setText(appdata.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try {
                    // The context is the application's, so the store page needs a new task.
                    AppListAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appdata.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                catch (Exception ex) {
                    // If the start fails, for example when no activity handles market: links, the
                    // error is only logged and the tap does nothing.
                    ex.printStackTrace();
                }
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The empty anonymous ViewHolder holds only itemView, and binding casts that root to
        // TextView, so item_app's root must be a TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_app, viewGroup, false)) {};
    }
}
