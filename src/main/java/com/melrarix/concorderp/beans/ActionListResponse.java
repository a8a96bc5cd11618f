/*
 * Declares a response type with no fields or behavior of its own.
 */
package com.melrarix.concorderp.beans;

public class ActionListResponse {
}
