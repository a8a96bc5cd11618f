/*
 * Shows alerts for a chosen date range. It inflates the alerts layout through data binding and
 * builds an AlertsViewModel over an AlertsRepository, which uses a Retrofit ProductionApi and the
 * activity's shared preferences. The back button and the four filter views call static companion
 * handlers, and each filter handler forwards the clicked view's id to selectPeriod. Startup checks
 * the today option and loads today's alerts.
 */
package com.melrarix.concorderp.ui.notifications

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrarix.concorderp.R
import com.melrarix.concorderp.activities.CommonBaseActivity
import com.melrarix.concorderp.databinding.ActivityAlertsBinding
import unnamed.RetrofitProvider
import unnamed.ProductionApi

class AlertListActivity:CommonBaseActivity(){

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityAlertsBinding>(this, R.layout.activity_alerts)
        val api = RetrofitProvider.getRetrofit(applicationContext).create(ProductionApi::class.java)
        val viewModelFactory = object : ViewModelProvider.Factory{
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Whatever class is asked for, an AlertsViewModel is built. The cast holds because
                // the only request made below is for AlertsViewModel.
                return AlertsViewModel(AlertsRepository(api, sharedPreferences)) as T
            }
        }

        // The provider is scoped to this activity, so after a configuration change the stored view
        // model is returned and the factory is not called again.
        val alertsViewModel = ViewModelProvider(this, viewModelFactory)
            .get(AlertsViewModel::class.java)

        // Without a lifecycle owner, the layout would not observe the view model's LiveData
        // fields.
        binding.lifecycleOwner = this
        binding.viewModel = alertsViewModel
        binding.header.backButton.setOnClickListener { onBackClick(this, it) }
        // A filter view's id must match one of the ids handled in selectPeriod, or the previous
        // range is simply reloaded.
        binding.filterOne.setOnClickListener { onFilterOneClick(alertsViewModel, it) }
        binding.filterTwo.setOnClickListener { onFilterTwoClick(alertsViewModel, it) }
        binding.filterThree.setOnClickListener { onFilterThreeClick(alertsViewModel, it) }
        binding.filterFour.setOnClickListener { onFilterFourClick(alertsViewModel, it) }
        binding.dateRadioGroup.check(R.id.todaystr)
        // Checking the radio button in code does not fire the click listeners, so the first load
        // is started here.
        alertsViewModel.selectPeriod(R.id.todaystr)
    }

    companion object {
        @JvmStatic
        fun onBackClick(activity:AlertListActivity, view:View){
            activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun onFilterOneClick(viewModel:AlertsViewModel, view: View) {
            viewModel.selectPeriod(view.id)
        }

        @JvmStatic
        fun onFilterTwoClick(viewModel:AlertsViewModel, view: View) {
            viewModel.selectPeriod(view.id)
        }

        @JvmStatic
        fun onFilterThreeClick(viewModel:AlertsViewModel, view: View){
            viewModel.selectPeriod(view.id)
        }

        @JvmStatic
        fun onFilterFourClick(viewModel:AlertsViewModel, view: View){
            viewModel.selectPeriod(view.id)
        }
    }
}
