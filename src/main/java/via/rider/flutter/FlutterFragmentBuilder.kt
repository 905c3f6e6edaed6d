/*
 * Builds a FlutterFragment backed by a Flutter engine that is started once and stored in
 * FlutterEngineCache under cachedEngineId. The fragment then looks the engine up by that id.
 * getOrCreateFragment creates the engine first, runs every registered configurator on it, and then
 * returns the single fragment this builder keeps.
 */
package via.rider.flutter

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
class FlutterFragmentBuilder<T : FlutterFragment>(
    private val context: Context,
) {
    private var engine: FlutterEngine? = null
    private var fragment: T? = null
    private var configureCallback: ((FlutterEngine?) -> Unit)? = null

    private var initialRoute = "/"
    private var cachedEngineId = "flutter_ui"

    private var renderMode = RenderMode.surface
    private val engineConfigurators = arrayListOf<(FlutterEngine) -> Unit>()

    /**
     * The fragment finds its engine by id in FlutterEngineCache, so an engine must already be
     * cached under the same id when this runs.
     */
    private fun createFragment(): T =
        @Suppress("UNCHECKED_CAST")
        FlutterFragment
            .withCachedEngine(cachedEngineId)
            .renderMode(renderMode)
            .shouldAttachEngineToActivity(true)
            .build() as T

    fun getOrCreateFragment(): T {
        this.engine = engine ?: createEngine()
        // Configurators run on every call, so calling this twice applies each one to the same
        // engine again.
        engineConfigurators.forEach { it(engine!!) }
        return fragment ?: createFragment().also { fragment = it }
    }

    fun createEngine(): FlutterEngine {
        val engine = FlutterEngine(context)
        // The route is set before the Dart entrypoint starts, so a later setInitialRoute only
        // reaches engines created after it.
        engine.navigationChannel.setInitialRoute(initialRoute)
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        // A direct call to createEngine replaces the cached entry under this id but does not
        // update the engine field.
        FlutterEngineCache.getInstance().put(cachedEngineId, engine)
        return engine
    }

    fun setInitialRoute(initialRoute: String) {
        this.initialRoute = initialRoute
    }

    fun addEngineConfigurator(value: ((FlutterEngine?) -> Unit)?) {
        if (value != null) {
            engineConfigurators += value
        }
        configureCallback = null
    }

    companion object {
        @JvmStatic
        fun <T : FlutterFragment> create(context: Context): FlutterFragmentBuilder<T> =
            FlutterFragmentBuilder<T>(context).also { it.renderMode = RenderMode.texture }
    }
}
