/*
 * CommonListItem subclass with no members beyond its supertype.
 */
package com.melrarix.concorderp.beans;

public class PatternTwoItem extends CommonListItem {
}
