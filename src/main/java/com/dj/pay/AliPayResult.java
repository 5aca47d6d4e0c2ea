/*
 * Splits the raw result on "};", takes the key before "={" and the value after it minus a trailing
 * "}", and keeps only resultStatus and result. For example, "resultStatus={9000};memo={}" gives
 * status 9000, and null input leaves both fields empty.
 */
package com.dj.pay;

/**
 * 支付宝返回结果：resultStatus={...};result={...};memo={...}
 */
public class AliPayResult {
	private String resultStatus = "";
	private String result = "";

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split("\\};")) {
			int start = part.indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
