package com.pelvevan.design_system

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.app.ActivityThread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Shows composables in a Robolectric activity and reads and touches them through the semantics
 * tree, as an accessibility service or a finger would.
 */
internal class ComposeHost {
    init {
        // Frames come one display interval apart, so endless animations such as a spinner leave
        // time to advance.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // A finger-driven phone is in touch mode, where nothing takes focus until it is tapped.
        ActivityThread.currentActivityThread().instrumentation.setInTouchMode(true)
    }

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    val activity: ComponentActivity = controller.get()

    /** Ends the activity, so its composition and animations stop before the next test. */
    fun close() {
        controller.pause().stop().destroy()
        idle(1)
    }

    fun setContent(content: @Composable () -> Unit) {
        activity.setContent(content = content)
        idle()
    }

    /** Lets frames, effects and animations run for about half a second. */
    fun idle(frames: Int = 30) {
        Snapshot.sendApplyNotifications()
        repeat(frames) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    private val root: ViewRootForTest
        get() = findRoot(activity.window.decorView) ?: error("no composition shown")

    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    fun nodes(merged: Boolean = true): List<SemanticsNode> {
        val owner = root.semanticsOwner
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        walk(if (merged) owner.rootSemanticsNode else owner.unmergedRootSemanticsNode)
        return out
    }

    fun withText(text: String, merged: Boolean = true): List<SemanticsNode> = nodes(merged).filter { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            node.config.getOrNull(SemanticsProperties.EditableText)?.text == text
    }

    fun withDescription(description: String, merged: Boolean = true): List<SemanticsNode> =
        nodes(merged).filter { node ->
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        }

    /** Taps the middle of the node with a finger down and up. */
    fun tap(node: SemanticsNode) {
        val centre = node.boundsInRoot.center
        touch(MotionEvent.ACTION_DOWN, centre)
        touch(MotionEvent.ACTION_UP, centre)
        idle()
    }

    private fun touch(action: Int, at: Offset) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, at.x, at.y, 0)
        root.view.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
