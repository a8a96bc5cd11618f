/*
 * Abstract supertype for GRN list rows such as DateIGrntem; declares no members.
 */
package com.melrarix.concorderp.beans;

public abstract class GrnListItem {
}
