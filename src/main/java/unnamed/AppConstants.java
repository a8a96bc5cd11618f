/*
 * Gives a Java name to each of a large set of fixed texts: lowercase keys such as "res_code",
 * capitalized words such as "Pending", upper-case words such as "APPROVED", action names, date
 * patterns, prefixes, suffixes and numeric codes kept as text. There are no methods and no
 * instance state, and callers read the values as AppConstants.fieldName. Every field is public,
 * static and not final, so each is a shared variable that holds its literal only until some code
 * assigns it, and none is a compile-time constant. Many fields carry identical text under
 * different names, while near-identical names can carry different text, so pick a field by its
 * value, not its name.
 */
package unnamed;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance holds
 * nothing because every field is static. The class is initialized once, on first active use such
 * as reading one of its fields, and at that point the literals are assigned in the order written.
 * Because no field is final, none can serve as a switch case label, and code in other classes
 * reads the current value at run time instead of having the text inlined at compile time.
 */
public class AppConstants {

    /**
     * EXTRA_PARAMS and EXTRA_LIST_PARAMS hold the same text "params". Identical literals are one
     * interned String, so the three compare equal with both equals and ==, as long as none of them
     * is reassigned.
     */
    public static String params = "params";

    public static String deviceDetail = "device_detail";
    public static String entryBy = "entry_by";
    public static String recQtyUnitId = "rec_qty_unit_id";
    public static String taxIdKey = "taxId";
    public static String linearApprove = "linear_approve";
    public static String pre = "pre";
    public static String tourExpId = "tour_exp_id";
    public static String recWt = "rec_wt";
    /**
     * KEY_IS_SELFCARRY_VEHICLE holds this same all-lowercase text, which has no underscores.
     */
    public static String isSelfCarryVehicle = "isselfcarryvehicle";
    public static String cmbServiceGroupItem = "cmbservicegroupitem";
    public static String txtVehicleNo = "txtvehicleno";
    public static String empCatName = "emp_cat_name";
    public static String approvalType = "approval_type";
    public static String vchType = "vch_type";
    public static String battery = "battery";
    public static String response = "response";
    /**
     * Shared with EXTRA_ID_KEY and EXTRA_ID_FIELD. This is "id_key", not the "key_id" held by
     * keyId, so the word order matters.
     */
    public static String idKey = "id_key";
    public static String appVersion = "app_version";
    public static String empRemark = "emp_remark";
    public static String recWtUnitId = "rec_wt_unit_id";
    public static String sqNo = "sq_no";
    public static String linear = "linear";
    public static String forMonth = "formonth";
    public static String expAmt = "exp_amt";
    public static String unitRate = "unit_rate";
    /**
     * KEY_TRUCK_NUMBER holds the same "truck_no", while vehNumber and KEY_VEHICLE_NUMBER hold the
     * different "veh_number".
     */
    public static String truckNo = "truck_no";
    public static String cmbServiceId = "cmbserviceid";
    public static String txtCarVehDriver = "txtcarveh_driver";
    public static String empCatId = "emp_cat_id";
    public static String task = "task";
    public static String textRemarks = "textremarks";
    public static String rDateTime = "rdatetime";
    /**
     * TRANSITION_NAME holds the same text, so either field yields the identical value.
     */
    public static String sharedTransitionName = "shared_transition_name";
    /**
     * EXTRA_MULTI_SELECT holds the same "ismulti". isMultiSelect holds the longer "ismultiselect",
     * so the two keys do not match each other in a case-sensitive lookup.
     */
    public static String isMulti = "ismulti";
    public static String divisionId = "division_id";
    /**
     * This is the underscored form. fromDateLower and FROM_DATE hold "fromdate" without the
     * underscore, so code reading one form will not find a value stored under the other.
     */
    public static String fromDate = "from_date";
    public static String preRecUnitId = "pre_rec_unit_id";
    public static String sqId = "sq_id";
    /**
     * EXTRA_SCREEN_TYPE holds the same "flag", so a value read with one name is the value read
     * with the other.
     */
    public static String flag = "flag";
    public static String punchDate = "punch_date";
    /**
     * The brackets are part of the text and must stay. fileName and FILE_NAME hold "file_name"
     * without them, and docArray and fileToUploadArray use the same bracketed form.
     */
    public static String fileNameArray = "file_name[]";
    public static String calBy = "calby";
    public static String carryVehicleId = "carryvehicleid";
    public static String txtQty = "txtqty";
    public static String loadedVia = "loaded_via";
    public static String addContractorDialogActivity = "AddContractorDialogActivity";
    public static String dept = "dept";
    public static String billData = "billdata";
    public static String stoppage = "stoppage";
    /**
     * Same text as IMAGE_URL. imageBaseUrl and imagePath hold different keys.
     */
    public static String imageUrl = "image_url";
    /**
     * Same text as EXTRA_NAME_KEY and EXTRA_NAME_FIELD. It is "id_name", distinct from nameKey,
     * which holds "name_key".
     */
    public static String idName = "id_name";
    /**
     * ARG_ACCOUNT_ID and KEY_COMPANY_ID also hold "company_id". companyIdLower holds "companyid",
     * and txtCompanyId holds "txt_company_id".
     */
    public static String companyId = "company_id";
    /**
     * This is the underscored "to_date". toDateLower and TO_DATE hold "todate", and uptoDate holds
     * "upto_date".
     */
    public static String toDate = "to_date";
    public static String recWtUnitName = "rec_wt_unit_name";
    /**
     * Four similar fields hold four different texts: sqNo "sq_no", sqId "sq_id", this one "sqid",
     * and sqNumber "sqno". A lookup with one will not find data stored under another.
     */
    public static String sqid = "sqid";
    /**
     * SCREEN_ELECTRICAL_SURVEY holds the same "survey", while surveyType holds "survey_type".
     */
    public static String survey = "survey";
    public static String value1 = "value_1";
    public static String machineCategoryId = "machine_category_id";
    public static String disRate = "dis_rate";
    public static String vatPackingTaxId = "vat_packing_tax_id";
    public static String txtUnit = "txtunit";
    public static String loadedPartyId = "loaded_party_id";
    public static String empCatParent = "emp_cat_parent";
    public static String lastDeptId = "lastdeptid";
    public static String multiple = "multiple";
    public static String duration = "duration";
    /**
     * DEPT_TRANSACTION holds the same capitalized "Transaction". trn holds the separate upper-case
     * "TRN".
     */
    public static String transactionLabel = "Transaction";
    public static String names = "names";
    /**
     * SITE_ID holds the same text. siteIdLower holds "siteid", siteIds holds "site_ids" and
     * txtSiteId holds "txt_site_id".
     */
    public static String siteId = "site_id";
    /**
     * DATA, RESPONSE_DATA, KEY_RESPONSE_DATA and RES_DATA all hold "data", so any of them reads
     * the same key. jsonData holds the separate "jsondata".
     */
    public static String data = "data";
    public static String billUnitName = "bill_unit_name";
    public static String sqNumber = "sqno";
    /**
     * SCREEN_BILL_OF_QUANTITY holds the same "bill". bills holds "bills" and billData holds
     * "billdata".
     */
    public static String bill = "bill";
    public static String date1 = "date1";
    public static String isServiceLog = "is_service_log";
    public static String taxCalBy = "tax_cal_by";
    /**
     * This key and packingPercentage both end in "percantage", while vatFreightPercentage ends in
     * "percentage". Copy each text exactly as written; it cannot be derived from the field name.
     */
    public static String vatPackingPercentage = "vat_packing_percantage";
    public static String txtRate = "txtrate";
    /**
     * This text has no underscores. manualSlipNoField2 holds the underscored "manual_slip_no", so
     * the two are different keys.
     */
    public static String manualSlipNo = "manualslipno";
    public static String addLeaderDialogActivity = "AddLeaderDialogActivity";
    public static String desig = "desig";
    /**
     * This value is upper case, and equals is case-sensitive, so "trn" would not match.
     */
    public static String trn = "TRN";
    public static String minutes = "minutes";
    /**
     * DEPT_MASTER holds the same "Master".
     */
    public static String masterLabel = "Master";
    public static String ids = "ids";
    /**
     * This is the singular "remark", shared with REMARK. remarks holds the plural "remarks" and
     * remarksLabel holds "Remarks", while txtRemark, varRemark and advRemark are further distinct
     * keys.
     */
    public static String remark = "remark";
    /**
     * The bare text "id" is also held by EXTRA_MAT_REQ_ID, MACHINE_ID, FIELD_USER_ID and ID, so
     * all five names give one value.
     */
    public static String id = "id";
    public static String billUnitIdQty = "bill_unit_id_qty";
    /**
     * Spelled "particuler". particular holds "particular", and the two do not compare equal.
     */
    public static String particuler = "particuler";
    public static String common = "common";
    public static String holydayStatus = "holyday_status";
    public static String isLogBook = "is_log_book";
    public static String itemAmountNet = "item_amount_net";
    public static String freightType = "freight_type";
    public static String txtValue = "txtvalue";
    public static String eValue1 = "e_value1";
    public static String empWorkHours = "emp_work_hours";
    public static String cpin = "cpin";
    public static String dieselItemName = "diesel_item_name";
    public static String underDocGroupId = "under_doc_group_id";
    /**
     * This is the singular "Report". DEPT_REPORTS holds the plural "Reports", so the two are not
     * interchangeable.
     */
    public static String reportLabel = "Report";
    public static String jsonArray = "json_array";
    public static String txtCompanyId = "txt_company_id";
    /**
     * FIELD_USER_NAME and NAME hold the same "name".
     */
    public static String name = "name";
    public static String rejectType = "reject_type";
    /**
     * QUOTATION_NO holds the same text. Likewise QUOTATION_ID, QUOTATION_SUFFIX and QUOTATION_DATE
     * repeat quotationId, quotationSno and quotationDate.
     */
    public static String quotationNo = "quotation_no";
    /**
     * ATTENDANCE_MUSTER holds the same "muster".
     */
    public static String muster = "muster";
    public static String cashBalance = "cash_balance";
    public static String unitId = "unit_id";
    public static String taxPer = "tax_per";
    public static String vatFreightPercentage = "vat_freight_percentage";
    public static String txtMechanicId = "txtmechanicid";
    public static String transporterAccId = "transporter_acc_id";
    public static String empPrdctnUnit = "emp_prdctn_unit";
    public static String requestingActivityUpdates = "requestingActivityUpdates";
    public static String insertId = "insert_id";
    public static String addedUserId = "added_user_id";
    public static String taskName = "task_name";
    public static String title = "title";
    public static String txtSiteId = "txt_site_id";
    /**
     * This is "intime" without an underscore, shared with IN_TIME. checkInTime holds "in_time"
     * with one, so it is a different key.
     */
    public static String inTime = "intime";
    public static String itemId = "item_id";
    /**
     * "senction_status" differs by one letter from the "sanction_status" in sanctionStatus, so
     * equals between them is false and they address different keys.
     */
    public static String senctionStatus = "senction_status";
    /**
     * ATTENDANCE_SUPERVISOR holds the same "supervisor".
     */
    public static String supervisor = "supervisor";
    public static String bankBalance = "bank_balance";
    public static String unitName = "unit_name";
    public static String taxAmount = "tax_amount";
    public static String vatFreightTaxId = "vat_freight_tax_id";
    /**
     * The mixed-case "InHour", like inMin's "InMin", matches only text with the same capitals.
     */
    public static String inHour = "InHour";
    public static String issuedId = "issued_id";
    public static String rateCat = "rate_cat";
    public static String languageCode = "language_code";
    public static String docArray = "doc[]";
    public static String docGroupName = "doc_group_name";
    public static String icon = "icon";
    public static String accId = "acc_id";
    public static String txtTourDate = "txt_tour_date";
    /**
     * This is "outtime", shared with OUT_TIME. checkOutTime holds "out_time".
     */
    public static String outTime = "outtime";
    public static String unqId = "unq_id";
    public static String quotationId = "quotation_id";
    /**
     * The text contains a space and capitals. SCREEN_ADD_TASK holds the same "Add Task", while
     * addActivity holds "add_activity".
     */
    public static String addTask = "Add Task";
    public static String forBankCash = "for_bank_cash";
    public static String unitIdWt = "unit_id_wt";
    public static String disAmount = "dis_amount";
    /**
     * KEY_GRN_ITEM_LIST holds the same "items". mrItems and editItems hold different texts.
     */
    public static String items = "items";
    public static String inMin = "InMin";
    public static String reqEmployeeDeptId = "req_employee_dept_id";
    public static String reqNo = "req_no";
    public static String permissionOk = "permission_ok";
    public static String docType = "doc_type";
    public static String physicalFileName = "physical_file_name";
    public static String department = "department";
    public static String accName = "acc_name";
    public static String empData = "empdata";
    /**
     * Same text as KEY_INVOICE_NUMBER. partyBillNo holds "partybill_no".
     */
    public static String billNo = "bill_no";
    public static String unqireId = "unqire_id";
    public static String quotationSno = "quotation_sno";
    public static String advDate = "adv_date";
    public static String bank = "bank";
    public static String unitNameWt = "unit_name_wt";
    public static String totalAfterDiscount = "total_after_discount";
    /**
     * This is "vno" with no underscore, the same as KEY_GRN_DETAILS. vNo and responseVNo hold
     * "v_no", and vnoLabel holds "Vno".
     */
    public static String vno = "vno";
    public static String discAmt = "disc_amt";
    public static String recivedId = "recived_id";
    public static String images = "images";
    public static String activityName = "activityname";
    public static String code = "code";
    public static String attachmentId = "attachment_id";
    public static String groupName = "group_name";
    public static String advanceAmount = "advance_amount";
    public static String project = "project";
    public static String billDate = "bill_date";
    /**
     * This is the underscored "in_time". inTime and IN_TIME hold "intime".
     */
    public static String checkInTime = "in_time";
    /**
     * REQUEST_STATUS and SANCTION_STATUS hold this same "sanction_status".
     */
    public static String sanctionStatus = "sanction_status";
    public static String reqAmount = "req_amount";
    public static String siteIds = "site_ids";
    public static String reqQty = "req_qty";
    /**
     * KEY_TOTAL_AMOUNT holds the same "total_amount". totalAmt holds "totalamt" with no
     * underscore.
     */
    public static String totalAmount = "total_amount";
    public static String receivedDate = "received_date";
    public static String discPerc = "disc_perc";
    public static String serviceItemGroupId = "service_item_group_id";
    public static String email = "email";
    public static String updateResponse = "update_response";
    public static String fileUrl = "file_url";
    public static String deviceinfo = "deviceinfo";
    public static String appMobileActive = "app_mobile_active";
    /**
     * STATUS and ITEM_STATUS hold the same "status". statusKey holds "status_key".
     */
    public static String status = "status";
    public static String advanceDetails = "advance_details";
    public static String challan = "challan";
    public static String checkOutTime = "out_time";
    public static String thumbnailOut = "thumbnailout";
    /**
     * This is the upper-case "JCB". jcbCare holds the lowercase "jcb_care".
     */
    public static String jcb = "JCB";
    public static String projectId = "project_id";
    public static String mrQty = "mr_qty";
    public static String totalTaxableAmount = "total_taxable_amount";
    /**
     * KEY_WHNAME holds this same "rec_location", so the two names give one value. recLocationName
     * holds "rec_location_name".
     */
    public static String recLocation = "rec_location";
    public static String rowVatTaxId = "row_vat_tax_id";
    public static String serviceItemGroup = "service_item_group";
    public static String sms = "sms";
    public static String version = "version";
    public static String documents = "documents";
    public static String error = "error";
    /**
     * PLANNING holds the same "Planning", as WORKING does with workingLabel's "Working".
     */
    public static String planningLabel = "Planning";
    public static String deviceid = "deviceid";
    public static String advance = "advance";
    public static String challanDate = "challan_date";
    public static String odDate = "od_date";
    public static String isDisable = "isdisable";
    /**
     * ALERT_TYPE holds the same "alert_type".
     */
    public static String alertType = "alert_type";
    public static String stateId = "state_id";
    public static String weight = "weight";
    /**
     * ITEM_DETAILS, KEY_ITEM_DETAILS and KEY_ITEM_DETAILS_DIRECT all hold "item_details".
     * itemDetailId holds "item_detail_id".
     */
    public static String itemDetails = "item_details";
    public static String vehNumber = "veh_number";
    public static String varTxtQty = "vartxtqty";
    public static String serviceItemId = "service_item_id";
    public static String paymode = "paymode";
    public static String nextActivityName = "next_activity_name";
    public static String isJson = "isjson";
    public static String seid = "seid";
    public static String workingLabel = "Working";
    public static String shiftId = "shift_id";
    public static String advanceRule = "advance_rule";
    public static String lrNo = "lrno";
    public static String dayType = "day_type";
    public static String color = "color";
    public static String insuranceLabel = "Insurance";
    public static String sectionNo = "section_no";
    public static String rate = "rate";
    public static String mode = "mode";
    public static String recLocationName = "rec_location_name";
    public static String varTxtUnit = "vartxtunit";
    public static String serviceItem = "service_item";
    public static String counts = "counts";
    public static String languages = "languages";
    /**
     * This is the camel-case "startDate", like endDate's "endDate". startDateField holds the
     * underscored "start_date".
     */
    public static String startDate = "startDate";
    public static String expenseTitle = "expense_title";
    public static String pendingLabel = "Pending";
    public static String shiftName = "shift_name";
    public static String serialNo = "serial_no";
    public static String lrDate = "lr_date";
    public static String odPlace = "od_place";
    /**
     * FILTER_KEY holds the same "filter_record". filterControl and filter hold separate keys.
     */
    public static String filterRecord = "filter_record";
    /**
     * This is the capitalized, spaced "Incomplete Record". ALERT_INCOMPLETE_RECORD holds
     * "incomplete_record", and the two do not compare equal.
     */
    public static String incompleteRecord = "Incomplete Record";
    public static String zoneNo = "zone_no";
    public static String edit = "edit";
    public static String tax = "TAX";
    public static String groupId = "group_id";
    public static String varTxtRate = "vartxtrate";
    public static String cmbItemNameStr = "cmbitem_name_str";
    public static String preScaleX = "pre_scale_x";
    public static String sendKey = "send_key";
    public static String endDate = "endDate";
    public static String expenseTotal = "expense_total";
    /**
     * This is the capitalized "Rejected". rejectedStatus and STATUS_REJECTED hold the upper-case
     * "REJECTED", so equals treats the two forms as different, while equalsIgnoreCase matches
     * them.
     */
    public static String rejectedLabel = "Rejected";
    public static String joiningDate = "joining_date";
    public static String txtTourName = "txt_tour_name";
    public static String partyId = "party_id";
    public static String odWith = "od_with";
    /**
     * This is upper-case key text, like lastLaunchDate and lastLoginDate. The three texts differ
     * only in their middle words.
     */
    public static String lastLaunchBirthdayDate = "LAST_LAUNCH_BIRTHDAY_DATE";
    public static String fitnessLabel = "Fitness";
    public static String landmark = "landmark";
    public static String mrdRemark = "mrd_remark";
    public static String calculatedTaxValue = "calculated_tax_value";
    public static String to = "to";
    public static String varChkSaved = "varchksaved";
    public static String txtPartyId1 = "txtpartyid1";
    public static String cr = "cr";
    public static String sendValueKey = "send_value_key";
    public static String defSingleValue = "def_single_value";
    public static String expenseDate = "expense_date";
    public static String teamLeaderLabel = "Team Leader";
    public static String uptoDate = "upto_date";
    public static String txtTourToDate = "txt_tour_to_date";
    public static String vendor = "vendor";
    public static String appDate = "app_date";
    public static String birthday = "birthday";
    /**
     * This is the upper-case "EMI", while ALERT_EMI holds the lowercase "emi". fitnessLabel
     * "Fitness" and ALERT_FITNESS "fitness" likewise differ only in case.
     */
    public static String emi = "EMI";
    /**
     * This is "land_mark" with an underscore. landmark holds "landmark" without one.
     */
    public static String landMark = "land_mark";
    public static String updatedJsonArray = "updatedJsonArray";
    public static String companyStock = "company_stock";
    public static String machineOnContract = "machine_on_contract";
    public static String varTxtValue = "vartxtvalue";
    public static String labourOnContract = "labour_on_contract";
    public static String dr = "dr";
    public static String statusKey = "status_key";
    public static String radio = "radio";
    public static String createdBy = "created_by";
    public static String helperLabel = "Helper";
    public static String designationId = "designation_id";
    public static String divisionName = "division_name";
    /**
     * AMOUNT holds the same "amount". amountLabel holds the capitalized "Amount".
     */
    public static String amount = "amount";
    public static String totalDay = "total_day";
    public static String myBirthday = "mybirthday";
    /**
     * FROM_DATE holds the same "fromdate".
     */
    public static String fromDateLower = "fromdate";
    public static String chainageNo = "chainage_no";
    public static String listSaleQuotation = "listSaleQuotation";
    public static String itemLedId = "item_led_id";
    public static String machineWoId = "machine_wo_id";
    public static String varTxtMechanicId = "vartxtmechanicid";
    public static String labourWoId = "labour_wo_id";
    public static String particular = "particular";
    /**
     * This is "name_key", distinct from idName's "id_name" and from keyName's "key_name".
     */
    public static String nameKey = "name_key";
    public static String value = "value";
    public static String myList = "my_list";
    public static String seaterLabel = "Seater";
    /**
     * EMPLOYEE_CODE holds the same text.
     */
    public static String employeeCode = "employee_code";
    public static String tourId = "tour_id";
    public static String transporter = "transporter";
    /**
     * odApprovalId holds the same "od_app_id".
     */
    public static String odAppId = "od_app_id";
    public static String lastLaunchDate = "LAST_LAUNCH_DATE";
    public static String toDateLower = "todate";
    public static String typeLine = "type_line";
    /**
     * APPROVAL_DATA holds the same "detail_records".
     */
    public static String detailRecords = "detail_records";
    public static String itemLedDId = "item_led_d_id";
    public static String mcnMachineId = "mcn_machine_id";
    public static String varMrId = "varmr_id";
    public static String labourCategoryId = "labour_category_id";
    public static String cash = "cash";
    public static String showNotice = "show_notice";
    public static String checkbox = "checkbox";
    public static String entryDate = "entry_date";
    public static String month = "month";
    public static String removeOldStatus = "remove_old_status";
    public static String apprAmount = "appr_amount";
    public static String gatePassNo = "gatepassno";
    public static String remarks = "remarks";
    public static String logoUrl = "logo_url";
    public static String todayLabel = "Today";
    public static String typeOfLine = "type_of_line";
    public static String otherDetails = "other_details";
    public static String batchBarcode = "batch_barcode";
    public static String mcnQtyUsed = "mcn_qty_used";
    public static String varMrDetailId = "varmr_detail_id";
    public static String noOfLabours = "no_of_labours";
    public static String control = "control";
    public static String clickable = "clickable";
    public static String dynamicPagUrl = "dynamic_pag_url";
    public static String apprDet = "appr_det";
    public static String day = "day";
    public static String advRemark = "adv_remark";
    public static String apprStatus = "appr_status";
    /**
     * This is "sitename" without an underscore. siteNameField and SITE_NAME hold "site_name".
     */
    public static String siteName = "sitename";
    /**
     * ADVICE_BY holds the same "employee_ids".
     */
    public static String employeeIds = "employee_ids";
    public static String loginYear = "login_year";
    public static String sendDateLower = "senddate";
    /**
     * DATE and KEY_TASK_DATE hold the same "date". date1, dateLabel "Date" and datetime hold
     * different texts.
     */
    public static String date = "date";
    public static String salesEmployeeId = "sales_employee_id";
    public static String vQty = "v_qty";
    public static String mcnRate = "mcn_rate";
    public static String varTransId = "vartrans_id";
    public static String noOfLaboursShift = "no_of_labours_shift";
    /**
     * "ismultiselect" is not equal to isMulti's "ismulti".
     */
    public static String isMultiSelect = "ismultiselect";
    public static String subCategory = "sub_category";
    public static String accountHeadName = "account_head_name";
    public static String sedid = "sedid";
    public static String paymentRequisitionAgainstTour = "payment_requisition_against_tour";
    public static String advDetId = "adv_det_id";
    public static String vendorId = "vendor_id";
    public static String mark = "mark";
    public static String companyName = "company_name";
    public static String message = "message";
    public static String sendDate = "send_date";
    public static String quotationDate = "quotation_date";
    /**
     * FILE_NAME holds the same "file_name". physicalFileName and fileNameArray hold different
     * texts.
     */
    public static String fileName = "file_name";
    public static String mcnAddless = "mcn_addless";
    public static String varRemark = "varremark";
    public static String lbrRate = "lbr_rate";
    public static String basedNo = "based_no";
    public static String durationDays = "duration_days";
    public static String recDate = "rec_date";
    public static String amountLabel = "Amount";
    public static String tourName = "tour_name";
    public static String rejectionRemark = "rejection_remark";
    /**
     * EMAIL holds the same "emails_ids". email holds just "email".
     */
    public static String emailsIds = "emails_ids";
    /**
     * This is the upper-case "ALL", the same as STATUS_ALL. allKey holds the lowercase "all".
     */
    public static String allValue = "ALL";
    /**
     * FILTER_VALUE and filterNone hold the same lowercase "none".
     */
    public static String noneValue = "none";
    public static String addParameter = "add_parameter";
    public static String txtFlrNo = "txt_flrno";
    public static String isstoOther = "issto_other";
    public static String attribute = "attribute";
    public static String mcnPayAmt = "mcn_pay_amt";
    public static String mechCount = "mech_count";
    public static String lbrAddless = "lbr_addless";
    public static String defArr = "defarr";
    public static String completedPercent = "completed_percent";
    public static String mrSno = "mr_sno";
    public static String approvedLabel = "Approved";
    public static String deleteLabel = "Delete";
    public static String searchTour = "search_tour";
    /**
     * SMS holds the same "sms_ids". sms holds just "sms".
     */
    public static String smsIds = "sms_ids";
    /**
     * This is the upper-case "APPROVED", as is STATUS_APPROVED. approvedLabel holds "Approved" and
     * approvedChanged holds "Approvedchanged".
     */
    public static String approvedStatus = "APPROVED";
    public static String menuArray = "menu_array";
    public static String label = "label";
    public static String floor = "floor";
    public static String tachometerOpening = "tachometer_opening";
    public static String propMstName = "prop_mst_name";
    public static String woId = "wo_id";
    public static String varPartyName = "var_party_name";
    public static String lbrPayAmt = "lbr_pay_amt";
    public static String defArrStr = "defarrstr";
    public static String startDateField = "start_date";
    public static String carryReading = "carry_reading";
    /**
     * One word with no space. It starts with approvedLabel's "Approved", so a startsWith check
     * against that label also matches this text, while equals does not.
     */
    public static String approvedChanged = "Approvedchanged";
    public static String attachmentViewType = "attachment_view_type";
    public static String designationName = "designation_name";
    public static String accountHeadId = "account_head_id";
    /**
     * This is the upper-case "PENDING", as is STATUS_PENDING. pendingLabel holds "Pending".
     */
    public static String pendingStatus = "PENDING";
    public static String departmentId = "department_id";
    public static String outOf = "outof";
    public static String txtPollNo = "txt_pollno";
    public static String tachometerClosing = "tachometer_closing";
    public static String txtIdValue = "txt_id_value";
    public static String detail = "detail";
    public static String chkSaved = "chksaved";
    public static String labourOnContract1 = "labour_on_contract_1";
    public static String pos = "pos";
    public static String finishDate = "finish_date";
    public static String grnSumQty = "grn_sum_qty";
    public static String siteExpenseName = "site_ExpenseName";
    public static String list = "list";
    public static String empBranchId = "emp_branch_id";
    public static String chequeNo = "cheque_no";
    /**
     * STATUS_REJECTED holds the same "REJECTED".
     */
    public static String rejectedStatus = "REJECTED";
    public static String type = "type";
    public static String showAlert = "show_alert";
    public static String poll = "poll";
    public static String txtTotalDistance = "txtotaldistance";
    public static String grnInfo = "grninfo";
    public static String mcnMachineName = "mcn_machine_name";
    public static String txtSubTotal = "txtsubtotal";
    public static String labourCategory = "labour_category";
    public static String defaultStr = "defaultstr";
    public static String pattern = "pattern";
    public static String estimateQty = "estimate_qty";
    /**
     * This is the mixed-case "AttachmentID". attachmentId holds "attachment_id".
     */
    public static String attachmentIdKey = "AttachmentID";
    /**
     * The text includes two dots, so "N.A" or "NA" would not equal it.
     */
    public static String notApplicable = "N.A.";
    public static String advanceAgainstPo = "advance_against_po";
    public static String docTitle = "doc_title";
    public static String chequeDt = "cheque_dt";
    public static String screenTypes = "screenTypes";
    public static String single = "single";
    public static String zoneId = "zone_id";
    public static String txtLineNo = "txt_lineno";
    public static String issto = "issto";
    public static String packingChargeAmt = "packing_charge_amt";
    public static String expenseAmount = "expenseAmount";
    public static String workDoneDate = "work_done_date";
    public static String labourRemarks = "labour_remarks";
    public static String defaultStr2 = "defaultstr2";
    public static String imageKey = "image_key";
    public static String dprDate = "dprdate";
    public static String accountDetails = "account_details";
    /**
     * These are SimpleDateFormat / DateTimeFormatter pattern letters. Upper-case MM is the month,
     * lower-case mm is minutes and HH is the hour from 0 to 23, so swapping case changes the field
     * read. Output is 19 characters with a four-digit year, and DateTimePattern holds the same
     * text.
     */
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String poId = "po_id";
    public static String docGroupId = "doc_group_id";
    public static String bankName = "bank_name";
    public static String saleItemDate = "sale_item_date";
    /**
     * ATTENDANCE_SELF holds the same "self". isSelf holds "isself".
     */
    public static String self = "self";
    public static String zoneName = "zone_name";
    public static String txtRemark = "txt_remark";
    public static String vehLabel = "VEH";
    public static String vatPackingAmt = "vat_packing_amt";
    public static String remarksLabel = "Remarks";
    /**
     * This is the upper-case "IN", paired with outDirection's "OUT". Lowercase input will not
     * equal either.
     */
    public static String inDirection = "IN";
    public static String labourCategoryName = "labour_category_name";
    public static String dependChild = "depend_child";
    public static String imageBaseUrl = "image_base_url";
    public static String estQty = "est_qty";
    public static String voucherType = "voucher_type";
    /**
     * Day first, then month and four-digit year joined by dashes, then a 24-hour time with
     * seconds. Its date part equals dashDatePattern.
     */
    public static String dateTimeSecPattern = "dd-MM-yyyy HH:mm:ss";
    public static String total = "total";
    /**
     * This is the lowercase "fcmtoken". fcmTokenKey holds the upper-case "FCMTOKEN", and fcmTopic
     * holds "fcm_topic".
     */
    public static String fcmToken = "fcmtoken";
    public static String refId = "refid";
    public static String discountRate = "discount_rate";
    public static String birthdayName = "birthday_name";
    public static String uid = "uid";
    /**
     * This is "finyearid" with no underscore. finYearRefId holds "finyear_id" and lastFinYearId
     * holds "lastfinyearid".
     */
    public static String finYearId = "finyearid";
    public static String partyLabel = "PARTY";
    public static String freightAmount = "freight_amount";
    public static String testingLabel = "Testing";
    public static String outDirection = "OUT";
    public static String driverId = "driver_id";
    public static String spinner = "spinner";
    public static String dateLabel = "Date";
    public static String planQty = "plan_qty";
    /**
     * This is the mixed-case "ClientId". clientIdKey and KEY_PROJECT_ID hold "client_id".
     */
    public static String clientId = "ClientId";
    /**
     * Same as dateTimePattern without the seconds. Output is 16 characters, the first 16 of what
     * dateTimePattern gives for the same moment.
     */
    public static String dateTimeMinPattern = "yyyy-MM-dd HH:mm";
    public static String purOrderNo = "pur_order_no";
    public static String fcmTokenKey = "FCMTOKEN";
    public static String isReconcile = "isreconcile";
    public static String taxRateId = "tax_rate_id";
    public static String birthdayId = "birthday_id";
    public static String uname = "uname";
    public static String lastFinYearId = "lastfinyearid";
    public static String otherLabel = "OTHER";
    public static String vatFreightAmount = "vat_freight_amount";
    public static String rdVeh = "rd_veh";
    public static String txtUnitName = "txtunitname";
    public static String doLabel = "DO";
    public static String js = "js";
    /**
     * This text matches the HTTP response header name. Under HTTP, header names compare
     * case-insensitively, while equals on this String does not.
     */
    public static String lastModifiedHeader = "Last-Modified";
    public static String workQty = "work_qty";
    /**
     * The trailing "[]" is part of the text, as with fileNameArray and docArray.
     */
    public static String fileToUploadArray = "file_to_upload[]";
    /**
     * Five characters, the shape HH:mm output takes. midnightTimeFull adds ":00" to match
     * HH:mm:ss.
     */
    public static String midnightTime = "00:00";
    public static String accountId = "account_id";
    /**
     * Numeric-looking codes in this class are kept as text, and here the leading zero matters.
     * Integer.parseInt("03078") gives 3078, whose string form "3078" no longer equals the field.
     */
    public static String fixedCode03078 = "03078";
    public static String budDetId = "bud_det_id";
    public static String descriptionAmount = "description_amount";
    public static String userName = "user_name";
    public static String flipImage = "flip_image";
    public static String required = "required";
    public static String machineId = "machine_id";
    public static String grnTotalAmt = "grn_totalamt";
    public static String vehicleId = "vehicleid";
    public static String isReturnable = "isreturnable";
    public static String hcLabel = "HC";
    public static String mainBaseUrl = "main_base_url";
    public static String salId = "sal_id";
    public static String planAmount = "plan_amount";
    /**
     * This is the upper-case "SUPERADMIN". superAdmin holds "superadmin", so only equalsIgnoreCase
     * treats the two as the same.
     */
    public static String superAdminRole = "SUPERADMIN";
    /**
     * Eight characters, the shape HH:mm:ss output takes.
     */
    public static String midnightTimeFull = "00:00:00";
    public static String accountName = "account_name";
    /**
     * Kept as text like the other numeric codes. equals against the String "60003" is true, but
     * against the Integer 60003 it is false because the types differ.
     */
    public static String fixedCode60003 = "60003";
    public static String payReqDtId = "pay_req_dt_id";
    public static String discount = "discount";
    public static String wishedLabel = "Wished";
    public static String crop = "crop";
    public static String dismental = "dismental";
    public static String matReqQty = "mat_req_qty";
    public static String roundOff = "round_off";
    /**
     * This is "matreqid" with no underscores. matReqId and MAT_REQ_ID hold "mat_req_id".
     */
    public static String matReqIdAlt = "matreqid";
    public static String dieselItemId = "diesel_item_id";
    public static String trip = "trip";
    public static String cid = "cid";
    public static String employeeDepartmentId = "employee_department_id";
    public static String workAmount = "work_amount";
    public static String creationDate = "creationDate";
    /**
     * MMM gives the month as short text, which depends on the formatter's locale, and yy gives
     * only the last two digits of the year.
     */
    public static String shortDatePattern = "dd MMM yy";
    /**
     * ACCOUNT_ID holds this same "lastcompanyid", so reading either name gives one value.
     */
    public static String lastCompanyId = "lastcompanyid";
    /**
     * Two leading zeros. Integer.parseInt("00064") gives 64, and String.valueOf(64) is "64", which
     * does not equal this field.
     */
    public static String fixedCode00064 = "00064";
    public static String crAmount = "cr_amount";
    public static String gstVat = "gst_vat";
    public static String clBal = "cl_bal";
    /**
     * Upper-case key text, unlike most keys here.
     */
    public static String cameraFacing = "CAMERA_FACING";
    public static String consume = "consume";
    public static String unitIdS = "unit_id_s";
    public static String grnId = "grn_id";
    public static String indentQty = "indent_qty";
    public static String dieselLabel = "Diesel";
    public static String grossW = "gross_w";
    public static String user = "user";
    public static String salMonthId = "sal_monthid";
    public static String labourType = "labour_type";
    public static String updateDate = "update_date";
    /**
     * Same order as dashDatePattern but with slashes instead of dashes, so text parsed with one
     * pattern fails with the other.
     */
    public static String slashDatePattern = "dd/MM/yyyy";
    /**
     * BASE_URL, MAIN_URL, KEY_IP and KEY_BASE_URL all hold "main_url". mainUrlLower holds
     * "mainurl", mainBaseUrl holds "main_base_url" and baseUrl holds "base_url".
     */
    public static String mainUrl = "main_url";
    public static String fixedCode268 = "268";
    public static String drAmount = "dr_amount";
    public static String tcs = "tcs";
    public static String filterControl = "filter_control";
    public static String locationLabel = "Location";
    public static String itemName = "item_name";
    public static String technicalDescription = "technical_description";
    public static String multipleDocs = "multipledocs";
    public static String fromId = "from_id";
    public static String itemGroupIdLower = "itemgroupid";
    public static String tearW = "tear_w";
    public static String versionCode = "versionCode";
    public static String salYearId = "sal_yearid";
    public static String labour = "labour";
    public static String prNo = "pr_no";
    /**
     * DateUiPattern holds the same "dd-MM-yyyy", which is isoDatePattern's parts in reverse order.
     */
    public static String dashDatePattern = "dd-MM-yyyy";
    /**
     * SESSION_TOKEN, TOKEN and KEY_SESSION_TOKEN hold the same "token".
     */
    public static String token = "token";
    public static String fixedCode41220 = "41220";
    public static String bills = "bills";
    public static String serviceTax = "servicetax";
    public static String fromYear = "from_year";
    public static String provider = "provider";
    public static String keyId = "key_id";
    public static String warrantyDescription = "warranty_description";
    public static String imgDetailList = "img_detail_list";
    public static String fromDetailId = "from_detail_id";
    public static String itemGroupNameAlt = "itemgroupname";
    public static String workDone = "work_done";
    public static String nextActivity = "next_activity";
    public static String totEmp = "tot_emp";
    public static String labourRate = "labour_rate";
    /**
     * Ends with an underscore, so appending an id gives, for example, "PR_APPROVAL_" + 12 =
     * "PR_APPROVAL_12".
     */
    public static String prApprovalPrefix = "PR_APPROVAL_";
    /**
     * Output is ten characters with a four-digit year. The pattern is also the first ten
     * characters of dateTimePattern.
     */
    public static String isoDatePattern = "yyyy-MM-dd";
    /**
     * user_id, USER_ID, KEY_USER_ID and KEY_SESSION_USER hold the same "user_id". userIdLower and
     * user_id_lower hold "userid".
     */
    public static String userId = "user_id";
    public static String fixedCode00075 = "00075";
    public static String assetsLabel = "ASSETS";
    public static String taxFees = "tax_fees";
    public static String toYear = "to_year";
    public static String mockLabel = "MOCK";
    public static String keyName = "key_name";
    public static String otherDescription = "other_description";
    public static String docs = "docs";
    public static String fromRemark = "from_remark";
    public static String editItems = "edit_items";
    public static String driverName = "driver_name";
    /**
     * "package" is a Java keyword, so it can appear as string content but not as a field name.
     * packageScheme holds the same text.
     */
    public static String packageKey = "package";
    public static String grossSalary = "gross_salary";
    public static String labourTotalRate = "labour_total_rate";
    public static String rowsCnt = "rowscnt";
    public static String myBroadcast = "MyBroadcast";
    public static String lastSiteId = "lastsiteid";
    public static String fixedCode34220 = "34220";
    public static String billAmtCr = "billamtcr";
    public static String hsrp = "hsrp";
    public static String filter = "filter";
    /**
     * This is the upper-case HTTP method name. HTTP method names are case-sensitive, so "get" is a
     * different token.
     */
    public static String getMethod = "GET";
    public static String keySecdId = "key_secd_id";
    public static String itemGroupIds = "item_group_ids";
    public static String vnoLabel = "Vno";
    public static String otherText = "other_text";
    public static String isDiesel = "is_diesel";
    public static String helperId = "helper_id";
    public static String lastLoginDate = "LAST_LOGIN_DATE";
    public static String monthId = "monthid";
    public static String zoom = "zoom";
    public static String payReqEntry = "pay_req_entry";
    /**
     * LOGOUT_ACTION, ACTION_CPIN_REQUIRED, ACTION_SESSION_EXPIRED and ACTION_LOGOUT all hold
     * "ACTION_SESSION_EXPIRED", so comparing against any of these names matches the same text.
     */
    public static String actionSessionExpired = "ACTION_SESSION_EXPIRED";
    public static String siteNameField = "site_name";
    public static String fixedCode504201 = "504201";
    public static String billAmtDr = "billamtdr";
    public static String portalCharge = "portal_charge";
    public static String defaultStrKey = "default_str";
    public static String latitude = "latitude";
    public static String keySecdName = "key_secd_name";
    public static String editData = "edit_data";
    public static String grnDate = "grn_date";
    public static String reqPriority = "reqpriority";
    /**
     * MAT_REQ_ID holds the same text. MAT_REQ_NO holds "mat_req_no".
     */
    public static String matReqId = "mat_req_id";
    public static String helperName = "helper_name";
    public static String imagePath = "image_path";
    public static String yearId = "yearid";
    public static String pinStatus = "pin_status";
    public static String payReqApproval = "pay_req_approval";
    public static String actionPaymentSaved = "ACTION_PAYMENT_SAVED";
    /**
     * KEY_PROJECT_ID holds the same "client_id".
     */
    public static String clientIdKey = "client_id";
    public static String details = "details";
    public static String nature = "nature";
    public static String insurance = "insurance";
    /**
     * "default" is also a Java keyword, usable only as text. defaultStrKey holds "default_str" and
     * defaultStr holds "defaultstr".
     */
    public static String defaultValue = "default";
    public static String longitude = "longitude";
    /**
     * OPTION_ID holds the same "munit_id". munitId2 appends "2" to give "munit_id2".
     */
    public static String munitId = "munit_id";
    public static String itemGroupDisplayName = "item_group_name";
    public static String unloadDate = "unloaddate";
    public static String dueDate = "due_date";
    public static String preparedEmployeeId = "prepared_employee_id";
    public static String cmbItemGrpName = "cmbitem_grp_name";
    public static String mqttClientId = "mqttclientid";
    public static String companyIdLower = "companyid";
    public static String show = "show";
    public static String purNContractAppr = "pur_n_contract_appr";
    public static String actionGrnSaved = "ACTION_GRN_SAVED";
    public static String userType = "user_type";
    public static String expenseLabel = "Expense";
    public static String accIdLower = "accid";
    public static String asc = "asc";
    public static String isSubmit = "is_submit";
    public static String showAll = "show_all";
    public static String munitName = "munit_name";
    /**
     * OPTION_LIST holds the same "units". unit holds the singular "unit".
     */
    public static String units = "units";
    public static String manualSlipNoField2 = "manual_slip_no";
    public static String sanctionQtyUsed = "sanction_qty_used";
    /**
     * EXTRA_REQUEST_NUMBER and EXTRA_TRANS_ID hold the same "mr_no". TRANS_ID holds the different
     * "trans_id".
     */
    public static String mrNo = "mr_no";
    public static String materialOnContract = "material_on_contract";
    public static String logoutAll = "logoutall";
    public static String siteIdLower = "siteid";
    public static String featuresLabel = "Features";
    public static String ledger = "ledger";
    /**
     * ACTION_FINISH holds the same text. ACTION_FINISH_ALL holds a longer one.
     */
    public static String actionFinish = "ACTION_FINISH";
    /**
     * EMPLOYEE_ID holds the same "employee_id".
     */
    public static String employeeId = "employee_id";
    public static String approveLabel = "Approve";
    public static String record = "record";
    public static String packingForwarding = "packing_forwarding";
    public static String companyLogoPath = "company_logo_path";
    public static String empImg = "emp_img";
    public static String unit = "unit";
    public static String stockSite = "stock_site";
    public static String recdFrom = "recd_from";
    public static String done = "done";
    public static String vNo = "v_no";
    public static String materialWoId = "material_wo_id";
    public static String employeeTracking = "employee_tracking";
    /**
     * user_id_lower holds the same "userid".
     */
    public static String userIdLower = "userid";
    public static String urgentUpdate = "urgent_update";
    public static String amountDrCr = "amount_dr_cr";
    public static String superAdmin = "superadmin";
    /**
     * EMPLOYEE_NAME holds the same "employee_name". empName holds "emp_name".
     */
    public static String employeeName = "employee_name";
    public static String advanceApprove = "AdvanceApprove";
    public static String opBal = "opBal";
    public static String loadingLashing = "loading_lashing";
    public static String approval = "approval";
    public static String filePath = "file_path";
    public static String serveyItemDetailId = "servey_item_detail_id";
    public static String itemGroupId = "item_group_id";
    public static String recBy = "rec_by";
    public static String mediumLevel = "MEDIUM";
    /**
     * EXTRA_APPROVED_ITEMS and EXTRA_ITEM_DETAILS hold the same "mr_items".
     */
    public static String mrItems = "mr_items";
    public static String munitId2 = "munit_id2";
    public static String locationAccuracy = "LOCATION_ACCURACY";
    /**
     * main_url_lower holds the same "mainurl".
     */
    public static String mainUrlLower = "mainurl";
    /**
     * Three latitude-like keys hold three texts: latitude "latitude", this one "latitute", and lat
     * "lat". longitude, lng and longg likewise hold different texts.
     */
    public static String latitute = "latitute";
    public static String showExpences = "show_expences";
    public static String visitorMobile = "visitor_mobile";
    public static String client = "client";
    public static String cancelLabel = "Cancel";
    public static String opBalAll = "opBalall";
    public static String gstOnPackingForwarding = "gst_on_packing_forwarding";
    public static String url = "url";
    public static String androidLabel = "Android";
    public static String itemDetailId = "item_detail_id";
    public static String itemIdLower = "itemid";
    public static String recByName = "rec_by_name";
    public static String position = "position";
    public static String vType = "v_type";
    public static String qtyUsed = "qty_used";
    public static String sendDataOffline = "send_data_offline";
    public static String salDate = "sal_date";
    public static String trackUserId = "track_user_id";
    public static String cpinOrPass = "cpin_or_pass";
    /**
     * These error texts vary in case, for example "Parsing error" and "Connection TimeOut", so an
     * equals check must copy each one exactly.
     */
    public static String networkError = "Network Error";
    public static String username = "username";
    public static String tourApproved = "Tour Approved";
    public static String billAmt = "billamt";
    public static String freight = "freight";
    public static String tasks = "tasks";
    public static String unknown = "unknown";
    public static String recipe = "recipe";
    public static String taxName = "tax_name";
    public static String locationId = "location_id";
    public static String discCalBy = "disc_calby";
    public static String transferToLocation = "transfer_to_location";
    public static String mtrlRate = "mtrl_rate";
    public static String finYearRefId = "finyear_id";
    public static String monthName = "monthName";
    public static String stillLabel = "STILL";
    public static String pass = "pass";
    public static String serverError = "Server Error";
    public static String password = "password";
    public static String hr = "hr";
    public static String debitTotal = "debit_total";
    public static String gstOnFreight = "gst_on_freight";
    public static String allKey = "all";
    /**
     * Ends with an underscore, so "attendance_img_" + 7 gives "attendance_img_7".
     */
    public static String attendanceImgPrefix = "attendance_img_";
    public static String surveyType = "survey_type";
    public static String taxIdValue = "tax_id";
    public static String supplierId = "supplier_id";
    public static String indentDetailId = "indent_detail_id";
    public static String locationName = "location_name";
    public static String mtrlPayAmt = "mtrl_pay_amt";
    public static String geofenceData = "geofence_data";
    public static String account = "account";
    public static String toTime = "to_time";
    public static String baseUrl = "base_url";
    public static String authFailure = "Authentication failure";
    public static String location = "location";
    public static String admin = "admin";
    public static String creditTotal = "credit_total";
    public static String vatAddFreight = "vatadd_freight";
    public static String shortName = "short_name";
    public static String punchAppId = "punch_app_id";
    public static String totalExp = "total_exp";
    public static String taxValueSelectedString = "tax_value_selected_string";
    public static String vendorName = "vendor_name";
    public static String recUnitId = "rec_unit_id";
    public static String mrDate = "mr_date";
    public static String mtrlAddless = "mtrl_addless";
    public static String lat = "lat";
    public static String credit = "credit";
    public static String path = "path";
    /**
     * ABSENT_SUFFIX holds the same "absent", as PRESENT_SUFFIX does with present.
     */
    public static String absent = "absent";
    public static String parsingError = "Parsing error";
    public static String imei = "imei";
    public static String reportingManager = "reporting manager";
    /**
     * A String.format template in which %s takes the string form of the argument.
     * String.format(debitFormat, 250) gives "Debit 250", and with no argument the call throws
     * MissingFormatArgumentException.
     */
    public static String debitFormat = "Debit %s";
    public static String otherDiscount = "other_discount";
    public static String isAllow = "is_allow";
    public static String insertedId = "inserted_id";
    public static String lessCash = "less_cash";
    public static String taxRate = "tax_rate";
    public static String cname = "cname";
    public static String cmbQtyCal = "cmbqtycal";
    public static String mrTime = "mr_time";
    public static String addLabel = "ADD";
    public static String lng = "lng";
    public static String debit = "debit";
    public static String datetime = "datetime";
    public static String present = "present";
    public static String connectionTimeout = "Connection TimeOut";
    public static String deviceInfo = "device_info";
    public static String test = "test";
    /**
     * Same shape as debitFormat: String.format(creditFormat, "1,000") gives "Credit 1,000".
     */
    public static String creditFormat = "Credit %s";
    public static String jcbCare = "jcb_care";
    public static String apiTime = "api_time";
    /**
     * "attendance_" is a prefix of attendanceImgPrefix's "attendance_img_", so
     * startsWith(attendancePrefix) is also true for every name built with the image prefix.
     */
    public static String attendancePrefix = "attendance_";
    public static String totalRembr = "total_rembr";
    public static String hsnCode = "hsncode";
    public static String cashAccId = "cash_acc_id";
    public static String selected = "selected";
    public static String chkGatePass = "chkgatepass";
    public static String materialOnContract1 = "material_on_contract_1";
    public static String radius = "radius";
    public static String entryType = "entry_type";
    public static String fromTime = "from_time";
    /**
     * DAILY_PATH holds the same text, as MUSTER_PATH does with totalMusterAttendEmp and
     * YESTERDAY_PATH with totalYesterdayAttendEmp.
     */
    public static String totalAttendEmp = "total_attend_emp";
    public static String locationA = "locationA";
    public static String departmentName = "department_name";
    public static String otp = "otp";
    public static String quantity = "quantity";
    public static String totalAmt = "totalamt";
    public static String dashboard = "dashboard";
    /**
     * Starts with an underscore, so "qty" + textSuffix gives "qty_text".
     */
    public static String textSuffix = "_text";
    public static String expRemId = "exp_rem_id";
    public static String recQty = "rec_qty";
    public static String partyBillAmt = "partybill_amt";
    public static String workSide = "work_side";
    public static String trnToLocationId = "trn_to_location_id";
    public static String description = "description";
    public static String afterCpin = "aftercpin";
    public static String vchrNo = "vchrno";
    public static String tripDistance = "trip_distance";
    public static String totalMusterAttendEmp = "total_muster_attend_emp";
    public static String locationB = "locationB";
    public static String activity = "activity";
    /**
     * res_code, RESPONSE_CODE, RES_CODE and KEY_RESPONSE_CODE all hold "res_code".
     */
    public static String resCode = "res_code";
    public static String disCalBy = "dis_cal_by";
    public static String salePersonName = "salePersonName";
    public static String controlName = "control_name";
    /**
     * Starts with an underscore, so "item" + imageSuffix gives "item_image".
     */
    public static String imageSuffix = "_image";
    public static String tourType = "tour_type";
    public static String rejQty = "rej_qty";
    public static String selVehNum = "sel_veh_num";
    public static String cmbItemName = "cmbitem_name";
    public static String isSelf = "isself";
    public static String reason = "reason";
    public static String financePageRights = "finance_page_rights";
    public static String mainAccountId = "mainaccount_id";
    public static String empName = "emp_name";
    public static String totalYesterdayAttendEmp = "total_yesterday_attend_emp";
    public static String mobileNo = "mobile_no";
    public static String records = "records";
    /**
     * res_msg, RESPONSE_MESSAGE, RES_MSG, KEY_RESPONSE_MESSAGE and resMsgKey all hold "res_msg".
     */
    public static String resMsg = "res_msg";
    public static String qty = "qty";
    public static String salePersonId = "salePersonId";
    public static String boxLabel = "Box";
    /**
     * Includes the leading dot, so "photo" + jpgExtension gives "photo.jpg" and no extra dot is
     * needed.
     */
    public static String jpgExtension = ".jpg";
    public static String files = "files";
    public static String billedQty = "billed_qty";
    public static String partyBillNo = "partybill_no";
    public static String cmbItemGroupId = "cmbitem_group_id";
    public static String supplierIdLower = "supplierid";
    public static String machineCategory = "machine_category";
    public static String hrPageRights = "hr_page_rights";
    public static String txtAmt = "txtamt";
    public static String longg = "longg";
    public static String jsonObject = "jsonObject";
    /**
     * ENDPOINT, EXTRA_URL and EXTRA_LIST_URL hold the same "api". KEY_API_URL holds "api_url" and
     * apiTime holds "api_time".
     */
    public static String api = "api";
    public static String callDetails = "call_details";
    public static String clientUrl = "client_url";
    public static String recQtyUnitName = "rec_qty_unit_name";
    public static String taxNameKey = "taxName";
    public static String values = "values";
    public static String previousMonth = "Previous Month";
    public static String daLabel = "DA";
    public static String preRecQty = "pre_rec_qty";
    public static String packingPercentage = "packing_percantage";
    public static String cmbServiceItem = "cmbserviceitem";
    public static String txtGatePassNo = "txtgatepassno";
    public static String addActivity = "add_activity";
    public static String approvalLevel = "approval_level";
    public static String crDrData = "crdrdata";
    public static String drawMarker = "drawmarker";
    public static String jsonData = "jsondata";

    /**
     * A distinct action text, unlike the several names here that share "ACTION_SESSION_EXPIRED".
     */
    public static String closeLoginAction = "ACTION_CLOSE_LOGIN";
    /**
     * Same text as userIdLower. The snake_case names just below repeat resCode, resMsg and userId.
     */
    public static String user_id_lower = "userid";
    public static String main_url_lower = "mainurl";
    public static String res_code = "res_code";
    public static String res_msg = "res_msg";
    public static String user_id = "user_id";
    public static String requestData = "request_data";
    public static String deviceSerial = "device_serial";
    public static String fcmTopic = "fcm_topic";
    public static String financialYear = "financial_year";
    /**
     * Same "package" text as packageKey.
     */
    public static String packageScheme = "package";
    /**
     * Holds "main_url", the same as mainUrl. baseUrl holds "base_url".
     */
    public static String BASE_URL = "main_url";
    public static String SESSION_TOKEN = "token";
    public static String EMPLOYEE_ID = "employee_id";
    public static String ENDPOINT = "api";
    /**
     * No separator is included, so "x" + ABSENT_SUFFIX gives "xabsent". The same holds for
     * PRESENT_SUFFIX.
     */
    public static String ABSENT_SUFFIX = "absent";
    public static String PRESENT_SUFFIX = "present";
    /**
     * Holds the same text as totalAttendEmp and contains no slash.
     */
    public static String DAILY_PATH = "total_attend_emp";
    public static String MUSTER_PATH = "total_muster_attend_emp";
    public static String YESTERDAY_PATH = "total_yesterday_attend_emp";
    public static String EMPLOYEE_NAME = "employee_name";
    public static String EMPLOYEE_CODE = "employee_code";
    public static String STATUS = "status";
    public static String MESSAGE = "message";
    public static String EMPLOYEE_LIST = "employee_list";
    public static String DATA = "data";
    /**
     * Holds "ACTION_SESSION_EXPIRED", not a "LOGOUT" text. actionSessionExpired lists the other
     * names that share it.
     */
    public static String LOGOUT_ACTION = "ACTION_SESSION_EXPIRED";
    public static String TRANSITION_NAME = "shared_transition_name";
    public static String IMAGE_URL = "image_url";
    public static String CHECK_IN = "check_in";
    public static String CHECK_OUT = "check_out";
    public static String IN_TIME = "intime";
    public static String OUT_TIME = "outtime";
    public static String CHECK_OUT_NOTE = "check_out_note";
    public static String entryDetails = "entry_details";
    /**
     * Same "type" as type. The three attendance values below repeat self, muster and supervisor.
     */
    public static String EXTRA_ATTENDANCE_TYPE = "type";
    public static String ATTENDANCE_SELF = "self";
    public static String ATTENDANCE_MUSTER = "muster";
    public static String ATTENDANCE_SUPERVISOR = "supervisor";
    /**
     * Holds only "id", the same as id, not the "mat_req_id" held by MAT_REQ_ID.
     */
    public static String EXTRA_MAT_REQ_ID = "id";
    public static String ACTION_FINISH = "ACTION_FINISH";
    public static String USER_ID = "user_id";
    /**
     * This is "mat_req_no", distinct from MAT_REQ_ID's "mat_req_id" and from mrNo's "mr_no".
     */
    public static String MAT_REQ_NO = "mat_req_no";
    /**
     * Holds "api", the same as api and ENDPOINT.
     */
    public static String EXTRA_URL = "api";
    public static String EXTRA_PARAMS = "params";
    public static String EXTRA_ID_KEY = "id_key";
    public static String EXTRA_MULTI_SELECT = "ismulti";
    public static String EXTRA_NAME_KEY = "id_name";
    public static String EXTRA_TITLE = "title";
    public static String ITEM_STATUS = "status";
    public static String MAT_REQ_ID = "mat_req_id";
    public static String RESPONSE_CODE = "res_code";
    public static String RESPONSE_MESSAGE = "res_msg";
    public static String RESPONSE_DATA = "data";
    /**
     * FILTER_KEY repeats filterRecord, and FILTER_VALUE below repeats noneValue.
     */
    public static String FILTER_KEY = "filter_record";
    public static String FILTER_VALUE = "none";
    public static String SITE_NAME = "site_name";
    public static String REQUEST_STATUS = "sanction_status";
    public static String REMARK = "remark";
    /**
     * Holds "record", the same as record. records holds the plural "records".
     */
    public static String approvedItemsKey = "record";
    public static String ADVICE_BY = "employee_ids";
    public static String APPROVAL_DATA = "detail_records";
    public static String EXTRA_REQUEST_NUMBER = "mr_no";
    public static String EXTRA_APPROVED_ITEMS = "mr_items";
    public static String enquiryNo = "enquiry_no";
    public static String filterNone = "none";
    public static String visitorDetails = "visitor_details";
    /**
     * Holds the same "ACTION_SESSION_EXPIRED" as actionSessionExpired, so by value it cannot be
     * told apart from the session-expired names.
     */
    public static String ACTION_CPIN_REQUIRED = "ACTION_SESSION_EXPIRED";
    public static String ADVANCE_LIST = "advance_list";
    public static String AMOUNT = "amount";
    public static String CATEGORY = "category";
    /**
     * This is the capitalized "Advance" alone. advance holds the lowercase "advance" and
     * CATEGORY_FIXED_AMOUNT_ALT holds the two-word "Salary Advance", so a text compares equal only
     * when it matches one of these exactly.
     */
    public static String CATEGORY_FIXED_AMOUNT = "Advance";
    public static String CATEGORY_FIXED_AMOUNT_ALT = "Salary Advance";
    public static String COMPANY_CODE_PARAM = "company_code";
    public static String DATE = "date";
    public static String ENTRY_ID = "entry_id";
    public static String EXTRA_ADVANCE_DATA = "advance_data";
    /**
     * ROLE_ID_PARAM holds the same "role_id".
     */
    public static String ROLE_ID = "role_id";
    public static String ROLE_ID_PARAM = "role_id";
    public static String SUB_TYPE = "sub_type";
    /**
     * This is the capitalized "Fixed", so equals against "fixed" is false.
     */
    public static String SUB_TYPE_FIXED_AMOUNT = "Fixed";
    /**
     * Holds "lastcompanyid", the same as lastCompanyId, not an "account_id" text. accountId holds
     * "account_id".
     */
    public static String ACCOUNT_ID = "lastcompanyid";
    public static String MAIN_URL = "main_url";
    public static String TOKEN = "token";
    public static String ACCOUNT_NAME = "account_name";
    public static String SITE_ID = "site_id";
    public static String ENTRY_KEY = "entry_key";
    /**
     * Holds "company_id", the same as companyId and KEY_COMPANY_ID.
     */
    public static String ARG_ACCOUNT_ID = "company_id";
    /**
     * Holds "emails_ids" like emailsIds, and SMS below holds "sms_ids" like smsIds.
     */
    public static String EMAIL = "emails_ids";
    public static String SMS = "sms_ids";
    public static String ITEM_DETAILS = "item_details";
    public static String FILE_NAME = "file_name";
    public static String RES_CODE = "res_code";
    public static String RES_MSG = "res_msg";
    public static String TRANS_ID = "trans_id";
    /**
     * Holds "mr_no", not the "trans_id" held by TRANS_ID.
     */
    public static String EXTRA_TRANS_ID = "mr_no";
    public static String EXTRA_ITEM_DETAILS = "mr_items";
    public static String ACTION_SESSION_EXPIRED = "ACTION_SESSION_EXPIRED";
    /**
     * "ACTION_FINISH_ALL".startsWith("ACTION_FINISH") is true, so only an equals check tells this
     * value apart from ACTION_FINISH.
     */
    public static String ACTION_FINISH_ALL = "ACTION_FINISH_ALL";
    public static String KEY_API_URL = "api_url";
    public static String KEY_BASIC_FREIGHT_AMOUNT = "freight_amount";
    public static String KEY_BU_ID = "bu_id";
    public static String KEY_BU_NAME = "bu_name";
    public static String KEY_EXCHANGE_RATE = "exchange_rate";
    public static String KEY_FREIGHT_BILL_DATE = "freight_bill_date";
    public static String KEY_FREIGHT_BILL_NO = "freight_bill_no";
    public static String KEY_FREIGHT_LOADING_CHARGES = "freight_loading_charges";
    /**
     * The name ends in CHARGED, but the value ends in "charges", the same form as
     * KEY_FREIGHT_LOADING_CHARGES.
     */
    public static String KEY_FREIGHT_UNLOADING_CHARGED = "freight_unloading_charges";
    public static String KEY_GRAND_TOTAL = "grand_total";
    public static String KEY_GRNINFO_DIRECT = "grninfo";
    public static String KEY_GRN_BU_NAME = "grn_bu_name";
    public static String KEY_GRN_DATE = "grn_date";
    /**
     * Holds "vno", the same as vno.
     */
    public static String KEY_GRN_DETAILS = "vno";
    public static String KEY_GRN_ITEM_LIST = "items";
    public static String KEY_GRN_WH_NAME = "grn_wh_name";
    public static String KEY_IGST_AMOUNT = "igst_amount";
    public static String KEY_IMAGE_PATH = "image_path";
    public static String KEY_INVOICE_DATE = "bill_date";
    public static String KEY_INVOICE_DATE_TEXT = "invoice_date_text";
    public static String KEY_INVOICE_NUMBER = "bill_no";
    /**
     * Holds "main_url", the same as mainUrl and KEY_BASE_URL.
     */
    public static String KEY_IP = "main_url";
    public static String KEY_IS_SELFCARRY_VEHICLE = "isselfcarryvehicle";
    public static String KEY_ITEM_DETAILS = "item_details";
    /**
     * Same "item_details" as KEY_ITEM_DETAILS on the line above.
     */
    public static String KEY_ITEM_DETAILS_DIRECT = "item_details";
    public static String KEY_JUST_UPLOAD_IMAGES = "just_upload_images";
    public static String KEY_LINKED_VENDOR = "vendor_name";
    public static String KEY_MOBILE_INVOICE_NO = "mobile_invoice_no";
    public static String KEY_ORDER_ID = "order_id";
    public static String KEY_OTHER_FREIGHT_CHARGES = "other_freight_charges";
    public static String KEY_PAYMENT_TERMS = "payment_terms";
    public static String KEY_PK_FREIGHT_CURRENCY_ID = "pk_freight_currency_id";
    public static String KEY_RECEIVED_DATE = "received_date";
    public static String KEY_RESPONSE_CODE = "res_code";
    public static String KEY_RESPONSE_MESSAGE = "res_msg";
    public static String KEY_ROUND_OFF = "round_off";
    public static String KEY_SELECTED_VEHICLE_NUMBER = "sel_veh_num";
    public static String KEY_SGST_AMOUNT = "sgst_amount";
    public static String KEY_TOTAL_AMOUNT = "total_amount";
    public static String KEY_TOTAL_WEIGHT = "total_weight";
    public static String KEY_TRANSPORTER_ID = "transporter_id";
    public static String KEY_TRUCK_NUMBER = "truck_no";
    public static String KEY_USER_ID = "user_id";
    public static String KEY_VEHICLE_NUMBER = "veh_number";
    public static String KEY_VEHICLE_TYPE_ID = "vehicle_type_id";
    public static String KEY_WAREHOUSE_ID = "warehouse_id";
    /**
     * Holds "rec_location", the same as recLocation.
     */
    public static String KEY_WHNAME = "rec_location";
    public static String branchName = "branch_name";
    public static String responseVNo = "v_no";
    public static String resultData = "result_data";
    /**
     * Same text as dateTimePattern.
     */
    public static String DateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String DateUiPattern = "dd-MM-yyyy";
    public static String ITEM_LIST = "item_list";
    public static String ALERT_TYPE = "alert_type";
    /**
     * Holds the bare "id".
     */
    public static String MACHINE_ID = "id";
    public static String ALERT_INSURANCE = "insurance";
    /**
     * Lowercase and underscored, unlike incompleteRecord's "Incomplete Record".
     */
    public static String ALERT_INCOMPLETE_RECORD = "incomplete_record";
    public static String ALERT_FITNESS = "fitness";
    public static String ALERT_EMI = "emi";
    public static String billToSubContract = "bill_to_sub_contract";
    public static String PLANNING = "Planning";
    public static String WORKING = "Working";
    public static String resMsgKey = "res_msg";
    public static String varDefaultValue = "var_default_value";
    /**
     * Holds "flag". screenTypes holds the different key "screenTypes".
     */
    public static String EXTRA_SCREEN_TYPE = "flag";
    public static String SCREEN_ELECTRICAL_SURVEY = "survey";
    public static String SCREEN_BILL_OF_QUANTITY = "bill";
    public static String odApprovalId = "od_app_id";
    public static String branchId = "branch_id";
    public static String approvalDetails = "approval_details";
    /**
     * Another name for "ACTION_SESSION_EXPIRED".
     */
    public static String ACTION_LOGOUT = "ACTION_SESSION_EXPIRED";
    public static String DEPT_MASTER = "Master";
    public static String DEPT_TRANSACTION = "Transaction";
    /**
     * This is the plural "Reports", not reportLabel's "Report".
     */
    public static String DEPT_REPORTS = "Reports";
    /**
     * Holds "common", the same as common.
     */
    public static String ERROR_LOG_TAG = "common";
    public static String EXTRA_ID_FIELD = "id_key";
    public static String EXTRA_LIST_PARAMS = "params";
    public static String EXTRA_LIST_URL = "api";
    public static String EXTRA_NAME_FIELD = "id_name";
    /**
     * Holds "id", as FIELD_USER_NAME below holds "name".
     */
    public static String FIELD_USER_ID = "id";
    public static String FIELD_USER_NAME = "name";
    public static String KEY_ADMIN_TASKS = "admin_tasks";
    public static String KEY_BASE_URL = "main_url";
    public static String KEY_COMPANY_ID = "company_id";
    /**
     * Holds "client_id", the same as clientIdKey, not a "project_id" text. projectId holds
     * "project_id".
     */
    public static String KEY_PROJECT_ID = "client_id";
    public static String KEY_RESPONSE_DATA = "data";
    public static String KEY_SESSION_TOKEN = "token";
    public static String KEY_SESSION_USER = "user_id";
    public static String KEY_TASK_ID = "task_id";
    public static String KEY_TASK_NAME = "task_name";
    public static String KEY_TASK_DEPARTMENT = "department";
    public static String KEY_TASK_DATE = "date";
    /**
     * Same text as addTask, including the space.
     */
    public static String SCREEN_ADD_TASK = "Add Task";
    public static String ID = "id";
    public static String NAME = "name";
    public static String QUOTATION_NO = "quotation_no";
    public static String QUOTATION_ID = "quotation_id";
    /**
     * Holds "quotation_sno", the same as quotationSno.
     */
    public static String QUOTATION_SUFFIX = "quotation_sno";
    public static String QUOTATION_DATE = "quotation_date";
    public static String QUOTATION_LIST = "quotation_list";
    public static String SESSION_ID = "session_id";
    public static String VENDOR_NAME = "vendor_name";
    public static String VENDOR_ID = "vendor_id";
    public static String APPROVAL_STATUS = "approval_status";
    public static String REASON = "reason";
    public static String APPROVED_BY = "approved_by";
    public static String FILTER_TYPE = "filter_type";
    /**
     * FROM_DATE and TO_DATE hold the underscore-free "fromdate" and "todate".
     */
    public static String FROM_DATE = "fromdate";
    public static String TO_DATE = "todate";
    public static String ITEM_GROUP_ID = "item_group_id";
    public static String ITEM_ID = "item_id";
    public static String SANCTION_STATUS = "sanction_status";
    public static String RES_DATA = "data";
    public static String ITEM_GROUP_NAME = "item_group_name";
    /**
     * Holds "group_id", the same as groupId, not an item group text.
     */
    public static String ITEM_GROUP_CODE = "group_id";
    public static String ITEM_NAME = "item_name";
    /**
     * OPTION_LIST, OPTION_ID and OPTION_NAME hold "units", "munit_id" and "munit_name".
     */
    public static String OPTION_LIST = "units";
    public static String OPTION_ID = "munit_id";
    public static String OPTION_NAME = "munit_name";
    /**
     * This is the plural "item_group_ids", the same as itemGroupIds. ITEM_GROUP_ID holds the
     * singular "item_group_id".
     */
    public static String GROUP_ID = "item_group_ids";
    /**
     * The four status values are upper case, matching allValue, approvedStatus, pendingStatus and
     * rejectedStatus. Capitalized labels such as "Pending" do not equal them.
     */
    public static String STATUS_ALL = "ALL";
    public static String STATUS_APPROVED = "APPROVED";
    public static String STATUS_PENDING = "PENDING";
    public static String STATUS_REJECTED = "REJECTED";
}
