// Part of the stand-in backend: the port the app's proxy settings (http.proxyHost and
// https.proxyHost) point at. A plain request in proxy form is passed on to the plain server; a
// CONNECT, which a client sends through a proxy for an https:// URL, is answered 200 and its bytes
// are passed on to the TLS server, which then holds the client's own TLS session.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

final class ProxyFront {

    private final ServerSocket socket;
    private final int plainPort, tlsPort;
    private final ExecutorService executor;

    ProxyFront(ServerSocket socket, int plainPort, int tlsPort, ExecutorService executor) {
        this.socket = socket;
        this.plainPort = plainPort;
        this.tlsPort = tlsPort;
        this.executor = executor;
    }

    void start() {
        executor.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    executor.execute(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            String end = "\r\n\r\n";
            int matched = 0;
            for (int b; matched < end.length() && (b = in.read()) != -1; ) {
                head.write(b);
                matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            // Unlike a real HTTP proxy, which connects to the host the request line names, this
            // one ignores that host and always picks the local TLS or plain server.
            try (Socket up = new Socket(InetAddress.getByName("127.0.0.1"), connect ? tlsPort : plainPort)) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    up.getOutputStream().write(head.toByteArray());
                }
                Future<?> back = executor.submit(() -> pipe(up, c));
                pipe(c, up);
                back.get();
            }
        } catch (Exception e) {
            // either side closed the connection
        }
    }

    /** Copies what arrives on from to to until from ends, then ends to's output. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed the connection
        }
    }
}
