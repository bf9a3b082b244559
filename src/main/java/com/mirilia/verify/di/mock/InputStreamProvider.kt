/*
 * Abstracts opening a named stream, so mock file reading can change source.
 */
package com.mirilia.verify.di.mock

import java.io.IOException
import java.io.InputStream

interface InputStreamProvider {

    @Throws(IOException::class)
    fun open(fileName: String): InputStream
}
