/*
 * Draws a binary member tree from a JSON array, where each entry becomes a labelled circle placed
 * relative to its parent's circle. onDraw walks membersArray in order and looks up the parent's
 * point by the entry's vspid in pointsByVspid. It stores the new point under the entry's
 * downlinemember id so later entries can hang off it. Entries whose parent is not yet stored are
 * drawn at the root. The constructor does not set the paints, textBounds, rootPoint, membersArray
 * or pointsByVspid, so these must be assigned before the first draw.
 */
package com.melrarix.concorderp.custom_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeView extends View {
    public Context context;
    public Paint circlePaint;
    public Paint textPaint;
    public Rect textBounds;
    public Point rootPoint;
    public JSONArray membersArray;
    public HashMap<String, Point> pointsByVspid;
    /**
     * Divides the horizontal offset, so values above 1 draw siblings closer together.
     */
    public float spacingFactor = 1f;

    public TreeView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Converts using the stored context's densityDpi over 160. For example, 20 dp at densityDpi
     * 320 gives 40 px.
     */
    public float dpToPx(float valueInDp, Context context) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        return valueInDp * (metrics.densityDpi / 160f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The root sits at the horizontal centre, 40 dp from the top.
        rootPoint.x = getWidth() / 2;
        rootPoint.y = (int) dpToPx(40, context);
        for (int i = 0; i < membersArray.length(); i++) {
            Point childpoint = new Point();
            Point leftchildpoint = new Point();
            Point rightchildpoint = new Point();
            try {
                JSONObject memberdata = membersArray.getJSONObject(i);
                // The horizontal offset in dp shrinks with depth. With spacingFactor 1, stage 0
                // gives 60 dp and stage 2 gives 20 dp.
                float diffFactor = 60f / ((memberdata.getInt("stage") + 1) * spacingFactor);
                if (pointsByVspid.containsKey(memberdata.getString("vspid"))) {
                    Point lastsavedpoint;
                    // "l" places the child to the left of its parent, and any other pos value
                    // places it to the right. In both cases it goes 60 dp below.
                    if (memberdata.getString("pos").equalsIgnoreCase("l")) {
                        lastsavedpoint = pointsByVspid.get(memberdata.getString("vspid"));
                        childpoint.x = (int) (Objects.requireNonNull(lastsavedpoint).x - dpToPx(diffFactor, context));
                    } else {
                        lastsavedpoint = pointsByVspid.get(memberdata.getString("vspid"));
                        childpoint.x = (int) (Objects.requireNonNull(lastsavedpoint).x + dpToPx(diffFactor, context));
                    }
                    lastsavedpoint = pointsByVspid.get(memberdata.getString("vspid"));
                    childpoint.y = (int) (Objects.requireNonNull(lastsavedpoint).y + dpToPx(60, context));
                } else {
                    // With no stored parent, the entry is drawn at the root point. Parents must
                    // therefore come earlier in the array for their children to be offset.
                    childpoint.x = rootPoint.x;
                    childpoint.y = rootPoint.y;
                }

                canvas.drawCircle(childpoint.x, childpoint.y, dpToPx(20, context), circlePaint);


                leftchildpoint.x = (int) (childpoint.x - dpToPx(diffFactor, context));
                leftchildpoint.y = (int) (childpoint.y + dpToPx(60, context));
                rightchildpoint.x = (int) (childpoint.x + dpToPx(diffFactor, context));
                rightchildpoint.y = (int) (childpoint.y + dpToPx(60, context));

                // The label is the member id modulo 10000, so 1234567 shows 4567. It is lowered by
                // half the text bounds height to sit near the circle centre.
                canvas.drawText(String.valueOf(memberdata.getInt("downlinemember") % 10000), childpoint.x, childpoint.y + (textBounds.height() / 2), textPaint);
                // onDraw never clears pointsByVspid, so a later draw also sees points stored by
                // earlier passes.
                pointsByVspid.put(memberdata.getString("downlinemember"), childpoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Prints every stored point to standard output after each draw.
        for (String key : pointsByVspid.keySet()) {
            System.out.println("savedpointsdata----" + key + ":::" + Objects.requireNonNull(pointsByVspid.get(key)).x + "," + Objects.requireNonNull(pointsByVspid.get(key)).y);
        }
    }
}
