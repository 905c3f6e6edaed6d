/*
 * A marker interface with no members, accepted by `init` as an optional listener.
 */
package via.sdk.consentmanager

interface InitListener
