/*
 * Stand-in for TalkingData's game account (see TalkingDataGA): keeps each call in TalkingDataGA.calls.
 */
package com.tendcloud.tenddata;

/**
 * Only records calls in TalkingDataGA.calls; the real SDK reports them to TalkingData.
 */
public class TDGAAccount
{
	public enum AccountType
	{
		ANONYMOUS, REGISTERED
	}

	private final String accountId;

	private TDGAAccount(String accountId)
	{
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId)
	{
		TalkingDataGA.keep("TDGAAccount.setAccount", accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String accountName)
	{
		TalkingDataGA.keep("TDGAAccount.setAccountName", accountId, accountName);
	}

	public void setAccountType(AccountType type)
	{
		TalkingDataGA.keep("TDGAAccount.setAccountType", accountId, type);
	}
}
