/*
 * Language subclass that clears URL_UDP when constructed and assembles URL_INIT_INFO in afterInit.
 */
package com.lanvelor.fnweb;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

public class GameLang extends SsjjFNLang {

	public GameLang() {
		URL_UDP = "";
	}

	public void afterInit() {
		URL_INIT_INFO = SsjjFNUtility.dd("") + SsjjFNUtility.dd("");
	}

}
