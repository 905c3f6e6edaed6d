/*
 * Declares an empty public class with no fields or methods.
 */
package via.rider.controllers.controllers;

public class BaseMapController {
}
