/*
 * Declares an empty class with no members, constructor or behaviour.
 */
package via.rider.frontend.request.account

class AccountStability
