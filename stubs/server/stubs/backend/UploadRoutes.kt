// Stand-in for the app's HTTP backend (not the real server): the upload-voucher route of StubBackend. Like
// the real backend it hands out temporary (STS) credentials for the Aliyun object storage (OSS), here for
// the stand-in object store (stubs.oss.ObjectStore, not the real OSS), which remembers what it issued.
package stubs.backend

import okhttp3.mockwebserver.MockResponse
import stubs.oss.ObjectStore

/** The folder (`ossPath`) each voucher type uploads under. */
private val UPLOAD_PATHS = mapOf("IMAGE" to "image", "VIDEO" to "video", "VOICE" to "voice", "FILE" to "file")

/** The fields of UpLoadVoucherBean. */
private class UploadVoucher(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val region: String,
    val regionSuffix: String,
    val ossPath: String,
    val bucket: String,
    val domain: String,
)

/**
 * `GET third/file/getUploadVoucher?type=` (IMAGE when not given), for a logged-in user: fresh credentials allowed to put into the
 * bucket under the type's folder; region `<ObjectStore.DOMAIN_HOST>:<port>` with an empty suffix, so the
 * app's endpoint is the store's bound domain (the SDK refuses `https://<ip>`, see stubs/oss/StoreDomain.kt);
 * `domain + key` is the object's URL on the store.
 */
internal fun StubBackend.uploadVoucher(type: String?): MockResponse {
    val ossPath = UPLOAD_PATHS[type?.uppercase() ?: "IMAGE"] ?: return fail("不支持的文件类型")
    ObjectStore.start()
    val credential = ObjectStore.issue(ossPath)
    return ok(
        UploadVoucher(
            accessKeyId = credential.accessKeyId,
            accessKeySecret = credential.accessKeySecret,
            securityToken = credential.securityToken,
            region = ObjectStore.host(),
            regionSuffix = "",
            ossPath = ossPath,
            bucket = credential.bucket,
            domain = ObjectStore.domain(),
        )
    )
}
