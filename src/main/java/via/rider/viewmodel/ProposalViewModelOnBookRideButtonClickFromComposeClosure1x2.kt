package via.rider.viewmodel

/**
 * Back from the terms screen: the drawer router shows the proposals again.
 */
internal class ProposalViewModelOnBookRideButtonClickFromComposeClosure1x2(private val viewModel: ProposalViewModel) : () -> Unit {

    override fun invoke() = navigate()

    fun navigate() {
        viewModel.drawerRouter.showProposal()
    }
}
