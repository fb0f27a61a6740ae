/*
 * Turns a loose FNParam from the web layer into one FNShareItem, hands it to the FNShare
 * singleton, and reports the outcome to an optional FNBack. share2 reads fields through fallback
 * keys and trims some of them. It picks a factory method from whichever fields are present,
 * overlays account and role fields, and builds a listener. It then routes the item to one channel,
 * to several channels, or to FNShare's supported list.
 */
package com.lanvelor.fnweb.web;

import android.app.Activity;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnweb.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享帮助类
 */
public class ShareHelper {

	public static void share2(final Activity activity, FNParam param,
			final FNBack callback) {
		String shareTo = param.get("shareTo", "");
		String title = param.get("title", "");
		String desc = param.get("desc", "");
		String link = param.get("link", "");

		// The first non-empty key wins, in the order thumbPath, thumbUrl, thumb. imagePath,
		// imageUrl and image below are read the same way.
		String thumbPath = param.get("thumbPath", "");
		if (isNullOrEmpty(thumbPath)) {
			thumbPath = param.get("thumbUrl", "");
		}
		if (isNullOrEmpty(thumbPath)) {
			thumbPath = param.get("thumb", "");
		}

		String imagePath = param.get("imagePath", "");
		if (isNullOrEmpty(imagePath)) {
			imagePath = param.get("imageUrl", "");
		}
		if (isNullOrEmpty(imagePath)) {
			imagePath = param.get("image", "");
		}

		String shareType = param.get("shareType", "");

		// Trimming happens only after the fallback choice. For example, thumbPath "  " blocks the
		// fallback to thumbUrl, then trims to "", so the item gets no thumb. title and desc are
		// never trimmed.
		link = !isNullOrEmpty(link) ? link.trim() : link;
		imagePath = !isNullOrEmpty(imagePath) ? imagePath.trim() : imagePath;
		thumbPath = !isNullOrEmpty(thumbPath) ? thumbPath.trim() : thumbPath;

		shareTo = !isNullOrEmpty(shareTo) ? shareTo.trim() : shareTo;
		shareType = !isNullOrEmpty(shareType) ? shareType.trim() : shareType;

		FNShareItem item;

		// 根据shareType来创建
		if (!isNullOrEmpty(shareType)) {
			item = new FNShareItem();
			// Builds the item from the whole parameter JSON, so fields with no local variable
			// still reach the item.
			item.fromJson(param.toJson()); // param更多详细参数可由fromJson提供

		} else if (!isNullOrEmpty(link)) { // 文字链接(带缩略图)
			item = FNShareFactory.createLink(title, desc, link, thumbPath);

		} else if (!isNullOrEmpty(imagePath) && !isNullOrEmpty(desc)) { // 图文分享
			// 图片路径和内容
			item = FNShareFactory.createImageWithText(imagePath, desc);

		} else if (!isNullOrEmpty(imagePath) && !isNullOrEmpty(title)) { // 图文分享
			// 图片路径和内容
			item = FNShareFactory.createImageWithText(imagePath, title);

		} else if (!isNullOrEmpty(imagePath)) { // 图片分享
			item = FNShareFactory.createImage(imagePath);

		} else if (!isNullOrEmpty(desc)) { // 文字分享
			item = FNShareFactory.createText(desc);

		} else if (!isNullOrEmpty(title)) { // 文字分享(文字内容)
			item = FNShareFactory.createText(title);

		} else { // 其它
			item = new FNShareItem();
			item.fromJson(param.toJson());
		}

		// Each overlay uses the item's current value as the default, so a missing key keeps what
		// the factory or fromJson set. fightmode is always put, as "" when absent.
		item.uid = param.get("uid", item.uid); // 用户uid
		item.roleId = param.get("roleId", item.roleId); // 游戏角色ID
		item.roleName = param.get("roleName", item.roleName); // 游戏角色名称
		item.serverId = param.get("serverId", item.serverId); // 游戏服务器ID
		item.shareScene = param.get("shareScene", item.shareScene); // 分享场景
		item.action = param.get("action", item.action);
		item.put("fightmode", param.get("fightmode", ""));

		if (Logger.isDebugEnabled()) {
			Logger.logInfo("share -> " + item.toJson());
		}

		// 通用分享监听
		FNShareListener listener = new FNShareListener() {
			@Override
			public void onSucceed(FNShareItem shareItem) {
				// The callback gets code 1 with the item's JSON, or "" if the item is null.
				// Failure uses -1 and cancel uses -2.
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();

				if (callback != null) {
					callback.onBack(1, "分享成功",
							new FNParam(shareItem == null ? "" : shareItem
									.toJson()));
				}
			}

			@Override
			public void onFail(FNShareItem shareItem, String message) {
				Toast.makeText(activity, "分享失败 " + message, Toast.LENGTH_SHORT)
						.show();

				if (callback != null) {
					callback.onBack(-1, "分享失败 " + message,
							new FNParam(shareItem == null ? "" : shareItem
									.toJson()));
				}
			}

			@Override
			public void onCancel(FNShareItem shareItem) {
				String channel = shareItem == null ? "" : shareItem.shareTo;
				// A cancel shows a toast only when the item names a channel, but the callback runs
				// either way.
				if (!isNullOrEmpty(channel)) {
					Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
				}
				if (callback != null) {
					callback.onBack(-2, "分享取消",
							new FNParam(shareItem == null ? "" : shareItem
									.toJson()));
				}
			}
		};

		if (!isNullOrEmpty(shareTo)) {
			// The separators ";", full-width "，" and "," are all normalized to "|" before
			// splitting. For example, "wx;qq，weibo" becomes three entries.
			String channels = shareTo.replace(";", ",");
			channels = channels.replace("，", ",");
			channels = channels.replace(",", "|");

			String[] arr = channels.split("\\|");
			if (arr.length == 1) {
				// With a single entry, the trimmed shareTo string itself is passed, not arr[0].
				FNShare.getInstance().share(activity, shareTo, item, listener);
			} else {
				// 指定分享到多个平台
				List<String> list = new ArrayList<String>();
				for (String channel : arr) {
					list.add(channel);
				}

				FNShare.getInstance().share(activity, list, item, listener);
			}

		} else { // 不指定平台，使用支持的平台列表
			List<String> list = FNShare.getInstance().getSurportList();
			FNShare.getInstance().share(activity, list, item, listener);
		}
	}

	/**
	 * Whitespace-only strings count as non-empty here.
	 */
	private static boolean isNullOrEmpty(String content) {
		return content == null || content.isEmpty();
	}
}
