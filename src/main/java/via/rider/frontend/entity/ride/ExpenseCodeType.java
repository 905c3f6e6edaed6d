/*
 * Three expense code levels, each carrying a lowercase description from getDescription. Jackson,
 * with no annotation here, reads and writes the constant names, not the descriptions.
 */
package via.rider.frontend.entity.ride;

import java.io.Serializable;

public enum ExpenseCodeType implements Serializable {
    NONE("none"),
    OPTIONAL("optional"),
    MANDATORY("mandatory");

    private String mDescription;

    ExpenseCodeType(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

}
