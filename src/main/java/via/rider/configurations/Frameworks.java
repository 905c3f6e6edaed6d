/*
 * Names the integrations a configuration can list in its frameworks array, matched by constant
 * name.
 */
package via.rider.configurations;

import java.io.Serializable;

public enum Frameworks implements Serializable {
    REMOVED_SDK1,
    BRANCH,
    RADAR,
    LEANPLUM,
    APPSFLYER,
    MPARTICLE,
    REMOVED_SDK2,
    REMOVED_SDK4,
    REMOVED_SDK3,
    LOKALISE,
}
