/*
 * Checks the text input field's trailing icon, clear icon and typing through a ComposeHost. Most
 * tests compose it via showField with fixed text, an error text and an info icon whose taps count
 * into trailingTaps, while every onChange value lands in changes in order. The other tests compose
 * it directly to give it a caller-owned state holder, an onClearMethod, or text kept in a Compose
 * state. Tapping the field's text node focuses it, and the clear icon appears only after that.
 */
package com.pelvevan.design_system.atom

import android.app.Application
import com.pelvevan.design_system.ComposeHost
import com.pelvevan.design_system.TestDesignSystemInput
import com.pelvevan.design_system.ViaTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ridewithvia.mts.maricopamet.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlexInputFieldTest {

    private val host = ComposeHost()

    @After
    fun closeHost() = host.close()
    private var trailingTaps = 0
    /**
     * changes.last() is the most recent value the field handed back.
     */
    private val changes = mutableListOf<String>()

    private fun showField() {
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                PlexInputField(
                    text = "12345",
                    onChange = { changes += it },
                    errorText = "Wrong number",
                    trailingIcon = R.drawable.design_ic_check,
                    trailingIconContentDescription = "Info",
                    trailingIconOnClick = { trailingTaps++ },
                    clearIconContentDescription = "Clear",
                )
            }
        }
    }

    @Test
    fun showsTheErrorTextAndATappableTrailingIcon() {
        showField()

        assertEquals(1, host.withText("Wrong number").size)
        host.tap(host.withDescription("Info").single())
        assertEquals(1, trailingTaps)
    }

    @Test
    fun focusedFieldWithTextSwapsTheTrailingIconForAClearIconThatEmptiesIt() {
        showField()

        // Tapping the text node focuses the field. Focus with non-empty text is what replaces the
        // info icon with the clear icon.
        host.tap(host.withText("12345").first())

        assertTrue(host.withDescription("Info").isEmpty())
        host.tap(host.withDescription("Clear").single())
        assertEquals("", changes.last())
        // No node still shows the old text, so the field displays the emptied value and does not
        // only report it.
        assertTrue(host.withText("12345").isEmpty())
    }

    @Test
    fun aTextHolderSwappedInByTheCallerGetsAWorkingClearIcon() {
        // The input field view hands in a new holder whenever its text is set after composition.
        val holder = mutableStateOf(mutableStateOf(TextFieldValue("")))
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                PlexInputField(
                    textFieldValueState = holder.value,
                    onChange = { changes += it },
                    clearIconContentDescription = "Clear",
                )
            }
        }
        // The inner state is swapped after composition. The clear icon must then act on this new
        // holder, not on the one the field was first composed with.
        holder.value = mutableStateOf(TextFieldValue("12345"))
        // idle lets the recomposition caused by the new holder run before the taps.
        host.idle()

        host.tap(host.withText("12345").first())
        host.tap(host.withDescription("Clear").single())

        assertEquals("", changes.last())
        assertTrue(host.withText("12345").isEmpty())
    }

    @Test
    fun theClearIconTellsOnClearMethodOnceTheFieldIsEmpty() {
        var clearedText: String? = null
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                PlexInputField(
                    text = "12345",
                    onChange = { changes += it },
                    clearIconContentDescription = "Clear",
                    onClearMethod = { clearedText = changes.last() },
                )
            }
        }

        host.tap(host.withText("12345").first())
        host.tap(host.withDescription("Clear").single())

        // onClearMethod reads changes.last() at the moment it is called. An empty string therefore
        // shows it ran after onChange had delivered the cleared text.
        assertEquals("", clearedText)
    }

    @Test
    fun lettersTypedIntoAFieldWhoseTextTheCallerKeepsStayInOrder() {
        // The caller owns the text and writes back each onChange value, so every keystroke goes
        // through a recomposition with the new text.
        var text by mutableStateOf("")
        host.setContent {
            ViaTheme(designSystemModuleInput = TestDesignSystemInput) {
                PlexInputField(text = text, onChange = { text = it })
            }
        }
        // This is a lambda rather than a value because the node must be looked up again after each
        // recomposition. The node that offers InsertTextAtCursor is the editable field.
        val field = { host.nodes().first { it.config.contains(SemanticsActions.InsertTextAtCursor) } }
        host.tap(field())

        "abc".forEach { letter ->
            field().config[SemanticsActions.InsertTextAtCursor].action!!(AnnotatedString(letter.toString()))
            // idle after each letter lets the caller's state update and recompose before the next
            // insert. Each letter then lands after the one before it, and the final text must read
            // abc in order.
            host.idle()
        }

        assertEquals("abc", text)
        // Exactly one node shows abc.
        assertEquals(1, host.withText("abc").size)
    }
}
