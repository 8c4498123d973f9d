/*
 * Stand-in for the app's web API, whose hosts can't be had here. It serves the calls the app makes
 * from api-data.json (made-up content): HTTPS on 443 for escolasabatina.example and
 * service.example, plain HTTP on 80 for api.example. The pom's surefire argLine points those host
 * names at this machine (src/test/hosts) and trusts the keystore that this server presents.
 * It runs in the test JVM: the tests and the start launcher start and stop it.
 */
package stubs.webapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class StubWebApi private constructor(private val data: JsonObject) {

    private val gson = Gson()
    private val tokens = CopyOnWriteArrayList<String>()

    /** Every request served, as "METHOD /path". */
    val requests = CopyOnWriteArrayList<String>()

    private val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0)

    init {
        https.httpsConfigurator = HttpsConfigurator(serverTls())
        for (server in listOf(https, http)) {
            server.createContext("/", ::handle)
            server.start()
        }
    }

    /** The tokens this server issued, in order. */
    val issuedTokens: List<String> get() = tokens

    fun stop() {
        https.stop(0)
        http.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val route = "${exchange.requestMethod} ${exchange.requestURI.path}"
        requests += route
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = parseQuery(exchange.requestURI.rawQuery)
        val (status, answer) = when (route) {
            "POST /auth/token/" -> issueToken(body)
            "POST /Trimestre/" -> authorized(exchange) { 200 to data["trimestres"] }
            "POST /licao/listar" ->
                authorized(exchange) { 200 to select("licoes", "guidCategory", gson.fromJson(body, String::class.java)) }
            "GET /EscolaSabatinaEn/Json/GetLicao" -> 200 to select("dias", "guidLicao", query["tokenLicao"])
            "GET /EscolaSabatina/Json/GetVideos" -> 200 to videos(query["nome"])
            else -> 404 to JsonPrimitive("no such call: $route")
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun issueToken(body: String): Pair<Int, JsonElement> {
        val username = gson.fromJson(body, JsonObject::class.java)?.get("username")?.asString
        if (username.isNullOrEmpty()) return 400 to JsonPrimitive("username is required")
        val token = UUID.randomUUID().toString()
        tokens += token
        val user = JsonObject()
        user.addProperty("id", tokens.size)
        user.addProperty("nome", username)
        user.addProperty("token", token)
        return 200 to user
    }

    private fun authorized(exchange: HttpExchange, answer: () -> Pair<Int, JsonElement>): Pair<Int, JsonElement> {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: ""
        return if (header.startsWith("Bearer ") && header.removePrefix("Bearer ") in tokens) answer()
        else 401 to JsonPrimitive("unknown token")
    }

    /** The items of the list [name] whose [key] equals [value]. */
    private fun select(name: String, key: String, value: String?): JsonArray {
        val selected = JsonArray()
        data.getAsJsonArray(name).filter { it.asJsonObject[key]?.asString == value }.forEach(selected::add)
        return selected
    }

    private fun videos(name: String?): JsonObject {
        val list = name?.let { data.getAsJsonObject("videos")[it] }
        val answer = JsonObject()
        answer.addProperty("result", list != null)
        if (list != null) answer.add("data", list)
        return answer
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun serverTls(): SSLContext {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    companion object {
        /** The made-up content in api-data.json; a caller may change it before [start]. */
        fun loadData(): JsonObject =
            InputStreamReader(StubWebApi::class.java.getResourceAsStream("/api-data.json")!!, Charsets.UTF_8)
                .use { Gson().fromJson(it, JsonObject::class.java) }

        fun start(data: JsonObject = loadData()) = StubWebApi(data)
    }
}
