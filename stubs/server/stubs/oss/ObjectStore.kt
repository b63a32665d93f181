// Stand-in for the Aliyun object storage service (OSS), not the real one: an in-memory MockWebServer over
// HTTPS on 127.0.0.1 that the served OSS SDK (oss-android-sdk) really uploads to. The voucher names the
// store by its bound domain, [ObjectStore.DOMAIN_HOST] (see StoreDomain.kt: the SDK refuses `https://<ip>`),
// and the SDK, taking a host outside aliyuncs.com for a bucket's custom domain, sends `PUT /<key>` there;
// `https://127.0.0.1:<port>/<bucket>/<key>` (path style) reaches the same objects. It takes a PutObject
// signed with temporary (STS) credentials that it issued through the backend's upload voucher, checks the
// signature, token, expiry and the credential's bucket and key prefix, keeps the bytes per bucket and key,
// answers as OSS does (ETag, x-oss-request-id, x-oss-hash-crc64ecma, or an XML error), and serves GET of
// what it holds (the voucher's `domain`), as a public-read bucket does.
package stubs.oss

import java.net.InetAddress
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The object store for tests and the launcher (StubBackend.start() starts it). [start] once; [issue] makes
 * the temporary credentials a voucher hands out; [get] reads what was uploaded.
 */
object ObjectStore {

    /** The one bucket the backend hands out. */
    const val BUCKET = "allloveagent"
    /** The bucket's bound domain: the host the voucher hands out (reached through StoreDomain's tunnel). */
    const val DOMAIN_HOST = "allloveagent.oss-stub.invalid"
    /** How long issued credentials last (STS's default). */
    private val CREDENTIAL_LIFETIME = TimeUnit.HOURS.toMillis(1)
    /** OSS refuses a request whose Date is further than this from its clock. */
    private val MAX_SKEW = TimeUnit.MINUTES.toMillis(15)
    private val RFC_1123: DateTimeFormatter = DateTimeFormatter.RFC_1123_DATE_TIME
    /** The sub-resources that a V1 signature's canonical resource includes (the SDK's list). */
    private val SUB_RESOURCES = setOf(
        "acl", "uploadId", "partNumber", "uploads", "cors", "logging", "website", "delete", "referer",
        "lifecycle", "security-token", "append", "position", "x-oss-process", "restore", "bucketInfo", "stat",
        "symlink", "location", "qos", "policy", "tagging", "requestPayment", "x-oss-traffic-limit",
        "objectMeta", "encryption", "versioning", "versionId", "versions", "live", "status", "vod",
        "startTime", "endTime", "inventory", "continuation-token", "callback", "callback-var",
        "response-content-type", "response-content-language", "response-expires", "response-cache-control",
        "response-content-disposition", "response-content-encoding",
    )

    /** Everything received is recorded here: takeRequest(), requestCount. */
    val server = MockWebServer()

    private var baseUrl: String? = null
    private val buckets = HashMap<String, HashMap<String, StoredObject>>()
    private val credentials = mutableListOf<Credential>()

    /** Starts the store once per JVM sandbox on a free loopback port; returns `https://<DOMAIN_HOST>:<port>/`. */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        StoreTls.trustInThisJvm()
        StoreDomain.routeThroughTunnel()
        server.useHttps(StoreTls.serverSocketFactory(), false)
        server.setDispatcher(Router)
        server.start(InetAddress.getByName(StoreTls.HOST), 0)
        reset()
        return "https://${host()}/".also { baseUrl = it }
    }

    /**
     * `<DOMAIN_HOST>:<port>`: the voucher's region (the app builds the endpoint as `https://<region><regionSuffix>`),
     * the bucket's bound domain.
     */
    fun host() = "$DOMAIN_HOST:${server.port}"

    /** Where [BUCKET]'s objects are read, its bound domain: `domain + key` is an object's URL. */
    fun domain() = start()

    /** New temporary credentials allowed to put objects into [bucket] under `<prefix>/`. */
    @Synchronized
    fun issue(prefix: String, bucket: String = BUCKET): Credential {
        credentials.removeAll { it.expiresAt < System.currentTimeMillis() }
        return Credential(
            accessKeyId = "STS." + randomToken(24),
            accessKeySecret = randomToken(40),
            securityToken = randomToken(96),
            bucket = bucket,
            prefix = "${prefix.trim('/')}/",
            expiresAt = System.currentTimeMillis() + CREDENTIAL_LIFETIME,
        ).also { credentials += it }
    }

    /** The bytes stored under [key] in [bucket], or null. */
    @Synchronized
    fun get(bucket: String, key: String): ByteArray? = buckets[bucket]?.get(key)?.bytes?.copyOf()

    /** The keys stored in [bucket], sorted. */
    @Synchronized
    fun keys(bucket: String = BUCKET): List<String> = buckets[bucket]?.keys?.sorted().orEmpty()

    /** Forgets every object and credential (the bucket stays, empty) and the requests received. */
    @Synchronized
    fun reset() {
        buckets.clear()
        buckets[BUCKET] = HashMap()
        credentials.clear()
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
    }

    private object Router : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = synchronized(ObjectStore) {
            val requestId = randomToken(24).uppercase()
            try {
                route(request, requestId)
            } catch (e: Exception) {
                error(500, "InternalError", "We encountered an internal error: $e", requestId)
            }.setHeader("x-oss-request-id", requestId)
                .setHeader("Server", "AliyunOSS")
                .setHeader("Date", RFC_1123.format(ZonedDateTime.now(ZoneOffset.UTC)))
        }
    }

    // ---- routes ----

    private fun route(request: RecordedRequest, requestId: String): MockResponse {
        val segments = request.requestUrl.pathSegments()
        val host = request.getHeader("Host") ?: request.getHeader(":authority") // HTTP/1.1 or HTTP/2
        val boundDomain = host?.substringBefore(':')?.equals(DOMAIN_HOST, ignoreCase = true) == true
        // the bucket's bound domain: /<key>; else path style: /<bucket>/<key>
        val bucket = if (boundDomain) BUCKET else segments.firstOrNull().orEmpty()
        val key = segments.drop(if (boundDomain) 0 else 1).joinToString("/")
        val objects = buckets[bucket]
            ?: return error(404, "NoSuchBucket", "The specified bucket does not exist.", requestId, "BucketName" to bucket)
        if (key.isEmpty()) return error(403, "AccessDenied", "Listing the bucket is not allowed.", requestId)
        return when (request.method) {
            "PUT" -> put(request, bucket, key, objects, requestId)
            "GET", "HEAD" -> objects[key]?.let { read(it, withBody = request.method == "GET") }
                ?: error(404, "NoSuchKey", "The specified key does not exist.", requestId, "Key" to key)
            else -> error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId)
        }
    }

    private fun put(
        request: RecordedRequest, bucket: String, key: String, objects: HashMap<String, StoredObject>, requestId: String,
    ): MockResponse {
        val credential = authorize(request, bucket, key, requestId).let { it.second ?: return it.first!! }
        val bytes = request.body.clone().readByteArray()
        val md5 = MessageDigest.getInstance("MD5").digest(bytes)
        request.getHeader("Content-MD5")?.let { sent ->
            if (sent != Base64.getEncoder().encodeToString(md5)) {
                return error(400, "InvalidDigest", "The Content-MD5 you specified is not valid.", requestId)
            }
        }
        val stored = StoredObject(
            bytes = bytes,
            contentType = request.getHeader("Content-Type") ?: "application/octet-stream",
            etag = md5.joinToString("") { "%02X".format(it) },
            crc64 = Crc64.of(bytes),
            lastModified = ZonedDateTime.now(ZoneOffset.UTC),
            owner = credential.accessKeyId,
        )
        objects[key] = stored
        return MockResponse()
            .setHeader("ETag", "\"${stored.etag}\"")
            .setHeader("Content-MD5", Base64.getEncoder().encodeToString(md5))
            .setHeader("x-oss-hash-crc64ecma", java.lang.Long.toUnsignedString(stored.crc64))
            .setHeader("Content-Length", "0")
    }

    private fun read(stored: StoredObject, withBody: Boolean): MockResponse {
        val response = MockResponse()
            .setHeader("Content-Type", stored.contentType)
            .setHeader("ETag", "\"${stored.etag}\"")
            .setHeader("Last-Modified", RFC_1123.format(stored.lastModified))
            .setHeader("x-oss-object-type", "Normal")
            .setHeader("x-oss-hash-crc64ecma", java.lang.Long.toUnsignedString(stored.crc64))
        return if (withBody) response.setBody(Buffer().write(stored.bytes))
        else response.setHeader("Content-Length", stored.bytes.size.toString())
    }

    /**
     * Checks a V1 signature (`Authorization: OSS <accessKeyId>:<signature>`, HMAC-SHA1 of the canonical
     * request with the issued secret) and the issued `x-oss-security-token`. Answers the credential, or the
     * refusal to send.
     */
    private fun authorize(
        request: RecordedRequest, bucket: String, key: String, requestId: String,
    ): Pair<MockResponse?, Credential?> {
        fun refuse(status: Int, code: String, message: String, vararg extra: Pair<String, String>) =
            Pair(error(status, code, message, requestId, *extra), null)

        val authorization = request.getHeader("Authorization")
            ?: return refuse(403, "AccessDenied", "You have no right to access this object because of bucket acl.")
        val match = Regex("^OSS ([^:]+):(.+)$").find(authorization.trim())
            ?: return refuse(400, "InvalidArgument", "Authorization header is invalid.")
        val (accessKeyId, signature) = match.destructured
        val credential = credentials.find { it.accessKeyId == accessKeyId }
            ?: return refuse(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.",
                "OSSAccessKeyId" to accessKeyId)
        if (request.getHeader("x-oss-security-token") != credential.securityToken) {
            return refuse(403, "InvalidSecurityToken", "The security token you provided is invalid.")
        }
        if (credential.expiresAt < System.currentTimeMillis()) {
            return refuse(403, "SecurityTokenExpired", "The security token you provided has expired.")
        }
        val date = request.getHeader("Date")?.let { runCatching { ZonedDateTime.parse(it, RFC_1123) }.getOrNull() }
            ?: return refuse(403, "AccessDenied", "OSS authentication requires a valid Date.")
        if (abs(date.toInstant().toEpochMilli() - Instant.now().toEpochMilli()) > MAX_SKEW) {
            return refuse(403, "RequestTimeTooSkewed", "The difference between the request time and the current time is too large.")
        }
        val stringToSign = stringToSign(request, bucket, key)
        val expected = Mac.getInstance("HmacSHA1").run {
            init(SecretKeySpec(credential.accessKeySecret.toByteArray(), "HmacSHA1"))
            Base64.getEncoder().encodeToString(doFinal(stringToSign.toByteArray()))
        }
        if (expected != signature) {
            return refuse(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.",
                "StringToSign" to stringToSign, "OSSAccessKeyId" to accessKeyId)
        }
        if (bucket != credential.bucket || !key.startsWith(credential.prefix)) {
            return refuse(403, "AccessDenied", "You are not authorized to do this action. You should be authorized by RAM.")
        }
        return Pair(null, credential)
    }

    /** VERB, Content-MD5, Content-Type, Date, the sorted `x-oss-` headers, then `/<bucket>/<key>[?sub-resources]`. */
    private fun stringToSign(request: RecordedRequest, bucket: String, key: String): String {
        val ossHeaders = request.headers.names()
            .filter { it.lowercase().startsWith("x-oss-") }
            .associate { it.lowercase() to request.headers.values(it).joinToString(",") { v -> v.trim() } }
            .toSortedMap()
        val url = request.requestUrl
        val subResources = url.queryParameterNames().filter { it in SUB_RESOURCES }.sorted()
            .joinToString("&") { name -> url.queryParameter(name)?.let { "$name=$it" } ?: name }
        return buildString {
            append(request.method).append('\n')
            append(request.getHeader("Content-MD5").orEmpty()).append('\n')
            append(request.getHeader("Content-Type").orEmpty()).append('\n')
            append(request.getHeader("Date").orEmpty()).append('\n')
            ossHeaders.forEach { (name, value) -> append(name).append(':').append(value).append('\n') }
            append('/').append(bucket).append('/').append(key)
            if (subResources.isNotEmpty()) append('?').append(subResources)
        }
    }

    /** An OSS error: the status and the XML body `<Error><Code/><Message/><RequestId/><HostId/>…</Error>`. */
    private fun error(status: Int, code: String, message: String, requestId: String, vararg extra: Pair<String, String>) =
        MockResponse()
            .setResponseCode(status)
            .setHeader("Content-Type", "application/xml")
            .setBody(buildString {
                append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n")
                append("  <Code>").append(code).append("</Code>\n")
                append("  <Message>").append(xml(message)).append("</Message>\n")
                append("  <RequestId>").append(requestId).append("</RequestId>\n")
                append("  <HostId>").append(StoreTls.HOST).append("</HostId>\n")
                extra.forEach { (name, value) -> append("  <$name>").append(xml(value)).append("</$name>\n") }
                append("</Error>\n")
            })

    private fun xml(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun randomToken(length: Int): String {
        val text = StringBuilder()
        while (text.length < length) text.append(UUID.randomUUID().toString().replace("-", ""))
        return text.substring(0, length)
    }

    // ---- what it holds ----

    /** Temporary credentials as an STS AssumeRole gives them, limited to [bucket] and keys under [prefix]. */
    class Credential(
        val accessKeyId: String,
        val accessKeySecret: String,
        val securityToken: String,
        val bucket: String,
        val prefix: String,
        val expiresAt: Long,
    )

    private class StoredObject(
        val bytes: ByteArray,
        val contentType: String,
        val etag: String,
        val crc64: Long,
        val lastModified: ZonedDateTime,
        val owner: String,
    )

    /** CRC-64/ECMA-182 as OSS computes it (reflected, all ones in and out), sent as `x-oss-hash-crc64ecma`. */
    private object Crc64 {
        private val table = LongArray(256) { n ->
            var crc = n.toLong()
            repeat(8) { crc = if (crc and 1L != 0L) (crc ushr 1) xor -0x3693a86a2878f0beL else crc ushr 1 }
            crc
        }

        fun of(bytes: ByteArray): Long {
            var crc = -1L
            for (b in bytes) crc = table[((crc xor b.toLong()) and 0xff).toInt()] xor (crc ushr 8)
            return crc.inv()
        }
    }
}
