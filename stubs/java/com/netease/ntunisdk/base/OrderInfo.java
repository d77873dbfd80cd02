package com.netease.ntunisdk.base;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game-side UniSDK framework's order (the framework is not to be had): the
 * product, the game's order id, a pid per channel and the status the channel reports back.
 */
public class OrderInfo {

	private final String productId;
	private final String orderId;
	// 渠道 -> 该渠道的商品pid
	private final Map<String, String> sdkPids = new HashMap<String, String>();
	private int orderStatus;

	public OrderInfo(String productId, String orderId) {
		this.productId = productId;
		this.orderId = orderId;
	}

	public OrderInfo(OrderInfo other) {
		this(other.productId, other.orderId);
		sdkPids.putAll(other.sdkPids);
		orderStatus = other.orderStatus;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderId() {
		return orderId;
	}

	public Map<String, String> getSdkPids() {
		return sdkPids;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/** A null order gives an empty object, as the channel logs the order before checking it. */
	public static JSONObject obj2Json(OrderInfo order) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (order != null) {
			map.put("productId", order.productId);
			map.put("orderId", order.orderId);
			map.put("sdkPids", order.sdkPids);
			map.put("orderStatus", order.orderStatus);
		}
		return new JSONObject(map);
	}
}
