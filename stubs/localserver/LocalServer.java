// Stand-in for the app's HTTP backend and IM server: one local program (JDK com.sun.net.httpserver + Gson) that serves
// the app API under /foundation/api/ (AppApi) and the IM under /im/ (ImService) on 127.0.0.1:<port>.
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final AppApi api;
    private final ImService im;
    private final int port;

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        im = new ImService();
        api = new AppApi(new AppState(), im);
        server.createContext("/foundation/api/", api);
        server.createContext("/im/", im);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        this.port = server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) and returns once it accepts requests. */
    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    public ImService getImService() {
        return im;
    }

    /** The last SMS code issued for (prefix, phone), or null; for in-process tests. */
    public String lastSmsCode(String prefix, String phone) {
        return api.lastSmsCode(prefix, phone);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        LocalServer s = start(port);
        System.out.println("LocalServer listening on http://127.0.0.1:" + s.getPort());
    }
}
