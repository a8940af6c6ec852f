// Stand-in for the meeting web server: contacts (/api/contacts), invitations (/api/invite), app update (/api/update + its file).
package stubs.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class HttpStub {

	public static HttpServer start(int port, final File dir) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> answer(ex, dir));
		server.start();
		return server;
	}

	static void answer(HttpExchange ex, File dir) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			String[] p = kv.split("=", 2);
			q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body = null;
		if (path.equals("/api/contacts")) {
			// contacts_<userId>.json, else contacts.json
			File f = new File(dir, "contacts_" + q.get("userId") + ".json");
			body = Files.readAllBytes((f.exists() ? f : new File(dir, "contacts.json")).toPath());
		} else if (path.equals("/api/invite")) {
			int code = 400;
			for (String line : Files.readAllLines(new File(dir, "../native/rooms.txt").toPath())) {
				if (line.split(",")[0].trim().equals(q.get("roomId"))) code = 200;
			}
			System.err.println("invite roomId=" + q.get("roomId") + " userId=" + q.get("userId") + " attendees=" + q.get("attendees") + " -> " + code);
			body = ("{\"code\":" + code + "}").getBytes();
		} else if (path.equals("/api/update")) {
			// update.json: its apkUrl names this server as CONST_SERVER
			body = new String(Files.readAllBytes(new File(dir, "update.json").toPath()), StandardCharsets.UTF_8)
					.replace("CONST_SERVER", ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
		} else if (new File(dir, path).isFile()) {
			body = Files.readAllBytes(new File(dir, path).toPath());
		}
		ex.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
