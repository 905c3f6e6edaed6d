/*
 * An event wrapping one value of the nested two-constant PolygonEvent enum, which is read back
 * through getPolygon.
 */
package via.rider.eventbus.event;

public class ServiceAreaEvent {
    private PolygonEvent polygon;

    public ServiceAreaEvent(PolygonEvent polygon){
        this.polygon = polygon;
    }

    public PolygonEvent getPolygon() {
        return polygon;
    }

    public enum PolygonEvent
    {
        GET_SERVICE_BOUND, SERVICE_AREA_LOADED
    }
}
