/*
 * Holds one ColumnPageData row as public fields. The Cursor constructor reads every column by
 * name, so the query's projection must include all five names read here.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * One column page (tab): its order, kind, title and enabled flag. pageEnabled is stored as the
 * text "true" or "false", which selectColumnPages filters on.
 */
public class ColumnPageData {
    public int id;
    public int pageIndex;
    public int pageKind;
    public String pageTitle;
    /**
     * Defaults to "true", so a page made with the no-argument constructor starts enabled.
     */
    public String pageEnabled = "true";

    public ColumnPageData() {
    }

    public ColumnPageData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        pageIndex = c.getInt(c.getColumnIndex("pageIndex"));
        pageKind = c.getInt(c.getColumnIndex("pageKind"));
        pageTitle = c.getString(c.getColumnIndex("pageTitle"));
        pageEnabled = c.getString(c.getColumnIndex("pageEnabled"));
    }

    /**
     * Boolean.parseBoolean ignores case and gives false for null or any other text, so a missing
     * value reads as disabled.
     */
    public boolean isPageEnabled() {
        return Boolean.parseBoolean(pageEnabled);
    }

    public void setPageEnabled(boolean enabled) {
        pageEnabled = String.valueOf(enabled);
    }

    public String describe() {
        return "id=" + id + ", pageIndex=" + pageIndex + ", pageKind=" + pageKind + ", pageTitle=" + pageTitle
                + ", pageEnabled=" + pageEnabled;
    }
}
