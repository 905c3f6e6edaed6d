package via.rider.components.timepicker;

/**
 * Member injection entry point for ProposalPreschedulingView, implemented by the view component.
 */
public interface TimePickerInjector {
    void injectProposalPrescheduling(ProposalPreschedulingView proposalPreschedulingView);
}
