package via.rider.infra.frontend.entity;

/**
 * Operating system of the client device.
 */
public enum ClientOs {
	IOS,
	ANDROID,
	OTHER
}
