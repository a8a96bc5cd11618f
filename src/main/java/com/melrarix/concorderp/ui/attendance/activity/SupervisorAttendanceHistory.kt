/*
 * Lists locally stored supervisor attendance entries and, on submit, queues background uploads for
 * each entry whose text or image part is still unsent. onCreate wires an AttendanceRepository,
 * built from a Retrofit ProductionApi and the OfflineEntries DAO, into an
 * AttendanceHistoryViewModel and sets up the toolbar. It then observes syncStatus to toggle the
 * progress bar and updateEntries to fill SelfAttendanceAdapter. Entries that already have a server
 * id are marked text-synced as they arrive. The submit handler works from the adapter's current
 * list, chaining a TextAttendanceSync worker ahead of an ImagesAttendanceSync worker for each
 * pending entry.
 */
package com.melrarix.concorderp.ui.attendance.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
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
import com.melrarix.concorderp.works.ImagesAttendanceSync
import com.melrarix.concorderp.works.TextAttendanceSync
import java.util.concurrent.TimeUnit

class SupervisorAttendanceHistory : CommonBaseActivity() {

    private lateinit var binding: ActivityAttendanceHistoryNewBinding
    private lateinit var attendanceRepo: AttendanceRepository
    private lateinit var attendanceHistoryViewModel: AttendanceHistoryViewModel
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_history_new)

        // The toolbar is looked up by id rather than through binding, and it must be assigned here
        // because setupToolbar reads it.
        toolbar = findViewById(R.id.toolbar)
        // 🔧 Setup repository dependencies
        val api = RetrofitProvider.getRetrofit(applicationContext).create(ProductionApi::class.java)
        val dao = OfflineEntries.getInstance(applicationContext).customerDao
        attendanceRepo = AttendanceRepository(applicationContext, dao, api)

        // The lambda runs only when no view model is stored for this activity, so a configuration
        // change reuses the earlier instance and its repository.
        val factory = ViewModelFactory {
            AttendanceHistoryViewModel(attendanceRepo)
        }
        attendanceHistoryViewModel =
            ViewModelProvider(this, factory).get(AttendanceHistoryViewModel::class.java)
        binding.viewModel = attendanceHistoryViewModel
        setupToolbar()
        binding.lifecycleOwner = this




        // Loading shows the progress bar, while Success and Error both hide it.
        attendanceHistoryViewModel.syncStatus.observe(this) { state ->
            when (state) {
                is UiState.Loading -> binding.progressBar.visibility = View.VISIBLE
                is UiState.Success -> binding.progressBar.visibility = View.GONE
                is UiState.Error -> binding.progressBar.visibility = View.GONE
            }
        }

        // Every sync request uses these constraints, so no upload starts while the device has no
        // network connection.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()


        val adapter = SelfAttendanceAdapter(this)
        binding.recyclerView.adapter = adapter

        // 🔁 Observe and mark textStatus = 1 if already synced
        attendanceHistoryViewModel.updateEntries.observe(this) { list ->
            list.forEach { entry ->
                if (entry.serverId != null && entry.serverId != "0" && entry.textStatus == 0) {
                    // A serverId that is non-null and not "0" means the text already reached the
                    // server, and marking textStatus 1 before updateEntry keeps a later emission
                    // of the same row from updating it again.
                    entry.textStatus = 1
                    attendanceHistoryViewModel.updateEntry(entry)
                }
            }
            adapter.submitList(list)
        }
        binding.submitButton.setOnClickListener {
            // ✅ Disable the button immediately
            binding.submitButton.isEnabled = false

            val currentList = adapter.currentList  // Returns List<SelfAttendanceOfflineEntry>

            for (offlineEntry in currentList) {
                // Either unsent part queues the whole chain, for example textStatus 0 with
                // imageStatus 1 still runs the image worker as well.
                if (offlineEntry.textStatus != 1 || offlineEntry.imageStatus != 1) {
                    // The local row id, converted to Long, is the only input both workers receive,
                    // under "inserted_id".
                    val inputData = Data.Builder()
                        .putLong("inserted_id", offlineEntry.id.toLong())
                        .build()

                    val textRequest = OneTimeWorkRequest.Builder(TextAttendanceSync::class.java)
                        .setConstraints(constraints)
                        .addTag("attendance_${offlineEntry.id.toLong()}_text")
                        .setInputData(inputData)
                        .build()

                    // Because this request follows the text request in the chain, it runs only
                    // after that request succeeds, and it adds a two-second initial delay.
                    val imageRequest = OneTimeWorkRequest.Builder(ImagesAttendanceSync::class.java)
                        .setInitialDelay(2, TimeUnit.SECONDS)
                        .setInputData(inputData)
                        .addTag("attendance_${offlineEntry.id.toLong()}_image")
                        .setConstraints(constraints)
                        .build()

                    // With REPLACE on a name built from the entry id, submitting the same entry
                    // again cancels its pending chain and starts a new one rather than adding a
                    // second chain.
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

    /**
     * Sets the toolbar title, installs the toolbar as the support action bar, and routes a click
     * on its navigation icon to onBackPressed, so that icon behaves like the system back action.
     */
    private fun setupToolbar() {
        toolbar.title = "Supervisor Attendace Log"
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

}
