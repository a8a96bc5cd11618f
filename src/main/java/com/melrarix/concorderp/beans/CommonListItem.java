/*
 * Shared supertype of PatternOneItem, PatternTwoItem and PatternThreeItem; declares no members.
 */
package com.melrarix.concorderp.beans;

public abstract class CommonListItem {
}
