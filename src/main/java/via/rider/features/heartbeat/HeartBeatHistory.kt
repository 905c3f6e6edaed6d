package via.rider.features.heartbeat

import via.rider.frontend.response.HeartBeatResponse

// Keeps the latest heartbeat response and the one received before it.
class HeartBeatHistory {
    var previous: HeartBeatResponse? = null
        private set
    var latest: HeartBeatResponse? = null
        private set

    /**
     * After two pushes, previous holds the first response and latest the second.
     */
    fun push(heartBeat: HeartBeatResponse) {
        previous = latest
        latest = heartBeat
    }
}
