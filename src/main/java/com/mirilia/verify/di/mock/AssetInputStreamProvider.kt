/*
 * Opens mock response files from the app's assets, adding the "mock_responses/" folder before each
 * name.
 */
package com.mirilia.verify.di.mock

import android.content.res.AssetManager

import java.io.InputStream

class AssetInputStreamProvider(private val assetManager: AssetManager) : InputStreamProvider {

    override fun open(fileName: String): InputStream {
        return assetManager.open("mock_responses/" + fileName)
    }
}
