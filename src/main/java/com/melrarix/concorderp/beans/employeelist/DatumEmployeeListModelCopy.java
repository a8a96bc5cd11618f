/*
 * Declares an empty public class with no fields or methods at all.
 */
package com.melrarix.concorderp.beans.employeelist;

public class DatumEmployeeListModelCopy {
}
