/*
 * An immutable pair that JsonParser reads from each list entry and AppListAdapter shows, using the
 * package id in the store link.
 */
package com.dalberio.hinditoenglish.model;

/**
 * One promoted app: its name and its package id on the store.
 */
public class Appdata
{
    private final String name;
    private final String packageName;

    public Appdata(final String name, final String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
