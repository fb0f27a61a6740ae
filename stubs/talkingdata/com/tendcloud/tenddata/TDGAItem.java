/*
 * Stand-in for TalkingData's item records (see TalkingDataGA): keeps each call in TalkingDataGA.calls.
 */
package com.tendcloud.tenddata;

public class TDGAItem
{
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency)
	{
		TalkingDataGA.keep("TDGAItem.onPurchase", item, itemNumber, priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber)
	{
		TalkingDataGA.keep("TDGAItem.onUse", item, itemNumber);
	}
}
