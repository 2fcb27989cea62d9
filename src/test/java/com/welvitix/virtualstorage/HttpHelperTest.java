/*
 * Tests OkHttpClientHelper, the shared client that setUp sets up with a HeaderInterceptor adding
 * two headers and a network interceptor that records each outgoing request in sent. Upload
 * callbacks add short text lines to got, the tests poll those lists with AppHost.waitFor, and they
 * read what the server saved with stored(...). One test builds a local HTTPS server whose
 * certificate keytool makes on the spot, then replaces the singleton with a client that trusts
 * that certificate. The last test fetches an image through GlideApp and checks the header it
 * carried.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvivex.request.handler.HeaderInterceptor;
import com.welvitix.http.OkHttpClientConfig;
import com.welvitix.http.OkHttpClientHelper;
import com.welvitix.http.RequestParam;
import com.welvitix.http.callback.FileDownloadCallback;
import com.welvitix.http.callback.FileUploadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/** The HTTP helper: headers given to its client, uploads and downloads with progress. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * Requests in the order they reach the network layer. Application interceptors run before
     * network interceptors, so these already carry the headers added in setUp.
     */
    final List<Request> sent = new ArrayList<>();
    /**
     * One line per callback event: "sent <name> <bytes>" once a file is fully written, "answer
     * <body>" on success and "failed <code>" on failure.
     */
    final List<String> got = new ArrayList<>();
    OkHttpClientHelper http;

    @Before
    public void setUp() {
        AppHost.reset();
        AppHost.launch();
        http = OkHttpClientHelper.getInstance();
        // The helper is a singleton, so each setUp configures it again with the same timeout,
        // headers and recording interceptor.
        http.init(new OkHttpClientConfig.Builder().setTimeout(10)
                .addInterceptor(new HeaderInterceptor().put("MobileAccessCode", "A1").put("X-Caller", "test"))
                .addNetWorkInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build());
    }

    static File file(String name, String text) throws Exception {
        return file(name, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the bytes to a file in the app's cache directory and overwrites any file of the same
     * name.
     */
    static File file(String name, byte[] bytes) throws Exception {
        File file = new File(AppHost.app().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The file the server stand-in holds under the name, as text. */
    static String stored(String name) {
        // Decodes the saved bytes as UTF-8, so it only suits text files.
        return new String(LanSignInTest.server().data().getJSONObject("files").getBytes(name), StandardCharsets.UTF_8);
    }

    FileUploadCallback upload() {
        return new FileUploadCallback() {
            @Override
            public void onProgress(String what, long bytesWritten, long contentLength, boolean done) {
                // Only the final progress call is recorded, so each file adds a single "sent" line
                // carrying its full byte count.
                if (done) {
                    got.add("sent " + what + " " + bytesWritten);
                }
            }

            @Override
            public void onSuccess(String result) {
                got.add("answer " + result);
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                got.add("failed " + code);
            }
        };
    }

    @Test
    public void filesAreUploadedWithTheClientsHeadersAndDownloadedAgain() throws Exception {
        // The file is sent under the form field named file, together with the extra parameter
        // bill.
        http.upload("http://127.0.0.1:8765/oes/files", "file", file("one.txt", "第一份"), new RequestParam().addParam("bill", "B1"), upload());
        AppHost.waitFor("the upload", () -> got.stream().anyMatch(g -> g.startsWith("answer")));
        assertTrue(got.toString(), got.contains("answer {\"status\":\"0\",\"message\":\"上传成功\",\"result\":[\"one.txt\"]}"));
        assertEquals("第一份", stored("one.txt"));
        // The three CJK characters take three UTF-8 bytes each, so 3 × 3 = 9 bytes are reported as
        // written.
        assertTrue(got.toString(), got.contains("sent one.txt 9"));
        assertEquals("A1", sent.get(0).header("MobileAccessCode"));
        assertEquals("test", sent.get(0).header("X-Caller"));

        got.clear();
        // Ten bytes, mixing high bytes with CR and LF, so any text decoding or line-ending change
        // during the round trip would show.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xFF, (byte) 0xD8, '\r', '\n', (byte) 0xE4};
        // Both files share the field name files, and one file name contains a space.
        http.uploads("http://127.0.0.1:8765/oes/files", new RequestParam().addFile("files", file("a b.txt", "甲"))
                .addFile("files", file("c.png", picture)), upload());
        // The wait also ends on a failure, so a failed multi-upload fails the assertions below
        // rather than the wait.
        AppHost.waitFor("the uploads " + got, () -> got.stream().anyMatch(g -> g.startsWith("answer") || g.startsWith("failed")));
        assertEquals("甲", stored("a b.txt"));
        // The final progress for the binary file equals its ten bytes.
        assertTrue(got.toString(), got.contains("sent c.png 10"));

        File target = new File(AppHost.app().getCacheDir(), "copy.png");
        List<Long> progress = new ArrayList<>();
        List<File> done = new ArrayList<>();
        http.download("http://127.0.0.1:8765/oes/files/c.png", new RequestParam(), target, new FileDownloadCallback() {
            @Override
            public void onProgress(String what, long bytesWritten, long contentLength, boolean finished) {
                progress.add(bytesWritten);
            }

            @Override
            public void onSuccess(File result) {
                done.add(result);
            }
        });
        // onSuccess hands over the written file, so its contents are compared with the bytes that
        // were uploaded.
        AppHost.waitFor("the download", () -> !done.isEmpty());
        assertArrayEquals(picture, Files.readAllBytes(done.get(0).toPath()));
        // The last progress value is the full size, 10 bytes.
        assertEquals(Long.valueOf(10), progress.get(progress.size() - 1));
    }

    @Test
    public void aFailedUploadSaysSoAndNothingIsStored() throws Exception {
        http.upload("http://127.0.0.1:8765/oes/nowhere", "file", file("lost.txt", "x"), new RequestParam(), upload());
        // Waits until the last line is something other than a progress line, which is the upload's
        // result.
        AppHost.waitFor("the answer", () -> !got.isEmpty() && !got.get(got.size() - 1).startsWith("sent"));
        assertEquals("failed 404", got.get(got.size() - 1));
        // The server keeps no entry for a file whose upload was refused.
        assertTrue(!LanSignInTest.server().data().getJSONObject("files").containsKey("lost.txt"));
    }

    /** A local HTTPS server with a certificate made for this run (the JDK's keytool). */
    static com.sun.net.httpserver.HttpsServer httpsServer(File store) throws Exception {
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1", "-keypass", "secret1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(store)) {
            keys.load(in, "secret1".toCharArray());
        }
        javax.net.ssl.KeyManagerFactory managers = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "secret1".toCharArray());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        // Passing null trust managers is enough here, because this context only has to present the
        // server's own key.
        tls.init(managers.getKeyManagers(), null, null);
        com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = "安全".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void aSelfSignedServerIsTrustedOnlyWithItsCertificate() throws Exception {
        File store = new File(AppHost.app().getCacheDir(), "local.p12");
        com.sun.net.httpserver.HttpsServer server = httpsServer(store);
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            try {
                // A client without the certificate must refuse the handshake with an SSLException.
                // If the call succeeds, the AssertionError below is not caught by that handler and
                // fails the test.
                http.getNewClient().newCall(new Request.Builder().url(url).build()).execute();
                throw new AssertionError("trusted without the certificate");
            } catch (javax.net.ssl.SSLException expected) {
                // the certificate is not known
            }
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, "secret1".toCharArray());
            }
            // Clearing the static helper field makes getInstance build a new client instead of
            // returning the one set up in setUp.
            org.robolectric.util.ReflectionHelpers.setStaticField(OkHttpClientHelper.class, "helper", null);
            OkHttpClientHelper trusting = OkHttpClientHelper.getInstance();
            trusting.init(new OkHttpClientConfig.Builder().setTimeout(10)
                    .addCertificate(new java.io.ByteArrayInputStream(keys.getCertificate("local").getEncoded())).build());
            try (okhttp3.Response answer = trusting.getNewClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("安全", answer.body().string());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void imagesAreFetchedThroughTheAppsGlideModuleWithItsHeader() {
        // Saves the bytes decoded from this Base64 text as photo.png on the server.
        LanSignInTest.server().data().getJSONObject("files").put("photo.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        com.welvitix.base.framework.GlideRequests requests = com.welvitix.base.framework.GlideApp.with(AppHost.app());
        // submit() starts the load without a view. The test then waits until the server has logged
        // the access code for that path.
        requests.load("http://127.0.0.1:8765/oes/files/photo.png").submit();
        AppHost.waitFor("the image request", () -> LanSignInTest.server().accessCodes.containsKey("/oes/files/photo.png"));
        assertEquals("ViewHighPlatForm", LanSignInTest.server().accessCodes.get("/oes/files/photo.png"));
    }
}
