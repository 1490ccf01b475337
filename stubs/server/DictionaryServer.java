// Stand-in for the online dictionary server: serves the word lists of a folder under /keyboarddictionary/.
// Clients reach it as an HTTP proxy, so paths are read from the request URI (absolute or not).
package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DictionaryServer {
	private static final String PREFIX = "/keyboarddictionary";
	private final File folder;
	private HttpServer server;

	public DictionaryServer(File folder) {
		this.folder = folder;
	}

	public int start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!"GET".equals(exchange.getRequestMethod()) || path == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		if (path.equals(PREFIX) || path.equals(PREFIX + "/")) {
			ArrayList<String> names = new ArrayList<String>();
			File[] files = folder.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile() && f.getName().endsWith(".txt")) {
						names.add(f.getName().substring(0, f.getName().length() - 4));
					}
				}
			}
			Collections.sort(names);
			StringBuilder sb = new StringBuilder();
			for (String n : names) {
				sb.append(n).append('\n');
			}
			send(exchange, sb.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = path.startsWith(PREFIX + "/") ? path.substring(PREFIX.length() + 1) : "";
		File file = new File(folder, name);
		if (!name.endsWith(".txt") || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
				|| name.startsWith(".") || !file.isFile()
				|| !file.getCanonicalFile().getParentFile().equals(folder.getCanonicalFile())) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		send(exchange, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File folder = new File(args.length > 1 ? args[1] : "stubs/dictionaries");
		int bound = new DictionaryServer(folder).start(port);
		System.out.println("Dictionary server on port " + bound + " serving " + folder.getAbsolutePath());
	}
}
