/*
 * Lists the screens an action can start from. Each constant's value is the string sent with
 * analytics events, for example Booking is sent as "booking". WFR and WaitForRide are separate
 * constants with different strings.
 */
package via.rider.analytics.enums

/**
 * The screen an action was started from; value is the string sent with analytics events.
 */
enum class AccessFromScreenEnum(val value: String) {
    Account("account"),
    Billing("billing"),
    BookRide("book_ride"),
    Booking("booking"),
    InRide("in_ride"),
    Login("login"),
    MyNextJourneys("my_next_journeys"),
    NotAvailable("not_available"),
    PhoneNumberScreen("phone_number_screen"),
    Proposal("proposal"),
    ScanTicket("scan_ticket"),
    SetDropoff("set_dropoff"),
    SetPickup("set_pickup"),
    SideMenu("side_menu"),
    SignUp("sign_up"),
    SmsVerification("sms_verification"),
    SupportCenter("support_center"),
    Tickets("tickets"),
    ViaPassActive("via_pass_active"),
    WFR("wfr"),
    WaitForRide("wait_for_ride"),
    WelcomeScreen("welcome_screen"),
}
