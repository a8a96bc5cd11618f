/*
 * Shows tracked employees on a Google map and follows one chosen employee's position as new
 * reports arrive. The view model's reportItems list fills the adapter; tapping an entry runs
 * selectEmployee, which resets the map and draws that employee's first marker. Later lists call
 * updateTrackingMarker for the entry whose trackUserId matches, and that animates the moving
 * marker and extends a polyline. A Timer started in onStart asks the view model to reload on a
 * fixed period, and onStop cancels it. Methods that touch googleMap rely on onMapReady having set
 * this lateinit property first.
 */
package com.melrarix.concorderp.ui.employee_tracking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melrarix.concorderp.R
import com.melrarix.concorderp.activities.CommonBaseActivity
import com.melrarix.concorderp.activities.EmployeeTackingHistoryActivity
import com.melrarix.concorderp.beans.EmployeeTrackingReportItem
import com.melrarix.concorderp.utility_classes.MyApplicationClass
import unnamed.Resource
import unnamed.AppViewModelFactory
import unnamed.EmployeeTrackingAdapter
import unnamed.LatLngInterpolator
import unnamed.LatLngUtils
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Registered as map callback through getMapAsync in onCreate and as camera-idle listener in
 * onMapReady.
 */
class EmployeeTrackingActivity : CommonBaseActivity(), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener {
    lateinit var employeeTrckingViewmodel: EmployeeTrckingViewmodel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var googleMap: GoogleMap
    private lateinit var linearInterpolator: LinearInterpolator
    /**
     * Used for every camera move; it starts at 15 and then follows whatever zoom the user leaves
     * the camera at.
     */
    private var zoomLevel = 15.0f
    private var startLatLng: LatLng? = null
    /**
     * Last position passed to updateTrackingMarker; null means no moving marker exists yet for the
     * current employee, so the next point creates one.
     */
    private var lastLatLng: LatLng? = null
    private var busMarker: Marker? = null
    /**
     * Kept so selectEmployee can stop an animation still running for the previous employee.
     */
    private var busAnimator: ValueAnimator? = null
    /**
     * Sum of whole-unit steps between successive positions since the last selection, shown in the
     * marker title as km.
     */
    private var totalDistance: Int = 0
    var polylinePoints: MutableList<LatLng>? = null
    var polylineOptions: PolylineOptions? = null
    var polyline: Polyline? = null
    private var employeeId = "0"
    /**
     * Stays "0" until an employee is selected; report items whose trackUserId equals it drive the
     * marker.
     */
    var trackUserId = "0"
        private set
    lateinit var timer: Timer
    private lateinit var searchView: SearchView
    private lateinit var historyButton: FloatingActionButton
    private lateinit var liveStatusButton: FloatingActionButton
    private lateinit var optionLayout: LinearLayout
    private lateinit var statusText: TextView
    lateinit var empName: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var employeeTrackingAdapter: EmployeeTrackingAdapter
    private var employeeTrackingList: MutableList<EmployeeTrackingReportItem> = mutableListOf()

    @Inject
    lateinit var appViewmodelFactory: AppViewModelFactory
    /**
     * Reads the zoom after each pan or pinch and writes it to prefs only when it differs from the
     * stored value; commit() writes synchronously.
     */
    override fun onCameraIdle() {
        zoomLevel = googleMap.cameraPosition.zoom
        if (zoomLevel != prefs.getFloat("zoom", 15.0f)) {
            prefs.edit().putFloat("zoom", zoomLevel).commit()
        }
    }

    /**
     * Slides busMarker from its current position to destination and then appends the step to the
     * route polyline; does nothing while no marker exists.
     */
    fun animateBusTo(destination: LatLng) {
        busMarker?.let { marker ->
            val startPosition = marker.position
            // A destination outside the visible region makes the camera jump; one already on
            // screen gets a smooth camera animation.
            val bounds = googleMap.projection.visibleRegion.latLngBounds.contains(destination)
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(destination).zoom(zoomLevel).build())
            if (!bounds) googleMap.moveCamera(cameraUpdate) else googleMap.animateCamera(cameraUpdate)
            val latLngInterpolator = LatLngInterpolator.LinearLatLngInterpolator()

            // Rotation changes only on real movement, so a zero-length step keeps the previous
            // heading.
            if (LatLngUtils.distance(startPosition, destination) > 0) {
                marker.rotation = calculateBearing(startPosition, destination)
            }
            // Duration is 100 ms per whole unit of distance, capped at 3000 ms: a distance of 12.7
            // truncates to 12 and gives 1200 ms, while 45 gives 4500 and is capped at 3000.
            var d = 100L * LatLngUtils.distance(startPosition, destination).toLong()
            if (d > 3000) {
                d = 3000
            }
            val valueAnimator = ValueAnimator.ofFloat(0 + 0F, 1 + 0F)
            valueAnimator.duration = d
            valueAnimator.interpolator = linearInterpolator
            // Each frame places the marker at the linear fraction between start and destination;
            // exceptions during a frame are ignored.
            valueAnimator.addUpdateListener { animator ->
                try {
                    val position = latLngInterpolator.interpolate(animator.animatedFraction, startPosition, destination)
                    if (position != null) {
                        busMarker!!.position = position
                    }
                } catch (e: Exception) {
                }
            }
            // When the slide ends, the first step creates the polyline from both endpoints; later
            // steps read its points, add the destination and write the list back so the map
            // redraws it.
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (polylineOptions == null) {
                        // After selectEmployee has cleared the options, they are rebuilt here with
                        // only the polyline_color colour.
                        polylineOptions =
                            PolylineOptions().color(ContextCompat.getColor(applicationContext, R.color.polyline_color))
                    }
                    if (polyline == null) {
                        polylineOptions!!.add(startPosition, destination)
                        polyline = googleMap.addPolyline(polylineOptions!!)
                    } else {
                        polylinePoints = polyline?.points
                        polylinePoints?.add(destination)
                        polyline!!.points = polylinePoints!!
                    }
                }
            })
            busAnimator = valueAnimator
            valueAnimator.start()
        }
    }

    /**
     * Stores the map and installs an info window whose content is the address looked up for the
     * tapped marker's coordinates.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

            // Use default InfoWindow frame
            override fun getInfoWindow(arg0: Marker): View? {
                return null
            }

            // Defines the contents of the InfoWindow
            override fun getInfoContents(marker: Marker): View {
                val linearLayout = LinearLayout(this@EmployeeTrackingActivity)
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.setBackgroundColor(Color.WHITE)

                val textView = TextView(this@EmployeeTrackingActivity)
                textView.setTextColor(Color.BLACK)
                textView.gravity = Gravity.CENTER
                textView.setTypeface(null, Typeface.BOLD)
                textView.text = getAddressFromLatLng(marker.position.latitude, marker.position.longitude)
                linearLayout.addView(textView)

                return linearLayout
            }
        })
        // Lets onCameraIdle track the zoom the user chooses.
        googleMap.setOnCameraIdleListener(this)
    }

    /**
     * Places or moves the employee's marker for a new position and keeps the running distance.
     */
    private fun updateTrackingMarker(latLng: LatLng, employeeTrackingReportItem: EmployeeTrackingReportItem) {
        val activity = employeeTrackingReportItem.activity
        val battery = employeeTrackingReportItem.battery
        if (lastLatLng != null) {
            // Each step is added in whole metres; the title shows the total in km.
            totalDistance += LatLngUtils.distance(lastLatLng!!, latLng).toInt()
        }
        // totalDistance / 1000.0 turns the summed units into km; for example 1534 becomes 1.534
        // before roundToDecimals is applied with 2 places.
        val title = "$activity . $battery% . ${employeeTrackingReportItem.timeAgo} . ${roundToDecimals(totalDistance / 1000.0, 2)} km"

        println("title ====== $title")
        println("employeeTrackingReportItem.activity ====== ${employeeTrackingReportItem.activity}")
        println("employeeTrackingReportItem.battery ====== ${employeeTrackingReportItem.battery}")
        println("employeeTrackingReportItem.battery ====== $employeeTrackingReportItem")

        // The name is filled only when the label is empty, so a name already set by selectEmployee
        // is kept.
        if (TextUtils.isEmpty(empName.text.toString())) {
            empName.text = employeeTrackingReportItem.employeeName
        }
        // Each report with activity STILL, matched ignoring case, leaves its own stop icon at that
        // point.
        if (activity.equals("STILL", true)) {
            googleMap.addMarker(
                MarkerOptions().position(latLng)
                    .icon(drawableToMarkerIcon(ContextCompat.getDrawable(applicationContext, R.drawable.ic_stop)))
            )
        }
        // First point: create the moving marker with the title and centre the camera on it without
        // animation.
        if (lastLatLng == null) {
            busMarker = googleMap.addMarker(
                MarkerOptions().position(latLng).title(title).anchor(0.5f, 0.5f)
                    .icon(drawableToMarkerIcon(ContextCompat.getDrawable(applicationContext, R.drawable.ic_gps)))
            )
            lastLatLng = latLng
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(latLng).zoom(zoomLevel).build()))
        } else {
            // Later points: Location.distanceTo gives metres; moves under 2 m are not animated,
            // but lastLatLng still advances and the step was already added to totalDistance.
            val locationA = Location("locationA")
            locationA.latitude = lastLatLng!!.latitude
            locationA.longitude = lastLatLng!!.longitude
            val locationB = Location("locationB")
            locationB.latitude = latLng.latitude
            locationB.longitude = latLng.longitude
            val distance: Float = locationA.distanceTo(locationB)
            if (distance >= 2) {
                animateBusTo(latLng)
            }
            lastLatLng = latLng
        }
    }

    /**
     * Switches tracking to another employee, resetting all per-employee map state before drawing
     * the new first position.
     */
    private fun selectEmployee(employeeTrackingReportItem: EmployeeTrackingReportItem) {
        if (optionLayout.visibility == View.GONE) {
            optionLayout.visibility = View.VISIBLE
        }
        try {
            // Cancelling first matters: a cancelled ValueAnimator still calls onAnimationEnd, so
            // the old step is appended to the old polyline before it is cleared and nulled below.
            busAnimator?.cancel()
            busAnimator = null
            // Removes every marker and polyline, including earlier stop icons.
            googleMap.clear()
            startLatLng = null
            lastLatLng = null
            busMarker = null
            totalDistance = 0
            polylinePoints?.clear()
            polyline = null
            polylineOptions = null
            statusText.text = ""

            employeeId = employeeTrackingReportItem.employeeId.toString()
            trackUserId = employeeTrackingReportItem.trackUserId
            empName.text = employeeTrackingReportItem.employeeName
            // Sends a command for the chosen device on each selection; progress is reported
            // through statusLiveData.
            employeeTrckingViewmodel.sendCommandToDevice(trackUserId)

            val latLng = LatLng(
                employeeTrackingReportItem.lat.toDouble(),
                employeeTrackingReportItem.lng.toDouble()
            )
            // Age of the report in whole minutes; toMinutes truncates, so 5 min 59 s counts as 5.
            val diff: Long = System.currentTimeMillis() - employeeTrackingReportItem.timeInMilliseconds
            val diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff)

            // Reports older than 5 minutes show the live-status button: 7 minutes shows it, 5
            // minutes hides it.
            if (diffInMinutes > 5) {
                if (liveStatusButton.visibility == View.GONE) {
                    liveStatusButton.visibility = View.VISIBLE
                }
            } else {
                if (liveStatusButton.visibility == View.VISIBLE) {
                    liveStatusButton.visibility = View.GONE
                }
            }
            // lastLatLng is null after the reset, so this creates the new moving marker and
            // centres the camera.
            updateTrackingMarker(latLng, employeeTrackingReportItem)

            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills appViewmodelFactory, which the ViewModelProvider call below needs.
        MyApplicationClass.getInstance().appComponent.injectEmployeeTracking(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.employee_tracking_layout)
        historyButton = findViewById(R.id.history)
        liveStatusButton = findViewById(R.id.getLiveStatus)
        optionLayout = findViewById(R.id.option_linear)
        statusText = findViewById(R.id.tv_status)
        recyclerView = findViewById(R.id.recyclerView)
        empName = findViewById(R.id.emp_name)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        polylinePoints = ArrayList()
        linearInterpolator = LinearInterpolator()
        polylineOptions = PolylineOptions().width(5f).color(
            ContextCompat.getColor(
                applicationContext,
                android.R.color.holo_green_dark
            )
        )
        searchView = findViewById(R.id.searchView)
        // The map arrives later through onMapReady; googleMap cannot be used before then.
        mapFragment!!.getMapAsync(this)
        employeeTrackingAdapter = EmployeeTrackingAdapter { employee ->
            selectEmployee(employee)
            println("employeeee data =========$employee")
        }
        recyclerView.adapter = employeeTrackingAdapter
        employeeTrckingViewmodel = ViewModelProvider(this, appViewmodelFactory)[EmployeeTrckingViewmodel::class.java]
        // Each list replaces the local copy; the entry matching the selected employee moves the
        // marker.
        employeeTrckingViewmodel.reportItems.observe(this) { employeeList ->
            println("employee list user value ========= $employeeList")
            if (employeeList != null) {
                employeeTrackingList.clear()
                for (user in employeeList) {
                    println("employee list user ========= $user")
                    employeeTrackingList.add(user)
                    if (trackUserId == user.trackUserId) {
                        updateTrackingMarker(LatLng(user.lat.toDouble(), user.lng.toDouble()), user)
                    }
                }
            }
            // The adapter gets the list as delivered, including null.
            employeeTrackingAdapter.submitList(employeeList)
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(charSequence: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters the adapter's list on every keystroke; returning false leaves default
                // handling in place.
                employeeTrackingAdapter.filter.filter(newText)
                return false
            }
        })
        // Opens history for the shown name and current trackUserId, which is "0" before any
        // selection.
        historyButton.setOnClickListener {
            val intent = Intent(this, EmployeeTackingHistoryActivity::class.java)
            intent.putExtra("emp_name", empName.text)
            intent.putExtra("track_user_id", trackUserId)
            startActivity(intent)
        }
        liveStatusButton.setOnClickListener {
            employeeTrckingViewmodel.sendCommandToDevice(trackUserId)
        }
        // A progress dialog covers the device command while it loads and is dismissed on success
        // or error.
        employeeTrckingViewmodel.statusLiveData.observe(this) { dataItem ->
            when (dataItem) {
                is Resource.Loading -> {
                    showProgressDialog("")
                }
                is Resource.Success -> {
                    dismissProgressDialog()
                }
                is Resource.Error -> {
                    dismissProgressDialog()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new Timer is made on each start because a cancelled Timer cannot schedule again; the
        // first reload comes after 10 s, then every 20 s, on the timer's own thread.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                employeeTrckingViewmodel.reload()
            }
        }, 10000L, 20000L)
    }

    override fun onStop() {
        super.onStop()
        // Stops the periodic reloads while the activity is not visible.
        timer.cancel()
    }
}
