/*
 * Keeps a single JSON-object list in an enum singleton, replaced by setData and read by getData.
 */
package com.melrarix.concorderp.enums;

import java.util.ArrayList;

import org.json.JSONObject;

public enum ListHolder
{
    INSTANCE;

    private ArrayList<JSONObject> arrayList;

    public static void setData(ArrayList<JSONObject> arrayList)
    {
        INSTANCE.arrayList = null;
        INSTANCE.arrayList = arrayList;
    }

    public static ArrayList<JSONObject> getData()
    {
        return INSTANCE.arrayList;
    }

    /**
     * An empty list counts as data; only null or never-set returns false.
     */
    public static boolean hasData()
    {
        return INSTANCE.arrayList != null;
    }
}
