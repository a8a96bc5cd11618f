/*
 * Shows a production summary list filtered by plant and a single day, with the filter panel opened
 * from the options menu. onCreate wires the views, injects the view model factory, and binds the
 * view model's summaries LiveData to a Groupie adapter, so each emitted list replaces the adapter
 * contents. The plant comes back from a list-picker activity through onActivityResult, and the day
 * from today, yesterday or a date picker through setSelectedDate; both only update fields. Nothing
 * is fetched until Apply passes those fields to loadProductionSummary.
 */
package com.melrarix.concorderp.ui.production_challan

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melrarix.concorderp.R
import com.melrarix.concorderp.activities.CommonBaseActivity
import com.melrarix.concorderp.activities.CommonSelectedList
import com.melrarix.concorderp.custom_views.ConcordCalenderview
import com.melrarix.concorderp.custom_views.SelectItemClickLayout
import com.melrarix.concorderp.utility_classes.MyApplicationClass
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import unnamed.ActivityProductionSummaryListBinding
import unnamed.AppViewModelFactory
import com.xwray.groupie.GroupieViewHolder
import unnamed.DateFormatCache
import unnamed.DatePickerHelper
import unnamed.DateUtils
import com.xwray.groupie.GroupAdapter
import unnamed.ViewUtils

class ProductionSummaryListActivity : CommonBaseActivity() {
    /**
     * Captured once when the activity is constructed, so a screen left open past midnight keeps
     * the earlier day as "today".
     */
    val todayDate = Calendar.getInstance()
    /**
     * Starts as a copy of todayDate and becomes the previous day only when onCreate subtracts one
     * day; cloning leaves todayDate unchanged.
     */
    val yesterdayDate = todayDate.clone() as Calendar
    /**
     * Stays null until a plant is picked, and reaches the view model as null in that case.
     */
    private var selectedPlantId: String? = null
    private var selectedYear: String? = null
    private var selectedMonth:String? = null
    private var selectedDay:String? = null
    @Inject
    lateinit var appViewModelFactory: AppViewModelFactory
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: Toolbar

    private lateinit var productionSummaryFilterFragment: View
    private lateinit var selectDate: SelectItemClickLayout
    private lateinit var selectPlant: SelectItemClickLayout
    lateinit var productionSummaryViewModel: ProductionSummaryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityProductionSummaryListBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_production_summary_list)


        recyclerView = findViewById(R.id.recyclerView)
        toolbar = findViewById(R.id.toolbar)
        val mToolbar = toolbar
        productionSummaryFilterFragment = findViewById(R.id.production_summary_filter_fragment)
        selectDate = findViewById(R.id.select_date)
        selectPlant = findViewById(R.id.select_plant)

        mToolbar.title = "Production Summary"

        yesterdayDate.add(Calendar.DAY_OF_MONTH, -1)

        mToolbar.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        setSupportActionBar(mToolbar)
        // Adapter
        val adapter = GroupAdapter<GroupieViewHolder>()

        // Dependency Injection
        val app = MyApplicationClass.getInstance()
        // Injection must run before the ViewModelProvider call below, which reads the lateinit
        // appViewModelFactory and would throw if it were still unset.
        app.appComponent.injectProductionSummary(this)
        // Setup RecyclerView
        recyclerView.adapter = adapter

        // ViewModel
        productionSummaryViewModel = ViewModelProvider(
            this,
            appViewModelFactory
        )[ProductionSummaryViewModel::class.java]

        binding.setViewModel(productionSummaryViewModel)
        binding.lifecycleOwner = this

        // Each emission clears the adapter and adds the whole list again, so the view model must
        // post the full set of groups each time.
        productionSummaryViewModel.summaries.observe(this) { items ->

            adapter.clear()
            adapter.addAll(items)
        }

        val calendarview = ConcordCalenderview(this)

        calendarview.setRange_allowed(true)
        // Opens the shared list picker for plants with request code 600; the id_key and id_name
        // extras name the keys that onActivityResult reads back.
        binding.productionSummaryFilterFragment.selectPlant.setItemClickListener {

            val i = Intent(this@ProductionSummaryListActivity, CommonSelectedList::class.java)

            val productionPlantListParams = HashMap<String, String>()
            productionPlantListParams["user_id"] = userId
            productionPlantListParams["token"] = loginToken

            i.putExtra("api","${baseUrl}/app/api.php?s=production_plant_list")
            i.putExtra("params", productionPlantListParams)
            i.putExtra("id_key", "machine_id")
            i.putExtra("ismulti", false)
            i.putExtra("id_name", "machine_no")
            i.putExtra("title", "Select Plant")

            startActivityForResult(i, 600)
        }
        val dp = DatePickerHelper(this@ProductionSummaryListActivity) {date ->

            setSelectedDate(date)
        }

        // Today and yesterday store a date at once, while custom only opens the picker, so the
        // stored date stays unchanged until one is chosen.
        binding.productionSummaryFilterFragment.dateRadioGroup.setOnCheckedChangeListener { _ , _ ->
            when(binding.productionSummaryFilterFragment.dateRadioGroup.checkedRadioButtonId){
                R.id.custom -> dp.show()
                R.id.today -> setSelectedDate(todayDate.time)
                R.id.yesterday -> setSelectedDate(yesterdayDate.time)
            }

        }
        binding.productionSummaryFilterFragment.selectDate.setItemClickListener {
            // With today or yesterday checked, tapping the date field does nothing.
            if(binding.productionSummaryFilterFragment.dateRadioGroup.checkedRadioButtonId == R.id.custom){
                dp.show()
            }
        }

        // Checked after the listener is attached, so the listener fires and stores today's date as
        // the default filter.
        binding.productionSummaryFilterFragment.dateRadioGroup.check(R.id.today)


        // Hides the panel and loads using the current field values; a plant never picked reaches
        // the view model as null.
        binding.productionSummaryFilterFragment.applyButton.setOnClickListener {


            ViewUtils.hide(productionSummaryFilterFragment)
            productionSummaryFilterFragment.visibility = View.GONE
            productionSummaryViewModel.loadProductionSummary(selectedPlantId, selectedYear, selectedMonth, selectedDay)
        }
        // Closes the panel without loading; the selections stay in the fields for the next Apply.
        binding.productionSummaryFilterFragment.cancelButton.setOnClickListener {
            ViewUtils.hide(productionSummaryFilterFragment)
            productionSummaryFilterFragment.visibility = View.GONE
        }
    }

    /**
     * Splits the date into year, month and day strings for the request, and shows it on the date
     * field as day/month/year with two-digit day and month.
     */
    fun setSelectedDate(date: Date) {
        selectedYear = DateUtils.year(date).toString()
        selectedMonth = DateUtils.month(date).toString()
        selectedDay = DateUtils.day(date).toString()
        selectDate.setTitle(DateFormatCache.getFormat("dd/MM/yyyy").format(date))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.filter_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the filter item is handled here, by showing the panel; every item is still passed to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filter) {

            ViewUtils.show(productionSummaryFilterFragment)
            productionSummaryFilterFragment.visibility = View.VISIBLE
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only request 600 with RESULT_OK and non-null data is handled, so a cancelled pick keeps the
     * previous plant. Title and id are read under the keys given as id_name and id_key.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data != null) {

                when (requestCode) {
                    600 -> {

                        selectPlant.setTitle(data.getStringExtra("machine_no"))
                        selectedPlantId = data.getStringExtra("machine_id")
                    }
                }
            }
        }
    }
}
