/*
 * Starts an HTTPS server on loopback whose /loc handler gzips a reply that echoes the request's
 * Content-Type, its body and a fixed non-ASCII suffix. The server uses a self-signed certificate
 * that keytool makes for the test. The JVM-wide default SSL socket factory is switched to one that
 * trusts that certificate for the test, and tearDown puts back the saved factory and stops the
 * server. The test assigns the server URL to i.a and then checks two cases: posting XML through f
 * yields the unzipped echo, and a path with no handler yields null and leaves responseText null.
 */
package com.baidu.location.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansatro.tisp.server.LocalServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** D7: the owner's request thread posts its XML over HTTPS and gets the un-gzipped answer. */
@RunWith(RobolectricTestRunner.class)
public class HttpsRequestThreadTest {
    /**
     * Captured when JUnit creates the test instance, before the test replaces the default, so
     * tearDown can restore it; without that, later tests in the same JVM would keep the test-only
     * trust store.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpsServer server;

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        // The field stays null if the test failed before HttpsServer.create, so there is nothing
        // to stop.
        if (server != null) {
            // A delay of 0 closes the exchanges at once rather than waiting for them to finish.
            server.stop(0);
        }
    }

    @Test
    public void postsXmlAndHandsUnzippedTextToOwner() throws Exception {
        // One context serves both sides: the server presents its key, and the client trusts the
        // same certificate.
        SSLContext tls = selfSignedTls();
        // Port 0 lets the OS pick a free port, which is read back through getAddress().getPort()
        // when the URL is built. A backlog of 0 means the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/loc", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                // The reply is "type|body|定位", so the expected "text/xml|<loc>1</loc>|定位" proves
                // three things at once: the request header arrived, the body arrived, and the
                // gunzipped bytes were decoded as UTF-8.
                gzip.write((type + "|" + body + "|定位").getBytes("UTF-8"));
            }
            // Marks the body as gzip, so the plain-text match below shows that the client side
            // unpacks it.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            LocalServer.send(exchange, 200, zipped.toByteArray());
        });
        server.start();
        // Only connections opened after this call pick up the new factory, so it must come before
        // the post.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        i.a = "https://127.0.0.1:" + server.getAddress().getPort() + "/loc";

        f owner = new f();
        owner.xmlBody = "<loc>1</loc>";
        assertEquals("text/xml|<loc>1</loc>|定位", owner.post(true));

        // "/missing" matches no context, so HttpServer answers it with 404. The expected result is
        // a null return and a null responseText, not the previous reply.
        i.a = "https://127.0.0.1:" + server.getAddress().getPort() + "/missing";
        assertNull(owner.post(true));
        assertNull(owner.responseText);
    }

    /** A key pair for 127.0.0.1 made with the JDK's keytool, trusted by the client side too. */
    private static SSLContext selfSignedTls() throws Exception {
        // A fresh temp directory for each run, so keytool never finds an existing store under this
        // alias.
        File store = new File(Files.createTempDirectory("tls").toFile(), "local.p12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA",
                "-keysize", "2048", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2").inheritIO().start();
        // Fails fast if keytool is missing or failed, before loading an empty or absent store.
        assertEquals(0, process.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store acts as trust material, which is how the client accepts the self-signed
        // certificate.
        trust.init(keyStore);
        SSLContext tls = SSLContext.getInstance("TLS");
        // A null SecureRandom selects the default source.
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return tls;
    }
}
