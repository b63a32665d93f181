// Entry point of the IM service: initialises the Netty WebSocket IMS from IMSOptions (connecting it at once when asked), closes and releases it.
package com.belletor.kulaims

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.config.CommunicationProtocol
import com.belletor.kulaims.config.IMSOptions
import com.belletor.kulaims.config.ImplementationMode
import com.belletor.kulaims.config.TransportProtocol
import com.belletor.kulaims.interf.IMSInterface
import com.belletor.kulaims.listener.IMSConnectStatusListener
import com.belletor.kulaims.listener.IMSMsgReceivedListener
import com.belletor.kulaims.netty.websocket.NettyWebSocketIMS

class IMSKit private constructor() {

    companion object {
        private const val TAG = "IMSKit"
        private val INSTANCE = IMSKit()

        @JvmStatic
        fun getInstance(): IMSKit = INSTANCE
    }

    @Volatile private var ims: IMSInterface? = null

    /**
     * @param connectNow connect at once; otherwise the IMS is only initialised
     * @return false when the context or options are missing, or they ask for an implementation
     *         other than Netty WebSocket with protobuf frames
     */
    fun init(
        context: Context?, options: IMSOptions?,
        connectStatusListener: IMSConnectStatusListener?, msgReceivedListener: IMSMsgReceivedListener?,
        connectNow: Boolean
    ): Boolean {
        if (context == null || options == null) {
            LogUtils.w(TAG, "init failed: context or options are null")
            return false
        }
        if (options.implementationMode != ImplementationMode.Netty
            || options.communicationProtocol != CommunicationProtocol.WebSocket
            || options.transportProtocol != TransportProtocol.Protobuf
        ) {
            LogUtils.w(TAG, "init failed: only Netty WebSocket with Protobuf is implemented, not " +
                    "${options.implementationMode} ${options.communicationProtocol} ${options.transportProtocol}")
            return false
        }
        val ims = NettyWebSocketIMS.getInstance()
        if (!ims.init(context, options, connectStatusListener, msgReceivedListener)) return false
        this.ims = ims
        if (connectNow) ims.connect()
        return true
    }

    /** Closes the connection; init again to use it. */
    fun close() {
        ims?.close()
    }

    /** Closes the connection and frees its threads. */
    fun release() {
        ims?.release()
        ims = null
    }
}
