/*
 * Holds the height and width recorded for one view class on one side: start, top, end or bottom.
 * The size can change after creation, but the class and side cannot. toString prints all four
 * values.
 */
package via.smvvm.dimensions;

import android.view.View;

import androidx.annotation.NonNull;

public class ViewDimension {

    private Class<? extends View> viewClass;

    /**
     * The START default is always overwritten by the only constructor, which stores whatever it is
     * given.
     */
    private DimensionType type = DimensionType.START;

    private int height;

    private int width;

    public ViewDimension(Class<? extends View> viewClass, DimensionType type, int height, int width) {
        this.viewClass = viewClass;
        this.type = type;
        this.height = height;
        this.width = width;
    }

    public DimensionType getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    @NonNull
    public String toString() {
        // Both viewClass and type must be non-null here, since getSimpleName and name are called
        // on them.
        return viewClass.getSimpleName() +
                " [ DimensionType: " + this.type.name() + "; Height: " + this.height + "; Width: " + this.width + "; ]";
    }

}
