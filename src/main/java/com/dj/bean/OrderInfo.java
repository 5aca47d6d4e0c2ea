/*
 * Carries one order's fields, filled through setters, and flattens them with toMap into a string
 * map keyed by the field names for signing and sending. Ints become decimal strings, so an unset
 * int is sent as "0" and an unset string as "", and all seventeen keys are present on each call.
 * The few getters serve callers that need the price, trade name, code or remarks back.
 */
package com.dj.bean;

import java.util.HashMap;

/**
 * 订单信息
 */
public class OrderInfo {
	private int channel;
	private String uid = "";
	private int goodsId;
	private int gameId;
	private String source = "";
	private String remarkDesc = "";
	private String remark = "";
	private int price;// 分
	private String tradeName = "";
	private String nickname = "";
	private int vipType;
	private int code;
	private String version = "";
	private String userData = "";
	private String goodsVersion = "";
	private int payment;
	private int operators;

	// 签名并发送给服务端的参数
	public HashMap<String, String> toMap() {
		// A new HashMap is built per call, so a caller can add a sign entry without changing the
		// order. Its iteration order is unspecified, so any signature over it needs sorted keys,
		// as createLinkString gives with sort set to true.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channel", String.valueOf(channel));
		map.put("uid", uid);
		map.put("goodsId", String.valueOf(goodsId));
		map.put("gameId", String.valueOf(gameId));
		map.put("source", source);
		map.put("remarkDesc", remarkDesc);
		map.put("remark", remark);
		// Price stays in fen, so 600 goes out as "600".
		map.put("price", String.valueOf(price));
		map.put("tradeName", tradeName);
		map.put("nickname", nickname);
		map.put("vipType", String.valueOf(vipType));
		map.put("code", String.valueOf(code));
		map.put("version", version);
		map.put("userData", userData);
		map.put("goodsVersion", goodsVersion);
		map.put("payment", String.valueOf(payment));
		map.put("operators", String.valueOf(operators));
		return map;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * A null passed here is kept and shows up as a null value in toMap.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRemarkDesc() {
		return remarkDesc;
	}

	public void setRemarkDesc(String remarkDesc) {
		this.remarkDesc = remarkDesc;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public void setGoodsVersion(String goodsVersion) {
		this.goodsVersion = goodsVersion;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}
}
