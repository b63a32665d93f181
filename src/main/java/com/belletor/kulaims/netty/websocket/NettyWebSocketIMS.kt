// The IM long connection on Netty 4.1 (IMSInterface): a WebSocket client to the options' ws:// (or wss://) server with binary protobuf frames, heartbeat, resend, reconnect, close/release and the connection status.
package com.belletor.kulaims.netty.websocket

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.MessageBuilder
import com.belletor.kulaims.config.IMSConfig
import com.belletor.kulaims.config.IMSConnectStatus
import com.belletor.kulaims.config.IMSOptions
import com.belletor.kulaims.handler.HeartbeatRespHandler
import com.belletor.kulaims.interf.IMSInterface
import com.belletor.kulaims.listener.IMSConnectStatusListener
import com.belletor.kulaims.listener.IMSMsgReceivedListener
import com.belletor.kulaims.listener.IMSMsgSentStatusListener
import com.belletor.kulaims.protobuf.RequestMessageProtobuf
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.http.DefaultHttpHeaders
import io.netty.handler.codec.http.HttpClientCodec
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator
import io.netty.handler.codec.http.websocketx.WebSocketVersion
import io.netty.handler.ssl.SslContextBuilder
import io.netty.handler.timeout.IdleStateHandler
import io.netty.util.concurrent.DefaultThreadFactory
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class NettyWebSocketIMS private constructor() : IMSInterface {

    companion object {
        private const val TAG = "NettyWebSocketIMS"

        /** Largest frame (or message of continuation frames) taken from the server. */
        private const val MAX_FRAME_PAYLOAD = 10 * 1024 * 1024

        /** Largest HTTP handshake response. */
        private const val MAX_HANDSHAKE_RESPONSE = 64 * 1024

        private val HEARTBEAT_RESP_HANDLER = HeartbeatRespHandler::class.java.simpleName
        private val READ_HANDLER = NettyWebSocketReadHandler::class.java.simpleName

        private val INSTANCE = NettyWebSocketIMS()

        @JvmStatic
        fun getInstance(): NettyWebSocketIMS = INSTANCE
    }

    private val lock = Any()
    private val msgDispatcher = MsgDispatcher()
    private val msgTimeoutTimerManager = MsgTimeoutTimerManager(this)

    @Volatile private var options: IMSOptions? = null
    @Volatile private var connectStatusListener: IMSConnectStatusListener? = null

    /** Told of every message the server sends (by MessageProcessor, after MsgDispatcher). */
    @Volatile var msgReceivedListener: IMSMsgReceivedListener? = null
        private set

    @Volatile private var initialized = false
    @Volatile private var closed = false

    /** connect() was called and close() has not been since: a re-init then connects with the new options. */
    @Volatile private var connectStarted = false

    /** Raised by close(): a connect started before it gives up. */
    @Volatile private var generation = 0

    /** Connects queued or under way. */
    private val pendingConnects = AtomicInteger()

    @Volatile private var connectStatus = IMSConnectStatus.Unconnected

    /** The channel whose WebSocket handshake is done; null while not connected. */
    @Volatile private var channel: Channel? = null

    private var workerGroup: EventLoopGroup? = null
    private var connectExecutor: ExecutorService? = null

    override fun getConnectStatus(): IMSConnectStatus = connectStatus

    override fun getMsgDispatcher(): MsgDispatcher = msgDispatcher

    override fun getHeartbeatMsg(): RequestMessageProtobuf.RequestMessageModel? =
        options?.heartbeatMsg?.let { MessageBuilder.getProtoBufMessageByAppMessage(it) }

    override fun getResendCount(): Int = options?.resendCount ?: IMSConfig.DEFAULT_RESEND_COUNT

    override fun getResendInterval(): Int = options?.resendInterval ?: IMSConfig.DEFAULT_RESEND_INTERVAL

    override fun getMsgTimeoutTimerManager(): MsgTimeoutTimerManager = msgTimeoutTimerManager

    /**
     * Takes the options and listeners. The first init does not connect (connect() does); an init of
     * an IMS already started connects again with the new options when it is not connected (a fresh
     * ticket after the channel went down) or its server list changed.
     */
    override fun init(
        context: Context?, options: IMSOptions?,
        connectionListener: IMSConnectStatusListener?, msgReceivedListener: IMSMsgReceivedListener?
    ): Boolean {
        if (context == null) {
            LogUtils.w(TAG, "init failed: context is null")
            return false
        }
        if (options == null) {
            LogUtils.w(TAG, "init failed: options are null")
            return false
        }
        val connectNow: Boolean
        synchronized(lock) {
            val serversChanged = this.options?.serverList != options.serverList
            this.options = options
            this.connectStatusListener = connectionListener
            this.msgReceivedListener = msgReceivedListener
            closed = false
            initialized = true
            connectNow = connectStarted && (channel == null || serversChanged)
        }
        LogUtils.d(TAG, "init: servers ${options.serverList?.size ?: 0}, reconnect ${options.reconnectCount}x/${options.reconnectInterval} ms, " +
                "resend ${options.resendCount}x/${options.resendInterval} ms, heartbeat ${options.foregroundHeartbeatInterval} ms")
        if (connectNow) reconnect(false)
        return true
    }

    override fun connect() {
        if (!initialized) {
            LogUtils.w(TAG, "connect: not initialised")
            return
        }
        connectStarted = true
        // Already connected, or a connect is on its way.
        if (channel?.isActive == true || pendingConnects.get() > 0) return
        startConnect(false)
    }

    override fun isClosed(): Boolean = closed

    /** Drops the current channel, if any, and connects again (after the reconnect interval when delay). */
    override fun reconnect(delay: Boolean) {
        if (!initialized || closed) return
        connectStarted = true
        val old: Channel?
        synchronized(lock) {
            old = channel
            channel = null
        }
        old?.close()
        startConnect(delay)
    }

    override fun close() {
        val old: Channel?
        synchronized(lock) {
            closed = true
            connectStarted = false
            generation++
            // Interrupts a connect under way; queued ones are dropped.
            connectExecutor?.shutdownNow()?.let { pendingConnects.addAndGet(-it.size) }
            connectExecutor = null
            old = channel
            channel = null
        }
        msgTimeoutTimerManager.removeAll()
        if (old != null) {
            if (old.isActive) old.writeAndFlush(CloseWebSocketFrame()).addListener(ChannelFutureListener.CLOSE)
            else old.close()
        }
        callbackIMSConnectStatus(IMSConnectStatus.Unconnected)
    }

    override fun release() {
        close()
        synchronized(lock) {
            workerGroup?.shutdownGracefully(0, 2, TimeUnit.SECONDS)
            workerGroup = null
            initialized = false
            options = null
            connectStatusListener = null
            msgReceivedListener = null
        }
        msgTimeoutTimerManager.release()
    }

    override fun sendMsg(protoMsg: RequestMessageProtobuf.RequestMessageModel?, imsMsgSentStatusListener: IMSMsgSentStatusListener?) {
        sendMsg(protoMsg, imsMsgSentStatusListener, IMSConfig.AUTO_RESEND)
    }

    override fun sendMsg(protoMsg: RequestMessageProtobuf.RequestMessageModel?, resend: Boolean) {
        sendMsg(protoMsg, null, resend)
    }

    /**
     * Writes the request as one binary frame. With resend, MsgTimeoutTimerManager sends it again
     * until the reply with its traceId arrives (the listener hears then); without, the listener
     * hears whether the write succeeded.
     */
    override fun sendMsg(
        protoMsg: RequestMessageProtobuf.RequestMessageModel?,
        imsMsgSentStatusListener: IMSMsgSentStatusListener?, resend: Boolean
    ) {
        protoMsg ?: return
        if (!initialized || closed) {
            LogUtils.w(TAG, "send traceId=${protoMsg.traceId}: IMS not initialised or closed")
            imsMsgSentStatusListener?.onSendFailed(
                MsgTimeoutTimerManager.toAppMessage(protoMsg), IMSConfig.CONNECT_STATE_FAILURE, "IMS not initialised or closed"
            )
            return
        }
        if (resend) msgTimeoutTimerManager.add(protoMsg, imsMsgSentStatusListener)
        val ch = channel
        if (ch == null || !ch.isActive) {
            LogUtils.w(TAG, "send traceId=${protoMsg.traceId} (traceType ${protoMsg.traceType}): not connected" +
                    if (resend) ", waiting for a resend" else "")
            if (!resend) imsMsgSentStatusListener?.onSendFailed(
                MsgTimeoutTimerManager.toAppMessage(protoMsg), IMSConfig.CONNECT_STATE_FAILURE, "not connected"
            )
            return
        }
        ch.writeAndFlush(BinaryWebSocketFrame(Unpooled.wrappedBuffer(protoMsg.toByteArray())))
            .addListener(ChannelFutureListener { future ->
                if (!future.isSuccess) LogUtils.w(TAG, "send traceId=${protoMsg.traceId} failed: ${future.cause()}")
                if (resend || imsMsgSentStatusListener == null) return@ChannelFutureListener
                val sent = MsgTimeoutTimerManager.toAppMessage(protoMsg)
                if (future.isSuccess) imsMsgSentStatusListener.onSendSucceed(sent)
                else imsMsgSentStatusListener.onSendFailed(sent, IMSConfig.CONNECT_STATE_FAILURE, "${future.cause()}")
            })
    }

    override fun registerIMSMsgReceiveListener(imsMsgReceivedListener: IMSMsgReceivedListener?) {
        this.msgReceivedListener = imsMsgReceivedListener
    }

    override fun registerIMSEventListener(imsConnectionStatusListener: IMSConnectStatusListener?) {
        this.connectStatusListener = imsConnectionStatusListener
    }

    /**
     * Called by the read handler when a channel goes down. Only the connected channel counts (not
     * one that failed its handshake, nor one dropped by close or reconnect); unless the IMS was
     * closed, it connects again after the reconnect interval.
     */
    internal fun onChannelInactive(ch: Channel) {
        synchronized(lock) {
            if (channel !== ch) return
            channel = null
        }
        LogUtils.w(TAG, "channel inactive: ${ch.remoteAddress()}")
        connectStatusListener?.onChannelInActive()
        callbackIMSConnectStatus(IMSConnectStatus.Unconnected)
        if (!closed) startConnect(true)
    }

    /**
     * Queues a connect on the single connect thread. Queued connects run one after another, and one
     * that finds a connected channel does nothing.
     */
    private fun startConnect(delay: Boolean) {
        synchronized(lock) {
            if (!initialized || closed) return
            val executor = connectExecutor ?: Executors.newSingleThreadExecutor { r ->
                Thread(r, "IMS-connect").apply { isDaemon = true }
            }.also { connectExecutor = it }
            val gen = generation
            pendingConnects.incrementAndGet()
            executor.execute {
                try {
                    runConnect(delay, gen)
                } finally {
                    pendingConnects.decrementAndGet()
                }
            }
        }
    }

    private fun isStale(gen: Int) = closed || gen != generation

    /**
     * The first connect and up to the options' reconnect count more, the reconnects (and a delayed
     * first one) after the reconnect interval, each trying the servers of the list in turn.
     */
    private fun runConnect(delay: Boolean, gen: Int) {
        try {
            if (isStale(gen) || channel?.isActive == true) return
            val attempts = (options?.reconnectCount ?: IMSConfig.DEFAULT_RECONNECT_COUNT).coerceAtLeast(0) + 1
            for (attempt in 0 until attempts) {
                // Options are read again on each attempt: an init with a fresh ticket changes the URL.
                val opts = options ?: return
                if (delay || attempt > 0) Thread.sleep(opts.reconnectInterval.toLong())
                if (isStale(gen)) return
                callbackIMSConnectStatus(IMSConnectStatus.Connecting)
                for (server in opts.serverList.orEmpty()) {
                    if (isStale(gen)) return
                    LogUtils.d(TAG, "connect attempt ${attempt + 1}/$attempts to ${server.substringBefore("&ticket=")}")
                    val ch = connectServer(server, opts) ?: continue
                    if (attach(ch, gen)) return
                }
            }
            if (!isStale(gen)) callbackIMSConnectStatus(IMSConnectStatus.ConnectFailed)
        } catch (e: InterruptedException) {
            LogUtils.d(TAG, "connect interrupted (closed)")
        }
    }

    /** Opens a channel to server and does the WebSocket handshake; the channel, or null when either fails. */
    private fun connectServer(server: String, opts: IMSOptions): Channel? {
        val uri = try {
            URI(server)
        } catch (e: URISyntaxException) {
            LogUtils.w(TAG, "illegal server address: ${e.message}")
            return null
        }
        val scheme = uri.scheme?.lowercase()
        val host = uri.host
        if ((scheme != "ws" && scheme != "wss") || host.isNullOrEmpty()) {
            LogUtils.w(TAG, "not a ws:// or wss:// address: ${server.substringBefore("?")}")
            return null
        }
        val ssl = scheme == "wss"
        val port = if (uri.port != -1) uri.port else if (ssl) 443 else 80
        val sslContext = if (ssl) SslContextBuilder.forClient().build() else null
        val connectTimeout = opts.connectTimeout
        val handshaker = WebSocketClientHandshakerFactory.newHandshaker(
            uri, WebSocketVersion.V13, null, true, DefaultHttpHeaders(), MAX_FRAME_PAYLOAD
        )
        val readHandler = NettyWebSocketReadHandler(this)
        val bootstrap = Bootstrap()
            .group(workerGroup())
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeout)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    val pipeline = ch.pipeline()
                    sslContext?.let { pipeline.addLast(it.newHandler(ch.alloc(), host, port)) }
                    pipeline.addLast(HttpClientCodec())
                    pipeline.addLast(HttpObjectAggregator(MAX_HANDSHAKE_RESPONSE))
                    // Does the handshake, answers pings, closes on a close frame, drops pongs.
                    pipeline.addLast(WebSocketClientProtocolHandler(handshaker, true, true, connectTimeout.toLong()))
                    pipeline.addLast(WebSocketFrameAggregator(MAX_FRAME_PAYLOAD))
                    pipeline.addLast(HEARTBEAT_RESP_HANDLER, HeartbeatRespHandler(this@NettyWebSocketIMS))
                    pipeline.addLast(READ_HANDLER, readHandler)
                }
            })
        val connectFuture = bootstrap.connect(host, port)
        try {
            connectFuture.await()
            if (!connectFuture.isSuccess) {
                LogUtils.w(TAG, "connect to $host:$port failed: ${connectFuture.cause()}")
                return null
            }
            val ch = connectFuture.channel()
            val handshake = readHandler.handshakeFuture
            if (!handshake.await(connectTimeout * 2L) || !handshake.isSuccess) {
                LogUtils.w(TAG, "WebSocket handshake with $host:$port failed: ${handshake.cause()}")
                ch.close()
                return null
            }
            return ch
        } catch (e: InterruptedException) {
            connectFuture.channel().close()
            throw e
        }
    }

    /** Makes ch the connected channel, with the heartbeat; false when it is closed already or the IMS was. */
    private fun attach(ch: Channel, gen: Int): Boolean {
        synchronized(lock) {
            if (isStale(gen)) {
                ch.close()
                return false
            }
            channel = ch
        }
        addHeartbeatHandler(ch)
        synchronized(lock) {
            // Went down before it was the connected channel: its inactive event was not counted.
            if (!ch.isActive && channel === ch) {
                channel = null
                return false
            }
        }
        LogUtils.d(TAG, "connected: ${ch.remoteAddress()}")
        connectStatusListener?.onChannelActive()
        callbackIMSConnectStatus(IMSConnectStatus.Connected)
        return true
    }

    /**
     * Heartbeat by the options' (foreground) interval: a heartbeat when nothing was written for one
     * interval, and the channel is closed (and connected again) when nothing came for three.
     */
    private fun addHeartbeatHandler(ch: Channel) {
        val interval = options?.foregroundHeartbeatInterval?.toLong() ?: return
        if (interval <= 0) return
        val pipeline = ch.pipeline()
        try {
            pipeline.addBefore(HEARTBEAT_RESP_HANDLER, IdleStateHandler::class.java.simpleName,
                IdleStateHandler(interval * 3, interval, 0, TimeUnit.MILLISECONDS))
            pipeline.addBefore(HEARTBEAT_RESP_HANDLER, NettyWebSocketHeartbeatHandler::class.java.simpleName,
                NettyWebSocketHeartbeatHandler(this))
        } catch (e: Exception) {
            // The channel closed meanwhile and its handlers are gone.
            LogUtils.w(TAG, "heartbeat not added: $e")
        }
    }

    private fun workerGroup(): EventLoopGroup = synchronized(lock) {
        workerGroup ?: NioEventLoopGroup(1, DefaultThreadFactory("IMS-netty", true)).also { workerGroup = it }
    }

    /** Keeps the status and tells the listener of each change. */
    private fun callbackIMSConnectStatus(status: IMSConnectStatus) {
        synchronized(lock) {
            if (connectStatus == status) return
            connectStatus = status
        }
        val listener = connectStatusListener ?: return
        when (status) {
            IMSConnectStatus.Unconnected -> listener.onUnconnected()
            IMSConnectStatus.Connecting -> listener.onConnecting()
            IMSConnectStatus.Connected -> listener.onConnected()
            IMSConnectStatus.ConnectFailed -> listener.onConnectFailed(IMSConfig.CONNECT_STATE_FAILURE, "connect failed")
        }
    }
}
