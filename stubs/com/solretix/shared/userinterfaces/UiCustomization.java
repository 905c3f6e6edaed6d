// Stand-in for the card-authentication SDK (com.solretix, not served by the registry): only what the sources call.
package com.solretix.shared.userinterfaces;

/** How the SDK's challenge screens look. */
public class UiCustomization {
}
