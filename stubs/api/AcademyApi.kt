// Stand-in for the academy's API server, which can't be had here. It serves every endpoint of the
// app's network/ApiService, plus the video host's player-configuration endpoint read by the video
// extractor stand-in, from the data in academy.json, on a free localhost port (MockWebServer).
// Tests and the start command call AcademyApi.start(), which also points the app's settings
// ("api.base.url", "video.config.host") at it, and AcademyApi.reset() before each test.
package stubs.api

import com.google.gson.GsonBuilder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import javax.imageio.ImageIO

object AcademyApi {
    // The shapes of academy.json. Most of them are also written out as they are, since their
    // fields match the app's classes (University, Major, Year, Semester, Gender, Topic, Lecture).
    class Named(val id: Int, val name: String)
    class MajorData(val id: Int, val name: String, val logo: String, val university_id: Int)
    class UniversityData(val id: Int, val logo: String, val majors: List<MajorData>, val name: String)
    class InstructorData(val id: Int, val name: String, val image: String, val major_id: Int, val university_id: Int)
    class LectureData(
        val description: String, val duration: String, val id: Int, val name: String,
        val thumbnail_size295: String, val thumbnail_size640: String, val uri: String?
    )
    class CourseData(
        val id: Int, val name: String, val description: String, val image: String,
        val instructor_id: Int, val topic_id: Int, val university_id: Int, val year_id: Int,
        val semester_id: Int, val major_id: Int, val total_lectures_duration: String,
        val lectures: List<LectureData>
    )
    class UserData(
        val id: Int, var username: String, var password: String, var first_name: String,
        var last_name: String, var email: String, var phone_number: String, var date_of_birth: String,
        var gender: Int, var university_id: Int, var major_id: Int, var academic_id: Int, var courses: List<Int>
    )
    class Settings(val email: String, val phone_number: String)
    class AcademyData(
        val universities: List<UniversityData>, val years: List<Named>, val semesters: List<Named>,
        val genders: List<Named>, val instructors: List<InstructorData>, val topics: List<Named>,
        val courses: List<CourseData>, val users: MutableList<UserData>, val about: String,
        val terms: String, val settings: Settings
    )

    /** A message received through contactUs. */
    data class Message(val name: String, val email: String, val phone: String, val message: String)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private var server: MockWebServer? = null
    private var base = ""
    private lateinit var data: AcademyData
    private val tokens = HashMap<String, Int>() // access token -> user id
    private val received = ArrayList<Message>()
    private val png: ByteArray by lazy {
        val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(0x1E, 0x88, 0xE5)
        g.fillRect(0, 0, 8, 8)
        g.dispose()
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The contactUs messages received since the last reset, oldest first. */
    val messages: List<Message> get() = synchronized(this) { received.toList() }

    /** Starts the server once per JVM and returns its base, like "http://127.0.0.1:PORT". */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = MockWebServer()
            s.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@AcademyApi) {
                    try { route(request) } catch (e: Exception) { fail(500, "Server error: ${e.message}") }
                }
            }
            s.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("api.port", 0))
            base = "http://127.0.0.1:${s.port}"
            server = s
            load()
        }
        System.setProperty("api.base.url", "$base/api/")
        System.setProperty("video.config.host", base)
        return base
    }

    /** Reloads academy.json, dropping added users, tokens and messages. */
    @Synchronized
    fun reset() {
        if (server == null) start() else load()
    }

    private fun load() {
        val text = AcademyApi::class.java.getResource("/academy.json")?.readText()
            ?: error("academy.json is not on the class path")
        data = gson.fromJson(text.replace("{host}", base), AcademyData::class.java)
        tokens.clear()
        received.clear()
    }

    // ---- answers

    private fun json(code: Int, body: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun ok(data: Any?, message: String = "Success"): MockResponse =
        json(200, if (data == null) mapOf("message" to listOf(message)) else mapOf("message" to listOf(message), "data" to data))

    private fun fail(code: Int, message: String) = json(code, mapOf("message" to listOf(message)))

    // ---- routing

    private fun route(r: RecordedRequest): MockResponse {
        val full = r.path ?: "/"
        val path = full.substringBefore('?')
        val method = r.method ?: "GET"
        if (method == "GET" && path.startsWith("/images/")) return MockResponse().setResponseCode(200)
            .setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
        if (method == "GET" && path.startsWith("/pages/")) return page(path.removePrefix("/pages/"))
        if (method == "GET" && path.startsWith("/video/")) return videoConfig(full.removePrefix("/video/"))
        if (!path.startsWith("/api/")) return fail(404, "Not found")
        val parts = path.removePrefix("/api/").trimEnd('/').split('/')
        val ids = parts.mapNotNull { it.toIntOrNull() }
        val key = "$method " + parts.joinToString("/") { if (it.toIntOrNull() != null) "#" else it }
        val form = if (method == "POST") parseForm(r.body.readUtf8()) else emptyMap()
        return when (key) {
            "POST auth/login" -> login(form)
            "POST auth/signup" -> signUp(form)
            "GET auth/user" -> withUser(r) { ok(userJson(it)) }
            "POST auth/updateProfile" -> withUser(r) { updateProfile(it, form) }
            "GET auth/logout" -> withUser(r) { tokens.remove(bearer(r)); ok(null, "Logged out") }
            "GET auth/registerDetails" ->
                ok(mapOf("gender" to data.genders, "universities" to data.universities, "years" to data.years))
            "GET home" -> ok(mapOf("semesters" to data.semesters, "universities" to data.universities, "years" to data.years))
            "POST filters" -> filters(form)
            "GET course/#" -> data.courses.find { it.id == ids[0] }?.let { ok(lecturesJson(it)) }
                ?: fail(404, "Course not found")
            "GET course/#/lecture/#" -> lectureDetails(ids[0], ids[1])
            "GET topic/#" -> if (topic(ids[0]) == null) fail(404, "Topic not found")
                else ok(data.courses.filter { it.topic_id == ids[0] }.map(::courseJson))
            "GET instructor/#" -> if (instructor(ids[0]) == null) fail(404, "Instructor not found")
                else ok(data.courses.filter { it.instructor_id == ids[0] }.map(::courseJson))
            "POST forgetPassword" -> forgetPassword(form)
            "GET aboutUs" -> ok(data.about)
            "GET termsAndServices" -> ok(data.terms)
            "GET settings" -> ok(data.settings)
            "POST contactUs" -> contactUs(form)
            else -> fail(404, "Not found")
        }
    }

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun bearer(r: RecordedRequest): String? = r.getHeader("Authorization")?.trim()
        ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()

    private fun withUser(r: RecordedRequest, action: (UserData) -> MockResponse): MockResponse {
        val user = bearer(r)?.let { tokens[it] }?.let { id -> data.users.find { it.id == id } }
        return if (user == null) fail(401, "Unauthenticated") else action(user)
    }

    // ---- JSON in the app's shapes

    private fun major(id: Int) = data.universities.flatMap { it.majors }.find { it.id == id }
    private fun university(id: Int) = data.universities.find { it.id == id }
    private fun topic(id: Int) = data.topics.find { it.id == id }
    private fun instructor(id: Int) = data.instructors.find { it.id == id }

    private fun instructorJson(i: InstructorData) = mapOf(
        "id" to i.id, "image" to i.image, "major" to major(i.major_id), "name" to i.name, "university" to university(i.university_id)
    )

    private fun courseJson(c: CourseData) = mapOf(
        "description" to c.description, "id" to c.id, "image" to c.image,
        "instructor" to instructor(c.instructor_id)?.let(::instructorJson),
        "name" to c.name, "topic" to topic(c.topic_id), "lectures_count" to c.lectures.size
    )

    private fun lecturesJson(c: CourseData) = mapOf(
        "description" to c.description, "id" to c.id, "image" to c.image, "lectures" to c.lectures,
        "lectures_count" to c.lectures.size, "name" to c.name, "topic" to topic(c.topic_id),
        "total_lectures_duration" to c.total_lectures_duration
    )

    private fun userJson(u: UserData) = mapOf(
        "id" to u.id, "first_name" to u.first_name, "last_name" to u.last_name, "username" to u.username,
        "email" to u.email, "phone_number" to u.phone_number, "date_of_birth" to u.date_of_birth,
        "gender" to u.gender, "university_id" to u.university_id, "major_id" to u.major_id,
        "academic_id" to u.academic_id,
        "courses" to u.courses.mapNotNull { id -> data.courses.find { it.id == id } }.map(::courseJson)
    )

    // ---- endpoints

    private fun login(form: Map<String, String>): MockResponse {
        val user = data.users.find { it.username == form["username"] && it.password == form["password"] }
            ?: return fail(401, "Wrong username or password")
        val token = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        tokens[token] = user.id
        return ok(mapOf("token_type" to "Bearer", "access_token" to token))
    }

    private val profileFields = listOf(
        "first name", "last name", "phone number", "email", "date of birth", "gender", "university id", "major id", "academic id"
    )
    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /** Checks a sign-up or profile form; returns the first problem, or null when it is good. */
    private fun checkProfile(form: Map<String, String>, self: UserData?): String? {
        profileFields.find { form[it].isNullOrBlank() }?.let { return "The $it field is required." }
        val email = form["email"]!!.trim()
        if (!emailPattern.matches(email)) return "The email must be a valid email address."
        val gender = form["gender"]!!.toIntOrNull()
        if (data.genders.none { it.id == gender }) return "The selected gender is invalid."
        val uni = university(form["university id"]!!.toIntOrNull() ?: -1) ?: return "The selected university id is invalid."
        if (uni.majors.none { it.id == form["major id"]!!.toIntOrNull() }) return "The selected major id is invalid."
        if (data.years.none { it.id == form["academic id"]!!.toIntOrNull() }) return "The selected academic id is invalid."
        if (data.users.any { it !== self && it.email.equals(email, ignoreCase = true) }) return "The email has already been taken"
        return null
    }

    private fun fill(u: UserData, form: Map<String, String>) {
        u.first_name = form["first name"]!!.trim(); u.last_name = form["last name"]!!.trim()
        u.phone_number = form["phone number"]!!.trim(); u.email = form["email"]!!.trim()
        u.date_of_birth = form["date of birth"]!!.trim(); u.gender = form["gender"]!!.toInt()
        u.university_id = form["university id"]!!.toInt(); u.major_id = form["major id"]!!.toInt()
        u.academic_id = form["academic id"]!!.toInt()
    }

    private fun signUp(form: Map<String, String>): MockResponse {
        checkProfile(form, null)?.let { return fail(422, it) }
        val email = form["email"]!!.trim()
        val alphabet = "abcdefghijkmnpqrstuvwxyz23456789"
        val password = (1..10).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")
        val user = UserData((data.users.maxOfOrNull { it.id } ?: 0) + 1, email, password, "", "", email, "", "", 0, 0, 0, 0, emptyList())
        fill(user, form)
        data.users.add(user)
        return ok(null, "Your account has been created, your login details were sent to $email")
    }

    private fun updateProfile(user: UserData, form: Map<String, String>): MockResponse {
        checkProfile(form, user)?.let { return fail(422, it) }
        fill(user, form)
        return ok(userJson(user), "Your profile has been updated")
    }

    private fun filters(form: Map<String, String>): MockResponse {
        val names = listOf("university_id", "year_id", "semester_id", "major_id")
        val v = names.map { n -> form[n]?.trim()?.toIntOrNull() ?: return fail(422, "The $n field is required.") }
        val courses = data.courses.filter {
            it.university_id == v[0] && it.year_id == v[1] && it.semester_id == v[2] && it.major_id == v[3]
        }
        return ok(mapOf(
            "courses" to courses.map(::courseJson),
            "instructors" to courses.map { it.instructor_id }.distinct()
                .mapNotNull(::instructor).map(::instructorJson),
            "topics" to courses.map { it.topic_id }.distinct().mapNotNull(::topic)
        ))
    }

    private fun lectureDetails(courseId: Int, lectureId: Int): MockResponse {
        val course = data.courses.find { it.id == courseId } ?: return fail(404, "Course not found")
        val l = course.lectures.find { it.id == lectureId } ?: return fail(404, "Lecture not found")
        return ok(mapOf(
            "description" to l.description, "duration" to l.duration, "id" to l.id,
            "instructor" to instructor(course.instructor_id)?.name,
            "uri" to l.uri, "name" to l.name, "related_lectures" to course.lectures.filter { it !== l },
            "thumbnail" to l.thumbnail_size640, "thumbnail_size295" to l.thumbnail_size295,
            "thumbnail_size640" to l.thumbnail_size640, "topic" to topic(course.topic_id)?.name
        ))
    }

    private fun forgetPassword(form: Map<String, String>): MockResponse {
        val email = form["email"]?.trim()
        if (email.isNullOrEmpty()) return fail(422, "The email field is required.")
        return if (data.users.any { it.email.equals(email, ignoreCase = true) }) ok(null, "A reset link was sent to $email")
        else fail(422, "We can't find a user with that email address")
    }

    private fun contactUs(form: Map<String, String>): MockResponse {
        listOf("name", "email", "phone", "message").find { form[it].isNullOrBlank() }
            ?.let { return fail(422, "The $it field is required.") }
        if (!emailPattern.matches(form["email"]!!.trim())) return fail(422, "The email must be a valid email address.")
        received.add(Message(form["name"]!!.trim(), form["email"]!!.trim(), form["phone"]!!.trim(), form["message"]!!.trim()))
        return ok(null, "Thank you, your message was sent")
    }

    /** GET /video/{videoId}/config, with the id percent-encoded as the extractor sends it. */
    private fun videoConfig(rest: String): MockResponse {
        if (!rest.endsWith("/config")) return fail(404, "Not found")
        val id = URLDecoder.decode(rest.removeSuffix("/config"), "UTF-8")
        if (data.courses.none { c -> c.lectures.any { it.uri == id } }) return fail(404, "Video not found")
        val media = "$base/media/${URLEncoder.encode(id, "UTF-8")}"
        return json(200, mapOf("request" to mapOf("files" to mapOf("progressive" to listOf(
            mapOf("quality" to "360p", "url" to "$media/360.mp4"),
            mapOf("quality" to "720p", "url" to "$media/720.mp4")
        )))))
    }

    private fun page(name: String): MockResponse {
        val title = name.substringBefore('.').filter { it.isLetterOrDigit() || it in "-_ " }.replace('-', ' ').replace('_', ' ')
            .replaceFirstChar { it.uppercase() }.ifEmpty { "Page" }
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>This page is served by the academy's API stand-in.</p></body></html>"
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
    }
}
