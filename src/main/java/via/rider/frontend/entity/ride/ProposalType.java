/*
 * The two proposal kinds, matched by Jackson against the constant names.
 */
package via.rider.frontend.entity.ride;

public enum ProposalType {
    IMMEDIATE,
    PENDING,
}
