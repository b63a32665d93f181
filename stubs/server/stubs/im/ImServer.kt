// Stand-in for the IM server (not the real one): a Netty WebSocket server on 127.0.0.1 that speaks the app's
// IM protocol (binary protobuf frames: RequestMessageModel in, ResponseMessageModel out, one per frame) and
// answers every traceType from what it holds in memory (sessions, messages, read marks; seed: stubs/data/im.json).
package stubs.im

import com.belletor.kulaims.protobuf.RequestMessageProtobuf.RequestMessageModel
import com.belletor.kulaims.protobuf.ResponseMessageProtobuf.ResponseMessageModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpServerCodec
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.QueryStringDecoder
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler
import io.netty.util.AttributeKey
import io.netty.util.concurrent.DefaultThreadFactory
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * The IM server for tests and the launcher (StubBackend.start() starts it).
 * - [start] binds a free loopback port once per JVM (again the same port after [stop]) and returns [url],
 *   `ws://127.0.0.1:<port>/ws`, also set as `allloveagent.im_url`. [reset] (StubBackend.reset() calls it)
 *   drops connections, tickets and requests and reloads the sessions and messages of stubs/data/im.json.
 * - A client connects to `/ws?user=<userId>&ticket=<ticket>[&nickname=&avatar=]`; the ticket must be a
 *   CONNECT_TICKET of that user from [issueTicket] (the backend's `user/ticket/v2` calls it), else HTTP 401.
 * - It answers: 0 heartbeat; 1 the user's conversations with unread counts; 2/21 a session's history; 3/19
 *   the send ack with the new messageIndex (a resent traceId gets the same ack) and a type-7 push to the other
 *   members that are connected; 4/18 messages by index; 6/17 read receipt (unread to 0); 8 delete (hides the
 *   session for the user until a new message); 9 create (or find) a single session; 20 a customer-service one.
 *   A request for a session the user is not in gets code 400.
 * - Tests see [online], [handshakes], [requests], [profile], [unread]; [silent] traceTypes are received but not answered;
 *   [stop] is the server going away. A test acts as a second party with [Client] (its own WebSocket).
 */
object ImServer {

    const val CONNECT_TICKET = "CONNECT_TICKET"
    /** The customer-service agent every type-20 session is with. */
    const val SERVICE_ID = "service"

    private val gson = Gson()
    private val USER = AttributeKey.valueOf<String>("imUser")
    private val group = NioEventLoopGroup(1, DefaultThreadFactory("im-stub", true))
    private var channel: Channel? = null
    private var port = 0

    /** `ws://127.0.0.1:<port>/ws` once started. */
    var url: String? = null
        private set

    /** Received but left unanswered (a missing ack, a silent heartbeat). */
    val silent: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    private val tickets = HashMap<String, Pair<String, String>>() // ticket -> (userId, ticketType)
    private val profiles = HashMap<String, Profile>()
    private val sessions = mutableListOf<Session>()
    private val messages = mutableListOf<Message>()
    private val acks = HashMap<String, String>() // traceId of a send -> its ack content
    private val read = HashMap<String, Int>() // "sessionId/userId" -> last read messageIndex
    private val connections = CopyOnWriteArrayList<Channel>()
    private val received = CopyOnWriteArrayList<Pair<String, RequestMessageModel>>()
    private val handshakes = CopyOnWriteArrayList<String>() // the user of each connection made

    /** Binds (unless bound) and points `allloveagent.im_url` at this server. */
    @Synchronized
    fun start(): String {
        if (channel?.isActive != true) bind()
        System.setProperty("allloveagent.im_url", url!!)
        return url!!
    }

    private fun bind() {
        val bootstrap = ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java)
            .option(ChannelOption.SO_REUSEADDR, true) // stop() closes the connections, so start() rebinds the port while they linger
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.pipeline().addLast(HttpServerCodec(), HttpObjectAggregator(65536), Gate(),
                        WebSocketServerProtocolHandler("/ws", null, true, 10 shl 20, false, true), Frames())
                }
            })
        // a socket opened while the server was stopped can hold its port for a moment: bind again for up to 5 s
        channel = (1..50).firstNotNullOfOrNull {
            runCatching { bootstrap.bind(InetSocketAddress("127.0.0.1", port)).sync().channel() }.onFailure { Thread.sleep(100) }.getOrNull()
        } ?: bootstrap.bind(InetSocketAddress("127.0.0.1", port)).sync().channel()
        port = (channel!!.localAddress() as InetSocketAddress).port
        if (url == null) reset()
        url = "ws://127.0.0.1:$port/ws"
    }

    /** The server goes away: connections dropped, the port closed until [start]. */
    @Synchronized
    fun stop() {
        channel?.close()?.sync()
        connections.forEach { it.close().sync() }
    }

    @Synchronized
    fun reset() {
        connections.forEach { it.close() }
        listOf(tickets, profiles, acks, read).forEach { it.clear() }
        sessions.clear()
        messages.clear()
        received.clear()
        handshakes.clear()
        silent.clear()
        val seed = gson.fromJson(File("stubs/data/im.json").readText(), Seed::class.java)
        seed.profiles.forEach { profiles[it.userId] = it }
        sessions += seed.sessions
        val now = System.currentTimeMillis()
        seed.messages.forEach { add(it.sessionId, it.fromId, it.type, it.payload, now - it.minutesAgo * 60_000) }
    }

    /** A new ticket of [type] for [userId] (what `user/ticket/v2` hands out). */
    @Synchronized
    fun issueTicket(userId: String, type: String): String =
        UUID.randomUUID().toString().also { tickets[it] = userId to type }

    /** Whether [ticket] is one of [type] issued to [userId]. */
    @Synchronized
    fun ticketOf(ticket: String?, type: String): String? = tickets[ticket]?.takeIf { it.second == type }?.first

    @Synchronized
    fun profile(userId: String): Profile? = profiles[userId]

    /** The IM HTTP profile update (`PUT im/api/user`): null fields keep their value. */
    @Synchronized
    fun updateProfile(userId: String, nickname: String?, avatar: String?) {
        val old = profiles[userId] ?: Profile(userId)
        profiles[userId] = Profile(userId, nickname ?: old.nickname, avatar ?: old.avatar)
    }

    fun online(userId: String) = connections.any { it.attr(USER).get() == userId }

    /** How many connections [userId] has made (since reset). */
    fun handshakes(userId: String) = handshakes.count { it == userId }

    /** The requests [userId] sent of [traceType], in order (resends included). */
    fun requests(userId: String, traceType: Int) =
        received.filter { it.first == userId && it.second.traceType == traceType }.map { it.second }

    @Synchronized
    fun unread(userId: String, sessionId: String) =
        messages.count { it.sessionId == sessionId && it.fromId != userId && it.messageIndex > (read["$sessionId/$userId"] ?: 0) }

    // ---- the protocol ----

    /** Checks the upgrade request: path /ws, a CONNECT_TICKET of the `user` given; keeps the user on the channel. */
    private class Gate : ChannelInboundHandlerAdapter() {
        override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
            if (msg is FullHttpRequest) {
                val query = QueryStringDecoder(msg.uri())
                fun param(name: String) = query.parameters()[name]?.firstOrNull()
                val user = param("user")
                val status = when {
                    query.path() != "/ws" -> HttpResponseStatus.NOT_FOUND
                    user.isNullOrEmpty() || ticketOf(param("ticket"), CONNECT_TICKET) != user -> HttpResponseStatus.UNAUTHORIZED
                    else -> null
                }
                if (status != null) {
                    msg.release()
                    ctx.writeAndFlush(DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status)).addListener(ChannelFutureListener.CLOSE)
                    return
                }
                ctx.channel().attr(USER).set(user)
                synchronized(ImServer) {
                    val old = profiles[user!!]
                    profiles[user] = Profile(user, param("nickname") ?: old?.nickname, param("avatar")?.takeIf { it != "null" } ?: old?.avatar)
                }
            }
            ctx.fireChannelRead(msg)
        }
    }

    private class Frames : SimpleChannelInboundHandler<BinaryWebSocketFrame>() {
        override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
            if (evt is WebSocketServerProtocolHandler.HandshakeComplete) {
                connections += ctx.channel()
                handshakes += ctx.channel().attr(USER).get()
            }
            super.userEventTriggered(ctx, evt)
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            connections -= ctx.channel()
            super.channelInactive(ctx)
        }

        override fun channelRead0(ctx: ChannelHandlerContext, frame: BinaryWebSocketFrame) {
            val bytes = ByteArray(frame.content().readableBytes()).also { frame.content().readBytes(it) }
            val request = RequestMessageModel.parseFrom(bytes)
            val user = ctx.channel().attr(USER).get()
            received += user to request
            if (request.traceType in silent) return
            val (code, content) = try {
                synchronized(ImServer) { answer(user, request) }
            } catch (e: Exception) {
                // a refused send names its session, so the sender marks the row failed
                val sessionId = runCatching { gson.fromJson(request.content, JsonObject::class.java).get("toSessionId").asString }.getOrNull()
                400 to gson.toJson(mapOf("error" to e.message, "sessionId" to sessionId, "messageIndex" to 0))
            }
            ctx.writeAndFlush(frame(request.traceId, request.traceType, code, content))
        }
    }

    /** The reply content (code 200) to [request] from [user]; throws for a request it refuses (code 400). */
    private fun answer(user: String, request: RequestMessageModel): Pair<Int, String> {
        val body = if (request.content.isNullOrEmpty()) JsonObject() else gson.fromJson(request.content, JsonObject::class.java)
        fun str(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString
        fun session() = sessions.find { it.id == str("sessionId") && user in it.members }
            ?: throw IllegalArgumentException("no session ${str("sessionId")}")
        val content: Any = when (request.traceType) {
            0 -> mapOf("text" to "pong")
            1 -> mapOf("sessionVOS" to sessions.filter { user in it.members && user !in it.hiddenFor }
                .sortedByDescending { updated(it) }.take(body.get("size")?.asInt ?: 100).map { sessionVO(it, user) })
            2, 21 -> session().let { s -> messages.filter { it.sessionId == s.id }.map { it.toJson() } }
            4, 18 -> session().let { s ->
                val ids = body.getAsJsonArray("messageIndexIds")?.map { it.asInt }.orEmpty()
                messages.filter { it.sessionId == s.id && it.messageIndex in ids }.map { it.toJson() }
            }
            3, 19 -> return 200 to (acks[request.traceId] ?: send(user, request.traceId, body))
            6, 17 -> session().let { s ->
                read["${s.id}/$user"] = messages.filter { it.sessionId == s.id }.maxOfOrNull { it.messageIndex } ?: 0
                mapOf("sessionId" to s.id)
            }
            8 -> session().let { it.hiddenFor += user; mapOf("sessionId" to it.id) }
            9 -> {
                val to = str("toId") ?: throw IllegalArgumentException("no toId")
                val s = sessions.find { it.type == 1 && it.members.toSet() == setOf(user, to) }
                    ?: Session(UUID.randomUUID().toString(), 1, mutableListOf(user, to)).also { sessions += it }
                s.hiddenFor -= user
                val other = profiles[to]
                mapOf("id" to s.id, "toId" to to, "toNickname" to (other?.nickname ?: str("toNickname")),
                    "toHeadImage" to (other?.avatar ?: str("toHeadImage")))
            }
            20 -> {
                val s = sessions.find { it.type == 3 && it.members.toSet() == setOf(user, SERVICE_ID) }
                    ?: Session(UUID.randomUUID().toString(), 3, mutableListOf(user, SERVICE_ID)).also { sessions += it }
                s.hiddenFor -= user
                sessionVO(s, user)
            }
            else -> throw IllegalArgumentException("unknown traceType ${request.traceType}")
        }
        return 200 to gson.toJson(content)
    }

    /** Stores a sent message, pushes it (type 7) to the other members connected, and returns the ack content. */
    private fun send(user: String, traceId: String, body: JsonObject): String {
        val session = sessions.find { it.id == body.get("toSessionId")?.asString && user in it.members }
            ?: throw IllegalArgumentException("no session ${body.get("toSessionId")}")
        val message = add(session.id, user, body.get("type")?.asInt ?: 1, body.get("payload")?.asString ?: "", System.currentTimeMillis())
        read["${session.id}/$user"] = message.messageIndex
        connections.filter { val to = it.attr(USER).get(); to != user && to in session.members }.forEach {
            it.writeAndFlush(frame(UUID.randomUUID().toString(), 7, 200, gson.toJson(
                message.toJson() + mapOf("toId" to it.attr(USER).get(), "session" to mapOf("type" to session.type, "systemSessionMark" to session.systemSessionMark)))))
        }
        return gson.toJson(mapOf("sessionId" to session.id, "messageIndex" to message.messageIndex, "payload" to message.payload,
            "type" to message.type, "createTimeStamp" to message.createTimeStamp)).also { acks[traceId] = it }
    }

    private fun add(sessionId: String, fromId: String, type: Int, payload: String, time: Long): Message {
        val index = (messages.filter { it.sessionId == sessionId }.maxOfOrNull { it.messageIndex } ?: 0) + 1
        sessions.find { it.id == sessionId }?.hiddenFor?.clear()
        return Message(sessionId, fromId, type, payload, index, time).also { messages += it }
    }

    private fun updated(s: Session) = messages.filter { it.sessionId == s.id }.maxOfOrNull { it.createTimeStamp } ?: 0L

    /** A SessionBean as [user] sees it: from = the other party. */
    private fun sessionVO(s: Session, user: String): Map<String, Any?> {
        val other = profiles[s.members.firstOrNull { it != user } ?: s.fromId ?: ""]
        val last = messages.lastOrNull { it.sessionId == s.id }
        return mapOf(
            "id" to s.id, "fromId" to other?.userId, "fromNickname" to other?.nickname, "fromAvatar" to other?.avatar,
            "type" to s.type, "updateTimeStamp" to updated(s), "unreadCount" to unread(user, s.id),
            "systemSessionMark" to (s.systemSessionMark ?: ""),
            "lastMessage" to last?.let { mapOf("createTimeStamp" to it.createTimeStamp, "fromId" to it.fromId, "id" to "${it.sessionId}-${it.messageIndex}",
                "messageIndex" to it.messageIndex, "sessionId" to it.sessionId, "type" to it.type, "payload" to it.payload) },
        )
    }

    private fun Message.toJson(): Map<String, Any?> = profiles[fromId].let { from ->
        mapOf("sessionId" to sessionId, "fromId" to fromId, "fromNickname" to from?.nickname, "fromHeadImg" to from?.avatar,
            "type" to type, "payload" to payload, "messageIndex" to messageIndex, "createTimeStamp" to createTimeStamp)
    }

    /** The traceTypes whose reply content the client URL-decodes (MsgDispatcher): sent `%20`-style encoded. */
    private val URL_ENCODED = setOf(1, 2, 21, 3, 19, 6, 7)

    private fun frame(traceId: String, traceType: Int, code: Int, plain: String) = BinaryWebSocketFrame(Unpooled.wrappedBuffer(
        (if (traceType in URL_ENCODED) URLEncoder.encode(plain, "UTF-8").replace("+", "%20") else plain).let { content ->
        ResponseMessageModel.newBuilder().setMagicNum(6832).setVersion("1.0.0").setSerializeType("proto").setTraceId(traceId)
            .setTraceType(traceType).setCode(code).setMessage(if (code == 200) "success" else "fail")
            .setContentLength(content.length.toLong()).setContent(content).setTimestamp(System.currentTimeMillis()).build().toByteArray() }))

    // ---- what it holds ----

    class Profile(val userId: String, val nickname: String? = null, val avatar: String? = null)

    /** [type] 1 single, 3 customer service, 4 system (with [systemSessionMark], from [fromId]). */
    private class Session(val id: String = "", val type: Int = 1, val members: MutableList<String> = mutableListOf(),
                          val systemSessionMark: String? = null, val fromId: String? = null) {
        @Transient val hiddenFor: MutableSet<String> = HashSet()
    }

    private class Message(val sessionId: String, val fromId: String, val type: Int, val payload: String,
                          val messageIndex: Int, val createTimeStamp: Long)

    private class SeedMessage(val sessionId: String, val fromId: String, val type: Int, val payload: String, val minutesAgo: Long)

    private class Seed(val profiles: List<Profile>, val sessions: List<Session>, val messages: List<SeedMessage>)

    /**
     * A second party for tests: its own WebSocket (OkHttp) to the server as [userId], with a fresh ticket.
     * [send] a request (returns its traceId); replies and pushes arrive in [received].
     */
    class Client(val userId: String) : WebSocketListener() {
        val received = LinkedBlockingQueue<ResponseMessageModel>()
        private val socket: WebSocket = OkHttpClient().newWebSocket(
            Request.Builder().url("$url?user=$userId&ticket=${issueTicket(userId, CONNECT_TICKET)}").build(), this)

        fun send(traceType: Int, content: String): String = UUID.randomUUID().toString().also {
            socket.send(ByteString.of(*RequestMessageModel.newBuilder().setMagicNum(6832).setTraceId(it).setTraceType(traceType)
                .setContent(content).setContentLength(content.length.toLong()).build().toByteArray()))
        }

        /** The next frame of [traceType] within 10 s. */
        fun next(traceType: Int): ResponseMessageModel {
            while (true) received.poll(10, TimeUnit.SECONDS)?.let { if (it.traceType == traceType) return it } ?: error("no frame $traceType")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val frame = ResponseMessageModel.parseFrom(bytes.toByteArray())
            received += if (frame.traceType in URL_ENCODED) frame.toBuilder().setContent(URLDecoder.decode(frame.content, "UTF-8")).build() else frame
        }

        fun close() = socket.close(1000, null)
    }
}
