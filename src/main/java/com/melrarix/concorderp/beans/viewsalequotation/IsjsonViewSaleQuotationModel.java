/*
 * Declares a class with no fields or methods; nothing is read into or out of it.
 */
package com.melrarix.concorderp.beans.viewsalequotation;

public class IsjsonViewSaleQuotationModel {

}
