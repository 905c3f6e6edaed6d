// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.core;

/** Whether the SDK may keep a session between runs. */
public class SaveSetting {
}
