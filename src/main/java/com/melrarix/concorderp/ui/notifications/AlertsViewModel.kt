/*
 * Turns a selected period into yyyy-MM-dd start and end dates and loads notifications for that
 * range off the main thread. The results are published as a flat list in which each date header is
 * followed by that date's items. progressVisibility is shown while a load runs. Each selectPeriod
 * call cancels the previous load and clears the shared items list, so only the latest selection
 * fills it.
 */
package com.melrarix.concorderp.ui.notifications

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrarix.concorderp.R
import com.melrarix.concorderp.beans.NotificationBean
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BindingItem as AlertListItem
import unnamed.DateFormatCache.getFormat as getDateFormatter

class AlertsViewModel(private val repository: AlertsRepository) : ViewModel() {
    val notifications = MutableLiveData<List<AlertListItem>>()
    val progressVisibility = MutableLiveData<Int>()

    private val items: MutableList<AlertListItem> = mutableListOf()
    private var loadJob: Job? = null

    lateinit var startDate: String
    lateinit var endDate: String
    /**
     * calendarToday is captured once at construction, so every period is measured from when the
     * view model was created.
     */
    private var calendarStart: Calendar = Calendar.getInstance()
    private var calendarEnd: Calendar = calendarStart.clone() as Calendar
    private var calendarToday: Calendar = calendarStart.clone() as Calendar

    init{
        // The LiveData holds the same items instance that later loads mutate in place.
        notifications.value = items
    }

    fun selectPeriod(type:Int){
        progressVisibility.value = View.VISIBLE
        // An id matching none of the branches keeps the previous calendars, so the last range is
        // fetched again.
        when(type){
            R.id.todaystr -> {
                calendarStart = calendarToday.clone() as Calendar     //e.g 17
                calendarEnd = calendarToday.clone() as Calendar
            }

            R.id.yesterday -> {
                calendarStart = calendarToday.clone() as Calendar     //e.g 17
                calendarStart.add(Calendar.DAY_OF_MONTH, -1)                //should now be 16

                calendarEnd = calendarToday.clone() as Calendar     //should be restored to 17
                calendarEnd.add(Calendar.DAY_OF_MONTH, -1)                  //should now be 16
            }

            R.id.weekly -> {
                calendarEnd = calendarToday.clone() as Calendar     //e.g 17
                calendarStart = calendarToday.clone() as Calendar     //restored
                calendarStart.add(Calendar.WEEK_OF_MONTH, -1)         //should now be 10
            }

            R.id.monthly -> {
                calendarEnd = calendarToday.clone() as Calendar     //e.g 17
                calendarStart = calendarToday.clone() as Calendar     //restored
                // Calendar.add clamps the day, so from the 31st of a month that follows a 30-day
                // month, the start becomes the 30th.
                calendarStart.add(Calendar.MONTH, -1)
            }

            else -> {}
        }

         startDate = getDateFormatter("yyyy-MM-dd").format(calendarStart.time)
         endDate = getDateFormatter("yyyy-MM-dd").format(calendarEnd.time)

        // Cancelling first keeps a slower earlier response from appending to the list that was
        // just cleared.
        loadJob?.cancel()
        items.clear()
        loadJob = viewModelScope.launch {
            try {
            val loaded = withContext(Dispatchers.IO){
                val result = mutableListOf<AlertListItem>()
                val nbeans = repository.fetchNotifications(startDate, endDate)
                // Items are grouped by the text before the first space of senddate. groupBy keeps
                // dates in the order they first appear, and items in their original order within
                // each date.
                val entries = nbeans.groupBy { nb ->
                    nb.senddate.split(" ")[0]
                }

                // 4 and 3 are the binding variable ids of the item layouts
                entries.forEach { (date, nbs) ->
                    result.add(AlertListItem(date, R.layout.alerts_item_date_recyclerview, 4))
                    result.addAll(nbs.map  { nb -> nb.toListItem() })
                }
                result
            }
            items.addAll(loaded)
            // Assigning the same list again is what notifies observers of the in-place change.
            notifications.value = items
            progressVisibility.value = View.GONE
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine ends, and the newer load keeps control
                // of the spinner.
                throw e
            } catch (e: Exception) {
                // Any other failure only hides the spinner, leaving the cleared list empty.
                progressVisibility.value = View.GONE
            }
        }
    }

    private fun NotificationBean.toListItem() = AlertListItem(this,
        R.layout.alerts_item_general_recyclerview, 3)
}
