import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * The research host's APIs of the user's own pages (sign-in ticket, home, push switches, followed
 * analysts, fans, favourites, own comments and views, recommendations), part of the stub server,
 * sharing Research's state (follows, favourites, comments, posted reports). Members come from
 * data/users.jsonl, recommendations from data/recommends.jsonl (Type 1 group, 2 single stock) and
 * the groups' stocks from data/recommend-stocks.jsonl; prices are the stocks.txt closes. What the
 * app writes is kept until GET /stub/reset. The passport's sign-in page is a plain stand-in (the
 * sign-in service is not rebuilt): one link a member, which hands that member's record with its
 * ticket to the app's bridge ObjectMobile.PassportRet, as the real page does after a sign-in.
 */
class ResearchUser {
	/** user id -> profile fields the user changed (note, IndustryCode, IndustryName, avatorUrl) */
	static final Map<String, Map<String, String>> profiles = new HashMap<>();
	/** user id -> push switches: "1" reports (CanReportNotify), "2" analysts (CanResearcherNotify) */
	static final Map<String, Map<String, String>> pushes = new HashMap<>();
	/** favourite groups: "userId/recommendId" */
	static final Set<String> groupFavorites = new TreeSet<>();
	static List<String> recommends, groupStocks;
	static int avatars;
	/** "research.example/avatar/..." -> the uploaded JPEG, served by StubServer */
	static final Map<String, byte[]> avatarImages = new HashMap<>();

	static void apis() {
		StubServer.APIS.put("passport.example/Mobile/Login", q -> "<html><body><h3>登录</h3>" + users().stream()
				.map(u -> "<p><a href=\"#\" onclick='ObjectMobile.PassportRet(" + Research.q(member(u)).replace("'", "&#39;")
						+ ", \"\")'>" + Research.field(u, "NickName") + "</a></p>")
				.collect(Collectors.joining()) + "</body></html>");
		Research.api("Regis.ValidateUserTicket", q -> {
			String u = Research.find(users(), "Ticket", q.get("ticket"));
			return u == null ? Research.fail("登录已失效") : Research.obj("RetCode", Research.q("0"), "RetMsg", Research.q("success"), "Message", u);
		});
		Research.api("UserHomePage.GetUserHomeDetail", q -> {
			String user = Research.user(q), u = Research.find(users(), "userId", user), a = Research.find(Research.analysts(), "UserId", user);
			if (u == null)
				return Research.fail("用户不存在");
			List<String> fans = fans(a);
			long analystFans = fans.stream().filter(f -> Research.find(Research.analysts(), "UserId", f) != null).count();
			return StubServer.e1("[" + Research.obj("researcherId", a == null ? "0" : Research.field(a, "researcherId"),
					"researcher", Research.q(a == null ? Research.field(u, "NickName") : Research.field(a, "researcher")),
					"avatorUrl", Research.q(edited(user, "avatorUrl", a == null ? Research.field(u, "Avator") : Research.field(a, "avatorUrl"))),
					"note", Research.q(edited(user, "note", a == null ? Research.field(u, "Description") : Research.field(a, "note"))),
					"IndustryCode", Research.q(edited(user, "IndustryCode", Research.field(a, "IndustryCode"))),
					"IndustryName", Research.q(edited(user, "IndustryName", Research.field(a, "IndustryName"))),
					"UserId", user, "UserName", Research.q(Research.field(u, "userName")), "createTime", Research.q(Research.field(u, "createTime")),
					"FansNum", "" + (a == null ? 0 : Research.fans(a)), "FansNumResearcher", "" + analystFans, "FansNumUser", "" + (fans.size() - analystFans),
					"FocusOnNum", "" + follows(user).size(), "Score", Research.field(a, "Score").isEmpty() ? "0" : Research.field(a, "Score"),
					"FavoriteNum", "" + Research.favorites.stream().filter(f -> Research.field(f, "userId").equals(user)).count()) + "]");
		});
		Research.api("UserHomePage.PutResearcherInfo", q -> {
			String a = Research.find(Research.analysts(), "researcherId", q.get("researcherId"));
			if (a == null)
				return Research.fail("分析师不存在");
			Map<String, String> p = profiles.computeIfAbsent(Research.field(a, "UserId"), k -> new HashMap<>());
			p.put("note", q.getOrDefault("note", ""));
			p.put("IndustryCode", q.getOrDefault("IndustryCode", ""));
			p.put("IndustryName", q.getOrDefault("IndustryName", ""));
			return Research.e2(1);
		});
		// multipart body (StubServer hands it whole): a file part "uploadedPicture" holding a JPEG; researcherId is the user id
		Research.api("UserHomePage.UploadResearcherAvator", q -> {
			String user = q.get("researcherId"), picture = filePart(q.getOrDefault("body", ""), "uploadedPicture");
			if (Research.find(users(), "userId", user) == null || picture == null || !picture.startsWith("\u00ff\u00d8\u00ff"))
				return Research.fail("上传失败");
			String url = "http://research.example/avatar/" + user + "-" + (++avatars) + ".jpg";
			avatarImages.put(url.substring(7), picture.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			profiles.computeIfAbsent(user, k -> new HashMap<>()).put("avatorUrl", url);
			return Research.obj("RetCode", Research.q("0"), "RetMsg", Research.q("OK"), "Message", Research.q(url));
		});
		Research.api("SystemSettings.GetResearcherSettings", q -> {
			String user = Research.user(q);
			return user == null ? Research.fail("请先登录") : StubServer.e1(Research.obj("Id", user, "UserId", user,
					"CanReportNotify", push(user, "1"), "CanResearcherNotify", push(user, "2"), "CreateTime", Research.q(Research.field(Research.find(users(), "userId", user), "createTime"))));
		});
		// type 1 reports, 2 analysts; value true/false
		Research.api("SystemSettings.PostResearcherSettings", q -> {
			String user = Research.user(q), type = q.get("type");
			if (user == null || !("1".equals(type) || "2".equals(type)))
				return Research.fail(user == null ? "请先登录" : "设置类型不对");
			pushes.computeIfAbsent(user, k -> new HashMap<>()).put(type, "" + Boolean.parseBoolean(q.get("value")));
			return Research.e2(1);
		});
		Research.api("ResearcherFocusOn.GetResearcherFocusOn", q -> {
			String user = Research.user(q), own = Research.field(Research.find(Research.analysts(), "UserId", user), "researcherId");
			return StubServer.e1("[" + follows(user).stream().map(id -> Research.find(Research.analysts(), "researcherId", id))
					.filter(a -> a != null).map(a -> analyst(a, follows(Research.field(a, "UserId")).contains(own)))
					.collect(Collectors.joining(",")) + "]");
		});
		// the users who follow the user's analyst; HasAttentionedEachOther when the user follows back
		Research.api("ResearcherFans.GetResearcherFans", q -> {
			String user = Research.user(q);
			return StubServer.e1("[" + fans(Research.find(Research.analysts(), "UserId", user)).stream().map(f -> {
				String a = Research.find(Research.analysts(), "UserId", f), u = Research.find(users(), "userId", f);
				String fan = a != null ? analyst(a, follows(user).contains(Research.field(a, "researcherId")))
						: Research.obj("researcherId", "0", "researcher", Research.q(Research.name(f)), "avatorUrl", Research.q(Research.field(u, "Avator")),
								"IndustryCode", Research.q(""), "IndustryName", Research.q(""), "FansNum", "0", "FocusOnNum", "" + follows(f).size(),
								"HasAttentionedEachOther", "false");
				return Research.set(fan, "UserId", f);
			}).collect(Collectors.joining(",")) + "]");
		});
		Research.api("ResearcherFans.DeleteResearcherFans", q -> {
			String a = Research.find(Research.analysts(), "UserId", Research.user(q));
			if (a == null || !follows(q.get("fansUserId")).remove(Research.field(a, "researcherId")))
				return Research.fail("不是你的粉丝");
			return Research.e2(1);
		});
		Research.api("Report.GetUserFavoriteReport", q -> Research.e3(Research.favorites.stream()
				.filter(f -> Research.field(f, "userId").equals(q.get("userId"))).map(f -> {
					String r = Research.report(Research.field(f, "reportId"));
					return Research.obj("Id", Research.field(f, "Id"), "CreateTime", Research.q(Research.field(f, "CreateTime")),
							"title", Research.q(Research.field(r, "title")), "label", Research.q(Research.field(r, "label")),
							"gist", Research.q(Research.field(r, "gist")), "researcherId", Research.field(r, "researcherId"),
							"researcher", Research.q(Research.field(r, "researcher")), "picUrl", Research.q(Research.field(r, "picUrl")),
							"reportType", Research.field(r, "reportType"), "columnId", Research.field(r, "columnId"),
							"Column", Research.q(Research.field(r, "Column")), "BelongId", Research.field(r, "id"), "Type", "1",
							"Views", Research.field(r, "Views"), "HighPraises", Research.field(r, "HighPraises"), "Comments", Research.field(r, "Comments"));
				}).collect(Collectors.toList()), q));
		Research.api("Report.DeleteUserFavoriteReport", q -> Research.favorites.removeIf(f -> Research.field(f, "Id").equals(q.get("Id"))
				&& Research.field(f, "userId").equals(q.get("userId"))) ? Research.e2(1) : Research.fail("收藏不存在"));
		// the user's own comments, newest first
		Research.api("Comment.GetMyCommentList", q -> Research.e3(Research.comments().stream()
				.filter(c -> Research.field(c, "researcherId").equals(q.get("userId")))
				.sorted(Comparator.comparing((String c) -> Research.field(c, "createTime")).reversed()).map(c -> {
					String parent = Research.find(Research.comments(), "CommentId", Research.field(c, "ParentId"));
					return Research.obj("belongId", Research.field(c, "BelongId"), "CommentId", Research.field(c, "CommentId"),
							"ParentId", Research.field(c, "ParentId"), "Depth", "" + (Research.ancestors(c).size() + 1),
							"NodePath", Research.q(Research.nodePath(c)), "comment", Research.q(Research.field(c, "comment")),
							"createTime", Research.q(Research.field(c, "createTime")), "ParentComment", Research.q(Research.field(parent, "comment")),
							"ParentResearcher", Research.q(Research.field(parent, "researcher")), "researcherId", Research.field(c, "researcherId"),
							"researcher", Research.q(Research.field(c, "researcher")), "avatorUrl", Research.q(Research.field(c, "avatorUrl")));
				}).collect(Collectors.toList()), q));
		Research.api("Comment.DeleteResearcherComment", q -> Research.comments().removeIf(c -> Research.field(c, "CommentId").equals(q.get("commentId")))
				? Research.e2(1) : Research.fail("评论不存在"));
		// a short view of the user's analyst, kept as a report of that analyst
		Research.api("ResearcherView.PostResearcherView", q -> {
			String a = Research.find(Research.analysts(), "UserId", Research.user(q)), text = q.getOrDefault("content", "").trim();
			if (a == null || text.isEmpty())
				return Research.fail(a == null ? "只有分析师可以发布观点" : "内容不能为空");
			String id = "" + (Research.reports(r -> true).stream().mapToLong(r -> Long.parseLong(Research.field(r, "id"))).max().orElse(0) + 1);
			Research.posted.add(Research.obj("id", id, "title", Research.q(text), "label", Research.q("观点"), "gist", Research.q(text),
					"researcherId", Research.field(a, "researcherId"), "researcher", Research.q(Research.field(a, "researcher")),
					"columnId", "0", "Column", Research.q("观点"), "picUrl", Research.q(""), "AvatorUrl", Research.q(Research.field(a, "avatorUrl")),
					"content", Research.q("<p>" + text + "</p>"), "createTime", Research.q(Research.now()), "reportType", "0", "Views", "0",
					"HighPraises", "0", "Comments", "0", "Status", "1", "Level", "1", "MarketType", "0", "StockCode", Research.q(""), "StockName", Research.q("")));
			return Research.e2(id);
		});
		// the reports of the user's analyst, newest first
		Research.api("ResearcherPublish.GetResearcherPublish", q -> {
			String own = Research.field(Research.find(Research.analysts(), "UserId", q.get("userId")), "researcherId");
			return Research.e3(Research.reports(r -> Research.field(r, "researcherId").equals(own)).stream()
					.sorted(Comparator.comparing((String r) -> Research.field(r, "createTime")).reversed()).collect(Collectors.toList()), q);
		});
		Research.api("Recommend.GetRecommendStock", q -> StubServer.e1("[" + recommends().stream()
				.filter(r -> Research.field(r, "Type").equals("2") && Research.field(r, "ResearcherId").equals(q.get("researcherId")))
				.map(ResearchUser::recommend).collect(Collectors.joining(",")) + "]"));
		Research.api("Recommend.GetRecommendGroup", q -> StubServer.e1("[" + recommends().stream()
				.filter(r -> Research.field(r, "Type").equals("1") && Research.field(r, "ResearcherId").equals(q.get("researcherId")))
				.map(ResearchUser::recommend).collect(Collectors.joining(",")) + "]"));
		Research.api("Recommend.GetRecommendGroupDetail", q -> {
			String r = Research.find(recommends(), "Id", q.get("recommendId"));
			return r == null ? Research.fail("组合不存在") : StubServer.e1(recommend(r));
		});
		// recommendId 0 adds; type 1 group, 2 single stock (with industryCode, industryName, code)
		Research.api("Recommend.PostRecommend", q -> {
			String a = Research.find(Research.analysts(), "researcherId", q.get("researcherId")), id = q.getOrDefault("recommendId", "0");
			String old = Research.find(recommends(), "Id", id), type = q.get("type"), price = q.getOrDefault("targetPrice", "");
			if (a == null || !id.equals("0") && (old == null || !Research.field(old, "ResearcherId").equals(Research.field(a, "researcherId"))))
				return Research.fail(a == null ? "只有分析师可以荐股" : "推荐不存在");
			if (!price.matches("\\d+(\\.\\d+)?") || "2".equals(type) && close(q.get("code"), q.get("name")) == null)
				return Research.fail(price.matches("\\d+(\\.\\d+)?") ? "没有这只股票" : "目标价不对");
			if (old != null) {
				recommends.set(recommends.indexOf(old), Research.set(Research.set(old, "TargetPrice", price), "Note", Research.q(q.getOrDefault("note", ""))));
				return Research.e2(id);
			}
			id = "" + (recommends().stream().mapToInt(r -> Integer.parseInt(Research.field(r, "Id"))).max().orElse(0) + 1);
			String row = Research.obj("Id", id, "Type", "1".equals(type) ? "1" : "2", "ResearcherId", Research.field(a, "researcherId"),
					"Researcher", Research.q(Research.field(a, "researcher")), "Name", Research.q(q.getOrDefault("name", "")), "TargetPrice", price,
					"Note", Research.q(q.getOrDefault("note", "")), "CreateTime", Research.q(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())));
			if (!"1".equals(type))
				row = Research.set(Research.set(Research.set(Research.set(row, "Code", Research.q(q.get("code"))), "IndustryCode",
						Research.q(q.getOrDefault("industryCode", ""))), "IndustryName", Research.q(q.getOrDefault("industryName", ""))),
						"BuyPrice", close(q.get("code"), q.get("name")));
			recommends.add(row);
			return Research.e2(id);
		});
		// id 0 adds a stock to the group
		Research.api("Recommend.PostRecommendGroupStock", q -> {
			String group = Research.find(recommends(), "Id", q.get("recommendId")), id = q.getOrDefault("id", "0");
			String old = Research.find(groupStocks(), "Id", id), price = close(q.get("stockCode"), q.get("stockName"));
			if (group == null || !Research.field(group, "ResearcherId").equals(q.get("researcherId")) || !id.equals("0") && old == null)
				return Research.fail("组合不存在");
			if (price == null || !q.getOrDefault("proportion", "").matches("\\d+(\\.\\d+)?"))
				return Research.fail(price == null ? "没有这只股票" : "仓位不对");
			if (old != null) {
				groupStocks.set(groupStocks.indexOf(old), Research.set(Research.set(Research.set(old, "StockCode", Research.q(q.get("stockCode"))),
						"StockName", Research.q(q.get("stockName"))), "Proportion", q.get("proportion")));
				return Research.e2(id);
			}
			id = "" + (groupStocks().stream().mapToInt(s -> Integer.parseInt(Research.field(s, "Id"))).max().orElse(0) + 1);
			groupStocks.add(Research.obj("Id", id, "RecommendId", Research.field(group, "Id"), "StockCode", Research.q(q.get("stockCode")),
					"StockName", Research.q(q.get("stockName")), "Proportion", q.get("proportion"), "Price", price,
					"ResearcherId", Research.field(group, "ResearcherId"), "IndustryName", Research.q(""), "CreateTime", Research.q(Research.now())));
			return Research.e2(id);
		});
		Research.api("Recommend.DeleteRecommend", q -> {
			String r = Research.find(recommends(), "Id", q.get("recommendId"));
			if (r == null || !Research.field(r, "ResearcherId").equals(q.get("researcherId")))
				return Research.fail("推荐不存在");
			recommends.remove(r);
			groupStocks().removeIf(s -> Research.field(s, "RecommendId").equals(Research.field(r, "Id")));
			return Research.e2(1);
		});
		Research.api("Recommend.DeleteRecommendGroupStock", q -> groupStocks().removeIf(s -> Research.field(s, "Id").equals(q.get("id"))
				&& Research.field(s, "ResearcherId").equals(q.get("researcherId"))) ? Research.e2(1) : Research.fail("股票不存在"));
		Research.api("Recommend.PostRecommendGroupFavorite", q -> {
			String user = Research.user(q), r = Research.find(recommends(), "Id", q.get("recommendId"));
			if (user == null || r == null)
				return Research.fail(user == null ? "请先登录" : "组合不存在");
			return groupFavorites.add(user + "/" + q.get("recommendId")) ? Research.e2(groupFavorites.size()) : Research.fail("已经收藏过了");
		});
		reset();
	}

	/** Back to the data files: also the follows of users.jsonl, so it runs after Research.reset(). */
	static void reset() {
		synchronized (Research.class) {
			profiles.clear();
			pushes.clear();
			groupFavorites.clear();
			recommends = null;
			groupStocks = null;
			avatars = 0;
			avatarImages.clear();
			for (String u : users())
				for (String id : Research.field(u, "follows").split(","))
					if (!id.isEmpty())
						follows(Research.field(u, "userId")).add(id);
		}
	}

	static List<String> users() {
		return Research.rows("users.jsonl");
	}

	/** What the passport hands the app: the member and its sign-in ticket. */
	static String member(String u) {
		return Research.obj("userId", Research.field(u, "userId"), "userName", Research.q(Research.field(u, "userName")),
				"Ticket", Research.q(Research.field(u, "Ticket")));
	}

	static Set<String> follows(String user) {
		return Research.follows.computeIfAbsent(user, u -> new TreeSet<>());
	}

	/** The user ids that follow the analyst (none for null). */
	static List<String> fans(String analyst) {
		return Research.follows.entrySet().stream().filter(e -> analyst != null && e.getValue().contains(Research.field(analyst, "researcherId")))
				.map(Map.Entry::getKey).sorted().collect(Collectors.toList());
	}

	/** The content of the multipart body's file part of that name (RFC 7578), or null. */
	static String filePart(String body, String name) {
		String delimiter = "\r\n" + body.substring(0, Math.max(0, body.indexOf("\r\n")));
		if (delimiter.length() == 2)
			return null; // no boundary line
		for (String part : ("\r\n" + body).split(java.util.regex.Pattern.quote(delimiter))) {
			int head = part.indexOf("\r\n\r\n");
			if (head >= 0 && part.substring(0, head).contains("name=\"" + name + "\"; filename=\""))
				return part.substring(head + 4);
		}
		return null;
	}

	static String edited(String user, String key, String value) {
		return profiles.getOrDefault(user, new HashMap<>()).getOrDefault(key, value);
	}

	static String push(String user, String type) {
		return pushes.getOrDefault(user, new HashMap<>()).getOrDefault(type, "true");
	}

	/** An analyst as the followed and fans lists give it. */
	static String analyst(String a, boolean eachOther) {
		return Research.obj("researcherId", Research.field(a, "researcherId"), "researcher", Research.q(Research.field(a, "researcher")),
				"avatorUrl", Research.q(Research.field(a, "avatorUrl")), "IndustryCode", Research.q(Research.field(a, "IndustryCode")),
				"IndustryName", Research.q(Research.field(a, "IndustryName")), "FansNum", "" + Research.fans(a),
				"FocusOnNum", "" + follows(Research.field(a, "UserId")).size(), "HasAttentionedEachOther", "" + eachOther);
	}

	static List<String> recommends() {
		if (recommends == null)
			recommends = new ArrayList<>(Research.rows("recommends.jsonl"));
		return recommends;
	}

	static List<String> groupStocks() {
		if (groupStocks == null)
			groupStocks = new ArrayList<>(Research.rows("recommend-stocks.jsonl"));
		return groupStocks;
	}

	/**
	 * A recommendation as the app reads it: a single stock with its present price; a group with its
	 * stocks and, as PresentPrice, its return in percent (the stocks' closes against their prices
	 * when added, by proportion).
	 */
	static String recommend(String r) {
		if (Research.field(r, "Type").equals("2"))
			return Research.set(Research.set(Research.set(r, "StockCode", Research.q(Research.field(r, "Code"))),
					"StockName", Research.q(Research.field(r, "Name"))), "PresentPrice", String.valueOf(close(Research.field(r, "Code"), Research.field(r, "Name"))));
		List<String> stocks = groupStocks().stream().filter(s -> Research.field(s, "RecommendId").equals(Research.field(r, "Id"))).collect(Collectors.toList());
		double gain = 0;
		for (String s : stocks) {
			String close = close(Research.field(s, "StockCode"), Research.field(s, "StockName"));
			if (close != null)
				gain += Double.parseDouble(Research.field(s, "Proportion")) * (Double.parseDouble(close) / Double.parseDouble(Research.field(s, "Price")) - 1);
		}
		return Research.set(Research.set(Research.set(r, "PresentPrice", String.format("%.2f", gain)),
				"StockNames", Research.q(stocks.stream().map(s -> Research.field(s, "StockName")).collect(Collectors.joining(",")))),
				"LstRecommendDetail", "[" + String.join(",", stocks) + "]");
	}

	/** The close of stocks.txt for a six-digit code (the stock of that name where the code is shared with an index), null when there is none. */
	static String close(String code, String name) {
		String found = null;
		try {
			for (String line : Files.readAllLines(StubServer.DATA.resolve("stocks.txt"))) {
				String[] f = line.trim().split("\\s+");
				if (f.length > 4 && f[0].equals("stock") && f[2].equals(code) && (found == null || f[3].equals(name)))
					found = f[4];
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return found;
	}
}
