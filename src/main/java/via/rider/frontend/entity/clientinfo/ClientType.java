/*
 * Kind of client app reported in ClientSpec's client_type field.
 */
package via.rider.frontend.entity.clientinfo;

public enum ClientType {
    RIDER, DRIVER, INTERNAL }
