/*
 * CommonListItem subclass that declares no members of its own.
 */
package com.melrarix.concorderp.beans;

public class PatternOneItem extends CommonListItem {
}
