package api

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Client of the app's subscription server. The server address is the setting
 * "arplan.api.url" (a system property), by default a server on this machine. Each method of a
 * service interface is a GET of <base>/<method name>?<@Query names and values>; the JSON answer
 * is read into the method's return type. A server that can't be reached throws IOException.
 */
object ApiClient {
    /** The query parameter name of a service method's argument. */
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Query(val value: String)

    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    val retrofit: Client
        get() = Client(System.getProperty("arplan.api.url") ?: DEFAULT_BASE_URL)

    class Client(private val baseUrl: String) {
        private val gson = Gson()

        fun <T> create(service: Class<T>): T {
            val proxy = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
                if (method.declaringClass == Any::class.java) return@newProxyInstance null
                val names = method.parameterAnnotations.mapIndexed { i, annotations ->
                    annotations.filterIsInstance<Query>().firstOrNull()?.value ?: "arg$i"
                }
                val query = names.indices.joinToString("&") { i ->
                    names[i] + "=" + URLEncoder.encode(args?.get(i)?.toString() ?: "", "UTF-8")
                }
                val connection = URL(baseUrl.trimEnd('/') + "/" + method.name + "?" + query).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                try {
                    if (connection.responseCode != 200) throw IOException("HTTP " + connection.responseCode)
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    gson.fromJson(body, method.genericReturnType) as Any?
                } finally {
                    connection.disconnect()
                }
            }
            @Suppress("UNCHECKED_CAST")
            return proxy as T
        }
    }
}
