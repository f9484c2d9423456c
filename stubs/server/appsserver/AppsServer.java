/*
 * Stand-in for the apps list server, which can't be had here: a small HTTP server on this
 * machine's loopback. It answers the POST of 1.xml, with the list's addresses pointed at itself,
 * and the GETs of the files the list names, from its folder files/.
 */
package appsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppsServer {
	/** Where the list's files stand in 1.xml; the server names itself there instead. */
	public static final String LIST_HOST = "http://apps.example/";
	public static final File FILES = new File("stubs/server/appsserver/files");

	private final HttpServer server;

	/** Serves FILES on a free port of the loopback address. */
	public AppsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			File file = new File(FILES, name);
			boolean list = name.equals("1.xml");
			if (list != exchange.getRequestMethod().equals("POST") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			if (list) {
				body = new String(body, StandardCharsets.UTF_8).replace(LIST_HOST, url(""))
						.getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url(String name) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
	}
}
