package via.rider.viewmodel

import java.util.ArrayList

// List that starts out holding a single null entry
class PrescheduleViewModelSendTimeslotsRequestsClosure internal constructor() : ArrayList<String?>() {
    init {
        // After construction the size is 1, with index 0 holding null.
        add(null)
    }
}
