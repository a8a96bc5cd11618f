/*
 * Alert-list row with no fields whose view type is always 1.
 */
package com.melrarix.concorderp.beans;

public class GeneralAlertItem extends AlertsListItem {
    @Override
    public int getViewType() {
        return 1;
    }


}
