/*
 * Condition keywords, each paired with the source text returned by getAsString.
 */
package via.statemachine.processing;

public enum ConditionType{
    IF("if"), ELSE_IF("else if"), ELSE("else");

    private String asString;

    ConditionType(String asString) {
        this.asString = asString;
    }

    public String getAsString() {
        return asString;
    }
}
