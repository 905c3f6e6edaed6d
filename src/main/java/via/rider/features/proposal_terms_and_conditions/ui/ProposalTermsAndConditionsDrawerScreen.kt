/*
 * Shows a modal drawer that asks the rider to accept an external ride provider's terms before
 * booking. The header, body and footer each read from the same model: the provider title, an
 * optional icon URL and an optional terms URL. The body turns a formatted string into link-styled
 * text with tagged ranges, which a click handler can look up by character offset. Both Footer and
 * WithScope call viewModel() for the same class, so they get one shared instance as long as they
 * share a ViewModelStoreOwner. The footer's agree button follows that view model's state, and
 * cancel and system back both call onBack.
 */
package via.rider.features.proposal_terms_and_conditions.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexHeader
import com.pelvevan.design_system.atom.PlexIconFromUrl
import com.pelvevan.design_system.atom.PlexRoundBox
import com.pelvevan.design_system.atom.PlexTextAlign
import via.rider.features.common.drawer.DrawerConfiguration
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.drawer.LocalDrawerConfiguration
import via.rider.features.proposal_terms_and_conditions.model.ProposalTermsAndConditionsModel
import via.rider.features.proposal_terms_and_conditions.viewmodel.TermsAndConditionsEvent
import via.rider.features.proposal_terms_and_conditions.viewmodel.TripBrokeringTermsAndConditionsViewModel
import ridewithvia.mts.maricopamet.R

/**
 * A modal drawer screen that holds the model and two callbacks, and fills the header, body, footer
 * and scope slots of DrawerScreen.Modal.
 */
class ProposalTermsAndConditionsDrawerScreen(
    internal val proposalTermsAndConditionsModel: ProposalTermsAndConditionsModel,
    internal val onTermsAndConditionsAccepted: () -> Unit,
    internal val onBack: () -> Unit
) : DrawerScreen.Modal() {
    /**
     * The header title is a string resource formatted with the provider title. The trailing slot
     * holds only an empty spacer of fixed height.
     */
    override val content: @Composable () -> Unit
        get() = {
            PlexHeader(
                title = stringResource(
                    R.string.externalRideProviderTsAndCsScreenTitle,
                    proposalTermsAndConditionsModel.providerTitle
                ),
                titleAlign = PlexTextAlign.centerAlignment,
                trailing = { Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.paddingAvatarXLarge)) },
                leading = { ProposalTermsAndConditionsDrawerScreenHeaderClosure1x1(this)() }
            )
        }

    override val background = DrawerScreen.Modal.Background.PRIMARY
    /**
     * Only the top corners are rounded (20dp each), so the bottom edge stays square.
     */
    override val shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

    /**
     * The body column fits its height to its content and has horizontal padding. The icon, if any,
     * sits above the rounded box that holds the terms text.
     */
    @Composable
    override fun Content() {
        Column(
            Modifier
                .background(DesignSystemTheme.colors.background)
                .wrapContentHeight()
                .padding(horizontal = DesignSystemTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null URL skips the icon entirely. When present, the icon is 40dp tall, aligned to
            // the start, and uses the provider title as its accessibility description.
            if (proposalTermsAndConditionsModel.providerIconUrl != null) {
                PlexIconFromUrl(
                    url = Uri.parse(proposalTermsAndConditionsModel.providerIconUrl),
                    modifier = Modifier
                        .padding(top = DesignSystemTheme.dimensions.spacingSmall)
                        .height(40.dp),
                    contentDescription = proposalTermsAndConditionsModel.providerTitle,
                    contentScale = ContentScale.Fit,
                    alignment = Alignment.CenterStart
                )
            }
            PlexRoundBox(Modifier.padding(vertical = DesignSystemTheme.dimensions.spacingSmall)) {
                TermsAndConditionsText()
            }
        }
    }

    @Composable
    override fun Footer() {
        // The base footer is composed first, so anything it draws appears above this column.
        super.Footer()
        val viewModel: TripBrokeringTermsAndConditionsViewModel = viewModel()
        // Idle is the initial value until the flow emits, so on the first frame the agree button
        // is enabled and shows no spinner.
        val state by viewModel.getState().collectAsState(TermsAndConditionsEvent.Idle)

        Column(
            Modifier
                .background(DesignSystemTheme.colors.surface)
                .padding(horizontal = DesignSystemTheme.dimensions.paddingMedium)
                .padding(top = DesignSystemTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both button flags come from one check. In Submitting, enabled is false and loading
            // is true. In every other state, the button is enabled and shows no spinner, so it
            // cannot be tapped again while a submission is in progress.
            PlexCtaButton(
                text = stringResource(R.string.externalRideProviderTsAndCsAgreeAndBookTitle),
                colors = CtaButtonDefaults.primaryButtonColors(),
                enabled = state !is TermsAndConditionsEvent.Submitting,
                loading = state is TermsAndConditionsEvent.Submitting,
                onClick = ProposalTermsAndConditionsDrawerScreenFooterClosure1x1(
                    viewModel,
                    this@ProposalTermsAndConditionsDrawerScreen
                )
            )

            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacingLarge))

            // Cancel calls the same onBack callback as the system back gesture handled in
            // WithScope.
            PlexCtaButton(
                text = stringResource(R.string.cancel),
                colors = CtaButtonDefaults.secondaryButtonColors(),
                onClick = onBack
            )
        }
    }

    @Composable
    override fun WithScope(content: @Composable (() -> Unit)) {
        // Passing true turns the handler on for as long as this scope is composed. System back is
        // then routed to onBack instead of the default behavior.
        BackHandler(true, onBack)

        val viewModel: TripBrokeringTermsAndConditionsViewModel = viewModel()
        // The root view is read during composition and handed to the effect below.
        val rootView = LocalView.current.rootView
        // Keying the effect on Unit makes it start once when the scope enters composition.
        // Recomposition does not restart it, and it is cancelled when the scope leaves.
        LaunchedEffect(
            Unit,
            ProposalTermsAndConditionsDrawerScreenWithScopeClosure(
                viewModel,
                this@ProposalTermsAndConditionsDrawerScreen,
                rootView
            )
        )

        // Everything composed inside this scope reads a drawer configuration with takesAllHeight
        // set to true.
        CompositionLocalProvider(
            LocalDrawerConfiguration.provides(
                DrawerConfiguration(takesAllHeight = true)
            ),
            content = { ProposalTermsAndConditionsDrawerScreenWithScopeClosure2(content)() }
        )
    }

    /**
     * Builds the annotated text once per composition and captures the current Context. It passes
     * the text, the Context and this screen to the click handler, which gets the tapped character
     * offset from ClickableText.
     */
    @Composable
    internal fun TermsAndConditionsText() {
        val text = buildTermsAndConditionsAnnotatedString()

        val context = LocalContext.current

        Column {
            ClickableText(
                text = text,
                modifier = Modifier.padding(DesignSystemTheme.dimensions.paddingMedium),
                onClick = ProposalTermsAndConditionsDrawerScreenTermsAndConditionsTextClosure1x1(
                    text,
                    context,
                    this@ProposalTermsAndConditionsDrawerScreen
                ),
                style = DesignSystemTheme.labels.body
            )
        }
    }

    // Tags "T&C" and "PP" mark the clickable links in the text.
    @Composable
    private fun buildTermsAndConditionsAnnotatedString(): AnnotatedString = buildAnnotatedString {
        // The terms link is shown only when its URL is non-null and not blank. For example, null,
        // "" and "  " all give false.
        val hasTermsAndConditionsUrl =
            proposalTermsAndConditionsModel.termsAndConditionsUrl.isNullOrBlank().not()
        // The link labels are read separately so their positions can be found inside the fully
        // formatted content.
        val termsAndConditions = stringResource(R.string.externalRideProviderTermsAndConditions)
        val privacyPolicy = stringResource(R.string.externalRideProviderPrivacyPolicy)

        // The two templates take different arguments. With a terms URL, the template gets the
        // provider title twice, then both labels, then the title again. Without one, it gets the
        // title three times and then only the privacy label, so the text has no terms label.
        val termsAndConditionsContent = if (hasTermsAndConditionsUrl) {
            stringResource(
                R.string.externalRideProviderTsAndCsContent,
                proposalTermsAndConditionsModel.providerTitle,
                proposalTermsAndConditionsModel.providerTitle,
                termsAndConditions,
                privacyPolicy,
                proposalTermsAndConditionsModel.providerTitle
            )
        } else {
            stringResource(
                R.string.externalRideProviderCsContent,
                proposalTermsAndConditionsModel.providerTitle,
                proposalTermsAndConditionsModel.providerTitle,
                proposalTermsAndConditionsModel.providerTitle,
                privacyPolicy
            )
        }

        // The builder starts empty and gets this single append. Offsets computed on the content
        // string therefore match offsets in the built text.
        append(termsAndConditionsContent)

        if (hasTermsAndConditionsUrl) {
            // The range starts at the first occurrence of the label and ends after its length. For
            // example, content "Read Terms here" with label "Terms" gives start 5 and end 10.
            addStringAnnotation(
                tag = "T&C",
                annotation = "termsAndConditions",
                start = termsAndConditionsContent
                    .indexOf(termsAndConditions),
                end = termsAndConditionsContent
                    .indexOf(termsAndConditions) +
                        termsAndConditions.length
            )
            // The style uses the same range as the annotation, so the underlined, link-colored
            // span is exactly the tagged span.
            addStyle(
                SpanStyle(
                    color = DesignSystemTheme.colors.link,
                    textDecoration = TextDecoration.Underline
                ),
                start = termsAndConditionsContent
                    .indexOf(termsAndConditions),
                end = termsAndConditionsContent
                    .indexOf(termsAndConditions) +
                        termsAndConditions.length
            )
        }

        // The privacy policy range is tagged in both templates, whether or not a terms URL exists.
        addStringAnnotation(
            tag = "PP",
            annotation = "privacyPolicy",
            start = termsAndConditionsContent
                .indexOf(privacyPolicy),
            end = termsAndConditionsContent
                .indexOf(privacyPolicy) +
                    privacyPolicy.length
        )
        // The privacy label gets the same link color and underline as the terms label, over the
        // range tagged just above.
        addStyle(
            SpanStyle(
                color = DesignSystemTheme.colors.link,
                textDecoration = TextDecoration.Underline
            ),
            start = termsAndConditionsContent
                .indexOf(privacyPolicy),
            end = termsAndConditionsContent
                .indexOf(privacyPolicy) +
                    privacyPolicy.length
        )
    }
}
