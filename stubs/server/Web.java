import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub server's answers for the settings and web pages: the info server's rows for
 * the stock pages (news, research, diagnose, related stocks: data/<kind>.jsonl by the stock's
 * 7-digit code "sc"), the risk notice page, and the warning host's /nbk, which keeps the warning
 * groups the app saves (the push login hands them back as bklist/bk2list).
 */
class Web {
	/** The saved warning groups and sub-groups (comma lists). */
	static String bk = "", bk2 = "";

	static void apis() {
		for (String kind : new String[] { "news", "research", "diagnose", "choose" })
			StubServer.APIS.put("m.stockinfo.example/api/" + kind,
					q -> "[" + String.join(",", StubServer.rows(kind + ".jsonl", "sc", q.get("sc"))) + "]");
		StubServer.APIS.put("m.stockinfo.example/yhxy/fxts.html", q -> StubServer.file("fxts.html"));
		// code 1 saved; code 0 for a token the login did not issue (the app logs in again)
		StubServer.APIS.put("push.example/nbk", q -> {
			if (!token().equals(q.get("token")))
				return "{\"code\":0}";
			bk = q.getOrDefault("bk", "");
			bk2 = q.getOrDefault("bk2", "");
			return "{\"code\":1}";
		});
	}

	static void reset() {
		bk = "";
		bk2 = "";
	}

	/** The token the push login hands out. */
	static String token() throws IOException {
		Matcher m = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"").matcher(StubServer.file("push-login.json"));
		return m.find() ? m.group(1) : "";
	}
}
