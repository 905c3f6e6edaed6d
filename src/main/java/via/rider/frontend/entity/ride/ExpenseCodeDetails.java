/*
 * Immutable set of six display strings for entering an expense code. The strings cover a title,
 * hints for the code and note fields, button text, and two colors. Jackson fills them through the
 * annotated constructor, and each getter writes back the same snake_case key.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExpenseCodeDetails implements Serializable {
    private final String title;
    private final String codeHint;
    private final String noteHint;
    private final String buttonText;
    /**
     * The colors are kept as raw strings; no parsing or validation happens here, so an invalid
     * color value only fails wherever it is later interpreted.
     */
    private final String backgroundColor;
    private final String iconColor;

    /**
     * Each argument maps one JSON key to one field; any key that is missing becomes null rather
     * than an empty string.
     */
    public ExpenseCodeDetails(
            @JsonProperty("title")
                    String title,
            @JsonProperty("code_hint")
                    String codeHint,
            @JsonProperty("note_hint")
                    String noteHint,
            @JsonProperty("button_text")
                    String buttonText,
            @JsonProperty("background_color")
                    String backgroundColor,
            @JsonProperty("icon_color")
                    String iconColor) {
        this.title = title;
        this.codeHint = codeHint;
        this.noteHint = noteHint;
        this.buttonText = buttonText;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
    }

    @JsonProperty("background_color")
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @JsonProperty("button_text")
    public String getButtonText() {
        return buttonText;
    }

    @JsonProperty("code_hint")
    public String getCodeHint() {
        return codeHint;
    }

    @JsonProperty("icon_color")
    public String getIconColor() {
        return iconColor;
    }

    @JsonProperty("note_hint")
    public String getNoteHint() {
        return noteHint;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }
}
