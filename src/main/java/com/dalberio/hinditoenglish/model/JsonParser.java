/*
 * convertData builds the whole list first and stores it only when every entry has parsed. getData
 * then gives either the complete list or what was held before, which is null on a new parser.
 */
package com.dalberio.hinditoenglish.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the promoted-apps list, {"data":[{"name":"…","package":"…"}, …]}.
 */
public class JsonParser
{
    private ArrayList<Appdata> data;

    /**
     * Returns this parser holding the list; text that is not that JSON leaves the data null.
     */
    public JsonParser convertData(final String s) {
        try {
            final JSONArray array = new JSONObject(s).getJSONArray("data");
            final ArrayList<Appdata> list = new ArrayList<Appdata>();
            for (int i = 0; i < array.length(); ++i) {
                final JSONObject app = array.getJSONObject(i);
                // An entry that lacks name or package throws, and the whole list is dropped, not
                // just that entry.
                list.add(new Appdata(app.getString("name"), app.getString("package")));
            }
            this.data = list;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public ArrayList<Appdata> getData() {
        return this.data;
    }
}
