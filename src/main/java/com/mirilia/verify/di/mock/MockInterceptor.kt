/*
 * Answers requests that have an error mapping with a canned JSON response read from a mock file,
 * and passes every other request on down the chain. The mapping, found from the request, gives the
 * file key and, when it has a fallback key, the status code. The file is read through the injected
 * provider by ResourceReader, and its text becomes both the response message and the body.
 */
package com.mirilia.verify.di.mock

import com.mirilia.verify.common.ReflectionUtils
import com.mirilia.verify.errors.AnnotatedErrorCallAdapterFactory
import com.mirilia.verify.errors.ErrorMapping

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class MockInterceptor(private val inputStreamProvider: InputStreamProvider) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {

        val request = chain!!.request()

        val handler = AnnotatedErrorCallAdapterFactory.findHandler(request)

        val response: Response
        if (handler != null) {
            // With an empty fallbackKey the code is always 200; otherwise ReflectionUtils works it
            // out from this mapping and request, so status 404 reads "<key>_404.json".
            val errorCode = if (handler.fallbackKey != "") resolveStatusCode(handler, request) else 200

            // Mock responses are stored as "<key>_<code>.json"
            val responseString = if (handler.key != "") loadMockFile(handler.key + "_" + errorCode + ".json") else ""

            // A null responseString, from an unreadable file, gives an empty message and body, as
            // an empty key does.
            response = Response.Builder()
                .request(request)
                .code(errorCode)
                .message(if (responseString != null) responseString else "")
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create(MediaType.parse("application/json"), (responseString ?: "").toByteArray(charset("UTF-8"))))
                .addHeader("content-type", "application/json")
                .build()
        } else {
            // Without a mapping the request reaches the rest of the chain unchanged.
            response = chain.proceed(request)
        }


        return response
    }

    private fun resolveStatusCode(handler: ErrorMapping, request: Request): Int {
        return ReflectionUtils.getCustomResponseCode(handler, request)
    }

    private fun loadMockFile(fileName: String): String? {
        return ResourceReader.readText(inputStreamProvider, fileName)
    }
}
