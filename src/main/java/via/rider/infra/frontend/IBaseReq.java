package via.rider.infra.frontend;

/**
 * Marker for every request body sent through BaseRequest.
 */
public interface IBaseReq {
}
