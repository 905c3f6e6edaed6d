/*
 * An exception that keeps its text in errorMessage; no message is passed to Exception.
 */
package via.rider.features.tutorial.exceptions

class TutorialExceptions(val errorMessage: String) : Exception()
