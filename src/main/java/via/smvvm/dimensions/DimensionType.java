package via.smvvm.dimensions;

/**
 * Used to identify ViewDimension type
 */
public enum DimensionType {START, TOP, END, BOTTOM}
