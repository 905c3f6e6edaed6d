/*
 * Holds a feedback form read from JSON: a title, free-text title, placeholder and prompt strings,
 * and a list of FeedbackOption labels. The @JsonCreator constructor reads snake_case keys and each
 * getter writes its value back under the same key, so a form keeps its key names when serialized
 * again. There are no setters.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FeedbackForm {

    private String mFreeTextTitle;
    private String mFreeTextPlaceholder;
    private String mFreeTextPrompt;
    private String mTitle;
    /**
     * Stored exactly as Jackson passes it, so it is null when the labels key is missing; getLabels
     * returns this same list object.
     */
    private List<FeedbackOption> mLabels;

    /**
     * No argument is checked or defaulted; any missing key leaves its field null.
     */
    @JsonCreator
    public FeedbackForm  (@JsonProperty("free_text_title") String freeTextTitle,
                          @JsonProperty("free_text_placeholder") String freeTextPlaceholder,
                          @JsonProperty("free_text_prompt") String freeTextPrompt,
                          @JsonProperty("title") String title,
                          @JsonProperty("labels") List<FeedbackOption> labels) {
        mFreeTextTitle = freeTextTitle;
        mFreeTextPlaceholder = freeTextPlaceholder;
        mFreeTextPrompt = freeTextPrompt;
        mTitle = title;
        mLabels = labels;
    }

    @JsonProperty("free_text_placeholder")
    public String getFreeTextPlaceholder() {
        return mFreeTextPlaceholder;
    }

    @JsonProperty("free_text_prompt")
    public String getFreeTextPrompt() {
        return mFreeTextPrompt;
    }

    @JsonProperty("free_text_title")
    public String getFreeTextTitle() {
        return mFreeTextTitle;
    }

    @JsonProperty("labels")
    public List<FeedbackOption> getLabels() {
        return mLabels;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}
