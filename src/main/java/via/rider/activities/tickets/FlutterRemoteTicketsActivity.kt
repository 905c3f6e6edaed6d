/*
 * Shows the remote tickets content in an embedded Flutter fragment. onCreate makes sure a cached
 * engine under "flutter_ui" exists before super.onCreate runs. initTicketingView builds the
 * fragment with an initial route carrying the URL's query and attaches TicketingChannels to the
 * engine with genericInput; onDestroy detaches them. Outgoing calls use a MethodChannelInvoker on
 * TicketingChannels.outputChannel, and back presses are passed to outputInterface.goBack.
 */
package via.rider.activities.tickets

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import via.rider.activities.tickets.flutterinterface.TicketingChannels
import via.rider.activities.tickets.flutterinterface.contract.MethodChannelInvoker
import via.rider.activities.tickets.flutterinterface.contract.RemoteInteractionGate
import via.rider.activities.tickets.flutterinterface.contract.RemoteMethodInvoker
import via.rider.flutter.FlutterFragmentBuilder
import ridewithvia.mts.maricopamet.R

@StabilityInferred(parameters = 0)
class FlutterRemoteTicketsActivity : RemoteTicketsActivity(), RemoteInteractionGate {

    /**
     * The same instance is attached in initTicketingView and detached in onDestroy.
     */
    private val genericInput = GenericInputInterface(this)

    /**
     * Each access builds a new invoker around the shared output channel.
     */
    override val remoteMethodInvoker: RemoteMethodInvoker
        get() =
            MethodChannelInvoker(methodChannel = TicketingChannels.outputChannel, logger = logger)

    override fun getLayoutRes(): Int {
        return R.layout.flutter_content
    }

    override fun isRemoteInteractionAllowed(): Boolean {
        return super<RemoteInteractionGate>.isRemoteInteractionAllowed()
    }

    /**
     * super is not called, so the activity does not finish here; closing is left to the Flutter
     * side through goBack.
     */
    @Suppress("MissingSuperCall")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        isActive()
    }

    override fun isActive(): Boolean {
        outputInterface.goBack()
        return true
    }

    override fun getTag(): String {
        return "FlutterRemoteTicketsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creates the engine only when none is cached under that key, so repeated launches reuse
        // one engine.
        if (!FlutterEngineCache.getInstance().contains("flutter_ui")) {
            FlutterFragmentBuilder<FlutterFragment>(this).createEngine()
        }
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // Content is laid out behind a transparent status bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onDestroy() {
        TicketingChannels.detach(genericInput)
        super.onDestroy()
    }

    override fun initTicketingView() {
        FlutterFragmentBuilder.create<FlutterFragment>(this).run {
            // For example, a URL with the query a=1&b=2 gives the route "/?a=1&b=2".
            setInitialRoute("/?${getUrlToLoad()?.query}")
            addEngineConfigurator { flutterEngine ->
                TicketingChannels.attach(flutterEngine!!, genericInput)
            }
            addFlutterFragment(getOrCreateFragment())
        }
    }

    /**
     * The fragment is added under the tag "flutter_fragment" into flutterFragmentView.
     */
    private fun addFlutterFragment(fragment: FlutterFragment) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.flutterFragmentView,
                fragment,
                "flutter_fragment"
            )
            .commit()
    }
}
