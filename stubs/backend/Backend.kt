// Stand-in for the app's backend server behind BASE_URL (not to be had here): serves the endpoints of
// TertranovaAPI from in-memory state seeded from seed.json, on a local port, with the JDK's HTTP
// server and Gson. Start it with Backend.start() and point the app at its baseUrl through the system
// property tertranova.baseUrl.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

class Backend private constructor(seed: Seed) {

    private class Seed(
        val users: List<Map<String, String>>,
        val locations: List<Map<String, String>>,
        val assignments: List<Map<String, String>>,
        val notifications: List<Map<String, Any>>
    )

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val users = seed.users.map { it.toMutableMap() }.toMutableList()
    private val locations = seed.locations
    private val assignments = seed.assignments
    private val notifications = seed.notifications

    /** Each user's last position from user/latlong_update. */
    val positions = mutableMapOf<String, Pair<String, String>>()
    /** Where each visit was made, by user, assignment and day. */
    val visits = mutableMapOf<String, Pair<String, String>>()
    private val reports = mutableMapOf<String, String>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/api/"

    init {
        server.createContext("/api/") { exchange -> reply(exchange) }
        server.start()
    }

    private fun reply(exchange: HttpExchange) = try {
        val it = exchange
        val form = it.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter(String::isNotEmpty)
            .associate { pair -> pair.split('=', limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") }.let { (k, v) -> k to v } }
        val answer = synchronized(this) { answer(it.requestURI.path.removePrefix("/api/"), form) }
        val body = gson.toJson(answer).toByteArray()
        it.responseHeaders.add("Content-Type", "application/json")
        it.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
        it.responseBody.write(body)
    } finally {
        exchange.close()
    }

    private fun answer(path: String, form: Map<String, String>): Map<String, Any?>? {
        val user = users.find { it["user_id"] == form["user_id"] }
        return when (path) {
            "user/register" -> register(form)
            "user/login" -> users.find { it["email"].equals(form["user-login"], true) && it["password"] == form["pass-login"] }
                ?.let { it.putAll(form.filterKeys(DEVICE::contains)); ok("Logged in successfully", profile(it)) }
                ?: refuse("The email or password is not correct")
            "user/forgot_password" -> users.find { it["email"].equals(form["email"], true) }
                ?.let { ok("A link to reset your password has been sent to ${it["email"]}") }
                ?: refuse("No account is registered with ${form["email"]}")
            "user/edit_user" -> when {
                user == null -> refuse(UNKNOWN_USER)
                users.any { it !== user && it["email"].equals(form["email"], true) } -> refuse("This email is already registered")
                else -> {
                    user.putAll(form.filterKeys(EDITABLE::contains))
                    ok("Profile updated successfully", profile(user))
                }
            }
            "user/latlong_update" -> user?.let {
                positions[it.getValue("user_id")] = form["latitude"].orEmpty() to form["longitude"].orEmpty()
                ok("Location updated")
            } ?: refuse(UNKNOWN_USER)
            "home/location" -> ok("Locations", locations)
            "home/doctors" -> assignments(user, form, "doctor")
            "home/chemists" -> assignments(user, form, "chemist")
            "user/latlong" -> when {
                user == null -> refuse(UNKNOWN_USER)
                assignments.none { it["doc_id"] == form["doc_id"] } -> refuse("Unknown assignment")
                else -> {
                    visits[visitKey(form["user_id"], form["doc_id"])] = form["latitude"].orEmpty() to form["longitude"].orEmpty()
                    ok("Marked as visited")
                }
            }
            "user/report" -> user?.let {
                reports[dayKey(form["user_id"])] = form["status"].orEmpty()
                ok("Report submitted successfully")
            } ?: refuse(UNKNOWN_USER)
            "notification/notification_list" -> ok("Notifications", notifications)
            else -> null
        }
    }

    private fun register(form: Map<String, String>): Map<String, Any?> {
        if (users.any { it["email"].equals(form["email"], true) })
            return refuse("This email is already registered")
        val user = (form.filterKeys((EDITABLE + DEVICE + "password")::contains) +
                mapOf("user_id" to (users.size + 1).toString(), "latitude" to "", "longitude" to "")).toMutableMap()
        users += user
        val loginData = mapOf("id" to user["user_id"]) + user.filterKeys((DEVICE + "latitude" + "longitude")::contains)
        return mapOf("isSuccess" to true, "message" to "Registered successfully", "profileData" to user.filterKeys((EDITABLE + "user_id")::contains), "loginData" to loginData)
    }

    /** That category's assignments, in the location unless its id is empty or -1, with the user's visits of today. */
    private fun assignments(user: Map<String, String>?, form: Map<String, String>, category: String): Map<String, Any?> {
        if (user == null) return refuse(UNKNOWN_USER)
        if (dayKey(form["user_id"]) in reports) return ok("Today's report is already submitted", emptyList<Any>(), false)
        val locationId = form["location_id"].orEmpty()
        return ok("Assignments", assignments
            .filter { it["category"] == category && (locationId in listOf("", "-1") || it["location_id"] == locationId) }
            .map {
                it - "location_id" + mapOf(
                    "location" to locations.find { location -> location["location_id"] == it["location_id"] }?.get("location"),
                    "status" to if (visitKey(form["user_id"], it["doc_id"]) in visits) "1" else "0"
                )
            })
    }

    private fun profile(user: Map<String, String>) = user.filterKeys((EDITABLE + DEVICE + "user_id")::contains)

    private fun dayKey(userId: String?) = "$userId/${LocalDate.now()}"

    private fun visitKey(userId: String?, docId: String?) = "$docId/${dayKey(userId)}"

    private fun ok(message: String, data: Any? = null, response: Boolean = true) =
        mapOf("isSuccess" to true, "response" to response, "message" to message, "data" to data)

    private fun refuse(message: String) = mapOf("isSuccess" to false, "response" to false, "message" to message)

    companion object {
        private const val UNKNOWN_USER = "Unknown user"
        private val EDITABLE = setOf("name", "designation", "email", "phone", "address")
        private val DEVICE = setOf("device_type", "device_id", "firebase_token")

        /** A new backend on a free local port, seeded from seed.json. */
        fun start(): Backend = Backend::class.java.getResourceAsStream("seed.json")!!.reader().use {
            Backend(Gson().fromJson(it, Seed::class.java))
        }
    }
}
