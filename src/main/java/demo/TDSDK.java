/*
 * Thin static wrappers that forward game events to TalkingData's game-analytics classes. Init
 * registers the app with MainActivity's context and channel name, so it runs before the other
 * calls. The other methods cover accounts, charges, rewards, items, missions and custom events.
 */
package demo;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TDSDK
{
	/**
	 * 初始化TD
	 */
	public static void Init()
	{
		// MainActivity.contextThis and channelName must already be set.
		TalkingDataGA.init(MainActivity.contextThis,"YOUR_TALKINGDATA_APP_ID", MainActivity.channelName);
	}

	/**
	 * 设置数据统计账号
	 */
	public static void SetAccountWithName(String uid, String accountName)
	{
		TDGAAccount account = TDGAAccount.setAccount(uid);
		account.setAccountName(accountName);
		account.setAccountType(TDGAAccount.AccountType.REGISTERED);
	}

	public static void SetAccount()
	{
		// The TalkingData device id becomes the account id, which marks the account anonymous,
		// unlike SetAccountWithName's registered account.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(MainActivity.contextThis));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}

	/**
	 * @param orderId 订单号
	 * @param iapId 充值包id
	 * @param currencyAmount  现金
	 * @param currencyType 货币类型
	 * @param virtualCurrencyAmount 元宝
	 * @param paymentType 支付方式
	 */
	public static void OnChargeRequest(String orderId, String iapId, int currencyAmount, String currencyType, int virtualCurrencyAmount, String paymentType)
	{
		// OnChargeSuccess later matches this request by the same orderId.
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}

	/**
	 * 充值成功
	 */
	public static void OnChargeSuccess(String orderId)
	{
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	/**
	 * 统计打赏
	 */
	public static void OnReward(double amount,String reason)
	{
		TDGAVirtualCurrency.onReward(amount, reason);
	}

	public static void OnPurchase(String item, int itemNumber, int priceInVirtualCurrency)
	{
		// The int price is widened to the double the library takes.
		TDGAItem.onPurchase(item,itemNumber,(double)priceInVirtualCurrency);
	}

	public static void OnUse(String item, int itemNumber)
	{
		TDGAItem.onUse(item,itemNumber);
	}

	/**
	 * 记录关卡
	 */
	public static void RecordLevel(String state,String levelStr,String type)
	{
		// A null state throws NullPointerException in a String switch. Any other unmatched state
		// is silently ignored. type is used only for "Failed".
		switch (state)
		{
			case "Begin":
				TDGAMission.onBegin(levelStr);
				break;
			case "Completed":
				TDGAMission.onCompleted(levelStr);
				break;
			case "Failed":
				TDGAMission.onFailed(levelStr,type);
				break;
		}
	}

	/**
	 * 记录事件
	 */
	public static void Event(String level,String typestr,String failed)
	{
		// Sends one event named level with a single-entry map. For example, Event("L3", "result",
		// "lose") sends {"result": "lose"} under "L3".
		Map<String, Object> eventData=new HashMap<>();
		eventData.put(typestr,failed);
		TalkingDataGA.onEvent(level,eventData);
	}
}
