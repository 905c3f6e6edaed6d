// Stand-in for the card-authentication SDK (com.cardinalcommerce, not served by the registry): only what the sources call.
package com.cardinalcommerce.dependencies.internal.minidev.json;

import java.util.ArrayList;

/** A JSON array: a list of values. */
public class JSONArray extends ArrayList<Object> implements b {
}
