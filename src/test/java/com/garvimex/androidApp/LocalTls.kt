package com.garvimex.androidApp

import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The tests' local TLS servers (SMTPS, HTTPS on 127.0.0.1) present a key for "localhost", made once per run by the
 * running JDK's keytool; [clientContext] trusts it, so the app's own TLS settings stay as they are.
 */
object LocalTls {
    const val PASSWORD = "changeit"

    val keyStoreFile: File by lazy {
        val dir = Files.createTempDirectory("tls-key").toFile().apply { deleteOnExit() }
        val file = File(dir, "localhost.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", PASSWORD, "-keypass", PASSWORD,
        ).redirectErrorStream(true).start().waitFor()
        check(made == 0) { "keytool failed" }
        file.apply { deleteOnExit() }
    }

    private fun keyStore(): KeyStore =
        KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }

    fun serverContext(): SSLContext = SSLContext.getInstance("TLS").apply {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore(), PASSWORD.toCharArray()) }
        init(keys.keyManagers, null, null)
    }

    fun clientContext(): SSLContext = SSLContext.getInstance("TLS").apply {
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore()) }
        init(null, trust.trustManagers, null)
    }
}
