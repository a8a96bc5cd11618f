package com.melrarix.concorderp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityAbsentPresentListBinding;
import unnamed.ActivityAddMoreDieselIssueBinding;
//x import unnamed.ActivityAddMoreMachineWorkingItemsBinding;
import unnamed.ActivityAddOnDutyBinding;
import unnamed.ActivityAddTasksBinding;
import com.melrarix.concorderp.databinding.ActivityAlertsBinding;
import com.melrarix.concorderp.databinding.ActivityAttendanceHistoryNewBinding;
import unnamed.ActivityBankCashBinding;
import unnamed.ActivityCompanySalaryDetailsBinding;
//x import unnamed.ActivityLabourSummaryReportBinding;
import unnamed.ActivityLoanAdvanceBinding;
import unnamed.ActivityMaterialToIndentBinding;
import unnamed.ActivityProductionChallanListBinding;
import unnamed.ActivityProductionSummaryListBinding;
import unnamed.ActivityQrCodeDetailBinding;
import unnamed.ActivitySaleQuotationBinding;
import unnamed.SaleQuotationReportBindingImpl;
import unnamed.ActivitySaleQuotationSuccessfullyBinding;
import unnamed.ActivitySubmitExpenseBinding;
import unnamed.ActivityViewOnDutyBinding;
import unnamed.ActivityViewProfileBinding;
import unnamed.ActivityViewTermConditionBinding;
import unnamed.AddItemSalesBinding;
//x import unnamed.AlertsItemDateRecyclerviewBinding;
import unnamed.NotificationItemBindingImpl;
//x import unnamed.EmployeeTrackingLayoutBinding;
import unnamed.FirstStepAddpaymentrequisition2Binding;
import unnamed.ExpenseImageBinding;
//x import unnamed.LoadingErrorLayoutBinding;
import unnamed.MeetingPersonRecyclerviewLayoutBinding;
//x import unnamed.ProductionChallanDetailRecyclerviewLayoutBinding;
import unnamed.ProductionChallanFilterFragmentBinding;
//x import unnamed.ProductionChallanItemBinding;
//x import unnamed.ProductionChallanRecyclerviewLayoutParent2Binding;
import unnamed.ProductionSummaryFilterFragmentBinding;
//x import unnamed.ProductionSummaryOtherAccountRecyclerviewLayoutBinding;
//x import unnamed.ProductionSummaryRecyclerviewLayoutParentBinding;
//x import unnamed.QrcodeScanLayoutBinding;
import unnamed.RecyclerviewAttendancehistoryRowLayoutNewBinding;
import unnamed.EmployeeTrackingReportItemBinding;
//x import unnamed.SalesInvoiceLayoutBinding;
//x import unnamed.SheetMapBinding;
import unnamed.SubmitExpenseLayoutBinding;
import unnamed.ToolbarLayoutBinding;
import unnamed.TermConditionItemBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Maps layout resource ids and root-view tags to the generated binding classes of this module.
 * Four tables must stay in step: the LAYOUT_ constants, INTERNAL_LAYOUT_ID_LOOKUP, the switch in
 * b, and LayoutTagLookup. A layout missing from any one of them is either not bound or reported as
 * unknown.
 * Entries whose lines start with //x name a binding class or layout that is not in this build yet
 * (screens of other parts); they are switched back on once those are brought in.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These numbers are private to this class and only select a case in the switch in b. They run
   * from 1 to 45 without gaps and are unrelated to the R.layout values.
   */
  private static final int LAYOUT_ACTIVITYABSENTPRESENTLIST = 1;

  private static final int LAYOUT_ACTIVITYADDMOREDIESELISSUE = 2;

  //x private static final int LAYOUT_ACTIVITYADDMOREMACHINEWORKINGITEMS = 3;

  private static final int LAYOUT_ACTIVITYADDONDUTY = 4;

  private static final int LAYOUT_ACTIVITYADDTASKS = 5;

  private static final int LAYOUT_ACTIVITYALERTS = 6;

  private static final int LAYOUT_ACTIVITYATTENDANCEHISTORYNEW = 7;

  private static final int LAYOUT_ACTIVITYBANKCASH = 8;

  private static final int LAYOUT_ACTIVITYCOMPANYSALARYDETAILS = 9;

  //x private static final int LAYOUT_ACTIVITYLABOURSUMMARYREPORT = 10;

  private static final int LAYOUT_ACTIVITYLOANADVANCE = 11;

  private static final int LAYOUT_ACTIVITYMATERIALTOINDENT = 12;

  private static final int LAYOUT_ACTIVITYPRODUCTIONCHALLANLIST = 13;

  private static final int LAYOUT_ACTIVITYPRODUCTIONSUMMARYLIST = 14;

  private static final int LAYOUT_ACTIVITYQRCODEDETAIL = 15;

  private static final int LAYOUT_ACTIVITYSALEQUOTATION = 16;

  private static final int LAYOUT_ACTIVITYSALEQUOTATIONREPORT = 17;

  private static final int LAYOUT_ACTIVITYSALEQUOTATIONSUCCESSFULLY = 18;

  private static final int LAYOUT_ACTIVITYSUBMITEXPENSE = 19;

  private static final int LAYOUT_ACTIVITYVIEWONDUTY = 20;

  private static final int LAYOUT_ACTIVITYVIEWPROFILE = 21;

  private static final int LAYOUT_ACTIVITYVIEWTERMCONDITION = 22;

  private static final int LAYOUT_ADDITEMSALES = 23;

  //x private static final int LAYOUT_ALERTSITEMDATERECYCLERVIEW = 24;

  private static final int LAYOUT_ALERTSITEMGENERALRECYCLERVIEW = 25;

  //x private static final int LAYOUT_EMPLOYEETRACKINGLAYOUT = 26;

  private static final int LAYOUT_FIRSTSTEPADDPAYMENTREQUISITION2 = 27;

  private static final int LAYOUT_IMAGEEXPENSELAYOUT = 28;

  //x private static final int LAYOUT_LOADINGERRORLAYOUT = 29;

  private static final int LAYOUT_MEETINGPERSONRECYCLERVIEWLAYOUT = 30;

  //x private static final int LAYOUT_PRODUCTIONCHALLANDETAILRECYCLERVIEWLAYOUT = 31;

  private static final int LAYOUT_PRODUCTIONCHALLANFILTERFRAGMENT = 32;

  //x private static final int LAYOUT_PRODUCTIONCHALLANRECYCLERVIEWLAYOUTPARENT = 33;

  //x private static final int LAYOUT_PRODUCTIONCHALLANRECYCLERVIEWLAYOUTPARENT2 = 34;

  private static final int LAYOUT_PRODUCTIONSUMMARYFILTERFRAGMENT = 35;

  //x private static final int LAYOUT_PRODUCTIONSUMMARYOTHERACCOUNTRECYCLERVIEWLAYOUT = 36;

  //x private static final int LAYOUT_PRODUCTIONSUMMARYRECYCLERVIEWLAYOUTPARENT = 37;

  //x private static final int LAYOUT_QRCODESCANLAYOUT = 38;

  private static final int LAYOUT_RECYCLERVIEWATTENDANCEHISTORYROWLAYOUTNEW = 39;

  private static final int LAYOUT_RECYCLERVIEWEMPTRACKROWLAYOUT = 40;

  //x private static final int LAYOUT_SALESINVOICELAYOUT = 41;

  //x private static final int LAYOUT_SHEETMAP = 42;

  private static final int LAYOUT_SUBMITEXPENSELAYOUT = 43;

  private static final int LAYOUT_TOOLBARLAYOUT = 44;

  private static final int LAYOUT_VIEWTERMCONTIDICATIONLAYOUT = 45;

  /**
   * Keys are R.layout resource ids and values are the internal constants above. The initial
   * capacity of 45 equals the number of entries; adding a layout only makes the array grow.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Each resource id is put once. A second put with the same resource id would replace the
    // earlier value rather than add an entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_absent_present_list, LAYOUT_ACTIVITYABSENTPRESENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_more_diesel_issue, LAYOUT_ACTIVITYADDMOREDIESELISSUE);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_more_machine_working_items, LAYOUT_ACTIVITYADDMOREMACHINEWORKINGITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_on_duty, LAYOUT_ACTIVITYADDONDUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_tasks, LAYOUT_ACTIVITYADDTASKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alerts, LAYOUT_ACTIVITYALERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_attendance_history_new, LAYOUT_ACTIVITYATTENDANCEHISTORYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bank_cash, LAYOUT_ACTIVITYBANKCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_company_salary_details, LAYOUT_ACTIVITYCOMPANYSALARYDETAILS);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_labour_summary_report, LAYOUT_ACTIVITYLABOURSUMMARYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loan_advance, LAYOUT_ACTIVITYLOANADVANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_material_to_indent, LAYOUT_ACTIVITYMATERIALTOINDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_production_challan_list, LAYOUT_ACTIVITYPRODUCTIONCHALLANLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_production_summary_list, LAYOUT_ACTIVITYPRODUCTIONSUMMARYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_code_detail, LAYOUT_ACTIVITYQRCODEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sale_quotation, LAYOUT_ACTIVITYSALEQUOTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sale_quotation_report, LAYOUT_ACTIVITYSALEQUOTATIONREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sale_quotation_successfully, LAYOUT_ACTIVITYSALEQUOTATIONSUCCESSFULLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_submit_expense, LAYOUT_ACTIVITYSUBMITEXPENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_on_duty, LAYOUT_ACTIVITYVIEWONDUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_profile, LAYOUT_ACTIVITYVIEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_term_condition, LAYOUT_ACTIVITYVIEWTERMCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_item_sales, LAYOUT_ADDITEMSALES);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alerts_item_date_recyclerview, LAYOUT_ALERTSITEMDATERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alerts_item_general_recyclerview, LAYOUT_ALERTSITEMGENERALRECYCLERVIEW);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.employee_tracking_layout, LAYOUT_EMPLOYEETRACKINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.first_step_addpaymentrequisition2, LAYOUT_FIRSTSTEPADDPAYMENTREQUISITION2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_expense_layout, LAYOUT_IMAGEEXPENSELAYOUT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_error_layout, LAYOUT_LOADINGERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.meeting_person_recyclerview_layout, LAYOUT_MEETINGPERSONRECYCLERVIEWLAYOUT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_challan_detail_recyclerview_layout, LAYOUT_PRODUCTIONCHALLANDETAILRECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_challan_filter_fragment, LAYOUT_PRODUCTIONCHALLANFILTERFRAGMENT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_challan_recyclerview_layout_parent, LAYOUT_PRODUCTIONCHALLANRECYCLERVIEWLAYOUTPARENT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_challan_recyclerview_layout_parent2, LAYOUT_PRODUCTIONCHALLANRECYCLERVIEWLAYOUTPARENT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_summary_filter_fragment, LAYOUT_PRODUCTIONSUMMARYFILTERFRAGMENT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_summary_other_account_recyclerview_layout, LAYOUT_PRODUCTIONSUMMARYOTHERACCOUNTRECYCLERVIEWLAYOUT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.production_summary_recyclerview_layout_parent, LAYOUT_PRODUCTIONSUMMARYRECYCLERVIEWLAYOUTPARENT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qrcode_scan_layout, LAYOUT_QRCODESCANLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_attendancehistory_row_layout_new, LAYOUT_RECYCLERVIEWATTENDANCEHISTORYROWLAYOUTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recyclerview_emp_track_row_layout, LAYOUT_RECYCLERVIEWEMPTRACKROWLAYOUT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_invoice_layout, LAYOUT_SALESINVOICELAYOUT);
    //x INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_map, LAYOUT_SHEETMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.submit_expense_layout, LAYOUT_SUBMITEXPENSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_layout, LAYOUT_TOOLBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_term_contidication_layout, LAYOUT_VIEWTERMCONTIDICATIONLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds exactly one mapper, the one from the androidx data binding base adapters
    // library. A new instance is built on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. Returns null when layoutId is not one of the 45
   * layouts registered here. Throws RuntimeException when the view has no tag, and
   * IllegalArgumentException when the tag does not name the expected layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so any layout id not registered in
    // the static block yields 0 and falls through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The internal numbers start at 1, which keeps 0 free to mean "not a layout of this mapper". A
    // new constant must be positive and unused, or it is skipped here or lands in the wrong case.
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch because every case compares it. A case builds its
      // binding only when the tag names that case's own layout.
      final Object tag = view.getTag();
      // A view that reaches this point belongs to a registered layout but carries no tag at all.
      // This is a hard failure rather than a null result, so the caller learns of it instead of
      // silently getting no binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one layout with one binding class. For several layouts the class name does
      // not follow the layout name: activity_sale_quotation_report,
      // alerts_item_general_recyclerview, image_expense_layout,
      // production_challan_recyclerview_layout_parent, recyclerview_emp_track_row_layout and
      // view_term_contidication_layout. Trace these cases by layout name, not by class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABSENTPRESENTLIST: {
          // The tag must be exactly "layout/", then the layout file name, then "_0". Any other
          // value for a known layout id throws below instead of returning null. Renaming a layout
          // file means updating this literal, the lookup entry and the matching key in
          // LayoutTagLookup together.
          if ("layout/activity_absent_present_list_0".equals(tag)) {
            return new ActivityAbsentPresentListBinding(component, view);
          }
          // The message names the expected layout and echoes the received tag. Compare the two
          // when a layout file and its binding disagree.
          throw new IllegalArgumentException("The tag for activity_absent_present_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDMOREDIESELISSUE: {
          if ("layout/activity_add_more_diesel_issue_0".equals(tag)) {
            return new ActivityAddMoreDieselIssueBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_more_diesel_issue is invalid. Received: " + tag);
        }
        //x case  LAYOUT_ACTIVITYADDMOREMACHINEWORKINGITEMS: {
          //x if ("layout/activity_add_more_machine_working_items_0".equals(tag)) {
            //x return new ActivityAddMoreMachineWorkingItemsBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for activity_add_more_machine_working_items is invalid. Received: " + tag);
        //x }
        case  LAYOUT_ACTIVITYADDONDUTY: {
          if ("layout/activity_add_on_duty_0".equals(tag)) {
            return new ActivityAddOnDutyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_on_duty is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDTASKS: {
          if ("layout/activity_add_tasks_0".equals(tag)) {
            return new ActivityAddTasksBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_tasks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALERTS: {
          if ("layout/activity_alerts_0".equals(tag)) {
            return new ActivityAlertsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alerts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYATTENDANCEHISTORYNEW: {
          if ("layout/activity_attendance_history_new_0".equals(tag)) {
            return new ActivityAttendanceHistoryNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_attendance_history_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBANKCASH: {
          if ("layout/activity_bank_cash_0".equals(tag)) {
            return new ActivityBankCashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bank_cash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPANYSALARYDETAILS: {
          if ("layout/activity_company_salary_details_0".equals(tag)) {
            return new ActivityCompanySalaryDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_company_salary_details is invalid. Received: " + tag);
        }
        //x case  LAYOUT_ACTIVITYLABOURSUMMARYREPORT: {
          //x if ("layout/activity_labour_summary_report_0".equals(tag)) {
            //x return new ActivityLabourSummaryReportBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for activity_labour_summary_report is invalid. Received: " + tag);
        //x }
        case  LAYOUT_ACTIVITYLOANADVANCE: {
          if ("layout/activity_loan_advance_0".equals(tag)) {
            return new ActivityLoanAdvanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loan_advance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATERIALTOINDENT: {
          if ("layout/activity_material_to_indent_0".equals(tag)) {
            return new ActivityMaterialToIndentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_material_to_indent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTIONCHALLANLIST: {
          if ("layout/activity_production_challan_list_0".equals(tag)) {
            return new ActivityProductionChallanListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_production_challan_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTIONSUMMARYLIST: {
          if ("layout/activity_production_summary_list_0".equals(tag)) {
            return new ActivityProductionSummaryListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_production_summary_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEDETAIL: {
          if ("layout/activity_qr_code_detail_0".equals(tag)) {
            return new ActivityQrCodeDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_code_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALEQUOTATION: {
          if ("layout/activity_sale_quotation_0".equals(tag)) {
            return new ActivitySaleQuotationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sale_quotation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALEQUOTATIONREPORT: {
          if ("layout/activity_sale_quotation_report_0".equals(tag)) {
            return new SaleQuotationReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sale_quotation_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSALEQUOTATIONSUCCESSFULLY: {
          if ("layout/activity_sale_quotation_successfully_0".equals(tag)) {
            return new ActivitySaleQuotationSuccessfullyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sale_quotation_successfully is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBMITEXPENSE: {
          if ("layout/activity_submit_expense_0".equals(tag)) {
            return new ActivitySubmitExpenseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_submit_expense is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWONDUTY: {
          if ("layout/activity_view_on_duty_0".equals(tag)) {
            return new ActivityViewOnDutyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_on_duty is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWPROFILE: {
          if ("layout/activity_view_profile_0".equals(tag)) {
            return new ActivityViewProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWTERMCONDITION: {
          if ("layout/activity_view_term_condition_0".equals(tag)) {
            return new ActivityViewTermConditionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_term_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDITEMSALES: {
          if ("layout/add_item_sales_0".equals(tag)) {
            return new AddItemSalesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for add_item_sales is invalid. Received: " + tag);
        }
        //x case  LAYOUT_ALERTSITEMDATERECYCLERVIEW: {
          //x if ("layout/alerts_item_date_recyclerview_0".equals(tag)) {
            //x return new AlertsItemDateRecyclerviewBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for alerts_item_date_recyclerview is invalid. Received: " + tag);
        //x }
        case  LAYOUT_ALERTSITEMGENERALRECYCLERVIEW: {
          if ("layout/alerts_item_general_recyclerview_0".equals(tag)) {
            return new NotificationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alerts_item_general_recyclerview is invalid. Received: " + tag);
        }
        //x case  LAYOUT_EMPLOYEETRACKINGLAYOUT: {
          //x if ("layout/employee_tracking_layout_0".equals(tag)) {
            //x return new EmployeeTrackingLayoutBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for employee_tracking_layout is invalid. Received: " + tag);
        //x }
        case  LAYOUT_FIRSTSTEPADDPAYMENTREQUISITION2: {
          if ("layout/first_step_addpaymentrequisition2_0".equals(tag)) {
            return new FirstStepAddpaymentrequisition2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for first_step_addpaymentrequisition2 is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEEXPENSELAYOUT: {
          if ("layout/image_expense_layout_0".equals(tag)) {
            return new ExpenseImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for image_expense_layout is invalid. Received: " + tag);
        }
        //x case  LAYOUT_LOADINGERRORLAYOUT: {
          //x if ("layout/loading_error_layout_0".equals(tag)) {
            //x return new LoadingErrorLayoutBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for loading_error_layout is invalid. Received: " + tag);
        //x }
        case  LAYOUT_MEETINGPERSONRECYCLERVIEWLAYOUT: {
          if ("layout/meeting_person_recyclerview_layout_0".equals(tag)) {
            return new MeetingPersonRecyclerviewLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for meeting_person_recyclerview_layout is invalid. Received: " + tag);
        }
        //x case  LAYOUT_PRODUCTIONCHALLANDETAILRECYCLERVIEWLAYOUT: {
          //x if ("layout/production_challan_detail_recyclerview_layout_0".equals(tag)) {
            //x return new ProductionChallanDetailRecyclerviewLayoutBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for production_challan_detail_recyclerview_layout is invalid. Received: " + tag);
        //x }
        case  LAYOUT_PRODUCTIONCHALLANFILTERFRAGMENT: {
          if ("layout/production_challan_filter_fragment_0".equals(tag)) {
            return new ProductionChallanFilterFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for production_challan_filter_fragment is invalid. Received: " + tag);
        }
        //x case  LAYOUT_PRODUCTIONCHALLANRECYCLERVIEWLAYOUTPARENT: {
          //x if ("layout/production_challan_recyclerview_layout_parent_0".equals(tag)) {
            //x return new ProductionChallanItemBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for production_challan_recyclerview_layout_parent is invalid. Received: " + tag);
        //x }
        //x case  LAYOUT_PRODUCTIONCHALLANRECYCLERVIEWLAYOUTPARENT2: {
          //x if ("layout/production_challan_recyclerview_layout_parent2_0".equals(tag)) {
            //x return new ProductionChallanRecyclerviewLayoutParent2Binding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for production_challan_recyclerview_layout_parent2 is invalid. Received: " + tag);
        //x }
        case  LAYOUT_PRODUCTIONSUMMARYFILTERFRAGMENT: {
          if ("layout/production_summary_filter_fragment_0".equals(tag)) {
            return new ProductionSummaryFilterFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for production_summary_filter_fragment is invalid. Received: " + tag);
        }
        //x case  LAYOUT_PRODUCTIONSUMMARYOTHERACCOUNTRECYCLERVIEWLAYOUT: {
          //x if ("layout/production_summary_other_account_recyclerview_layout_0".equals(tag)) {
            //x return new ProductionSummaryOtherAccountRecyclerviewLayoutBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for production_summary_other_account_recyclerview_layout is invalid. Received: " + tag);
        //x }
        //x case  LAYOUT_PRODUCTIONSUMMARYRECYCLERVIEWLAYOUTPARENT: {
          //x if ("layout/production_summary_recyclerview_layout_parent_0".equals(tag)) {
            //x return new ProductionSummaryRecyclerviewLayoutParentBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for production_summary_recyclerview_layout_parent is invalid. Received: " + tag);
        //x }
        //x case  LAYOUT_QRCODESCANLAYOUT: {
          //x if ("layout/qrcode_scan_layout_0".equals(tag)) {
            //x return new QrcodeScanLayoutBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for qrcode_scan_layout is invalid. Received: " + tag);
        //x }
        case  LAYOUT_RECYCLERVIEWATTENDANCEHISTORYROWLAYOUTNEW: {
          if ("layout/recyclerview_attendancehistory_row_layout_new_0".equals(tag)) {
            return new RecyclerviewAttendancehistoryRowLayoutNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_attendancehistory_row_layout_new is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWEMPTRACKROWLAYOUT: {
          if ("layout/recyclerview_emp_track_row_layout_0".equals(tag)) {
            return new EmployeeTrackingReportItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recyclerview_emp_track_row_layout is invalid. Received: " + tag);
        }
        //x case  LAYOUT_SALESINVOICELAYOUT: {
          //x if ("layout/sales_invoice_layout_0".equals(tag)) {
            //x return new SalesInvoiceLayoutBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for sales_invoice_layout is invalid. Received: " + tag);
        //x }
        //x case  LAYOUT_SHEETMAP: {
          //x if ("layout/sheet_map_0".equals(tag)) {
            //x return new SheetMapBinding(component, view);
          //x }
          //x throw new IllegalArgumentException("The tag for sheet_map is invalid. Received: " + tag);
        //x }
        case  LAYOUT_SUBMITEXPENSELAYOUT: {
          if ("layout/submit_expense_layout_0".equals(tag)) {
            return new SubmitExpenseLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for submit_expense_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARLAYOUT: {
          if ("layout/toolbar_layout_0".equals(tag)) {
            return new ToolbarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTERMCONTIDICATIONLAYOUT: {
          if ("layout/view_term_contidication_layout_0".equals(tag)) {
            return new TermConditionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_term_contidication_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was not found in the lookup. Every positive internal number
    // from 1 to 45 has a case that either returns or throws.
    return null;
  }

  /**
   * Counterpart of b for an array of root views. A null or empty array returns null before any
   * lookup, so views[0] below is never read out of range.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in b: a layout id not registered here gives 0, and the tag check is skipped.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining entries of the array are not
      // inspected.
      final Object tag = views[0].getTag();
      // As in b, a registered layout whose first view has no tag is an error rather than a null
      // result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here, for registered and
    // unregistered layouts alike.
    return null;
  }

  /**
   * Turns a root-view tag back into its R.layout id, or 0 when the tag is null or not registered.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early gives the same 0 for a null tag as for an unknown one, without consulting
    // the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.tagLayoutIds.get(tag);
    // Unboxing happens only for a value that was found. An absent key gives 0, which is never a
    // valid resource id, so it cannot be mistaken for a real layout.
    return tmpVal == null ? 0 : tmpVal;
  }

    /**
     * Reverse direction of the tag checks in b: each key is the exact tag literal compared there,
     * and each value is the R.layout id of that layout. The keys must match those literals
     * character for character, or d and b disagree about which views belong to a layout.
     */
  @Override
  public String convertBrIdToString(int localId) {
    // No layout of this module declares a variable, so there is no BR name to give.
    return null;
  }

    public static class LayoutTagLookup {
        /**
         * HashMap rounds a capacity of 45 up to a table of 64 with a threshold of 48 at the
         * default load factor 0.75. The 45 entries therefore fit without rehashing, and the map
         * only grows once more than 48 are added.
         */
        public static final HashMap<String, Integer> tagLayoutIds = new HashMap<>(45);

        static {
            tagLayoutIds.put("layout/activity_absent_present_list_0", R.layout.activity_absent_present_list);
            tagLayoutIds.put("layout/activity_add_more_diesel_issue_0", R.layout.activity_add_more_diesel_issue);
            //x tagLayoutIds.put("layout/activity_add_more_machine_working_items_0", R.layout.activity_add_more_machine_working_items);
            tagLayoutIds.put("layout/activity_add_on_duty_0", R.layout.activity_add_on_duty);
            tagLayoutIds.put("layout/activity_add_tasks_0", R.layout.activity_add_tasks);
            tagLayoutIds.put("layout/activity_alerts_0", R.layout.activity_alerts);
            tagLayoutIds.put("layout/activity_attendance_history_new_0", R.layout.activity_attendance_history_new);
            tagLayoutIds.put("layout/activity_bank_cash_0", R.layout.activity_bank_cash);
            tagLayoutIds.put("layout/activity_company_salary_details_0", R.layout.activity_company_salary_details);
            //x tagLayoutIds.put("layout/activity_labour_summary_report_0", R.layout.activity_labour_summary_report);
            tagLayoutIds.put("layout/activity_loan_advance_0", R.layout.activity_loan_advance);
            tagLayoutIds.put("layout/activity_material_to_indent_0", R.layout.activity_material_to_indent);
            tagLayoutIds.put("layout/activity_production_challan_list_0", R.layout.activity_production_challan_list);
            tagLayoutIds.put("layout/activity_production_summary_list_0", R.layout.activity_production_summary_list);
            tagLayoutIds.put("layout/activity_qr_code_detail_0", R.layout.activity_qr_code_detail);
            tagLayoutIds.put("layout/activity_sale_quotation_0", R.layout.activity_sale_quotation);
            tagLayoutIds.put("layout/activity_sale_quotation_report_0", R.layout.activity_sale_quotation_report);
            tagLayoutIds.put("layout/activity_sale_quotation_successfully_0", R.layout.activity_sale_quotation_successfully);
            tagLayoutIds.put("layout/activity_submit_expense_0", R.layout.activity_submit_expense);
            tagLayoutIds.put("layout/activity_view_on_duty_0", R.layout.activity_view_on_duty);
            tagLayoutIds.put("layout/activity_view_profile_0", R.layout.activity_view_profile);
            tagLayoutIds.put("layout/activity_view_term_condition_0", R.layout.activity_view_term_condition);
            tagLayoutIds.put("layout/add_item_sales_0", R.layout.add_item_sales);
            //x tagLayoutIds.put("layout/alerts_item_date_recyclerview_0", R.layout.alerts_item_date_recyclerview);
            tagLayoutIds.put("layout/alerts_item_general_recyclerview_0", R.layout.alerts_item_general_recyclerview);
            //x tagLayoutIds.put("layout/employee_tracking_layout_0", R.layout.employee_tracking_layout);
            tagLayoutIds.put("layout/first_step_addpaymentrequisition2_0", R.layout.first_step_addpaymentrequisition2);
            tagLayoutIds.put("layout/image_expense_layout_0", R.layout.image_expense_layout);
            //x tagLayoutIds.put("layout/loading_error_layout_0", R.layout.loading_error_layout);
            tagLayoutIds.put("layout/meeting_person_recyclerview_layout_0", R.layout.meeting_person_recyclerview_layout);
            //x tagLayoutIds.put("layout/production_challan_detail_recyclerview_layout_0", R.layout.production_challan_detail_recyclerview_layout);
            tagLayoutIds.put("layout/production_challan_filter_fragment_0", R.layout.production_challan_filter_fragment);
            //x tagLayoutIds.put("layout/production_challan_recyclerview_layout_parent_0", R.layout.production_challan_recyclerview_layout_parent);
            //x tagLayoutIds.put("layout/production_challan_recyclerview_layout_parent2_0", R.layout.production_challan_recyclerview_layout_parent2);
            tagLayoutIds.put("layout/production_summary_filter_fragment_0", R.layout.production_summary_filter_fragment);
            //x tagLayoutIds.put("layout/production_summary_other_account_recyclerview_layout_0", R.layout.production_summary_other_account_recyclerview_layout);
            //x tagLayoutIds.put("layout/production_summary_recyclerview_layout_parent_0", R.layout.production_summary_recyclerview_layout_parent);
            //x tagLayoutIds.put("layout/qrcode_scan_layout_0", R.layout.qrcode_scan_layout);
            tagLayoutIds.put("layout/recyclerview_attendancehistory_row_layout_new_0", R.layout.recyclerview_attendancehistory_row_layout_new);
            tagLayoutIds.put("layout/recyclerview_emp_track_row_layout_0", R.layout.recyclerview_emp_track_row_layout);
            //x tagLayoutIds.put("layout/sales_invoice_layout_0", R.layout.sales_invoice_layout);
            //x tagLayoutIds.put("layout/sheet_map_0", R.layout.sheet_map);
            tagLayoutIds.put("layout/submit_expense_layout_0", R.layout.submit_expense_layout);
            tagLayoutIds.put("layout/toolbar_layout_0", R.layout.toolbar_layout);
            tagLayoutIds.put("layout/view_term_contidication_layout_0", R.layout.view_term_contidication_layout);
        }
    }
}
