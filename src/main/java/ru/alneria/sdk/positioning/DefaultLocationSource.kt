/*
 * Combines location fixes from a primary platform source and an optional Radar source, and
 * forwards the chosen fix to one listener. activate stores the listener, registers a
 * providers-changed receiver and starts both sources; the primary source is built only once a
 * desired accuracy is set and location services are usable. Every new fix or Radar error goes
 * through selectBestLocationSource, which picks a source, switches to it if needed and reports its
 * last fix. All mutable state is touched under this object's monitor, through @Synchronized
 * members or explicit synchronized blocks. Availability is sent to the listener only when its
 * value changes.
 */
package ru.alneria.sdk.positioning

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.alneria.sdk.Logger
import ru.alneria.sdk.positioning.radar.DefaultHttpClient
import ru.alneria.sdk.positioning.radar.RadarApiSettings
import unnamed.RadarLocationService

internal class DefaultLocationSource @JvmOverloads constructor(
    private val context: Context,
    private val radarApiSettings: RadarApiSettings = RadarApiSettings.OFF,
) : LocationSource, LocationService {
    /**
     * Scope handed to the Radar service, which launches its polling coroutine in it.
     */
    private val coroutineScope = CoroutineScope(Job())
    /**
     * Last fix from each source; lastLocation and every report read the one that currentSource
     * selects, and deactivate clears both.
     */
    private var lastPrimaryLocation: Location? = null
    private var lastRadarLocation: Location? = null
    private var primaryLocationService: LocationService? = null
    private var radarService: RadarLocationService? = null
    /**
     * Non-null exactly between activate and deactivate; activate's check and the creation of the
     * primary source depend on it.
     */
    private var nativeListener: LocationChangeListener? = null
    /**
     * Identity token for the current primary source's callbacks; callbacks from any other listener
     * object are dropped, so a source replaced by initializePrimarySource cannot deliver stale
     * fixes.
     */
    private var primarySourceListener: LocationChangeListener? = null
    /**
     * Stays null until setDesiredAccuracy; while null no primary source is created.
     */
    private var accuracy: DesiredAccuracy? = null

    private var currentSource: LocationSourceType = LocationSourceType.PRIMARY
    /**
     * Set by a Radar error and cleared by the next Radar fix; while set, Radar cannot be selected.
     */
    private var radarServiceError = false
    /**
     * Gates Radar callbacks: after closeRadarSource resets it, late fixes and errors are ignored.
     */
    private var radarServiceActive = false
    /**
     * Cached result of isLocationAvailable, refreshed in activate and on each providers broadcast.
     */
    private var isLocationServicesAvailable = false
    /**
     * Last availability value pushed to the listener; null means nothing sent yet, so the first
     * sendAvailability always goes through.
     */
    private var sentAvailability: Boolean? = null

    /**
     * Background thread whose looper receives primary source callbacks; reused across rebuilds and
     * quit when no primary source exists.
     */
    private var thread: HandlerThread? = null

    /**
     * Changing this rebuilds the primary source, so the choice between the Play Services source
     * and the system source takes effect at once.
     */
    var isGMSAllowed: Boolean = true
        @Synchronized
        set(value) {
            if (field != value) {
                field = value
                initializePrimarySource()
            }
        }

    override val lastLocation: Location?
        get() = when (currentSource) {
            LocationSourceType.PRIMARY -> lastPrimaryLocation
            LocationSourceType.RADAR -> lastRadarLocation
        }

    /**
     * Throws IllegalStateException if called twice without deactivate. Availability is computed
     * and the listener stored before initializePrimarySource, which needs both to create a source.
     */
    @Synchronized
    override fun activate(listener: LocationChangeListener) {
        check(nativeListener == null) { "This source is already activated" }

        isLocationServicesAvailable = isLocationAvailable(context)
        val filter = IntentFilter().also {
            it.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // Each providers-changed broadcast re-checks availability through
        // onLocationServicesChanged.
        ContextCompat.registerReceiver(context, providersStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        nativeListener = listener

        initializeRadarSource()
        initializePrimarySource()
    }

    /**
     * Must follow activate, since unregisterReceiver fails for a receiver that is not registered.
     */
    @Synchronized
    override fun deactivate() {
        // Sent first, while nativeListener is still set, so the listener hears false;
        // sentAvailability is then reset so the next activation resends.
        sendAvailability(false)

        nativeListener = null
        sentAvailability = null

        // After reactivation, setDesiredAccuracy must be called again before a primary source is
        // built.
        accuracy = null

        closePrimarySource()
        thread?.quitSafely()
        thread = null
        primarySourceListener = null

        context.unregisterReceiver(providersStateReceiver)

        closeRadarSource()

        lastRadarLocation = null
        lastPrimaryLocation = null
    }

    /**
     * An unchanged accuracy is ignored; otherwise the primary source is rebuilt with the new
     * value, or the value is only stored if the source is not yet activated.
     */
    @Synchronized
    override fun setDesiredAccuracy(accuracy: DesiredAccuracy) {
        if (this.accuracy == accuracy) return

        this.accuracy = accuracy
        initializePrimarySource()
    }

    /**
     * Emits the current source's fix as a one-element array if one exists, then reports
     * availability as whether that fix exists.
     */
    @Synchronized
    private fun reportLocationFromCurrentSource() {
        currentSource.let {
            when (it) {
                LocationSourceType.PRIMARY -> lastPrimaryLocation
                LocationSourceType.RADAR -> lastRadarLocation
            }
        }?.let {
            nativeListener?.onLocationChanged(arrayOf(it))
        }
        sendAvailability(lastLocation != null)
    }

    /**
     * Radar starts at the idle polling interval; switchToSource raises it to the active interval
     * when Radar is selected.
     */
    private fun initializeRadarSource() {
        if (radarApiSettings !is RadarApiSettings.ON) {
            return
        }

        radarService = RadarLocationService(
            context = context,
            settings = radarApiSettings,
            coroutineScope = coroutineScope,
            onLocation = ::onRadarLocationChanged,
            onError = ::onRadarError,
            lastLocationProvider = { lastLocation }
        ).also { radarService ->
            radarService.setPollingInterval(radarApiSettings.idlePollTimeoutMs.toLong())
        }

        // Set before polling starts: a first fix that arrives sooner is not dropped as inactive.
        radarServiceActive = true
        // Marks the service active, starts Wi-Fi collection, replaces any previous polling job and
        // logs the settings, with appId and httpClient reduced to default or custom.
        radarService?.let {
            if (!it.active) {
                it.active = true
                it.wifiCollector.start()
                // restart the polling coroutine
                it.pollingJob?.cancel()
                it.pollingJob = it.coroutineScope.launch { it.pollLocation() }
                Logger.i("RadarLocationService activated")
                val settings = it.settings
                val baseUrl = settings.baseUrl
                val appId = if (settings.appId != null) "custom" else "default"
                val httpClient = if (settings.httpClient is DefaultHttpClient) "default" else "custom"
                val minimalAcceptableGpsAccuracyM = settings.minimalAcceptableGpsAccuracyM
                val activePollTimeoutMs = settings.activePollTimeoutMs
                val idlePollTimeoutMs = settings.idlePollTimeoutMs
                Logger.v(
                    "Radar initialized with settings:\n" +
                            "baseUrl: $baseUrl\n" +
                            "appId: $appId\n" +
                            "httpClient: $httpClient\n" +
                            "minimalAcceptableGpsAccuracyM: $minimalAcceptableGpsAccuracyM\n" +
                            "activePollTimeoutMs: $activePollTimeoutMs\n" +
                            "idlePollTimeoutMs: $idlePollTimeoutMs\n"
                )
            }
        }
    }

    /**
     * Resetting both flags makes late callbacks no-ops and lets a later activation start without a
     * stale error.
     */
    private fun closeRadarSource() {
        radarService?.close()
        radarService = null

        radarServiceActive = false
        radarServiceError = false
    }

    @Synchronized
    private fun onRadarError(error: Exception) {
        if (!radarServiceActive) return
        Logger.w("RADAR message: Radar service error", error)
        radarServiceError = true
        selectBestLocationSource()
    }

    @Synchronized
    private fun onRadarLocationChanged(location: Location) {
        if (!radarServiceActive) return
        lastRadarLocation = location
        radarServiceError = false
        selectBestLocationSource()
    }

    /**
     * Always closes the old source first. It chooses the Play Services source when allowed and
     * Play Services reports SUCCESS, otherwise the system source. An exception during creation is
     * logged and leaves no source, so availability false is sent.
     */
    private fun initializePrimarySource() {
        closePrimarySource()

        // Don't create source if we don't have to
        val listener = nativeListener
        val accuracy = accuracy
        if (listener != null && accuracy != null && isLocationServicesAvailable) {
            try {
                // Created lazily and started before its looper is handed to a source.
                val thread = thread ?: HandlerThread("DgisLocation").also {
                    it.start()
                    thread = it
                }

                // A fresh token is set before the source exists so that its first callbacks pass
                // the identity check.
                val onceListener = createPrimarySourceListener()
                primarySourceListener = onceListener

                primaryLocationService = if (
                    isGMSAllowed && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                        context,
                        GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                    ) == ConnectionResult.SUCCESS
                ) {
                    GMSLocationSource(accuracy, context, onceListener, thread.looper)
                } else {
                    SystemLocationSource(accuracy, context, onceListener, thread.looper)
                }
            } catch (exception: Exception) {
                Logger.e("Failed to create location source", exception)
            }
        }

        sendAvailability(primaryLocationService != null)

        // With no source, the thread and token are released; the next rebuild creates new ones.
        if (primaryLocationService == null) {
            // delete thread because it is not needed more
            thread?.quitSafely()
            thread = null
            primarySourceListener = null
        }
    }

    // это переключение между источниками, или перепроброс в nativeListener, если источник не менялся
    private fun selectBestLocationSource() {
        // Radar is eligible only when its settings are ON, it is active, not in error and holds a
        // fix. A threshold of -1 then always picks Radar. Otherwise, with a primary fix and
        // location services on, determineBestSource decides; without them Radar is used. When
        // Radar is not eligible, the primary source is chosen only if it has a fix. switchToSource
        // reports by itself, hence the early returns.
        val radarApiSettings = radarApiSettings as? RadarApiSettings.ON
        val primaryLocationSourceLocation = lastPrimaryLocation
        val radarLocation = lastRadarLocation

        if (radarApiSettings != null && !radarServiceError && radarServiceActive && radarLocation != null) {
            if (radarApiSettings.minimalAcceptableGpsAccuracyM == -1) {
                if (currentSource != LocationSourceType.RADAR) {
                    switchToSource(LocationSourceType.RADAR)
                    return
                }
                reportLocationFromCurrentSource()
                return
            }

            if (primaryLocationSourceLocation != null && isLocationServicesAvailable) {
                val newSource = determineBestSource(
                    primaryLocation = primaryLocationSourceLocation,
                    radarLocation = radarLocation,
                    settings = radarApiSettings
                )
                if (currentSource != newSource) {
                    switchToSource(newSource)
                    return
                }
                reportLocationFromCurrentSource()
                return
            } else if (currentSource != LocationSourceType.RADAR) {
                switchToSource(LocationSourceType.RADAR)
            } else {
                reportLocationFromCurrentSource()
            }
        } else if (currentSource != LocationSourceType.PRIMARY && primaryLocationSourceLocation != null) {
            switchToSource(LocationSourceType.PRIMARY)
        } else {
            reportLocationFromCurrentSource()
        }
    }

    /**
     * Location accuracy is a radius in metres, lower being better. With threshold 20: primary 15
     * gives PRIMARY; primary 50 and radar 30 give RADAR; primary 30 and radar 40 give PRIMARY,
     * since ties also favour primary.
     */
    private fun determineBestSource(
        primaryLocation: Location,
        radarLocation: Location,
        settings: RadarApiSettings.ON
    ): LocationSourceType {
        Logger.v("Compairing location and accuracy from RADAR and Primary")
        Logger.v(
            "Primary location: Location(lat: ${primaryLocation.latitude}, lon: ${primaryLocation.longitude}, accuracy: ${primaryLocation.accuracy})"
        )
        Logger.v(
            "RADAR location: Location(lat: ${radarLocation.latitude}, lon: ${radarLocation.longitude}, accuracy: ${radarLocation.accuracy})"
        )
        return if (primaryLocation.accuracy <= settings.minimalAcceptableGpsAccuracyM) {
            LocationSourceType.PRIMARY
        } else if (primaryLocation.accuracy <= radarLocation.accuracy) {
            LocationSourceType.PRIMARY
        } else {
            LocationSourceType.RADAR
        }
    }

    /**
     * Radar polls at the active interval while selected and at the idle interval otherwise; the
     * new source's fix is then reported.
     */
    private fun switchToSource(source: LocationSourceType) {
        val oldSource = currentSource
        currentSource = source
        val radarApiSettings = radarApiSettings as? RadarApiSettings.ON
        if (radarApiSettings != null && radarService != null) {
            val timeout = when (source) {
                LocationSourceType.RADAR -> radarApiSettings.activePollTimeoutMs
                else -> radarApiSettings.idlePollTimeoutMs
            }
            radarService?.setPollingInterval(timeout.toLong())
        }
        Logger.i("Switching geolocation from ${oldSource.name} to ${source.name}")

        reportLocationFromCurrentSource()
    }

    /**
     * Drops repeats, so for example the listener gets true only once across many fixes.
     */
    private fun sendAvailability(availability: Boolean) {
        if (sentAvailability == availability) {
            return
        }
        sentAvailability = availability
        nativeListener?.onAvailabilityChanged(availability)
    }

    /**
     * Sources that are not AutoCloseable are only dropped.
     */
    private fun closePrimarySource() {
        (primaryLocationService as? AutoCloseable)?.close()
        primaryLocationService = null
    }

    /**
     * Each call returns a distinct object; its callbacks lock the outer instance and act only
     * while it is the current primarySourceListener.
     */
    private fun createPrimarySourceListener(): LocationChangeListener =
        object : LocationChangeListener {
            override fun onAvailabilityChanged(available: Boolean) {
                synchronized(this@DefaultLocationSource) {
                    if (primarySourceListener !== this) return
                    nativeListener?.onAvailabilityChanged(available)
                }
            }

            override fun onLocationChanged(locations: Array<Location>) {
                synchronized(this@DefaultLocationSource) {
                    if (primarySourceListener !== this) return
                    // Only the newest location of a batch is kept before reselection.
                    lastPrimaryLocation = locations.last()
                    selectBestLocationSource()
                }
            }
        }

    private val providersStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onLocationServicesChanged()
        }
    }

    /**
     * Acts only on a change. For example, when services turn off, the primary source is closed,
     * availability false is sent and selection can move to Radar.
     */
    @Synchronized
    fun onLocationServicesChanged() {
        val newIsAvailable = isLocationAvailable(context)

        if (isLocationServicesAvailable != newIsAvailable) {
            isLocationServicesAvailable = newIsAvailable
            initializePrimarySource()
            selectBestLocationSource()
        }
    }

    /**
     * Permission is part of isLocationAvailable's check, so a grant is handled as a services
     * change.
     */
    fun onPermissionGranted() {
        this.onLocationServicesChanged()
    }

    /**
     * Which stored fix lastLocation and reports use.
     */
    enum class LocationSourceType {
        PRIMARY, RADAR
    }
}
