/*
 * Stand-in for the TalkingData game analytics SDK (with TDGAAccount, TDGAItem, TDGAMission and
 * TDGAVirtualCurrency beside it): nothing is sent; each call is kept in calls with its values.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA
{
	/** Every call, oldest first: the member's name followed by its values. */
	public static final List<List<Object>> calls = new ArrayList<>();

	static void keep(Object... call)
	{
		calls.add(Arrays.asList(call));
	}

	public static void init(Context context, String appId, String channelId)
	{
		keep("TalkingDataGA.init", appId, channelId);
	}

	/** An id made once for this install and kept in the app's preferences. */
	public static String getDeviceId(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("tdga", Context.MODE_PRIVATE);
		String id = sp.getString("deviceId", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			sp.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	public static void onEvent(String eventId, Map<String, Object> eventData)
	{
		keep("TalkingDataGA.onEvent", eventId, new HashMap<>(eventData));
	}
}
