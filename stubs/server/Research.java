import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The research host's JSON APIs (AppGlobal.getEResearchUrl() + /api/Controller.Action, envelopes
 * of shared/notes/eresearch.md section 4), part of the stub server. Analysts, reports (a column is
 * a report's columnId/Column), comments and users' stocks come from data/*.jsonl, one flat JSON
 * object a line; what the app posts (comments, follows, favourites, stocks) is kept here until
 * GET /stub/reset. A user is known by the userId the app sends (0 = nobody logged in).
 */
class Research {
	/** user id -> the researcher ids that user follows */
	static final Map<String, Set<String>> follows = new HashMap<>();
	/** favourites: {"Id","userId","reportId","CreateTime"} */
	static final List<String> favorites = new ArrayList<>();
	/** "reportId/flag" -> count of Satistics.PostReportStatistic */
	static final Map<String, Integer> stats = new HashMap<>();
	/** comments.jsonl and the posted ones; a user's stocks (user id -> code -> name) */
	static List<String> comments;
	static Map<String, Map<String, String>> userStocks;
	/** reports posted here (ResearcherView.PostResearcherView), after those of reports.jsonl */
	static final List<String> posted = new ArrayList<>();

	static void apis() {
		// searchType 2: one column, 3: one analyst, else all
		api("Report.GetEssenceReport", q -> StubServer.e1(StubServer.page(reports(
				"2".equals(q.get("searchType")) ? r -> field(r, "columnId").equals(q.get("columnId"))
						: "3".equals(q.get("searchType")) ? r -> field(r, "researcherId").equals(q.get("researchId")) : r -> true), q)));
		api("Report.GetReportDetail", q -> StubServer.e1(String.valueOf(report(q.get("reportId")))));
		// related: the other reports of the same column
		api("Report.GetReportDetailRelated", q -> {
			String report = report(q.get("reportId"));
			return e3(report == null ? new ArrayList<>() : reports(r -> field(r, "columnId").equals(field(report, "columnId"))
					&& !field(r, "id").equals(field(report, "id"))), q);
		});
		api("Report.PostUserFavoriteReport", q -> {
			String user = user(q), report = report(q.get("reportId"));
			if (user == null || report == null)
				return fail(user == null ? "请先登录" : "研报不存在");
			if (favorites.stream().anyMatch(f -> field(f, "userId").equals(user) && field(f, "reportId").equals(field(report, "id"))))
				return fail("已经收藏过了");
			String id = String.valueOf(favorites.size() + 1);
			favorites.add(obj("Id", id, "userId", user, "reportId", field(report, "id"), "CreateTime", q(now())));
			return e2(id);
		});
		api("Satistics.PostReportStatistic", q -> e2(stats.merge(q.get("belongId") + "/" + q.get("flag"),
				Integer.parseInt(q.getOrDefault("count", "1")), Integer::sum)));
		api("Comment.GetReportCommentList", q -> e3(comments().stream().filter(c -> field(c, "BelongId").equals(q.get("reportId")))
				.map(Research::reportComment).collect(Collectors.toList()), q));
		api("Comment.PostReportComment", q -> comment(q, report(q.get("reportId")), null));
		api("Comment.ReplyReportComent", q -> {
			String parent = find(comments(), "CommentId", q.get("commentId"));
			return comment(q, parent == null ? null : report(field(parent, "BelongId")), parent);
		});
		// sort 0: most followed first, 1: by industry, 2: by name
		api("Researcher.GetResearcherSeach", q -> StubServer.e1("[" + analysts().stream()
				.filter(a -> field(a, "IndustryName").contains(q.getOrDefault("industryName", "")))
				.sorted("1".equals(q.get("sort")) ? Comparator.comparing((String a) -> field(a, "IndustryName"))
						: "2".equals(q.get("sort")) ? Comparator.comparing((String a) -> field(a, "researcher"))
								: Comparator.comparing((String a) -> -fans(a)))
				.map(a -> obj("Researcher", q(field(a, "researcher")), "ResearcherId", field(a, "researcherId"), "Attention", "" + fans(a),
						"IndustryCode", q(field(a, "IndustryCode")), "IndustryName", q(field(a, "IndustryName")), "UserId", q(field(a, "UserId")),
						"AvatorUrl", q(field(a, "avatorUrl")), "HasAttentioned", "" + followed(q.get("userId"), a)))
				.collect(Collectors.joining(",")) + "]"));
		// type 1 follows, 2 no longer
		api("Researcher.PostResearcherAttention", q -> {
			String user = user(q), analyst = find(analysts(), "researcherId", q.get("researcherId"));
			if (user == null || analyst == null)
				return fail(user == null ? "请先登录" : "分析师不存在");
			Set<String> ids = follows.computeIfAbsent(user, u -> new TreeSet<>());
			if ("2".equals(q.get("type")))
				ids.remove(field(analyst, "researcherId"));
			else
				ids.add(field(analyst, "researcherId"));
			return obj("RetCode", q("0"), "RetMsg", q("OK"), "Message", q(""));
		});
		api("ResearcherDetail.GetResearcherDetail", q -> {
			String a = find(analysts(), "researcherId", q.get("researcherId"));
			return StubServer.e1(a == null ? "[]" : "[" + obj("researcherId", field(a, "researcherId"), "researcher", q(field(a, "researcher")),
					"avatorUrl", q(field(a, "avatorUrl")), "note", q(field(a, "note")), "Score", field(a, "Score"), "UserId", field(a, "UserId"),
					"IndustryCode", q(field(a, "IndustryCode")), "IndustryName", q(field(a, "IndustryName")), "FansNum", "" + fans(a),
					"FocusOnNum", "" + follows.getOrDefault(field(a, "UserId"), new TreeSet<>()).size(),
					"HasAttentioned", "" + followed(q.get("userId"), a)) + "]");
		});
		// the posts (reports) of the analysts the user follows, newest first
		api("ResearcherView.GetResearcherAttention", q -> StubServer.e1(StubServer.page(reports(r -> follows.getOrDefault(q.get("userId"),
				new TreeSet<>()).contains(field(r, "researcherId"))).stream().sorted(Comparator.comparing((String r) -> field(r, "createTime")).reversed())
				.map(r -> obj("Researcher", q(field(r, "researcher")), "ResearcherId", field(r, "researcherId"), "HasAttentioned", "true",
						"AvatorUrl", q(field(r, "AvatorUrl")), "Content", q(field(r, "title")), "Type", "1", "BelongId", field(r, "id"),
						"ColumnId", field(r, "columnId"), "ColumnName", q(field(r, "Column")), "CreateTime", q(field(r, "createTime")),
						"reportType", field(r, "reportType")))
				.collect(Collectors.toList()), q)));
		// the comments written by the analysts the user follows, newest first
		api("ResearcherView.GetResearcherCommentList", q -> e3(comments().stream()
				.filter(c -> analysts().stream().anyMatch(a -> field(a, "UserId").equals(field(c, "researcherId")) && followed(q.get("userId"), a)))
				.sorted(Comparator.comparing((String c) -> field(c, "createTime")).reversed()).map(c -> {
					String parent = find(comments(), "CommentId", field(c, "ParentId"));
					return obj("belongId", field(c, "BelongId"), "CommentId", field(c, "CommentId"), "ParentId", field(c, "ParentId"),
							"Depth", "" + (ancestors(c).size() + 1), "NodePath", q(nodePath(c)), "comment", q(field(c, "comment")),
							"createTime", q(field(c, "createTime")), "ParentComment", q(parent == null ? "" : field(parent, "comment")),
							"ParentResearcher", q(parent == null ? "" : field(parent, "researcher")), "researcherId", field(c, "researcherId"),
							"researcher", q(field(c, "researcher")), "avatorUrl", q(field(c, "avatorUrl")));
				}).collect(Collectors.toList()), q));
		// a user's stocks: StockCode as the app sends it (goods id: Shanghai code, Shenzhen 1000000 + code)
		api("UserStock.GetUserStock", q -> StubServer.e1(StubServer.page(reports(r -> stocks(q.get("userId")).keySet().stream()
				.anyMatch(id -> String.format("%06d", Integer.parseInt(id) % 1000000).equals(field(r, "StockCode")))
				&& (field(r, "StockName") + field(r, "StockCode")).contains(q.getOrDefault("stock", ""))), q)));
		api("UserStock.GetUserStockList", q -> StubServer.e1(StubServer.page(stocks(q.get("userId")).entrySet().stream()
				.map(s -> obj("UserId", q.get("userId"), "StockCode", q(s.getKey()), "StockName", q(s.getValue())))
				.collect(Collectors.toList()), q)));
		// type 2 removes, 1 adds, so does 0 (the app syncing its whole list)
		api("UserStock.PostUserStock", q -> {
			if (user(q) == null || stockName(q.get("stockCode")) == null)
				return fail(user(q) == null ? "请先登录" : "没有这只股票");
			if ("2".equals(q.get("type")))
				stocks(q.get("userId")).remove(q.get("stockCode"));
			else
				stocks(q.get("userId")).put(q.get("stockCode"), stockName(q.get("stockCode")));
			return obj("RetCode", q("0"), "RetMsg", q("OK"), "Message", q(""));
		});
	}

	/** One API of the research host; its answers take turns, as they share this state. */
	static void api(String name, StubServer.Api api) {
		StubServer.APIS.put("research.example/api/" + name, q -> {
			synchronized (Research.class) {
				return api.answer(q);
			}
		});
	}

	static synchronized void reset() {
		follows.clear();
		favorites.clear();
		stats.clear();
		posted.clear();
		comments = null;
		userStocks = null;
	}

	// ---- the data

	static List<String> rows(String file) {
		try {
			return StubServer.rows(file, null, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static List<String> analysts() {
		return rows("analysts.jsonl");
	}

	/** The reports that pass, each with its count of comments. */
	static List<String> reports(Predicate<String> which) {
		List<String> reports = new ArrayList<>();
		List<String> all = new ArrayList<>(rows("reports.jsonl"));
		all.addAll(posted);
		for (String r : all)
			if (which.test(r))
				reports.add(set(r, "Comments", "" + comments().stream().filter(c -> field(c, "BelongId").equals(field(r, "id"))).count()));
		return reports;
	}

	static String report(String id) {
		List<String> reports = reports(r -> field(r, "id").equals(id));
		return reports.isEmpty() ? null : reports.get(0);
	}

	static List<String> comments() {
		if (comments == null)
			comments = new ArrayList<>(rows("comments.jsonl"));
		return comments;
	}

	/** A user's stocks, goods id -> name; a new user starts with the zxg line of stocks.txt. */
	static Map<String, String> stocks(String user) {
		if (userStocks == null)
			userStocks = new HashMap<>();
		return userStocks.computeIfAbsent(user, u -> {
			Map<String, String> stocks = new LinkedHashMap<>();
			for (String id : quoteLine("zxg").split("\\s+"))
				stocks.put(id, stockName(id));
			return stocks;
		});
	}

	/** The fields after the word of the first line of stocks.txt that begins with the words given. */
	static String quoteLine(String words) {
		try {
			for (String line : Files.readAllLines(StubServer.DATA.resolve("stocks.txt")))
				if (line.startsWith(words + " "))
					return line.substring(line.indexOf(' ') + 1).trim();
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The name of the stock of that goods id, null for none. */
	static String stockName(String id) {
		String stock = quoteLine("stock " + id);
		return stock == null ? null : stock.split("\\s+")[2];
	}

	/** The user id that the app sent, null for nobody. */
	static String user(Map<String, String> q) {
		String user = q.getOrDefault("userId", "0");
		return user.isEmpty() || user.equals("0") ? null : user;
	}

	static boolean followed(String user, String analyst) {
		return follows.getOrDefault(user, new TreeSet<>()).contains(field(analyst, "researcherId"));
	}

	/** Fans: those of the data file and the users who follow the analyst here. */
	static int fans(String analyst) {
		return Integer.parseInt(field(analyst, "FansNum")) + (int) follows.values().stream().filter(ids -> ids.contains(field(analyst, "researcherId"))).count();
	}

	/** A comment's parents, the nearest first. */
	static List<String> ancestors(String comment) {
		List<String> parents = new ArrayList<>();
		for (String c = find(comments(), "CommentId", field(comment, "ParentId")); c != null; c = find(comments(), "CommentId", field(c, "ParentId")))
			parents.add(c);
		return parents;
	}

	static String nodePath(String comment) {
		StringBuilder path = new StringBuilder(field(comment, "CommentId"));
		for (String parent : ancestors(comment))
			path.insert(0, field(parent, "CommentId") + ",");
		return path.toString();
	}

	/** A comment as Comment.GetReportCommentList gives it: with its report's title and the parents it answers. */
	static String reportComment(String comment) {
		String out = set(set(set(comment, "title", q(field(report(field(comment, "BelongId")), "title"))),
				"Depth", "" + (ancestors(comment).size() + 1)), "NodePath", q(nodePath(comment)));
		String parent = find(comments(), "CommentId", field(comment, "ParentId"));
		return parent == null ? out : set(out, "ReportCommentAppBefore", reportComment(parent));
	}

	/** A new comment on a report, or a reply to the parent comment. */
	static String comment(Map<String, String> q, String report, String parent) {
		String user = user(q), text = q.getOrDefault("comment", "").trim();
		if (user == null || report == null || text.isEmpty())
			return fail(user == null ? "请先登录" : report == null ? "研报不存在" : "评论内容不能为空");
		String analyst = find(analysts(), "UserId", user);
		String id = "" + (comments().stream().mapToInt(c -> Integer.parseInt(field(c, "CommentId"))).max().orElse(0) + 1);
		comments().add(obj("CommentId", id, "ParentId", parent == null ? "0" : field(parent, "CommentId"), "BelongId", field(report, "id"),
				"researcherId", user, "researcher", q(analyst != null ? field(analyst, "researcher") : name(user)),
				"avatorUrl", q(analyst != null ? field(analyst, "avatorUrl") : ""), "comment", q(text), "createTime", q(now())));
		return e2(id);
	}

	/** A user who is no analyst: the name in users.jsonl when that file is there. */
	static String name(String user) {
		String row = Files.exists(StubServer.DATA.resolve("users.jsonl")) ? find(rows("users.jsonl"), "userId", user) : null;
		return row != null && !field(row, "NickName").isEmpty() ? field(row, "NickName") : "用户" + user;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- flat JSON objects, one a line

	static String find(List<String> rows, String key, String value) {
		for (String row : rows)
			if (field(row, key).equals(value))
				return row;
		return null;
	}

	static Matcher match(String json, String key) {
		return Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(json);
	}

	/** A field's value, a string unquoted; "" when it is not there. */
	static String field(String json, String key) {
		if (json == null)
			return "";
		Matcher m = match(json, key);
		if (!m.find())
			return "";
		return m.group(2) == null ? m.group(1) : m.group(2).replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\");
	}

	/** The object with the field set to the JSON value given. */
	static String set(String json, String key, String value) {
		Matcher m = match(json, key);
		if (m.find())
			return json.substring(0, m.start(1)) + value + json.substring(m.end(1));
		int end = json.lastIndexOf('}');
		return json.substring(0, end) + (json.substring(0, end).trim().endsWith("{") ? "" : ", ") + "\"" + key + "\": " + value + "}";
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	/** An object of key, JSON value pairs. */
	static String obj(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2)
			json.append(i == 0 ? "" : ", ").append(q(pairs[i])).append(": ").append(pairs[i + 1]);
		return json.append("}").toString();
	}

	// ---- envelopes

	/** E2: Message is a number, negative when refused. */
	static String e2(Object message) {
		return obj("RetCode", q("0"), "RetMsg", q("OK"), "Message", q("" + message));
	}

	static String fail(String why) {
		return obj("RetCode", q("1"), "RetMsg", q(why), "Message", q("-1"));
	}

	/** E3: one page of the rows and the count of all. */
	static String e3(List<String> rows, Map<String, String> q) {
		return StubServer.e1(obj("TotalCount", "" + rows.size(), "DataList", StubServer.page(rows, q)));
	}
}
