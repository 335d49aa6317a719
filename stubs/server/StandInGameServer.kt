// Stand-in (not the real one) for the game's web server: answers ApiCalls' requests from stubs/server/data.json.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

object StandInGameServer {
    private var server: HttpServer? = null

    @Synchronized
    fun start(port: Int = 8765) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/api/") { exchange ->
                try {
                    answer(exchange)
                } catch (e: Exception) {
                    exchange.sendResponseHeaders(500, -1)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8").trim()
        }
        val data = JsonParser.parseString(File(System.getProperty("standin.server.data", "stubs/server/data.json")).readText()).asJsonObject
        val body: JsonObject = when (exchange.requestURI.path.removePrefix("/api/").trimEnd('/')) {
            "categorias" -> {
                val from = runCatching { LocalDate.parse(query["fecha"]) }.getOrNull()
                coded(data.getAsJsonArray("categorias").filter {
                    from != null && !LocalDate.parse(it.asJsonObject["fecha_actualizacion"].asString).isBefore(from)
                })
            }
            "compras" -> coded(data.getAsJsonObject("compras").entrySet()
                .filter { it.key.equals(query["email"], ignoreCase = true) }
                .flatMap { it.value.asJsonArray }
                .map { JsonObject().apply { add("item_compra", it) } })
            "aplicaciones" -> JsonObject().apply {
                add("result_object", data.getAsJsonObject("aplicaciones")[query["pais"]?.uppercase()] ?: JsonArray())
            }
            else -> return exchange.sendResponseHeaders(404, -1)
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun coded(items: List<JsonElement>) = JsonObject().apply {
        addProperty("code", if (items.isEmpty()) "0" else "1")
        add("data", JsonArray().apply { items.forEach(::add) })
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8765
    StandInGameServer.start(port)
    println("Stand-in game server at http://localhost:$port/api/")
    Thread.currentThread().join()
}
