/*
 * Stand-in for appfiles.example, the promoted-apps server, which can't be had here. The JVM's
 * proxy settings (https.proxyHost, https.proxyPort) send the app's HTTPS to this server on
 * 127.0.0.1. It answers CONNECT appfiles.example:443, serves that tunnel over TLS with the
 * self-signed certificate in the trust store, and sends the file under stubs/appfiles at the
 * requested path, or 404. Any other request gets an error, so no traffic leaves this machine.
 * The key store, also the JVM's trust store, was made once in stubs/ with (K="-keystore appfiles.p12
 * -storepass appfiles"): keytool -genkeypair -alias appfiles -keyalg RSA -dname CN=appfiles.example
 * -ext SAN=dns:appfiles.example -validity 36500 $K; keytool -exportcert -alias appfiles -file a.cer $K;
 * keytool -importcert -noprompt -alias trusted -file a.cer $K
 * On its own: java -Dhttps.proxyPort=18443 -Djavax.net.ssl.trustStore=stubs/appfiles.p12
 *   -Djavax.net.ssl.trustStorePassword=appfiles stubs/server/appfiles/AppFilesServer.java
 */
package appfiles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class AppFilesServer
{
    public static void main(final String[] args) throws Exception {
        start().join();
    }

    /** Listens on 127.0.0.1 at https.proxyPort, on a daemon thread. */
    public static Thread start() throws Exception {
        final char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        final ServerSocket server = new ServerSocket(Integer.getInteger("https.proxyPort"), 50, InetAddress.getLoopbackAddress());
        final Thread thread = new Thread(() -> {
            while (true) {
                try {
                    final Socket socket = server.accept();
                    new Thread(() -> serve(socket, keys.getKeyManagers())).start();
                }
                catch (IOException ex) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    static void serve(final Socket socket, final KeyManager[] keys) {
        try (socket) {
            final OutputStream out = socket.getOutputStream();
            if (!head(socket.getInputStream()).startsWith("CONNECT appfiles.example:443 ")) {
                out.write(ascii("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n"));
                return;
            }
            out.write(ascii("HTTP/1.1 200 Connection established\r\n\r\n"));
            // Taken per connection: under Robolectric the JDK's own TLS can't start once Conscrypt leads.
            final SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys, null, null);
            final SSLSocket ssl = (SSLSocket)tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
            ssl.setUseClientMode(false);
            final File file = new File("stubs/appfiles", head(ssl.getInputStream()).split(" ")[1]);
            final OutputStream tunnel = ssl.getOutputStream();
            if (file.isFile()) {
                final byte[] body = Files.readAllBytes(file.toPath());
                tunnel.write(ascii("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n"));
                tunnel.write(body);
            }
            else {
                tunnel.write(ascii("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n"));
            }
            ssl.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Reads one request head byte by byte, so that nothing behind it is taken. */
    static String head(final InputStream in) throws IOException {
        final StringBuilder head = new StringBuilder();
        for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1; ) {
            head.append((char)c);
        }
        return head.toString();
    }

    static byte[] ascii(final String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
