package com.lanvelor.fnweb;

/**
 * 打包时注入在 sdk 中的特殊 url（WebGame.getInjectUrl 反射读取），没有注入时为 null
 */
public class InjectConfig {

	private static String specialUrl = null;
}
