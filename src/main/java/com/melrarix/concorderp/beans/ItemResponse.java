/*
 * Item response type that declares no fields or methods.
 */
package com.melrarix.concorderp.beans;

public class ItemResponse {
}
