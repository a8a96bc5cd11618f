/*
 * Loads production summary records for a plant and date, groups them by plant, and publishes one
 * collapsed expandable group per plant through summaries. loadProductionSummary fetches and builds
 * the groups on the IO dispatcher, then on the main thread refills groupItems, re-posts it, and
 * sets the empty-message and loading flags. groupItems is the same list instance that summaries
 * carries, so its contents change in place on each load.
 */
package com.melrarix.concorderp.ui.production_challan

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrarix.concorderp.beans.OtherAccountProductionSummary
import com.melrarix.concorderp.beans.OtherAccountsProductionSummaryRecyclerviewHeader
import com.melrarix.concorderp.repository.ProductionChallanRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Section
import unnamed.OtherAccountProductionSummaryItem
import unnamed.ProductionSummaryItem

class ProductionSummaryViewModel @Inject constructor(private val repository: ProductionChallanRepository
) : ViewModel() {
    /**
     * Observed by the activity, which rebuilds its adapter from each value.
     */
    val summaries = MutableLiveData<List<ExpandableGroup>>()
    val loading = MutableLiveData<Boolean>()
    val emptyMessageVisibility = MutableLiveData<Int>()
    private val listVisibility = MutableLiveData<Int>()
    /**
     * Starts empty and is posted in init, so observers first see an empty list with the empty
     * message visible.
     */
    val groupItems: MutableList<ExpandableGroup> = emptyList<ExpandableGroup>().toMutableList()
    init {
        emptyMessageVisibility.value = View.VISIBLE
        summaries.value = groupItems
    }


    /**
     * Called from the main thread; loading and the clear happen before the coroutine starts. If
     * the repository throws, the coroutine ends before loading is set back to false.
     */
    fun loadProductionSummary(plantId: String?, year: String?, month:String?, day:String? ) {
        loading.value = true

        groupItems.clear()

        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) {
               println("   'withContext': I'm working in thread ${Thread.currentThread().name}")
                val records = repository.getProductionSummaryList(plantId, year, month, day)
                val built = mutableListOf<ExpandableGroup>()

              // groupBy keeps plants in the order their first record arrives.
              val groups =  records.groupBy { it.plantId }
                groups.forEach { (_, plantRecords) ->
                    val summary = mutableListOf<OtherAccountProductionSummaryItem>()
                    // Total of all entries that are not party 1, shown on the group's first entry
                    var sum = 0.0
                    plantRecords.map {
                        // Party 1 records are left out of the child rows and the total; every
                        // other record adds one row.
                        if(it.partyId != 1){
                            val otherAccount = OtherAccountProductionSummary(it.amount, it.accountName)
                            summary.add(OtherAccountProductionSummaryItem(otherAccount))
                            sum +=  it.amount.toDouble()

                        }
                    }
                    // The group's first entry shows the others' total. For amounts 100 (party 1),
                    // 40 and 60, it shows "100.0". groupBy never yields an empty group, so plantRecords[0]
                    // exists.
                    plantRecords[0].amount = sum.toString()

                    // Collapsed at first; its children are a header section followed by the rows.
                    val section = ExpandableGroup( ProductionSummaryItem(plantRecords[0]), false)
                    section.add(Section(OtherAccountsProductionSummaryRecyclerviewHeader()))
                    section.add(Section(summary))
                    built.add(section)

                }
                built
            }
            println("   'after withContext': I'm working in thread ${Thread.currentThread().name}")
            // Runs on the main thread, where viewModelScope launches, so the LiveData can be set
            // directly.
            groupItems.clear()
            groupItems.addAll(items)
            summaries.value = groupItems
            if(groupItems.size == 0){
                emptyMessageVisibility.value = View.VISIBLE
                listVisibility.value = View.GONE
            }else{
                emptyMessageVisibility.value = View.GONE
                listVisibility.value = View.VISIBLE
            }
            loading.value = false
        }
    }
}
