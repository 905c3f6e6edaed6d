/*
 * A marker interface with no members, for extra step data returned by getExtra.
 */
package via.rider.features.tutorial.model

interface TutorialStepExtra
