/*
 * Runs the report request in viewModelScope and publishes Loading, then the repository's Resource,
 * through reportLiveData for the activity to observe.
 */
package com.melrarix.concorderp.ui.labour_summary_report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.Resource

class LabourSummaryReportViewModel @Inject constructor(
    private val labourSummaryRepository: LabourSummaryRepository
) : ViewModel() {

    val reportLiveData = MutableLiveData<Resource<String>>()

    fun getReport(startDate : String?,endDate : String?,projectId : String?,subcontractorId : String?){
        viewModelScope.launch {
            // Loading is set first so the progress bar shows while the repository call suspends.
            reportLiveData.value = Resource.Loading(message = "")
            val result = labourSummaryRepository.getReport(startDate,endDate,projectId,subcontractorId)
            reportLiveData.value = result
        }
    }
}
