/*
 * Stand-in for the more-apps account server behind MoreApp.GAE_URL, which can't be reached here:
 * a loopback HTTP server that answers every GET with the account list file it was given
 * ("publisher|acc1,acc2,...,"). The app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port).
 * Run by itself: java stubs/moreapps/AccountServer.java PORT stubs/moreapps/accounts.txt
 */
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AccountServer {

	/** Serves the file on the given port of 127.0.0.1, or on a free one for port 0. */
	public static HttpServer start(int port, final String accountFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get(accountFile));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Account server on 127.0.0.1:" + server.getAddress().getPort());
	}
}
