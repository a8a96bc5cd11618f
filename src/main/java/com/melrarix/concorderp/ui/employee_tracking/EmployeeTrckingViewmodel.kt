package com.melrarix.concorderp.ui.employee_tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem
import com.melrarix.concorderp.repository.EmployeeTrackingRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.Resource

/**
 * View model of EmployeeTrackingActivity: the last known position of every employee (kept in Room
 * by the repository's MQTT listener), and the state of the latest "send your position" command.
 */
class EmployeeTrckingViewmodel @Inject constructor(private val repository: EmployeeTrackingRepository) : ViewModel() {

    val reportItems: LiveData<List<EmployeeTrackingReportItem>> = repository.getReportItems()
    val statusLiveData = MutableLiveData<Resource<String>>()

    fun sendCommandToDevice(trackUserId: String) {
        viewModelScope.launch {
            statusLiveData.value = Resource.Loading("")
            statusLiveData.value = repository.sendCommandToDevice(trackUserId)
        }
    }

    /**
     * Runs on the screen's timer thread: connects to the broker on the first run (the screen has
     * started tracking), then refreshes the "time ago" of the stored positions.
     */
    fun reload() {
        if (repository.mqttClient == null) {
            viewModelScope.launch { repository.connect() }
        }
        repository.updateDurations()
    }

    override fun onCleared() {
        if (repository.mqttClient != null) {
            repository.disconnectClient()
        }
    }
}
