package via.rider.viewmodel

/**
 * Book-ride callback that only asks the drawer router to navigate.
 */
internal class ProposalViewModelOnBookRideButtonClickFromComposeClosure1x2(private val viewModel: ProposalViewModel) : () -> Unit {

    override fun invoke() = navigate()

    fun navigate() {
        viewModel.drawerRouter.navigate()
    }
}
