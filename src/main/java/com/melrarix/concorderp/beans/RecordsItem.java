/*
 * Declares an empty class; its instances carry no data.
 */
package com.melrarix.concorderp.beans;

public class RecordsItem {
}
