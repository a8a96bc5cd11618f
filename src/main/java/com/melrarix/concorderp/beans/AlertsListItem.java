/*
 * Root of alert-list rows; subclasses shown return view type 0 or 1.
 */
package com.melrarix.concorderp.beans;

public abstract class AlertsListItem {
    public abstract int getViewType();
}
