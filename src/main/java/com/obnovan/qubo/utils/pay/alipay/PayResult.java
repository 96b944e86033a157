/*
 * Scans the semicolon-separated parts of a raw payment answer and keeps the resultStatus and
 * result values. Other parts, such as memo, are skipped, and an empty answer leaves both values
 * null.
 */
package com.obnovan.qubo.utils.pay.alipay;

import android.text.TextUtils;

/**
 * Splits Alipay's raw answer "resultStatus={9000};memo={...};result={...}" into its parts.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				// A later part with the same key overwrites the earlier one.
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/**
	 * The text between "key={" and the last "}".
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For "result={ok}" the prefix has 8 characters and the last brace sits at index 10, which
		// gives "ok".
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
