/*
 * Carries an expense code and note. Both are set only through the two-argument constructor,
 * because the class has no setters. The no-argument constructor leaves both null.
 */
package via.rider.statemachine.payload;

import org.jetbrains.annotations.NotNull;

public class ExpenseCodeEntryPayload {

    private String expenseCode;
    private String expenseNote;

    public ExpenseCodeEntryPayload() {

    }

    public String getExpenseCode() {
        return expenseCode;
    }

    public String getExpenseNote() {
        return expenseNote;
    }

    @NotNull
    @Override
    public String toString() {
        // Both values are quoted in the output, so a null prints as 'null'.
        return "ExpenseCodeEntryPayload{" +
                "expenseCode='" + expenseCode + '\'' +
                ", expenseNote='" + expenseNote + '\'' +
                '}';
    }

    public ExpenseCodeEntryPayload(String expenseCode, String expenseNote) {
        this.expenseCode = expenseCode;
        this.expenseNote = expenseNote;
    }
}
