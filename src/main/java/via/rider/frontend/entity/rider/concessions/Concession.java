/*
 * Holds one concession option read from JSON by Jackson through the annotated constructor, with
 * its texts, editable form fields and button labels. Most values are final after construction.
 * Only the enabled flag and the two icon resource ints can change later, through the setters. The
 * icons have no JSON key, so they stay 0 until a caller sets them.
 */
package via.rider.frontend.entity.rider.concessions;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Concession {
    @JsonProperty("id")
    private final String id;

    @JsonProperty("name")
    private final String name;

    @JsonProperty("description")
    private final String description;

    /**
     * Not final, so the enabled state can be flipped locally with setIsEnabled after parsing. A
     * missing key yields false under Jackson's default for primitives.
     */
    @JsonProperty("is_enabled")
    private boolean isEnabled;

    @JsonProperty("editable")
    private final boolean editable;

    /**
     * Form fields shown for this concession, stored as the very list passed to the constructor. It
     * is null when the key is absent.
     */
    @JsonProperty("dynamic_fields")
    private final List<DynamicField> dynamicFields;

    @JsonProperty("dynamic_fields_send_button")
    private final String sendButton;

    @JsonProperty("dynamic_fields_edit_button")
    private final String editButton;

    @JsonProperty("dynamic_fields_discard_button")
    private final String discardButton;

    /**
     * Assigned only through setEnabledIcon; no JSON key maps to it.
     */
    @Nullable
    private int enabledIcon;

    @Nullable
    private int disabledIcon;

    /**
     * Jackson matches arguments by key, not position. Direct callers must note that the dynamic
     * fields come last, after the three button labels, unlike the field order.
     */
    @JsonCreator
    public Concession(@JsonProperty("id") String id,
                      @JsonProperty("name") String name,
                      @JsonProperty("description") String description,
                      @JsonProperty("is_enabled") boolean isEnabled,
                      @JsonProperty("editable") boolean isEditable,
                      @JsonProperty("dynamic_fields_send_button") String sendButton,
                      @JsonProperty("dynamic_fields_edit_button") String editButton,
                      @JsonProperty("dynamic_fields_discard_button") String discardButton,
                      @JsonProperty("dynamic_fields") List<DynamicField> dynamicFields) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.isEnabled = isEnabled;
        this.editable = isEditable;
        this.dynamicFields = dynamicFields;
        this.sendButton = sendButton;
        this.editButton = editButton;
        this.discardButton = discardButton;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    public int getDisabledIcon() {
        return disabledIcon;
    }

    @JsonProperty("dynamic_fields_discard_button")
    public String getDiscardButton() {
        return discardButton;
    }

    @JsonProperty("dynamic_fields")
    public List<DynamicField> getDynamicFields() {
        return dynamicFields;
    }

    @JsonProperty("dynamic_fields_edit_button")
    public String getEditButton() {
        return editButton;
    }

    public int getEnabledIcon() {
        return enabledIcon;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("is_enabled")
    public boolean getIsEnabled() {
        return isEnabled;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("dynamic_fields_send_button")
    public String getSendButton() {
        return sendButton;
    }

    @JsonProperty("editable")
    public boolean isEditable() {
        return editable;
    }

    public void setDisabledIcon(int disabledIcon) {
        this.disabledIcon = disabledIcon;
    }

    public void setEnabledIcon(int enabledIcon) {
        this.enabledIcon = enabledIcon;
    }

    /**
     * The only way to change the enabled state after construction; getIsEnabled then returns the
     * new value.
     */
    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
