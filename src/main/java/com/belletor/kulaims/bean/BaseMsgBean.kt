// Supertype of the chat message payloads (text, image, file, voice, video) that RequestHandler serializes with Gson.
package com.belletor.kulaims.bean

open class BaseMsgBean
