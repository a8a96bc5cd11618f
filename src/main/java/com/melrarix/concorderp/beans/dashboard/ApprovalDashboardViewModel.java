/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.melrarix.concorderp.beans.dashboard;

public class ApprovalDashboardViewModel {
}
