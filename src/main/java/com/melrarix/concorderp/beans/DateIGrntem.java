/*
 * GRN list row that declares no members beyond GrnListItem.
 */
package com.melrarix.concorderp.beans;

public class DateIGrntem extends GrnListItem {
}
