package com.netease.ntunisdk.base;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game-side UniSDK framework's share request (the framework is not to be had):
 * what the game wants shared and on which share channel.
 */
public class ShareInfo {

	private final int shareChannel;
	private final String title;
	private final String desc;
	private final String link;
	private final String image;

	public ShareInfo(int shareChannel, String title, String desc, String link, String image) {
		this.shareChannel = shareChannel;
		this.title = title;
		this.desc = desc;
		this.link = link;
		this.image = image;
	}

	public int getShareChannel() {
		return shareChannel;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	public String getImage() {
		return image;
	}

	public static String obj2JsonStr(ShareInfo info) {
		if (info == null)
			return "{}";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shareChannel", info.shareChannel);
		map.put("title", info.title);
		map.put("desc", info.desc);
		map.put("link", info.link);
		map.put("image", info.image);
		return new JSONObject(map).toString();
	}
}
