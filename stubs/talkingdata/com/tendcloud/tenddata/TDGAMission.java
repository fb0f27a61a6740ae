/*
 * Stand-in for TalkingData's level records (see TalkingDataGA): keeps each call in TalkingDataGA.calls.
 */
package com.tendcloud.tenddata;

public class TDGAMission
{
	public static void onBegin(String missionId)
	{
		TalkingDataGA.keep("TDGAMission.onBegin", missionId);
	}

	public static void onCompleted(String missionId)
	{
		TalkingDataGA.keep("TDGAMission.onCompleted", missionId);
	}

	public static void onFailed(String missionId, String cause)
	{
		TalkingDataGA.keep("TDGAMission.onFailed", missionId, cause);
	}
}
