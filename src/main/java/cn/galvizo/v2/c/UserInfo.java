/*
 * A mutable pair of user id and password, each read and written through its own getter and setter.
 */
package cn.galvizo.v2.c;

/**
 * 用户名和密码
 */
public class UserInfo {
	private String userId;
	private String password;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
