/*
 * Single-entry property map that stores the battery-efficient-mode reason's enum constant name
 * under battery_efficient_mode_reason; the view model and the reason are also kept as fields.
 */
package via.rider.viewmodel;

import java.util.HashMap;

import via.rider.model.BatteryEfficientModeReason;

class LegacyMapViewModelClosure4 extends HashMap<String, String> {
    final LegacyMapViewModel viewModel;
    final BatteryEfficientModeReason batteryEfficientModeReason;

    LegacyMapViewModelClosure4(LegacyMapViewModel viewModel, BatteryEfficientModeReason batteryEfficientModeReason) {
        this.viewModel = viewModel;
        this.batteryEfficientModeReason = batteryEfficientModeReason;
        put("battery_efficient_mode_reason", this.batteryEfficientModeReason.name());
    }
}
