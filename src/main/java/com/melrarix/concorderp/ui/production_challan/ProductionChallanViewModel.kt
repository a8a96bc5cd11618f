/*
 * Loads production challan rows for a set of filters and exposes them to a data-bound list screen
 * through LiveData. getProductionChallanList runs the repository call on the IO dispatcher and
 * maps each row into a BindingItem while summing amount and net weight. Back on the main thread,
 * it refills the shared items list and sets the totals and the empty or list visibility flags.
 * onItemClicked toggles a parent row open or closed, fetches its detail rows the first time, and
 * then posts the items list again so observers redraw it.
 */
package com.melrarix.concorderp.ui.production_challan

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrarix.concorderp.R
import com.melrarix.concorderp.beans.ProductionChallanDetailItem
import com.melrarix.concorderp.beans.ProductionChallanListItem
import com.melrarix.concorderp.repository.ProductionChallanRepository
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BindingItem

public class ProductionChallanViewModel @Inject constructor(private val productionChallanRepository: ProductionChallanRepository) :
    ViewModel() {
    val itemsLiveData: MutableLiveData<List<BindingItem>> = MutableLiveData<List<BindingItem>>()
    private val allItemsLiveData: MutableLiveData<List<BindingItem>> = MutableLiveData<List<BindingItem>>()
    /**
     * Set true when a search starts and set false only at the end of the launched coroutine.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val noDataVisibility: MutableLiveData<Int> = MutableLiveData()
    val totalAmount: MutableLiveData<String> = MutableLiveData()
    val totalNetWeight: MutableLiveData<String> = MutableLiveData()
    /**
     * Has no value until the first search finishes, while noDataVisibility already starts as
     * VISIBLE in init.
     */
    val recyclerVisibility: MutableLiveData<Int> = MutableLiveData()

    val items: MutableList<BindingItem> = kotlin.collections.ArrayList()
    private val allItems: MutableList<BindingItem> = kotlin.collections.ArrayList()
    private var searchJob: Job? = null

    init {
        noDataVisibility.value = View.VISIBLE
        itemsLiveData.value = items
        allItemsLiveData.value = allItems
    }

    fun getProductionChallanList(
        plant_id: String?,
        fromdate: String?,
        todate: String?,
        party_id: String?,
        item_group_id: String?,
        item_id: String?
    ) {
        loading.value = true
        // Each search replaces the previous results instead of appending, and cancels a search
        // that is still running. itemsLiveData holds this same list instance.
        searchJob?.cancel()
        // The sum starts at scale 1, so an empty result shows the amount total as "0.0".
        var total = BigDecimal("0.0")
        var netWtTotalValue = 0.00
        searchJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                    productionChallanRepository.getProductionChallanList(
                        plant_id,
                        fromdate,
                        todate,
                        party_id,
                        item_group_id,
                        item_id
                    ).map {

                        // Each amount passes through the Double's string form, so BigDecimal gets
                        // the short decimal text: 0.1 becomes 0.1, not the long binary expansion
                        // that BigDecimal(0.1) would give.
                        total += BigDecimal(it.amount.toDouble().toString())
                        // Net weight is summed as a Double, so binary rounding can build up before
                        // the conversion below.
                        netWtTotalValue += it.netWt.toDouble()

                        it.toListItemModel()
                    }

            }
            items.clear()
            items.addAll(result)
            totalAmount.value = total.toPlainString()
            // Net weight goes through its string form so that stripTrailingZeros drops float
            // padding. For example, 10.0 becomes "10" and 12.50 becomes "12.5". The amount total
            // is summed as BigDecimal and shown in plain form instead, so 10.0 stays "10.0".
            totalNetWeight.value = BigDecimal(netWtTotalValue.toString()).stripTrailingZeros().toPlainString()
            itemsLiveData.value = items

            // Exactly one of the two views is shown, based on whether the refilled list is empty.
            if (items.size == 0) {
                noDataVisibility.value = View.VISIBLE
                recyclerVisibility.value = View.GONE
            } else {
                noDataVisibility.value = View.GONE
                recyclerVisibility.value = View.VISIBLE
            }
            loading.value = false
        }
    }

    fun onItemClicked(productionChallanListItem: ProductionChallanListItem) {
        // Rows with one or fewer items ignore the click completely, with no toggle and no fetch.
        if (productionChallanListItem.totalItems > 1) {

            // Any visibility other than VISIBLE or GONE, such as INVISIBLE, is left unchanged.
            if (productionChallanListItem.visibility == View.VISIBLE) {
                productionChallanListItem.visibility = View.GONE
            } else if (productionChallanListItem.visibility == View.GONE) {
                productionChallanListItem.visibility = View.VISIBLE
            }

            // The toggle changes the row object at once, but observers hear of it only when
            // postValue runs after the detail load.
            viewModelScope.launch {
                withContext(Dispatchers.IO)
                {
                    // Details are loaded only once per item
                    if (productionChallanListItem.childItems.size == 0) {

                        // If the detail response is empty, childItems stays empty, so the next
                        // click fetches again.
                        productionChallanListItem.childItems =
                            productionChallanRepository.getProductionChallanDetails(
                                productionChallanListItem.id).map {
                                it.toDetailModel()
                            }
                    }
                }
                // Posts the same list instance again, so observers are notified even though the
                // list reference has not changed.
                itemsLiveData.postValue(items)
            }
        }
    }

    // 7 is the data-binding variable id of the detail row
    private fun ProductionChallanDetailItem.toDetailModel(): BindingItem {
        return BindingItem(
            this,
            R.layout.production_challan_detail_recyclerview_layout,
            7
        )
    }

    // 6 is the data-binding variable id of the parent row
    private fun ProductionChallanListItem.toListItemModel(): BindingItem {
        // Unlike the detail row, the parent row also receives this ViewModel.
        return BindingItem(
            this,
            R.layout.production_challan_recyclerview_layout_parent,
            6,
            this@ProductionChallanViewModel
        )
    }

}
