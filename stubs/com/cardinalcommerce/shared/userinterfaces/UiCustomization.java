// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.shared.userinterfaces;

/** How the SDK's challenge screens look. */
public class UiCustomization {
}
