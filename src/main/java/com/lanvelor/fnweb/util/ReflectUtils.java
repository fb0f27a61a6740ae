/*
 * Reflection helpers that call a method or read a field and return null instead of throwing,
 * logging most failures through Logger.
 */
package com.lanvelor.fnweb.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

	/**
	 * 反射调用对象方法
	 */
	public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args){
		Object result = null ;
		try {
			// getMethod finds public methods only, inherited ones included; a void method or any
			// failure yields null, and a missing method is not logged.
			Method method = target.getClass().getMethod(methodName, parameterTypes) ;
			result = method.invoke(target, args) ;
		} catch (Exception e) {
			if(! (e instanceof NoSuchMethodException) ) Logger.logInfo(e.getMessage());
		}
		return result ;
	}
	
	
	
	/**
	 * 反射获取对象字段
	 * @param className 字段所在类名
	 */
	public static Object getFieldValue(Object target, String className, String fieldName){
		Object value = null ;
		try {
			// The field is looked up on the named class rather than on target's class, so a
			// private field declared in a superclass can be read; a static field takes a null
			// target.
			Class<?> dataClass = Class.forName(className) ;
			
			Field field = dataClass.getDeclaredField(fieldName) ;
			field.setAccessible(true) ;
			
			value = field.get(target) ;
		} catch (Exception e) {
			if(! (e instanceof NoSuchMethodException) ) Logger.logInfo(e.getMessage());
		}
		return value ;
	}
	
}
