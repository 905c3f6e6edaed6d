// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.shared.cs.utils;

public final class CharArrays {
    /** The value a char buffer holds before it is set: empty. */
    public static final char[] DEFAULT = new char[0];

    private CharArrays() {
    }
}
