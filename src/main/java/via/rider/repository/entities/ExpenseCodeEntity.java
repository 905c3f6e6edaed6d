package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

/**
 * The unique index rejects a second row with the same expenseCodeName, separate from the generated
 * id.
 */
@Entity(
    indices = {@Index(value = {"expenseCodeName"}, unique = true)}
)
public class ExpenseCodeEntity {

    //region Class Data
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @NonNull
    private String expenseCodeName;
    //endregion

    //region Constructor
    public ExpenseCodeEntity(@NotNull String expenseCodeName) {
        this.expenseCodeName = expenseCodeName;
    }
    //endregion

    //region Accessors
    @NonNull
    public String getExpenseCodeName() {
        return expenseCodeName;
    }

    @NotNull
    public Integer getId() {
        // Null until Room assigns the id, so an insert lets the database generate it.
        return id;
    }
    //endregion

    //region Modifiers
    public void setId(int id) {
        this.id = id;
    }
    //endregion

}
