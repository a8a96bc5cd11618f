package com.melrarix.concorderp.ui.attendance.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.melrarix.concorderp.beans.SelfAttendanceOfflineEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CustomerDao
import unnamed.ProductionApi

/**
 * The attendance punches kept on the device (Room, table SelfAttendanceOfflineEntry): the
 * employee (self / supervisor) punches and the muster punches, newest first, as they change.
 */
class AttendanceRepository(
    private val context: Context,
    private val dao: CustomerDao,
    private val api: ProductionApi
) {
    val employeeEntries: LiveData<List<SelfAttendanceOfflineEntry>> = dao.observeEmployeeEntries()

    val musterEntries: LiveData<List<SelfAttendanceOfflineEntry>> = dao.observeMusterEntries()

    suspend fun update(entry: SelfAttendanceOfflineEntry): Int = withContext(Dispatchers.IO) {
        dao.update(entry)
    }
}
