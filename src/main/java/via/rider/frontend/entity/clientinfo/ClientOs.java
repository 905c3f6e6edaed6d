/*
 * Operating system reported in ClientSpec's client_os field.
 */
package via.rider.frontend.entity.clientinfo;

public enum ClientOs {
    IOS, ANDROID, OTHER }
