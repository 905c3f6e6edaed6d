/*
 * Registers each default variable with Leanplum and copies its values into the A/B testing
 * repository as change callbacks arrive. loadAll resets the counter, sets loading, and defines one
 * variable for each default entry according to its type. Each callback stores the value, then
 * counts itself toward completion. A single shared instance is handed out by getInstance.
 */
package via.rider.util.leanplum;

import android.text.TextUtils;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

import java.util.HashMap;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.ABTestingRepository;

public class LeanplumVariablesWorker {

    /**
     * Maps each variable name to its default. The Java type of the value, String, Integer or
     * Boolean, picks the define method, and any other type makes defineVar throw. The map size, 23
     * entries, is the count that onVarLoaded waits for.
     */
    private static final HashMap<String, Object> defaults = new HashMap<String, Object>() {
        {
            put("rider_ab01", "NA");
            put("rider_ab02", "NA");
            put("rider_ab03", "NA");
            put("rider_ab04", "NA");
            put("rider_ab05", "NA");
            put("rider_ab06", "NA");
            put("rider_ab07", "NA");
            put("rider_ab08", "NA");
            put("rider_ab09", "NA");
            put("rider_ab10", "NA");
            put("enable_app_theme", false);
            put("show_promocode_in_signup", true);
            put("enable_battery_efficient_mode", false);
            put("battery_efficient_mode_threshold", RiderConsts.batteryEfficientModeThreshold);
            put("proposalDropoffETA", "");
            put("KioskInactivityTimeoutDuration", RiderConsts.kioskInactivityTimeoutDuration);
            put("KioskAfterBookingTimeoutDuration", RiderConsts.kioskAfterBookingTimeoutDuration);
            put("KioskCountdownDurationAfterInactivity", RiderConsts.pageSize);
            put("KioskCountdownDurationAfterBooking", RiderConsts.kioskCountdownDurationAfterBooking);
            put("drawer_auto_collapse_time_in_sec", RiderConsts.defaultPageSize);
            put("collapse_cancel_ride_drawer", false);
            put("monitor_timeouts", false);
            put("delay_reset_dropoff_anim", 300);
        }
    };


    /**
     * Looked up once, when the single instance is constructed.
     */
    private ABTestingRepository abTestingRepository = ViaRiderApplication.getInstance().
            getRepositoryManager().getmABTestingRepository();

    private static final ViaLogger LOGGER = ViaLogger.getLogger(LeanplumVariablesWorker.class);

    /**
     * Counts handled callbacks across all variables; it is reset at the start of each loadAll.
     */
    private int pendingCount = 0;
    /**
     * Created lazily by getInstance, without synchronization.
     */
    private static LeanplumVariablesWorker instance = null;
    /**
     * Because the field is volatile, a write from a callback thread is visible to the check in
     * loadAll on another thread.
     */
    private volatile boolean loading;

    private LeanplumVariablesWorker() {
        LOGGER.verbose("LeanplumVariablesWorker created");
    }

    private void defineBooleanVar(final String name, Boolean defaultValue) {
        final Var<Boolean> var = Var.define(name, defaultValue);
        var.addValueChangedHandler(new VariableCallback<Boolean>() {
            public void handle(Var<Boolean> var) {
                try {
                    LOGGER.debug("leanplum variables - var loaded: " + var.name() + "=" + var.value());
                    abTestingRepository.setABBooleanVariable(var.name(), var.value());
                } catch (ClassCastException e) {
                    logLoadError(var);
                }
                onVarLoaded();
            }
        });
    }

    private void defineIntegerVar(final String name, Integer defaultValue) {
        final Var<Integer> var = Var.define(name, defaultValue);
        var.addValueChangedHandler(new VariableCallback<Integer>() {
            public void handle(Var<Integer> var) {
                try {
                    LOGGER.debug("leanplum variables - var loaded: " + var.name() + "=" + var.value());
                    saveIntegerVariable(var);
                } catch (ClassCastException e) {
                    logLoadError(var);
                }
                onVarLoaded();
            }
        });
    }

    private void defineStringVar(final String name, String defaultValue) {
        final Var<String> var = Var.define(name, defaultValue);
        var.addValueChangedHandler(new VariableCallback<String>() {
            public void handle(Var<String> var) {
                try {
                    LOGGER.debug("leanplum variables - var loaded: " + var.name() + "=" + var.value());
                    saveStringVariable(var);
                } catch (ClassCastException e) {
                    logLoadError(var);
                }
                onVarLoaded();
            }
        });
    }

    /**
     * Example: 300 for delay_reset_dropoff_anim is an Integer and goes to defineIntegerVar, "NA"
     * goes to defineStringVar, and false goes to defineBooleanVar.
     */
    private void defineVar(String name, Object defaultValue){
        if(defaultValue instanceof String){
            defineStringVar(name, (String)defaultValue);
        }
        else if(defaultValue instanceof Integer){
            defineIntegerVar(name, (Integer) defaultValue);
        }
        else if(defaultValue instanceof Boolean){
            defineBooleanVar(name, (Boolean) defaultValue);
        }
        else{
            throw new RuntimeException("Unsupported Leanplum Variable Type");
        }
    }

    public static LeanplumVariablesWorker getInstance() {
        if (instance == null) {
            instance = new LeanplumVariablesWorker();
        }
        return instance;
    }

    private void logLoadError(Var var) {
        LOGGER.warning("leanplum variables - ClassCastException - error loading var. name: " + var.name() + " value: " + var.value().toString());
    }

    /**
     * Loading finishes only when callbacks reach the number of defaults; if some variable never
     * reports a change, loading stays true and later loadAll calls are refused.
     */
    private void onVarLoaded() {
        ++pendingCount;
        // The count tracks callbacks, not distinct variables, so a variable that reports twice can
        // take the place of one that never reports. With 23 defaults, the 23rd callback clears
        // loading. Because of >=, later callbacks simply call onAllLoaded again.
        if (pendingCount >= defaults.size()) {
            onAllLoaded();
        }
    }

    private void onAllLoaded() {
        LOGGER.verbose("LeanplumVariablesWorker is done");
        // Only the flag is cleared; pendingCount keeps its value until the next loadAll resets it.
        loading = false;
    }

    private void saveIntegerVariable(Var<Integer> var) {
        if (var != null) {
            LOGGER.debug("saveABIntegerVariable: " + var.name() + " = " + var.value());
            abTestingRepository.setABIntegerVariable(var.name(), var.value());
        }
    }

    private void saveStringVariable(Var<String> var) {
        // A null or empty string is not stored, so the repository keeps its earlier value. The ""
        // default of proposalDropoffETA is saved only if Leanplum supplies a non-empty value.
        if (var != null && !TextUtils.isEmpty(var.value())) {
            LOGGER.debug("saveABStringVariable: " + var.name() + " = " + var.value());
            abTestingRepository.setABStringVariable(var.name(), var.value());
        }
    }

    public void loadAll() {
        if (loading) {
            LOGGER.warning("LeanplumVariablesWorker was requested, but another one is already running");
            return;
        }

        LOGGER.verbose("LeanplumVariablesWorker is starting to load");
        // The counter is reset before any variable is defined, so callbacks from this round count
        // from zero.
        pendingCount = 0;
        loading = true;
        for(String name: defaults.keySet()){
            defineVar(name, defaults.get(name));
        }
    }
}
