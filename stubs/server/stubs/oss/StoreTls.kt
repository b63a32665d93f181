// Stand-in for the Aliyun object storage service (OSS), not the real one: the TLS side of ObjectStore. The
// app fixes the OSS endpoint's scheme to https, so the store serves a self-signed certificate for 127.0.0.1
// and the bucket's bound domain (ObjectStore.DOMAIN_HOST), made at start with BouncyCastle's ASN.1 classes (bcprov, on
// the test class path through Robolectric), and the test JVM is made to trust it: the OSS SDK builds its
// own OkHttp client on the platform's default trust.
package stubs.oss

import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.ExtendedKeyUsage
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.ExtensionsGenerator
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.KeyPurposeId
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator

/**
 * One key and self-signed certificate per JVM (Robolectric may load ObjectStore once per sandbox, and the
 * trust settings are JVM-wide): the first start writes them to a temporary PKCS12 file named by the system
 * property [KEY_STORE_PROPERTY]; later starts load that file.
 */
internal object StoreTls {
    private const val KEY_STORE_PROPERTY = "stubs.oss.keystore"
    private const val ALIAS = "stub-oss"
    private val PASSWORD = "stub-oss".toCharArray()
    const val HOST = "127.0.0.1"

    /** The server side: an SSLSocketFactory presenting the store's certificate. */
    @Synchronized
    fun serverSocketFactory(): SSLSocketFactory {
        val keys = keyStore()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }.socketFactory
    }

    /**
     * Makes the JVM's default trust include the store's certificate, without touching the app's code:
     * `javax.net.ssl.trustStore` names a temporary PKCS12 trust store holding the trust the JVM had (the
     * store named before, else the JDK's cacerts) plus this certificate, which is what
     * `TrustManagerFactory.init(null as KeyStore?)` reads (OkHttp's default client, so the OSS SDK's);
     * and the default SSLContext (HttpsURLConnection, image loaders) is replaced by one built on it.
     */
    @Synchronized
    fun trustInThisJvm() {
        val cert = keyStore().getCertificate(ALIAS) as X509Certificate
        val current = System.getProperty("javax.net.ssl.trustStore")?.let(::File)
        val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        val before = current?.takeIf { it.isFile } ?: File(System.getProperty("java.home"), "lib/security/cacerts")
        loadAnyType(before, System.getProperty("javax.net.ssl.trustStorePassword")?.toCharArray())?.let { old ->
            for (alias in old.aliases()) {
                if (old.isCertificateEntry(alias)) trust.setCertificateEntry(alias, old.getCertificate(alias))
            }
        }
        if (trust.getCertificateAlias(cert) != null) return // already trusted
        trust.setCertificateEntry(ALIAS + "-" + cert.serialNumber.toString(16), cert)
        val file = File.createTempFile("stub-oss-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { trust.store(it, PASSWORD) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", String(PASSWORD))
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }
        SSLContext.setDefault(SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) })
    }

    private fun loadAnyType(file: File, password: CharArray?): KeyStore? {
        for (type in listOf("PKCS12", "JKS")) {
            try {
                return KeyStore.getInstance(type).apply { file.inputStream().use { load(it, password) } }
            } catch (e: Exception) {
                // try the next type
            }
        }
        return null
    }

    private fun keyStore(): KeyStore {
        System.getProperty(KEY_STORE_PROPERTY)?.let(::File)?.takeIf { it.isFile }?.let { file ->
            return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
        }
        val keys = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        keys.setKeyEntry(ALIAS, pair.private, PASSWORD, arrayOf(selfSigned(pair)))
        val file = File.createTempFile("stub-oss-key", ".p12").apply { deleteOnExit() }
        file.outputStream().use { keys.store(it, PASSWORD) }
        System.setProperty(KEY_STORE_PROPERTY, file.path)
        return keys
    }

    /** An X.509 v3 certificate for [HOST] and the bound domain (subject alternative names, server auth), self-signed. */
    private fun selfSigned(pair: java.security.KeyPair): X509Certificate {
        val now = System.currentTimeMillis()
        val name = X500Name("CN=$HOST, O=Stand-in OSS")
        val signatureAlgorithm = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val extensions = ExtensionsGenerator().apply {
            addExtension(Extension.subjectAlternativeName, false, GeneralNames(
                arrayOf(GeneralName(GeneralName.iPAddress, HOST), GeneralName(GeneralName.dNSName, ObjectStore.DOMAIN_HOST))
            ))
            addExtension(Extension.extendedKeyUsage, false, ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth))
        }
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(BigInteger(63, SecureRandom())))
            setIssuer(name)
            setSubject(name)
            setStartDate(Time(Date(now - TimeUnit.DAYS.toMillis(1))))
            setEndDate(Time(Date(now + TimeUnit.DAYS.toMillis(30))))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.public.encoded))
            setSignature(signatureAlgorithm)
            setExtensions(extensions.generate())
        }.generateTBSCertificate()
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(pair.private)
            update(tbs.getEncoded(ASN1Encoding.DER))
            sign()
        }
        val der = DERSequence(ASN1EncodableVector().apply {
            add(tbs)
            add(signatureAlgorithm)
            add(DERBitString(signature))
        }).getEncoded(ASN1Encoding.DER)
        return CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
    }
}
