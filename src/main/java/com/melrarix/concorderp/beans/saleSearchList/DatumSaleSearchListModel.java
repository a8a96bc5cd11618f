package com.melrarix.concorderp.beans.saleSearchList;

/**
 * Declares an empty public class, holding no fields or methods.
 */
public class DatumSaleSearchListModel {
}
