/*
 * Persists a few app flags and identifier strings in one private SharedPreferences file, read by
 * getters and written by setters. The constructor opens the file and a single editor that every
 * setter reuses. Each setter stages one value and commits it straight away, so a later getter on
 * any instance opened on the same file sees it. Getters fall back to an empty string, false or 0
 * when a key was never written.
 */
package com.dalberio.hinditoenglish;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager
{
    private static String TAG;
    Context _context;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    int PRIVATE_MODE;
    private static final String ADSDK_ID = "adsdkId";
    private static final String BANNER_ID = "bannerId";
    private static final String IS_PERMISSION = "isPermission";
    private static final String INTER_ID = "interId";
    private static final String KEY_IS_CLICK = "isClick";
    private static final String KEY_IS_CLICK_BANNER = "isClickBanner";
    private static final String PREF_NAME = "HinditoEng";
    private static final String RATE_OK = "IsRatingDone";

    static {
        SessionManager.TAG = "SessionManager";
    }

    /**
     * The context must be non-null because the preferences file is opened here at once;
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public SessionManager(final Context context) {
        this.PRIVATE_MODE = Context.MODE_PRIVATE;
        this._context = context;
        this.pref = this._context.getSharedPreferences("HinditoEng", this.PRIVATE_MODE);
        this.editor = this.pref.edit();
    }

    public String getAdsdkId() {
        // Each getter and its setter must use the same literal key, since a mismatch silently
        // returns the default instead.
        return this.pref.getString("adsdkId", "");
    }

    public String getBannerId() {
        return this.pref.getString("bannerId", "");
    }

    public String getInterId() {
        return this.pref.getString("interId", "");
    }

    public boolean isClick() {
        return this.pref.getBoolean("isClick", false);
    }

    /**
     * Stored and read as an int, unlike the boolean flags; an unset key reads as 0.
     */
    public int isClickBanner() {
        return this.pref.getInt("isClickBanner", 0);
    }

    public boolean isPermission() {
        return this.pref.getBoolean("isPermission", false);
    }

    public boolean isRate() {
        return this.pref.getBoolean("IsRatingDone", false);
    }

    public void setAdSdk(final String s) {
        this.editor.putString("adsdkId", s);
        // commit() writes synchronously on the calling thread, so the value is persisted by the
        // time the setter returns.
        this.editor.commit();
    }

    public void setBannerId(final String s) {
        this.editor.putString("bannerId", s);
        this.editor.commit();
    }

    public void setClick(final boolean b) {
        this.editor.putBoolean("isClick", b);
        this.editor.commit();
    }

    public void setClickBanner(final int n) {
        this.editor.putInt("isClickBanner", n);
        this.editor.commit();
    }

    public void setInterId(final String s) {
        this.editor.putString("interId", s);
        this.editor.commit();
    }

    public void setIsPermission(final boolean b) {
        this.editor.putBoolean("isPermission", b);
        this.editor.commit();
    }

    public void setRateOk(final boolean b) {
        this.editor.putBoolean("IsRatingDone", b);
        this.editor.commit();
    }
}
