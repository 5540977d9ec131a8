package cn.galvizo.user;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galvizo.network.parse.UserModel;

/**
 * The research-app user: who is logged in (user id 0 = nobody), the analyst profile and the two
 * push switches (type 1 reports/news, type 2 analysts), kept in SharedPreferences. One per process.
 */
public class UserSession {

	private static final String PREFS = "UserSession";
	private static UserSession instance;

	private final SharedPreferences prefs;

	private UserSession(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession(context);
		}
		return instance;
	}

	/** Stores the user that the research login (Regis.ValidateUserTicket) returns. */
	public void login(UserModel user) {
		prefs.edit().putLong("userId", user.userId).putInt("userType", user.UserRole)
				.putString("researcher", user.NickName != null && user.NickName.length() > 0 ? user.NickName : user.userName)
				.putString("avatarUrl", user.Avator).putString("note", user.Description).commit();
	}

	/** Forgets the user; the device settings (guide, push switches) stay. */
	public void logout() {
		prefs.edit().remove("userId").remove("userType").remove("researcherId").remove("researcher")
				.remove("avatarUrl").remove("note").remove("industryName").remove("pushInitialized").commit();
	}

	public long getUserId() {
		return prefs.getLong("userId", 0);
	}

	public boolean isLoggedIn() {
		return getUserId() != 0;
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	public boolean isLoginUser() {
		return isLoggedIn();
	}

	/** Push messages are fetched for a logged-in user with one push switch on. */
	public boolean shouldLoadPushInfo() {
		return isLoggedIn() && (isNewsPushEnabled() || isAnalystPushEnabled());
	}

	public int getUserType() {
		return prefs.getInt("userType", 0);
	}

	public long getUserRole() {
		return getUserType();
	}

	public int getLoginMode() {
		return getUserType();
	}

	public int getStatus() {
		return getUserType();
	}

	public long getResearcherId() {
		return prefs.getLong("researcherId", 0);
	}

	public void setResearcherId(long id) {
		prefs.edit().putLong("researcherId", id).commit();
	}

	public String getResearcherName() {
		return prefs.getString("researcher", "");
	}

	public String getResearcher() {
		return getResearcherName();
	}

	public void setResearcher(String name) {
		prefs.edit().putString("researcher", name).commit();
	}

	public String getAvatarUrl() {
		return prefs.getString("avatarUrl", "");
	}

	public String getAvatorUrl() {
		return getAvatarUrl();
	}

	public void setAvatarUrl(String url) {
		prefs.edit().putString("avatarUrl", url).commit();
	}

	/** The avatar upload answers with the new avatar's address. */
	public void saveMessage(String message) {
		setAvatarUrl(message);
	}

	public String getNote() {
		return prefs.getString("note", "");
	}

	public void setNote(String note) {
		prefs.edit().putString("note", note).commit();
	}

	public String getIndustryName() {
		return prefs.getString("industryName", "");
	}

	public void setIndustryName(String name) {
		prefs.edit().putString("industryName", name).commit();
	}

	// push type 1: reports / news
	public boolean isNewsPushEnabled() {
		return prefs.getBoolean("newsPush", true);
	}

	public boolean isNewsPushOn() {
		return isNewsPushEnabled();
	}

	public boolean isStatusPushEnabled() {
		return isNewsPushEnabled();
	}

	public void setNewsPushEnabled(boolean on) {
		prefs.edit().putBoolean("newsPush", on).commit();
	}

	public void setReportNotifyEnabled(boolean on) {
		setNewsPushEnabled(on);
	}

	public void setStatusPushEnabled(boolean on) {
		setNewsPushEnabled(on);
	}

	// push type 2: analysts
	public boolean isAnalystPushEnabled() {
		return prefs.getBoolean("analystPush", true);
	}

	public boolean isAnalystPushOn() {
		return isAnalystPushEnabled();
	}

	public void setAnalystPushEnabled(boolean on) {
		prefs.edit().putBoolean("analystPush", on).commit();
	}

	public void setResearcherNotifyEnabled(boolean on) {
		setAnalystPushEnabled(on);
	}

	/** The push switches were fetched from the server for this user. */
	public boolean isPushInitialized() {
		return prefs.getBoolean("pushInitialized", false);
	}

	public void setPushInitialized(boolean done) {
		prefs.edit().putBoolean("pushInitialized", done).commit();
	}

	/** The first-run guide is still to be shown. */
	public boolean needShowGuide() {
		return prefs.getBoolean("showGuide", true);
	}

	/** Reaching the home screen passes false: the guide is not shown again. */
	public void setPushEnabled(boolean showGuide) {
		prefs.edit().putBoolean("showGuide", showGuide).commit();
	}
}
