/*
 * Serves canned HTTP replies to the app under test. Construction starts the server on a free local
 * port and saves its base URL as the app's source in shared preferences, so it must come before
 * the activity is built. Replies are added with answer, each request URI is logged in requests,
 * and close stops the server.
 */
package com.ixnotec.goodfood.cakerecipes

import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A local HTTP server that a test fills: each request is answered with what was given for its
 * path and query, else for its path, else 404. The app is pointed at it on start.
 */
class TestServer : AutoCloseable {
    private val answers = HashMap<String, Pair<Int, String>>()
    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            // Exact match comes first: /home?x=1 gets the /home answer only if no answer was given
            // for /home?x=1 itself.
            val (code, body) = answers[exchange.requestURI.toString()] ?: answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    init {
        val prefs = SharedPrefsHelper.INSTANCE
        prefs.putString(RuntimeEnvironment.getApplication(), prefs.sourceKey, "http://localhost:${server.address.port}/")
    }

    fun answer(pathAndQuery: String, body: String, code: Int = 200) {
        answers[pathAndQuery] = code to body
    }

    override fun close() = server.stop(0)
}
