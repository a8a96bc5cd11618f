/*
 * Alert-list row with no fields whose view type is always 0.
 */
package com.melrarix.concorderp.beans;

public class DateIAlerttem extends AlertsListItem {
    @Override
    public int getViewType() {
        return 0;
    }
}
