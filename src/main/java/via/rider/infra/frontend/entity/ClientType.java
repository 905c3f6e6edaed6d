package via.rider.infra.frontend.entity;

/**
 * Kind of client app, part of {@link ClientSpec}.
 */
public enum ClientType {
	RIDER,
	DRIVER,
	INTERNAL
}
