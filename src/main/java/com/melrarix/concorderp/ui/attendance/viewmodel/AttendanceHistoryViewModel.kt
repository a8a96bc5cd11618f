package com.melrarix.concorderp.ui.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry
import com.melrarix.concorderp.ui.attendance.repository.AttendanceRepository
import com.melrarix.concorderp.util.UiState
import kotlinx.coroutines.launch

/**
 * The offline attendance logs: the stored employee punches (updateEntries) and muster punches
 * (entries); syncStatus follows the saving of a punch's sync state.
 */
class AttendanceHistoryViewModel(private val repository: AttendanceRepository) : ViewModel() {

    private val _syncStatus = MutableLiveData<UiState>()
    val syncStatus: LiveData<UiState> = _syncStatus

    val updateEntries: LiveData<List<SelfAttendanceOfflineEntry>> = repository.employeeEntries

    val entries: LiveData<List<SelfAttendanceOfflineEntry>> = repository.musterEntries

    fun updateEntry(entry: SelfAttendanceOfflineEntry) {
        _syncStatus.value = UiState.Loading
        viewModelScope.launch {
            try {
                repository.update(entry)
                _syncStatus.value = UiState.Success
            } catch (e: Exception) {
                _syncStatus.value = UiState.Error(e.message ?: e.toString())
            }
        }
    }
}
