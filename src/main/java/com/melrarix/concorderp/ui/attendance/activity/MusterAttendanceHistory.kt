/*
 * Shows the locally stored muster attendance entries in a list and, on submit, queues background
 * uploads for each entry not yet fully sent. onCreate builds an AttendanceRepository from a
 * Retrofit ProductionApi and the OfflineEntries DAO, passes it to an AttendanceHistoryViewModel,
 * and observes that view model's syncStatus and entries. Each entries emission first marks entries
 * that already have a server id as text-synced, then hands the list to SelfAttendanceAdapter. The
 * submit handler reads the adapter's current list, so it sees only what the last emission
 * delivered, and chains a MusterTextAttendanceSync worker ahead of a MusterImagesAttendanceSync
 * worker for each pending entry.
 */
package com.melrarix.concorderp.ui.attendance.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.melrarix.concorderp.R
import com.melrarix.concorderp.activities.CommonBaseActivity
import com.melrarix.concorderp.databinding.ActivityAttendanceHistoryNewBinding
import com.melrarix.concorderp.database.OfflineEntries
import unnamed.ProductionApi
import unnamed.RetrofitProvider
import unnamed.SelfAttendanceAdapter
import com.melrarix.concorderp.ui.attendance.repository.AttendanceRepository
import com.melrarix.concorderp.ui.attendance.viewmodel.AttendanceHistoryViewModel
import com.melrarix.concorderp.util.UiState
import com.melrarix.concorderp.util.ViewModelFactory
import com.melrarix.concorderp.works.MusterImagesAttendanceSync
import com.melrarix.concorderp.works.MusterTextAttendanceSync
import java.util.concurrent.TimeUnit
import androidx.work.Constraints

class MusterAttendanceHistory : CommonBaseActivity() {

    private lateinit var binding: ActivityAttendanceHistoryNewBinding
    private lateinit var attendanceRepo: AttendanceRepository
    private lateinit var attendanceHistoryViewModel: AttendanceHistoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_history_new)

        // 🔧 Setup repository dependencies
        val api = RetrofitProvider.getRetrofit(applicationContext).create(ProductionApi::class.java)
        val dao = OfflineEntries.getInstance(applicationContext).customerDao
        attendanceRepo = AttendanceRepository(applicationContext, dao, api)

        // The lambda runs only when ViewModelProvider holds no instance for this activity, so
        // after a configuration change the earlier view model, with its earlier repository, is
        // reused.
        val factory = ViewModelFactory {
            AttendanceHistoryViewModel(attendanceRepo)
        }
        attendanceHistoryViewModel =
            ViewModelProvider(this, factory).get(AttendanceHistoryViewModel::class.java)
        binding.viewModel = attendanceHistoryViewModel
        bindViews()
        // Setting the lifecycle owner lets LiveData expressions in the layout observe viewModel
        // and refresh when it changes.
        binding.lifecycleOwner = this


        attendanceHistoryViewModel.syncStatus.observe(this) { state ->
            when (state) {
                is UiState.Loading -> binding.progressBar.visibility = View.VISIBLE
                is UiState.Success -> binding.progressBar.visibility = View.GONE
                is UiState.Error -> binding.progressBar.visibility = View.GONE
            }
        }


        // Both sync requests share these constraints, so neither worker starts until a network
        // connection is present.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()


        val adapter = SelfAttendanceAdapter(this)
        binding.recyclerView.adapter = adapter

        // 🔁 Observe and mark textStatus = 1 if already synced
        attendanceHistoryViewModel.entries.observe(this) { list ->
            list.forEach { entry ->
                if (entry.serverId != null && entry.serverId != "0" && entry.textStatus == 0) {
                    // A non-null serverId other than "0" means the row already reached the server,
                    // and setting textStatus to 1 before updateEntry makes a later emission of the
                    // same row skip it, so the update is not repeated.
                    entry.textStatus = 1
                    attendanceHistoryViewModel.updateEntry(entry)
                }
            }
            adapter.submitList(list)
        }


        // ⬅️ Back button listener
        binding.toolbarLayout.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.submitButton.setOnClickListener {
            // ✅ Disable the button immediately
            binding.submitButton.isEnabled = false

            val currentList = adapter.currentList  // Returns List<SelfAttendanceOfflineEntry>

            for (offlineEntry in currentList) {
                // An entry is queued when either part is unsent, for example textStatus 1 with
                // imageStatus 0 still enqueues both the text and the image worker.
                if (offlineEntry.textStatus != 1 || offlineEntry.imageStatus != 1) {
                    // Both workers get the same input, the entry's local id as a Long under
                    // "inserted_id".
                    val inputData = Data.Builder()
                        .putLong("inserted_id", offlineEntry.id.toLong())
                        .build()

                    val textRequest = OneTimeWorkRequest.Builder(MusterTextAttendanceSync::class.java)
                        .setConstraints(constraints)
                        .addTag("musterattendance_${offlineEntry.id.toLong()}_text")
                        .setInputData(inputData)
                        .build()

                    // This request is chained after the text request, so it does not run unless
                    // that request succeeds, and it also carries a two-second initial delay.
                    val imageRequest = OneTimeWorkRequest.Builder(MusterImagesAttendanceSync::class.java)
                        .setInitialDelay(2, TimeUnit.SECONDS)
                        .setInputData(inputData)
                        .addTag("musterattendance_${offlineEntry.id.toLong()}_image")
                        .setConstraints(constraints)
                        .build()

                    // The unique name is keyed on the entry id with REPLACE, so enqueuing again
                    // for the same entry cancels any pending chain under that name and starts a
                    // new one instead of queuing a duplicate.
                    WorkManager.getInstance(applicationContext)
                        .beginUniqueWork(
                            "attendance_${offlineEntry.id.toLong()}_text",
                            ExistingWorkPolicy.REPLACE,
                            textRequest
                        )
                        .then(imageRequest)
                        .enqueue()
                }
            }


        }

    }


    private fun bindViews() {
    }

}
