// Stand-in for the Zendesk support SDK (not served by the registry). No Zendesk account is reached: the identity is only kept.
package zendesk.core;

import java.io.Serializable;

public interface Identity extends Serializable {
}
