/*
 * Flat holder for the header of a GRN. It covers truck and vehicle details, the party bill,
 * freight and packing charges with their tax ids and percentages, the receiving location and
 * receiver, the supplier and the cash account. Every field is a public String with no accessors,
 * so amounts and percentages stay as text and are null until assigned.
 */
package com.melrarix.concorderp.beans;

public class GRNItems {

	public String truckNo;
	public String vatPackingAmt;
	public String vatFreightTaxId;
	public String carryVehicleId;
	public String partyBillNo;
	public String vatFreightPercentage;
	public String packingPercentage;
	public String selVehNum;
	public String grnDate;
	public String freightType;
	public String manualSlipNo;
	public String recLocationName;
	public String vendorName;
	public String recByName;
	public String supplierId;
	public String vatPackingTaxId;
	public String recBy;
	public String recdFrom;
	public String vatPackingPercentage;
	public String freightAmount;
	public String locationId;
	/**
	 * A String rather than a boolean; nothing here interprets its value.
	 */
	public String isSelfCarryVehicle;
	public String cashAccId;
	public String packingChargeAmt;
	public String partyBillAmt;
	public String vatFreightAmount;
	public String billDate;

	/**
	 * Output starts with "ClassPojo" and prints each field under a snake_case label as written
	 * here, e.g. truckNo as truck_no and packingPercentage as packing_percantage. Any text matched
	 * against this output must use these exact labels.
	 */
	public String toString() {
		return "ClassPojo [truck_no = " + truckNo + ", vat_packing_amt = " + vatPackingAmt + ", vat_freight_tax_id = " + vatFreightTaxId + ", carryvehicleid = " + carryVehicleId + ", partybill_no = " + partyBillNo + ", vat_freight_percentage = " + vatFreightPercentage + ", packing_percantage = " + packingPercentage + ", sel_veh_num = " + selVehNum + ", grn_date = " + grnDate + ", freight_type = " + freightType + ", manual_slip_no = " + manualSlipNo + ", rec_location_name = " + recLocationName + ", vendor_name = " + vendorName + ", rec_by_name = " + recByName + ", supplier_id = " + supplierId + ", vat_packing_tax_id = " + vatPackingTaxId + ", rec_by = " + recBy + ", recd_from = " + recdFrom + ", vat_packing_percantage = " + vatPackingPercentage + ", freight_amount = " + freightAmount + ", location_id = " + locationId + ", isselfcarryvehicle = " + isSelfCarryVehicle + ", cash_acc_id = " + cashAccId + ", packing_charge_amt = " + packingChargeAmt + ", partybill_amt = " + partyBillAmt + ", vat_freight_amount = " + vatFreightAmount + ", bill_date = " + billDate + "]";
	}
}
