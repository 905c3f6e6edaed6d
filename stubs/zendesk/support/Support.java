// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: the support module only records that it was set up.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private boolean initialized;

    public void init(Zendesk zendesk) {
        initialized = zendesk.isInitialized();
    }
}
