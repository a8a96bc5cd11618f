/*
 * CommonListItem subclass that adds no fields or methods.
 */
package com.melrarix.concorderp.beans;

public class PatternThreeItem extends CommonListItem {
}
