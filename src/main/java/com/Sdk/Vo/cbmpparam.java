/*
 * An immutable holder for the four start parameters; every field is final and set once in the
 * constructor.
 */
package com.Sdk.Vo;

/**
 * The start parameters the application server gives: area, session, service address and key.
 */
public class cbmpparam {
	private final String globalareacode;
	private final String appsessionid;
	private final String cbmpurl;
	private final String appkey;

	public cbmpparam(String globalareacode, String appsessionid, String cbmpurl, String appkey) {
		this.globalareacode = globalareacode;
		this.appsessionid = appsessionid;
		this.cbmpurl = cbmpurl;
		this.appkey = appkey;
	}

	public String getGlobalareacode() {
		return globalareacode;
	}

	public String getAppsessionid() {
		return appsessionid;
	}

	public String getCbmpurl() {
		return cbmpurl;
	}

	/**
	 * SdkTest builds a copy with another key and gets a signature error back, so this key takes
	 * part in signing requests.
	 */
	public String getappkey() {
		return appkey;
	}
}
