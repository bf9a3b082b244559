/*
 * Supplies Android context objects: the application context of the constructor's context, plus
 * assets and resources read from whichever context the caller passes.
 */
package com.mirilia.verify.di.factory

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources

class ContextModule(private val context: Context) {
    fun provideApplicationContext(): Context = context.applicationContext

    fun provideAssets(context: Context): AssetManager = context.assets

    fun provideResources(context: Context): Resources = context.resources
}
