/*
 * Gives each login type a fixed lowercase string value, returned by getValue.
 */
package via.rider.model;

public enum MParticleLoginType {
    SIGNUP("signup"),
    AUTO("auto"),
    MANUAL("manual"),
    SIGNIN("signin");

    private final String mValue;

    MParticleLoginType(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
