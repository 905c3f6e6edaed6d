/*
 * Holds one process-wide DesignSystemModule built from a supplied DesignSystemModuleInput, and
 * forwards every palette, dimension, elevation and typography request to that input. initialize
 * must run before getInstance; until then getInstance throws IllegalStateException.
 */
package com.pelvevan.design_system

import android.content.Context

class DesignSystemModule(private val designSystemModuleInput: DesignSystemModuleInput) : DesignSystemModuleInput {

    override fun getColors(context: Context): ColorPalette {
        return designSystemModuleInput.getColors(context)
    }

    override val colorsProvider
        get() = designSystemModuleInput.colorsProvider

    override val dimensions
        get() = designSystemModuleInput.dimensions

    override val elevation
        get() = designSystemModuleInput.elevation

    override val labels
        get() = designSystemModuleInput.labels

    companion object {
        private var instance: DesignSystemModule? = null

        @JvmStatic
        fun initialize(designSystemModuleInput: DesignSystemModuleInput) {
            // Each call builds a new wrapper and replaces any earlier instance, so later
            // getInstance calls see the latest input.
            this.instance = DesignSystemModule(designSystemModuleInput)
        }

        @JvmStatic
        fun getInstance(): DesignSystemModule {
            return this.instance
                ?: throw IllegalStateException("Design System Module not initialized")
        }
    }
}
