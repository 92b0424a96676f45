/*
 * Builds each request URL by appending a path and query to the stored server address, and runs a
 * request off the main thread. A caller gets an instance from forContext, builds a URL, and passes
 * it to fetch. fetch's callback runs back on the main thread with the status code and the body
 * text. Every caller-supplied string goes through encode, while limit and offset are appended as
 * plain numbers.
 */
package com.ixnotec.goodfood.cakerecipes.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * The recipe server's URLs, built from the address stored under SharedPrefsHelper's sourceKey.
 */
class NetworkHelper private constructor(private val server: String) {

    /**
     * server is joined with no separator, so the stored address must end with a slash: an address
     * ending in api/ gives api/home.
     */
    fun homeUrl() = server + "home"

    fun getCategories() = server + "categories"

    /**
     * An empty query still sends query=, so getMoreCategories("", 20, 20) gives
     * categories?query=&limit=20&offset=20.
     */
    fun getMoreCategories(query: String, pageSize: Int, offset: Int) =
        server + "categories?query=" + encode(query) + "&limit=" + pageSize + "&offset=" + offset

    fun categoryRecipesUrl(categoryId: String, limit: Int, offset: Int) =
        recipesUrl("category=" + encode(categoryId), limit, offset)

    fun searchUrl(query: String, limit: Int, offset: Int) = recipesUrl("query=" + encode(query), limit, offset)

    fun filtersUrl() = server + "filters"

    /** ids joined by RecipeAppConstants' separator; an empty calorie bound is no bound. */
    fun filterRecipesUrl(ids: String, minCalories: String, maxCalories: String, limit: Int, offset: Int) =
        recipesUrl("ids=" + encode(ids) + "&min=" + encode(minCalories) + "&max=" + encode(maxCalories), limit, offset)

    fun detailUrl(id: String) = server + "detail?id=" + encode(id)

    /**
     * selection arrives already encoded and is added as is; categoryRecipesUrl("party", 36, 0)
     * gives recipes?category=party&limit=36&offset=0.
     */
    private fun recipesUrl(selection: String, limit: Int, offset: Int) =
        server + "recipes?" + selection + "&limit=" + limit + "&offset=" + offset

    /**
     * Form encoding turns a slash into %2F and a space into +, so ids taste1/taste3 are sent as
     * taste1%2Ftaste3.
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        // Lets Java callers use forContext as a static method. The address is read on every call,
        // so a changed setting applies to the next helper made.
        @JvmStatic
        fun forContext(context: Context) =
            NetworkHelper(SharedPrefsHelper.INSTANCE.getString(context, SharedPrefsHelper.INSTANCE.sourceKey))

        /**
         * GETs url on a worker thread and hands onDone, on the main thread, the HTTP code and the
         * body; code 0 and the failure when no answer came.
         */
        fun fetch(url: String, onDone: (code: Int, body: String) -> Unit) {
            // Bound to the main looper whatever thread calls fetch, so onDone always runs where it
            // may touch views.
            val mainThread = Handler(Looper.getMainLooper())
            // A daemon thread, so an unfinished request does not keep the JVM from exiting.
            thread(isDaemon = true) {
                // Stays 0 when opening the connection or reading the code throws; that is how
                // onDone tells a failed request from an HTTP answer.
                var code = 0
                val body = try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    code = connection.responseCode
                    // Answers of 400 and above carry their body on errorStream. A 404 with the
                    // text Kitchen closed therefore reaches onDone as (404, "Kitchen closed").
                    val stream = if (code < HttpURLConnection.HTTP_BAD_REQUEST) connection.inputStream else connection.errorStream
                    // errorStream can be null for an error without a body. In that case the status
                    // line's message becomes the body, or an empty string if there is none.
                    stream?.bufferedReader()?.use { it.readText() } ?: connection.responseMessage.orEmpty()
                } catch (e: IOException) {
                    // An IOException's text stands in as the body, alongside code 0.
                    e.toString()
                }
                // Posted back so that onDone runs on the main thread.
                mainThread.post { onDone(code, body) }
            }
        }
    }
}
