/*
 * Reads a whole text resource from an InputStreamProvider into one string, or returns null when
 * opening or reading fails. readLine drops line terminators, and the lines are joined again with
 * "\n".
 */
package com.mirilia.verify.di.mock

import com.mirilia.verify.common.Logger

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ResourceReader {
    companion object {
        fun readText(inputStreamProvider: InputStreamProvider, name: String): String? {
            val stringBuilder = StringBuilder()

            var reader: BufferedReader? = null
            try {
                val inputStream = inputStreamProvider.open(name)
                reader = BufferedReader(InputStreamReader(inputStream))

                var isFirstLine = true
                var line: String? = reader.readLine()
                // The separator goes before every line except the first, so "a\nb\n" gives "a\nb"
                // and an empty file gives "".
                while (line != null) {
                    if (isFirstLine) {
                        isFirstLine = false
                    } else {
                        stringBuilder.append("\n")
                    }
                    stringBuilder.append(line)
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                // Failures are logged and returned as null.
                Logger.errorWithDefaultTag("ResourceHelper:load " + e.message)
                return null
            } finally {
                // Closing the reader also closes the stream it wraps; if open threw, reader is
                // still null and nothing is closed.
                if (reader != null) {
                    reader.close()
                }
            }

            return stringBuilder.toString()
        }
    }
}
