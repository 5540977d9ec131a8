/*
 * A checked exception that keeps its own message field, returned by getMessage, and an integer
 * error code that stays -1 unless a constructor or setCode supplies one.
 */
package cn.galvizo.v2.net;

public class ApiException extends Throwable {

	private static final long serialVersionUID = 1L;

	private String message;

	private int code = -1;

	public ApiException() {
		super();
	}

	public ApiException(String msg) {
		message = msg;
	}

	public ApiException(String msg, int errorCode) {
		message = msg;
		code = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
