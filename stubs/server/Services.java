import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub answers for the app's background jobs (shared/notes/services.md): the analyst messages of
 * the push daemon, the warning push server (login, watch-list upload, news poll), the column
 * ("module") lists with their stocks, labels and ads, the child infos, the stock list with its
 * changes since a time, and the upgrade check with its APK. All computed from the files in
 * stubs/server/data; the news each token has seen is state, cleared by /stub/reset.
 */
class Services {
	static final String TOKEN = "stub-token";
	/** tokens that have fetched the current warning news */
	static final Set<String> newsSeen = new HashSet<>();

	static void apis() {
		StubServer.APIS.put("research.example/api/MessageApp.GetPrivateMessage", q -> StubServer.e1("["
				+ String.join(",", StubServer.rows("messages.jsonl", "userId", q.get("userId"))) + "]"));
		// the warning groups saved through /nbk (Web) come back with the login
		StubServer.APIS.put("push.example/login", q -> StubServer.file("push-login.json").replace("\"bklist\":\"\"", "\"bklist\":\"" + Web.bk + "\"")
				.replace("\"bk2list\":\"\"", "\"bk2list\":\"" + Web.bk2 + "\""));
		StubServer.APIS.put("push.example/nzxg", q -> "{\"code\":" + (TOKEN.equals(q.get("token")) ? 1 : 0) + "}");
		StubServer.APIS.put("push.example/push", Services::news);
		StubServer.APIS.put("push.example/hg/cl", Services::column);
		StubServer.APIS.put("push.example/dingou/info", Services::child);
		StubServer.APIS.put("m.quotes.example/getinfo/getstock.aspx", Services::stockList);
		StubServer.APIS.put("m.quotes.example/mWebservice/Mobile_Update.aspx", Services::release);
		// the package: as many bytes as its release says
		StubServer.APIS.put("m.quotes.example/yStock.apk", q -> "P".repeat(Integer.parseInt(
				field(StubServer.rows("releases.jsonl", "URL", "http://m.quotes.example/yStock.apk").get(0), "size"))));
	}

	static void reset() {
		newsSeen.clear();
	}

	/** Warning news: code 0 for an unknown token, 1 with the news the first time, then 2 (no change). */
	static String news(Map<String, String> q) throws IOException {
		String token = q.get("token");
		if (!TOKEN.equals(token))
			return "{\"code\":0}";
		List<String> news = StubServer.rows("warnings.jsonl", null, null);
		if (!newsSeen.add(token))
			return "{\"code\":2,\"total\":" + news.size() + "}";
		Map<String, int[]> groups = new LinkedHashMap<>();
		Map<String, String> names = new LinkedHashMap<>();
		for (String n : news) {
			int[] count = groups.computeIfAbsent(field(n, "bkid"), k -> new int[2]);
			count[0]++;
			count[1] += "0".equals(field(n, "top")) ? 0 : 1;
			names.put(field(n, "bkid"), field(n, "bkname"));
		}
		List<String> sy = new ArrayList<>();
		for (Map.Entry<String, int[]> g : groups.entrySet())
			sy.add("{\"bkid\":\"" + g.getKey() + "\",\"bkname\":\"" + names.get(g.getKey()) + "\",\"all\":\"" + g.getValue()[0]
					+ "\",\"top\":\"" + g.getValue()[1] + "\",\"unread\":\"" + g.getValue()[0] + "\"}");
		return "{\"code\":1,\"total\":" + news.size() + ",\"refresh\":60,\"pushtime\":" + System.currentTimeMillis() / 1000
				+ ",\"news\":[" + String.join(",", news) + "],\"sy\":[" + String.join(",", sy) + "]}";
	}

	/** /hg/cl: the whole list when any row is newer than the client's modtime, else a "code" reply. */
	static String column(Map<String, String> q) throws IOException {
		String type = String.valueOf(q.get("type"));
		if (type.equals("bklist"))
			return StubServer.file("hg-cl-bklist.json");
		if (type.startsWith("module_ad_sd"))
			return root("\"ggtj\":" + array(StubServer.rows("column-stocks.jsonl", "ModuleCode", type.substring(12))));
		String file = type.equals("module_list") ? "modules.jsonl" : type.equals("module_ad_list") ? "ads.jsonl"
				: type.equals("lblsc_listall1") ? "labels.jsonl" : null;
		String key = type.equals("module_list") ? "module" : type.equals("module_ad_list") ? "module_ad" : "lbls";
		if (file == null)
			return "{\"code\":-1}";
		List<String> rows = StubServer.rows(file, null, null);
		long modtime = 0, since = Long.parseLong(q.getOrDefault("modtime", "0").isEmpty() ? "0" : q.get("modtime"));
		for (String r : rows)
			modtime = Math.max(modtime, Long.parseLong(field(r, "modtime")));
		if (modtime <= since)
			return "{\"code\":2}";
		return root("\"mod\":[{\"modtime\":" + modtime + "}],\"" + key + "\":" + array(rows));
	}

	/** /dingou/info: a product type lists its children's TypeCodes; a child code gives that child unless unchanged. */
	static String child(Map<String, String> q) throws IOException {
		if (!TOKEN.equals(q.get("token")))
			return "{\"code\":0}";
		List<String> children = StubServer.rows("children.jsonl", "father", q.get("type"));
		if (!children.isEmpty()) {
			List<String> codes = new ArrayList<>();
			for (String c : children)
				codes.add("{\"TypeCode\":\"" + field(c, "TypeCode") + "\"}");
			return root("\"DESCRIBE\":" + array(codes));
		}
		List<String> one = StubServer.rows("children.jsonl", "TypeCode", q.get("type"));
		if (one.isEmpty() || Long.parseLong(field(one.get(0), "modtime")) <= Long.parseLong(q.getOrDefault("modtime", "0")))
			return "{\"code\":2}";
		String c = one.get(0);
		return "{\"root\":[{\"data\":[" + c + "]}]}";
	}

	/** Stock list: each stock changed after the time, by its last change ("add" when it was added after the time; all are with time 0). */
	static String stockList(Map<String, String> q) throws IOException {
		long since = Long.parseLong(q.getOrDefault("time", "0"));
		Map<String, String> last = new LinkedHashMap<>();
		Set<String> added = new HashSet<>();
		for (String e : StubServer.rows("stocklist.jsonl", null, null))
			if (Long.parseLong(field(e, "time")) > since) {
				String key = field(e, "t") + ":" + field(e, "c");
				last.put(key, e);
				if (since == 0 || field(e, "f").equals("add"))
					added.add(key);
			}
		List<String> out = new ArrayList<>();
		for (Map.Entry<String, String> s : last.entrySet()) {
			String e = s.getValue(), f = field(e, "f");
			if (f.equals("delete") && added.contains(s.getKey()))
				continue;
			out.add("{\"n\":\"" + field(e, "n") + "\",\"c\":\"" + field(e, "c") + "\",\"t\":\"" + field(e, "t") + "\",\"f\":\""
					+ (added.contains(s.getKey()) ? "add" : f) + "\"}");
		}
		return array(out);
	}

	/** Upgrade check: the release of the asking vendor (n_vendor), or the default one. */
	static String release(Map<String, String> q) throws IOException {
		List<String> r = StubServer.rows("releases.jsonl", "n_vendor", q.get("n_vendor"));
		return (r.isEmpty() ? StubServer.rows("releases.jsonl", "n_vendor", "0") : r).get(0);
	}

	static String root(String data) {
		return "{\"root\":[{\"data\":[{" + data + "}]}]}";
	}

	static String array(List<String> rows) {
		return "[" + String.join(",", rows) + "]";
	}

	/** A plain (string or number) field of a JSON row. */
	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"([^\"]*)\"|[^,}\\]]*)").matcher(json);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1).trim();
	}
}
