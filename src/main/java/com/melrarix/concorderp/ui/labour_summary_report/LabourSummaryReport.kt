/*
 * Collects a date range, a project and a subcontractor, asks the view model for a labour summary
 * report and opens the returned link in PDFViewer. The calendar callback fills startDate and
 * endDate, and the two selection screens return their ids through onActivityResult under request
 * codes 700 and 800. Pressing generate sets reportRequested and calls getReport. The observer on
 * reportLiveData shows or hides the progress bar and, on success, starts the viewer only while
 * that flag is set. The flag is kept in the saved state so a recreated screen knows whether the
 * current result has already been shown.
 */
package com.melrarix.concorderp.ui.labour_summary_report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.melrarix.concorderp.R
import com.melrarix.concorderp.activities.CommonBaseActivity
import com.melrarix.concorderp.activities.CommonSelectedList
import com.melrarix.concorderp.activities.PDFViewer
import com.melrarix.concorderp.custom_views.ConcordCalenderview
import com.melrarix.concorderp.custom_views.SelectItemClickLayout
import com.melrarix.concorderp.utility_classes.MyApplicationClass
import unnamed.AppViewModelFactory
import unnamed.DateFormatCache
import unnamed.Resource
import java.util.Date
import java.util.HashMap
import javax.inject.Inject

class LabourSummaryReport : CommonBaseActivity(),ConcordCalenderview.DateRangeListener{

    lateinit var toolbar : Toolbar
    lateinit var ivBackButton: ImageView
    lateinit var project : SelectItemClickLayout
    lateinit var subcontractor : SelectItemClickLayout
    lateinit var progressBar : ProgressBar
    lateinit var generateReport : Button
    lateinit var fromDateText : TextView
    lateinit var toDateText : TextView
    lateinit var dateReport : View
    var startDate : String ?= null
    var endDate : String ?= null
    var projectId : String ?= null
    var subcontractorId : String ?= null
    // Set when the user asks for a report; cleared once the viewer has been opened for it.
    private var reportRequested = false

    lateinit var labourSummaryReportViewModel: LabourSummaryReportViewModel
    @Inject
    lateinit var appViewmodelFactory: AppViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the view model is created below, which reads appViewmodelFactory.
        MyApplicationClass.getInstance().appComponent.injectLabourSummary(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_labour_summary_report)
        // Restoring the flag lets a request made before recreation still open the viewer, while a
        // result that was already shown stays ignored.
        reportRequested = savedInstanceState?.getBoolean("report_requested") ?: false

        project = findViewById(R.id.project)
        toolbar = findViewById(R.id.toolbar)
        subcontractor = findViewById(R.id.subcontractor)
        progressBar = findViewById(R.id.progressBar)
        generateReport = findViewById(R.id.generate_report)
        fromDateText = findViewById(R.id.fromDateText)
        toDateText = findViewById(R.id.toDateText)
        dateReport = findViewById(R.id.dateReport)
        ivBackButton = findViewById(R.id.ivBackButton)

        toolbar.title = getString(R.string.daily_labour_summary_report)
        setSupportActionBar(toolbar)
        ivBackButton.setOnClickListener(this::handleBackClick)

        // Scoped to this activity, so the same view model and its last report value survive
        // configuration changes.
        labourSummaryReportViewModel = ViewModelProvider(this,appViewmodelFactory)[LabourSummaryReportViewModel::class.java]

        val concordCalenderview = ConcordCalenderview(this)
        // Lets the calendar pick a range, and the chosen dates come back through
        // onDateRangeSelected because eventHandler is this activity.
        concordCalenderview.setRange_allowed(true)
        concordCalenderview.eventHandler = this

        dateReport.setOnClickListener {
            onDateReportClick(concordCalenderview,it)
        }

        project.setItemClickListener {
            openProjectSelection()
        }

        subcontractor.setItemClickListener {
            openSubContractorSelection()
        }

        // LiveData hands its latest value to a new observer, so after recreation this block sees
        // the previous result again.
        labourSummaryReportViewModel.reportLiveData.observe(this){
            when(it){
                is Resource.Loading -> {
                    progressBar.visibility = View.VISIBLE
                }
                is Resource.Error -> {
                    progressBar.visibility = View.GONE
                }
                is Resource.Success -> {
                    progressBar.visibility = View.GONE
                    // Ignores a redelivered success that was already opened, or one arriving with
                    // no pending request.
                    if(!reportRequested) return@observe
                    reportRequested = false
                    val intent = Intent(this, PDFViewer::class.java)
                    // Built from the current selections, and a missing value prints as null: with
                    // project 12 and no subcontractor the name ends in _12_null.pdf.
                    intent.putExtra("file_name", "${startDate}_${endDate}_${projectId}_${subcontractorId}.pdf")
                    intent.putExtra("pdf_link", it.data)
                    startActivity(intent)
                }
            }
        }

        generateReport.setOnClickListener {
            onGenerateReportClick(it)
        }
    }

    private fun handleBackClick(view: View){
        // Goes through the dispatcher so any registered back callbacks run, the same as with the
        // system back button.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("report_requested", reportRequested)
    }

    private fun onGenerateReportClick(view : View){
        // Set before the call so the success posted later passes the guard in the observer.
        reportRequested = true
        // Values that were never selected are passed on as null.
        labourSummaryReportViewModel.getReport(startDate,endDate,projectId,subcontractorId)
    }

    private fun onDateReportClick(concordCalenderview: ConcordCalenderview, it: View){
        concordCalenderview.show()
    }

    private fun openProjectSelection(){
        // The keys given as id_key and id_name are the extras read back in onActivityResult for
        // code 700, so both places must change together.
        val intent = Intent(this,CommonSelectedList::class.java)
        val map = HashMap<String,String>()
        map["user_id"] = userId
        map["token"] = loginToken
        intent.putExtra("api", "$baseUrl/app/api.php?s=app_fill_cost_project")
        intent.putExtra("params", map)
        intent.putExtra("id_key", "cost_id")
        intent.putExtra("ismulti", false)
        intent.putExtra("id_name", "sub_category")
        intent.putExtra("title", "Select Project")
        startActivityForResult(intent, 700)
    }

    private fun openSubContractorSelection(){
        // Same pattern as the project picker, with its result read back under request code 800.
        val intent = Intent(this, CommonSelectedList::class.java)
        val map = HashMap<String,String>()
        map["user_id"] = userId
        map["token"] = loginToken
        intent.putExtra("api", "$baseUrl/app/api.php?s=app_fill_sub_contractor")
        intent.putExtra("params", map)
        intent.putExtra("id_key", "account_id")
        intent.putExtra("ismulti", false)
        intent.putExtra("id_name", "Expr1")
        intent.putExtra("title", "Select Sub Contractor")
        startActivityForResult(intent, 800)
    }

    override fun onDateRangeSelected(from_date: Date?, to_date: Date?) {
        // Dates go to the report call as yyyy-MM-dd but are shown as dd/MM/yyyy, and a null date
        // leaves its field null and its text empty.
        startDate = from_date?.let { DateFormatCache.getFormat("yyyy-MM-dd").format(it) }
        endDate = to_date?.let { DateFormatCache.getFormat("yyyy-MM-dd").format(it) }
        fromDateText.text = from_date?.let { DateFormatCache.getFormat("dd/MM/yyyy").format(it) }
        toDateText.text = to_date?.let { DateFormatCache.getFormat("dd/MM/yyyy").format(it) }
    }

    override fun onDateSelected(date: Date?) {
        TODO("Not yet implemented")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection keeps whatever project or subcontractor was chosen before.
        if(resultCode == Activity.RESULT_OK){
            // 700: project selection, 800: subcontractor selection
            when(requestCode){
                700 ->{
                    project.title = data?.getStringExtra("sub_category")
                    projectId = data?.getStringExtra("cost_id")
                }
                800 ->{
                    subcontractor.title = data?.getStringExtra("Expr1")
                    subcontractorId = data?.getStringExtra("account_id")
                }
            }
        }
    }
}
