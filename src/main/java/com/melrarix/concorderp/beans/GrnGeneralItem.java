/*
 * Alert-list subclass, not a GrnListItem, that reports view type 1.
 */
package com.melrarix.concorderp.beans;

public class GrnGeneralItem extends AlertsListItem {
    @Override
    public int getViewType() {
        return 1;
    }
}
