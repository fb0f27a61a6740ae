/*
 * Stand-in for TalkingData's charge and reward records (see TalkingDataGA): keeps each call in
 * TalkingDataGA.calls.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency
{
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType)
	{
		TalkingDataGA.keep("TDGAVirtualCurrency.onChargeRequest", orderId, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType);
	}

	/**
	 * The stub only records this call; TalkingData matches it to the earlier onChargeRequest with
	 * the same orderId, while the stub links nothing.
	 */
	public static void onChargeSuccess(String orderId)
	{
		TalkingDataGA.keep("TDGAVirtualCurrency.onChargeSuccess", orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason)
	{
		TalkingDataGA.keep("TDGAVirtualCurrency.onReward", virtualCurrencyAmount, reason);
	}
}
