/*
 * Tells logout observers whether to go to the main screen afterwards.
 */
package via.rider.account.use_case

enum class LogoutExecutionStatus {
    NavigateToMainScreen,
    None
}
