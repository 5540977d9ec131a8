import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stub server: a stand-in for the quote server and the JSON hosts the app talks to, which can't
 * be had here. One HTTP listener (port 80, or the port given) answers the binary quote protocol
 * (a POST whose body starts with 0x3122, see QuoteServer) and the JSON APIs listed in apis(), all
 * computed from the files in stubs/server/data; GET /stub/reset (any host) puts the market and the
 * watch lists back to their start. stubs/hosts points the app's hosts here. Run it from the
 * project root (stubs/start-server does).
 */
public class StubServer {
	static final Path DATA = Paths.get("stubs/server/data");

	interface Api {
		String answer(Map<String, String> params) throws IOException;
	}

	/** "host/path" to its answer. */
	static final Map<String, Api> APIS = new HashMap<>();

	/** The JSON APIs: a new one is a line here plus its data file. */
	static void apis() {
		// research host, AppGlobal.getEResearchUrl()
		Research.apis();
		ResearchUser.apis();
		// warning/push host (AppGlobal.getHostUrl()), the stock list, the upgrade check, analyst messages
		Services.apis();
		Web.apis();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		BitWriter.loadTables(Paths.get("src/main/java/cn/galvizo/bitstream/BitStreamDecoder.java"));
		QuoteServer quotes = new QuoteServer(new Market(DATA.resolve("stocks.txt")), texts(DATA.resolve("texts.txt")));
		apis();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", ex -> {
			try {
				handle(ex, quotes);
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		});
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("stub server listening on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange ex, QuoteServer quotes) throws Exception {
		byte[] body = ex.getRequestBody().readAllBytes();
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String where = host + ex.getRequestURI().getPath();
		if (body.length >= 12 && body[0] == 0x31 && body[1] == 0x22) {
			// the payload is taken as sent, whatever length the head claims
			DataInputStream head = new DataInputStream(new ByteArrayInputStream(body));
			head.readShort();
			int type = head.readShort(), session = head.readInt();
			byte[] reply = quotes.answer(type, Arrays.copyOfRange(body, 12, body.length));
			System.out.println(where + " quote " + type + " (" + (body.length - 12) + " bytes) -> " + (reply == null ? "unknown type" : reply.length + " bytes"));
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			out.writeShort(0x3122);
			out.writeShort(type + 1);
			out.writeInt(session);
			out.writeInt(reply.length);
			out.write(reply);
			send(ex, "application/octet-stream", buf.toByteArray());
			return;
		}
		if (ex.getRequestURI().getPath().equals("/stub/reset")) {
			// on any host: markets and watch lists back to their start
			quotes.reset();
			Research.reset();
			ResearchUser.reset();
			Services.reset();
			Web.reset();
			System.out.println("reset");
			send(ex, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] avatar = ResearchUser.avatarImages.get(where);
		if (avatar != null) {
			send(ex, "image/jpeg", avatar);
			return;
		}
		Map<String, String> params = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), params);
		if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/"))
			params.put("body", new String(body, StandardCharsets.ISO_8859_1)); // an upload, taken whole
		else
			form(new String(body, StandardCharsets.UTF_8), params);
		Api api = APIS.get(where);
		String json = null;
		try {
			json = api == null ? null : api.answer(params);
		} catch (java.nio.file.NoSuchFileException e) {
			// an API whose data file is not there (yet) is not served
		}
		System.out.println(ex.getRequestMethod() + " " + where + " " + params + " -> " + (json == null ? "404" : json.length() + " chars"));
		if (json == null)
			ex.sendResponseHeaders(404, -1);
		else
			send(ex, (where.endsWith(".html") || json.startsWith("<html>") ? "text/html" : "application/json") + "; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// the app's own pages (file:///android_asset/) read the JSON APIs
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
	}

	static void form(String s, Map<String, String> params) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	// ---- data files

	static String file(String name) throws IOException {
		return Files.readString(DATA.resolve(name));
	}

	/** key=value lines; "\n" in a value is a line break. */
	static Map<String, String> texts(Path file) throws IOException {
		Map<String, String> texts = new HashMap<>();
		for (String line : Files.readAllLines(file)) {
			int eq = line.indexOf('=');
			if (!line.startsWith("#") && eq > 0)
				texts.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("\\n", "\n"));
		}
		return texts;
	}

	/** The JSON objects of a .jsonl file (one a line), those whose key has the value when both are given. */
	static List<String> rows(String name, String key, String value) throws IOException {
		Pattern match = key == null || value == null ? null
				: Pattern.compile("\"" + key + "\"\\s*:\\s*\"?" + Pattern.quote(value) + "\"?\\s*[,}]");
		List<String> rows = new ArrayList<>();
		for (String line : Files.readAllLines(DATA.resolve(name)))
			if (!line.isBlank() && (match == null || match.matcher(line).find()))
				rows.add(line.trim());
		return rows;
	}

	/** Page pageIndex (from 1) of pageSize rows, as a JSON array. */
	static String page(List<String> rows, Map<String, String> q) {
		int size = Integer.parseInt(q.getOrDefault("pageSize", "10")), index = Integer.parseInt(q.getOrDefault("pageIndex", "1"));
		int from = Math.min(rows.size(), Math.max(0, (index - 1) * size));
		return "[" + String.join(",", rows.subList(from, Math.min(rows.size(), from + size))) + "]";
	}

	/** Envelope E1: {"RetCode":"0","RetMsg":"OK","Message":...}. */
	static String e1(String message) {
		return "{\"RetCode\":\"0\",\"RetMsg\":\"OK\",\"Message\":" + message + "}";
	}
}
