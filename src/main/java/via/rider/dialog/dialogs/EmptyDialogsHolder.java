/*
 * An empty final class with no members, carrying no state or behavior.
 */
package via.rider.dialog.dialogs;

public final class EmptyDialogsHolder {
}
