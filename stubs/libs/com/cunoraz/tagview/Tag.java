// Stand-in for com.cunoraz.tagview.Tag (TagView library, JitPack only, not served): the style fields the app sets.
package com.cunoraz.tagview;

import android.graphics.Color;

/** One tag of a TagView: its text and how it is drawn. */
public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public float tagTextSize = 14f;
    public int layoutColor = Color.GRAY;
    public int deleteIndicatorColor = Color.WHITE;
    public boolean isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}
