// Stand-in for the verification server, which cannot be had here: a small local HTTP server (JDK
// com.sun.net.httpserver) with the endpoints that the SDK's api/ calls. It keeps sessions in
// memory, builds each session's steps from the flags the SDK posted, decrypts "meta" with the
// private half of src/main/assets/publicKey.pub, checks and records every upload, judges face
// frames with the face-detection stand-in, and builds the report at /sessions/{id}/ from what it
// received. Runs and tests start it on a free port of this machine and point ApiUrls.baseUrl at
// baseUrl.
package localserver

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.imageio.ImageIO
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class VerificationServer(
    /** The only API token this server accepts. */
    private val token: String,
    /** The client's agents, as the agent list gives them. */
    val agents: List<Pair<String, Int>> = listOf("Agent One" to 1, "Agent Two" to 2),
    /** The person's mother's name and birth place, which the questionnaire must match. */
    val motherName: String = "Fatima",
    val birthPlace: String = "Lahore",
    val undertaking: String = "I confirm that **the information I give is true** and that I am the person shown.",
    private val random: Random = Random.Default,
) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val faceDetector = FaceDetection.getClient(FaceDetectorOptions.Builder().build())
    val sessions = ConcurrentHashMap<String, Session>()
    val baseUrl get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    /** What the server received and decided for one session. */
    class Session(val id: String, val flags: JSONObject, val userAgent: String, val location: String?) {
        val uploads = ArrayList<String>()
        var faceChallenge: String? = null
        /** The faces in the straight frames of /faces/frame/ and /agents/frame/, if they show one. */
        var straightFace: Face? = null
        var agentFace: Face? = null
        var posedFace = false
        var chosenAgent: Int? = null
        var agentChallenge: String? = null
        var agentVerified = false
        var manualVerification: Boolean? = null
        var cardType: String? = null
        var authenticity = 0
        var referenceBrightness = 0.0
        /** A hologram shows by reflecting the flash: some frame is brighter or darker than the front. */
        var reflected = false
        val authenticated get() = authenticity >= 100 && reflected
        var backFrame = false
        val extractedData = LinkedHashMap<String, String>()
        var idToSelfie: Boolean? = null
        val fingerScores = LinkedHashMap<String, Int>()
        var mobileNumber: String? = null
        var nameAndCity: Boolean? = null
        var undertakingAccepted = false
        fun flag(name: String) = flags.optBoolean(name, false)
    }

    class Refused(val code: Int, val body: String) : Exception(body)

    fun start(): VerificationServer {
        server.createContext("/") { exchange ->
            val (code, body) = try {
                200 to route(exchange)
            } catch (e: Refused) {
                e.code to e.body
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): String {
        val path = exchange.requestURI.path
        val get = exchange.requestMethod == "GET"
        Regex("/sessions/([^/]+)/").matchEntire(path)?.let {
            return report(sessions[it.groupValues[1]] ?: throw Refused(404, "Session not found")).toString()
        }
        if (exchange.requestHeaders.getFirst("Authorization") != "Api-Token $token") {
            throw Refused(401, "Invalid token.")
        }
        if (get) {
            return when (path) {
                "/client/logo/" -> JSONObject().put("logo_base64", Base64.getMimeEncoder().encodeToString(logo()))
                "/agents/" -> JSONArray(agents.map { JSONObject().put("name", it.first).put("id", it.second) })
                "/undertaking/" -> JSONObject().put("short_undertaking", undertaking)
                else -> throw Refused(404, "Not found")
            }.toString()
        }
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = if (contentType.startsWith("multipart/")) multipart(body, contentType) else urlForm(body)
        if (path == "/sessions/") return createSession(form).toString()
        val session = sessions[form["session"] ?: throw Refused(400, "session is required")]
            ?: throw Refused(404, "Session not found")
        synchronized(session) {
            session.uploads.add(path)
            return handle(path, session, form).toString()
        }
    }

    private fun handle(path: String, session: Session, form: Map<String, Any>): Any {
        fun text(name: String) = form[name] as? String ?: throw Refused(400, "$name is required")
        fun image(name: String = "image") = decodeImage(text(name))
        return when (path) {
            "/faces/frame/" -> {
                val frame = image()
                session.straightFace = face(frame)
                session.faceChallenge = if (random.nextBoolean()) "left" else "right"
                JSONObject().put("image", "${frame.width}x${frame.height}").put("challenge", session.faceChallenge)
            }
            "/faces/pose-frame/" -> {
                val frame = image()
                if (session.faceChallenge == null) throw Refused(400, "No face challenge was given")
                session.posedFace = posed(session.straightFace, frame)
                JSONObject().put("image", "${frame.width}x${frame.height}")
            }
            "/agents/choose/" -> {
                val id = text("chosen_agent").toIntOrNull()
                if (agents.none { it.second == id }) throw Refused(400, "Unknown agent")
                session.chosenAgent = id
                JSONObject()
            }
            "/agents/frame/" -> {
                val frame = image()
                if (session.chosenAgent == null) throw Refused(400, "[\"Agent Not Verified\"]")
                // A passive check ends with this frame; otherwise the agent's pose frame follows.
                session.agentChallenge = if (random.nextBoolean()) "left" else "right"
                session.agentFace = face(frame)
                session.agentVerified = session.flag("passive_face_liveness") && session.agentFace != null
                JSONObject().put("image", "${frame.width}x${frame.height}").put("challenge", session.agentChallenge)
                    .put("status", session.agentFace != null)
            }
            "/agents/pose-frame/" -> {
                val frame = image()
                if (session.agentChallenge == null) throw Refused(400, "[\"Agent Not Verified\"]")
                session.agentVerified = posed(session.agentFace, frame)
                JSONObject().put("image", "${frame.width}x${frame.height}").put("status", session.agentVerified)
            }
            "/agents/manual-verification/" -> {
                session.manualVerification = text("manual_verification").toBooleanStrict()
                JSONObject().put("status", session.manualVerification)
            }
            "/documents/reference-frame/" -> {
                val frame = image()
                session.cardType = if (text("passport") == "true") "Passport" else cardType(frame)
                session.referenceBrightness = brightness(frame)
                JSONObject().put("card", session.cardType)
            }
            "/documents/back-frame/" -> {
                val frame = image()
                if (session.cardType == null) throw Refused(400, "No front frame was received")
                session.backFrame = true
                JSONObject().put("image", "${frame.width}x${frame.height}")
            }
            "/documents/authentication-frame/" -> {
                val frame = image()
                if (session.cardType == null) throw Refused(400, "No front frame was received")
                session.authenticity = minOf(100, session.authenticity + 25)
                if (kotlin.math.abs(brightness(frame) - session.referenceBrightness) > 8) session.reflected = true
                JSONObject().put("percentage", session.authenticity).put("authenticated", session.authenticated)
            }
            "/documents/ocr/" -> {
                (form["ocr_data"] as? String)?.let { session.extractedData.putAll(readCard(textBlocks(it))) }
                (form["barcode_data"] as? String)?.let { barcode ->
                    Regex("\\d{13}").find(barcode)?.let {
                        val n = it.value
                        session.extractedData["Identity Number"] = "${n.take(5)}-${n.substring(5, 12)}-${n.last()}"
                    }
                }
                JSONObject().put("extracted_data", JSONObject(session.extractedData as Map<*, *>))
            }
            "/documents/id-to-selfie/" -> {
                session.idToSelfie = session.faceChallenge != null && session.cardType != null
                JSONObject().put("matched", session.idToSelfie)
            }
            "/fingerprints/" -> {
                val fingers = listOf("index", "middle", "ring", "little", "thumb").filter { form.containsKey(it) }
                if (fingers.isEmpty()) throw Refused(400, "No finger was sent")
                for (finger in fingers) {
                    image(finger)
                    val iso = form["${finger}_iso"] as? ByteArray ?: throw Refused(400, "${finger}_iso is required")
                    val wsq = form["${finger}_wsq"] as? ByteArray ?: throw Refused(400, "${finger}_wsq is required")
                    if (!String(iso.copyOf(4), Charsets.ISO_8859_1).startsWith("FMR")) throw Refused(400, "${finger}_iso is not an ISO template")
                    if (wsq.size < 2 || wsq[0] != 0xFF.toByte() || wsq[1] != 0xA0.toByte()) throw Refused(400, "${finger}_wsq is not WSQ")
                    session.fingerScores["${text("hand")}:$finger"] = text("${finger}_score").toInt()
                }
                JSONObject().put("fingers", session.fingerScores.size)
            }
            "/undertaking/" -> {
                session.undertakingAccepted = text("accept") == "true"
                JSONObject().put("accepted", session.undertakingAccepted)
            }
            "/verification/data/" ->
                JSONObject().put("names", JSONArray(listOf(motherName, "Ayesha", "Zainab", "Maryam").shuffled(random)))
                    .put("cities", JSONArray(listOf(birthPlace, "Karachi", "Quetta", "Multan").shuffled(random)))
            "/verification/name-city/" -> {
                session.nameAndCity = text("name") == motherName && text("city") == birthPlace
                JSONObject().put("verified", session.nameAndCity)
            }
            "/verification/mobile-number/" -> {
                val number = text("mobile_number")
                if (!Regex("03\\d{9}").matches(number)) throw Refused(400, "Invalid mobile number")
                session.mobileNumber = number
                JSONObject().put("mobile_number", number)
            }
            else -> throw Refused(404, "Not found")
        }
    }

    private fun createSession(form: Map<String, Any>): JSONObject {
        val flags = JSONObject(form["configuration"] as? String ?: throw Refused(400, "configuration is required"))
        val meta = form["meta"] as? String ?: ""
        val session = Session(UUID.randomUUID().toString(), flags, form["user_agent"] as? String ?: "", if (meta.isEmpty()) null else decryptMeta(meta))
        val steps = JSONArray()
        fun step(type: String, config: JSONObject? = null) {
            if (session.flag(type)) steps.put(JSONObject().put("type", type).also { if (config != null) it.put("step_config", config) })
        }
        fun config(vararg names: String) = JSONObject().also { c -> names.forEach { c.put(it, session.flag(it)) } }
        step("demo_video")
        step("face_liveness", config("id_to_selfie_matching", "on_device_liveness", "passive_face_liveness"))
        step("document_capture", config("extract_data", "document_authenticity", "document_backside_capture"))
        step("agent_verification", config("passive_face_liveness"))
        step("fingerprint_capture", config("finger_selection"))
        step("personal_information_verification")
        step("mobile_number_verification")
        step("undertaking")
        step("account_options")
        // The SDK drops demo_video and account_options, so a session needs one step beside them.
        if ((0 until steps.length()).all { steps.getJSONObject(it).getString("type") in listOf("demo_video", "account_options") }) {
            throw Refused(400, "No step is enabled")
        }
        step("complete_page")
        sessions[session.id] = session
        return JSONObject().put("id", session.id).put("configuration", JSONObject().put("config", steps))
    }

    /** Each check of a configured step: true, false, or a text such as "pending review". */
    fun report(session: Session): JSONObject = synchronized(session) {
        val checks = LinkedHashMap<String, Any>()
        if (session.flag("face_liveness")) {
            checks["face_liveness"] = if (session.flag("passive_face_liveness")) session.straightFace != null else session.posedFace
            if (session.flag("id_to_selfie_matching") && session.flag("document_capture")) checks["id_to_selfie_matching"] = session.idToSelfie == true
        }
        if (session.flag("document_capture")) {
            checks["document_capture"] = session.cardType != null
            if (session.flag("document_authenticity")) {
                checks["document_authenticity"] = when {
                    session.authenticated -> true
                    session.manualVerification == true -> "manually authenticated"
                    session.manualVerification == false -> "pending review"
                    else -> false
                }
            }
            if (session.flag("document_backside_capture")) checks["document_backside_capture"] = session.backFrame
            if (session.flag("extract_data")) checks["data_extraction"] = session.extractedData.isNotEmpty()
        }
        if (session.flag("fingerprint_capture")) checks["fingerprint_capture"] = session.fingerScores.isNotEmpty()
        if (session.flag("agent_verification")) checks["agent_verification"] = session.agentVerified
        if (session.flag("personal_information_verification")) checks["personal_information"] = session.nameAndCity == true
        if (session.flag("mobile_number_verification")) checks["mobile_number"] = session.mobileNumber != null
        if (session.flag("undertaking")) checks["undertaking"] = session.undertakingAccepted
        val report = JSONObject()
        checks.forEach { (name, status) -> report.put(name, JSONObject().put("status", status)) }
        if (report.has("document_capture")) {
            report.getJSONObject("document_capture")
                .put("report", JSONObject().put("extracted_data", JSONObject(session.extractedData as Map<*, *>)))
        }
        val status = when {
            checks.values.all { it == true || it == "manually authenticated" } -> "Verified"
            checks.values.any { it is String && it.contains("pending") } -> "Pending"
            else -> "Not Verified"
        }
        JSONObject().put("id", session.id).put("status", status).put("report", report)
    }

    private fun decryptMeta(meta: String): String {
        val pem = File("stubs/localserver/private_key.pem").readText()
            .replace(Regex("-----[A-Z ]+-----|\\s"), "")
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)))
        val sealed = Base64.getMimeDecoder().decode(meta)
        // The SDK asks for OAEP with SHA-256; providers differ on MGF1's digest, so both are tried.
        for (mgf in listOf(MGF1ParameterSpec.SHA256, MGF1ParameterSpec.SHA1)) {
            try {
                val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
                cipher.init(Cipher.DECRYPT_MODE, key, OAEPParameterSpec("SHA-256", "MGF1", mgf, PSource.PSpecified.DEFAULT))
                return String(cipher.doFinal(sealed))
            } catch (e: java.security.GeneralSecurityException) {
                continue
            }
        }
        throw Refused(400, "meta could not be decrypted")
    }

    private fun decodeImage(base64: String): BufferedImage {
        val bytes = try {
            Base64.getMimeDecoder().decode(base64)
        } catch (e: IllegalArgumentException) {
            throw Refused(400, "Image is not Base64")
        }
        return ImageIO.read(ByteArrayInputStream(bytes)) ?: throw Refused(400, "Image could not be decoded")
    }

    /** The face that the frame shows, as the face-detection stand-in finds it, or null. */
    private fun face(frame: BufferedImage): Face? {
        val pixels = frame.getRGB(0, 0, frame.width, frame.height, null, 0, frame.width)
        val image = InputImage.fromBitmap(Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888), 0)
        var faces = emptyList<Face>()
        faceDetector.process(image).addOnSuccessListener { faces = it }
        return faces.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() }
    }

    /**
     * A pose frame passes when it shows a face that differs from the straight frame's: there was
     * none, or the head is turned by more than the 10 degrees that the SDK takes for straight.
     */
    private fun posed(straight: Face?, frame: BufferedImage): Boolean {
        val face = face(frame) ?: return false
        return straight == null || kotlin.math.abs(face.headEulerAngleY - straight.headEulerAngleY) > 10
    }

    private fun brightness(frame: BufferedImage): Double {
        var sum = 0L
        var count = 0
        for (y in 0 until frame.height step 4) for (x in 0 until frame.width step 4) {
            val c = Color(frame.getRGB(x, y))
            sum += (299 * c.red + 587 * c.green + 114 * c.blue) / 1000
            count++
        }
        return sum.toDouble() / count
    }

    /** Green cards are the smart card, blue ones the older card; any other is a generic ID. */
    private fun cardType(frame: BufferedImage): String {
        var red = 0L
        var green = 0L
        var blue = 0L
        for (y in 0 until frame.height step 4) for (x in 0 until frame.width step 4) {
            val c = Color(frame.getRGB(x, y))
            red += c.red; green += c.green; blue += c.blue
        }
        return when {
            green > red && green > blue -> "SmartCNIC"
            blue > red && blue > green -> "UrduCNIC"
            else -> "GenericID"
        }
    }

    /**
     * The card's lines of text, top to bottom, from the SDK's OCR words: words whose middles share
     * a line's height are one line.
     */
    private fun textBlocks(ocr: String): List<String> {
        val words = try {
            JSONArray(ocr).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                .map { w -> w.getString("text") to w.getJSONArray("boundingBox").let { b -> IntArray(4) { b.getInt(it) } } }
        } catch (e: org.json.JSONException) {
            throw Refused(400, "ocr_data is not JSON")
        }
        val lines = ArrayList<MutableList<Pair<String, IntArray>>>()
        for (word in words.sortedBy { it.second[1] }) {
            val middle = (word.second[1] + word.second[3]) / 2
            val line = lines.lastOrNull()
            if (line != null && middle in line[0].second[1]..line[0].second[3]) line.add(word) else lines.add(mutableListOf(word))
        }
        return lines.map { line -> line.sortedBy { it.second[0] }.joinToString(" ") { it.first }.trim() }.filter { it.isNotEmpty() }
    }

    /** A card's fields: a label's value is on the same line after ':' or on the next line. */
    private fun readCard(lines: List<String>): Map<String, String> {
        val labels = listOf("Name", "Gender", "Father Name", "Husband Name", "Date of Birth", "Date of Issue", "Date of Expiry", "Country of Stay", "Identity Number")
        val fields = LinkedHashMap<String, String>()
        lines.forEachIndexed { i, line ->
            val label = labels.firstOrNull { line.equals(it, true) || line.startsWith("$it:", true) } ?: return@forEachIndexed
            val value = if (line.contains(':')) line.substringAfter(':').trim() else lines.getOrNull(i + 1)
            if (!value.isNullOrEmpty() && labels.none { value.equals(it, true) }) fields[label] = value
        }
        lines.firstNotNullOfOrNull { Regex("\\d{5}-\\d{7}-\\d").find(it) }?.let { fields["Identity Number"] = it.value }
        return fields
    }

    private fun logo(): ByteArray {
        val image = BufferedImage(256, 96, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply {
            color = Color(0x1B, 0x8A, 0x5A)
            fillRoundRect(0, 0, 256, 96, 32, 32)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun urlForm(body: ByteArray): Map<String, Any> = String(body).split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    /** Text parts as strings, file parts as bytes. */
    private fun multipart(body: ByteArray, contentType: String): Map<String, Any> {
        val boundary = ("--" + contentType.substringAfter("boundary=").trim('"')).toByteArray(Charsets.ISO_8859_1)
        val parts = HashMap<String, Any>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val headerStart = start + boundary.size + 2
            val next = indexOf(body, boundary, headerStart)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), headerStart)
            val headers = String(body, headerStart, headerEnd - headerStart, Charsets.ISO_8859_1)
            val content = body.copyOfRange(headerEnd + 4, next - 2)
            val name = Regex("name=\"([^\"]*)\"").find(headers)!!.groupValues[1]
            parts[name] = if (headers.contains("filename=")) content else String(content)
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
