// Stand-in for the app's web backend (mobleadmin.example, www.portal.example, m.portal.example), which
// can't be had here. Start it with `java stubs/server/PortalServer.java PORT` from the project's root and
// run the app with http.proxyHost=127.0.0.1 and http.proxyPort=PORT: the app's addresses stay as they are.
// It serves the lists in items.txt, the pictures in pics/, verification codes, logins and search answers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {
	static final Path DIR = Paths.get("stubs", "server");
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Random random = new SecureRandom();

	public static HttpServer start(int port) throws IOException {
		PortalServer portal = new PortalServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", portal::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String type = "text/plain; charset=utf-8";
		byte[] body;
		if (path.equals("/pho_list.aspx")) {
			type = "text/xml; charset=utf-8";
			body = list(query.get("regid"), query.getOrDefault("cid", "0")).getBytes(UTF_8);
		} else if (path.equals("/s.asp")) {
			body = ("http://m.portal.example/search.asp?key="
					+ URLEncoder.encode(query.getOrDefault("key", ""), UTF_8)).getBytes(UTF_8);
		} else if (path.equals("/user/register.aspx")) {
			body = register(query.get("mobiles")).getBytes(UTF_8);
		} else if (path.equals("/user/login.aspx")) {
			body = login(query.get("mobiles"), query.get("code")).getBytes(UTF_8);
		} else if (path.startsWith("/pic/") && Files.isRegularFile(picture(path))) {
			type = "image/png";
			body = Files.readAllBytes(picture(path));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Path picture(String path) {
		return DIR.resolve("pics").resolve(Paths.get(path).getFileName());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		}
		return query;
	}

	// the items of a regid and category, as <list><item><name/><pic/><url/></item>...</list>
	private static String list(String regid, String cid) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<list>\n");
		for (String line : Files.readAllLines(DIR.resolve("items.txt"), UTF_8)) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f[0].equals(regid) && f[1].equals(cid)) {
				xml.append("<item><name>").append(f[2]).append("</name><pic>http://mobleadmin.example/pic/")
						.append(f[3]).append("</pic><url>").append(f[4]).append("</url></item>\n");
			}
		}
		return xml.append("</list>\n").toString();
	}

	private static boolean wellFormed(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	// a fresh code for a well-formed phone number, kept for its login
	private String register(String phone) {
		if (!wellFormed(phone)) {
			return "-1";
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	// 1: the code issued for the phone; 0: a well-formed phone with another code; -1: a malformed phone
	private String login(String phone, String code) {
		if (!wellFormed(phone)) {
			return "-1";
		}
		return code != null && code.equals(codes.get(phone)) ? "1" : "0";
	}
}
