/*
 * Login types, each tied to the string that is stored for it; toString gives that string and
 * getLoginType maps it back.
 */
package com.lanmevik.account.login;

public enum GWLoginType {
	QQ("qq"), SERVER("server"), WEICHAT("weichat");

	private String type = "";

	GWLoginType(String t) {
		type = t;
	}

	@Override
	public String toString() {
		return this.type;
	}

	/**
	 * An unrecognized string gives null; a null argument throws NullPointerException.
	 */
	public static GWLoginType getLoginType(String result) {
		if (result.equals("qq")) {
			return QQ;
		} else if (result.equals("server")) {
			return SERVER;
		} else if (result.equals("weichat")) {
			return WEICHAT;
		}

		return null;
	}

}
