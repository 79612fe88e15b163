/*
 * Holds one drawer entry's title and icon drawable resource id for SlidingMenuAdapter. Both are
 * set once in the constructor and never change.
 */
package com.evviria.osmanmir.osmanmir;

/**
 * One drawer row: its title and icon.
 */
public class slidingMenuItem {

    private String title;
    private int icon;

    public slidingMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
