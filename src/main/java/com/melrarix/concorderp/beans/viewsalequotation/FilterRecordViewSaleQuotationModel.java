/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.melrarix.concorderp.beans.viewsalequotation;

public class FilterRecordViewSaleQuotationModel {


}
