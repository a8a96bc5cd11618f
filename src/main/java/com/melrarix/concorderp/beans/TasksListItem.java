/*
 * Declares a member-less abstract class, usable only as a supertype.
 */
package com.melrarix.concorderp.beans;

public abstract class TasksListItem {
}
