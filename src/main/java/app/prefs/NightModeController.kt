/*
 * Keeps AppCompat's default night mode in line with a stored preference and, in the sensor-driven
 * mode, with ambient light. Construction registers this object with the preference store and the
 * consent controller, looks up the light sensor, reads the stored mode, applies it and then sets
 * up sensor listening. A later "NIGHT_MODE" change re-reads the mode, re-evaluates sensor
 * registration and reapplies it, while consent toggles only switch sensor listening. Light
 * readings flip isDark and push the matching AppCompat mode.
 */
package app.prefs

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.appcompat.app.AppCompatDelegate
import prefs.ConsentController
import prefs.ConsentListener
import prefs.DeviceManager
import prefs.PreferenceStore
import prefs.PrefsHolder
import prefs.ValueListener
import theme.NightMode

class NightModeController(
    context: Context,
    prefsHolder: PrefsHolder,
    preferenceStore: PreferenceStore,
    consentController: ConsentController
) : DeviceManager, ValueListener, ConsentListener, SensorEventListener {
    /**
     * Both stay null when the system service is not a SensorManager; lightSensor is also null on
     * devices without a light sensor, which makes isAvailable false and updateSensorListener a
     * no-op.
     */
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    private var nightMode: NightMode
    /**
     * Last light classification; starting false means the sensor branch of applyNightMode gives
     * MODE_NIGHT_NO until a reading below 25 lux arrives.
     */
    private var isDark = false

    init {
        preferenceStore.registerListener(this)
        consentController.addListener(this)

        val sensor = context.getSystemService(Context.SENSOR_SERVICE)
        if (sensor is SensorManager) {
            sensorManager = sensor
            lightSensor = sensor.getDefaultSensor(Sensor.TYPE_LIGHT)
        }

        // The stored Int indexes NightMode.values(), and a missing key gives 0.
        val v = prefsHolder.prefs.getInt("NIGHT_MODE", 0)
        nightMode = NightMode.values()[v]
        applyNightMode()
        updateSensorListener(true)
    }

    private fun updateSensorListener(force: Boolean) {
        if (lightSensor != null) {
            // Registers only when force is true and the mode is SENSOR; any other combination
            // unregisters, so leaving SENSOR mode or losing consent stops readings.
            if (force && nightMode == NightMode.SENSOR)
                sensorManager?.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
            else
                sensorManager?.unregisterListener(this)
        }
    }

    private fun applyNightMode() {
        // Mode by ordinal; the last one follows the light sensor
        val state = when (nightMode.ordinal) {
            0 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            1 -> AppCompatDelegate.MODE_NIGHT_YES
            2 -> AppCompatDelegate.MODE_NIGHT_NO
            // Uses the cached isDark rather than querying the sensor, so a mode switch applies the
            // last known light state at once.
            3 -> if (isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            else -> throw NoWhenBranchMatchedException()
        }
        // Skips the call when AppCompat already holds the wanted mode.
        if (AppCompatDelegate.getDefaultNightMode() != state)
            AppCompatDelegate.setDefaultNightMode(state)
    }

    override fun isAvailable(): Boolean = lightSensor != null

    override fun onValueChanged(key: String, value: Any?) {
        when (key) {
            "NIGHT_MODE" -> {
                nightMode = NightMode.values()[value as Int]
                // Sensor registration is updated before the new mode is applied.
                updateSensorListener(true)
                applyNightMode()
            }
        }
    }

    override fun onToggle(enabled: Boolean) {
        // Consent passes straight through as force: false always unregisters, true registers only
        // in SENSOR mode.
        updateSensorListener(enabled)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        val lux = event.values[0]
        // Hysteresis: readings between 25 and 150 lux keep the current state, so 80 lux changes
        // nothing, 20 lux turns dark on and only a reading above 150 turns it off again.
        if (lux > 150) {
            if (isDark) {
                isDark = false
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        } else if (lux < 25) {
            if (!isDark) {
                isDark = true
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }
    }
}
