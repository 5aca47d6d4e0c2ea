/*
 * Checks the helpers with fixed inputs: the known MD5 of "abc", sorted and unsorted link strings,
 * an RSA signature verified with the matching public key, SIM operator categories and AliPayResult
 * parsing.
 */
package com.dj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.dj.pay.AliPayResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void signingText() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
		// A LinkedHashMap keeps insertion order, so the unsorted text shows the keys in the order
		// they were put.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", "u9");
		params.put("price", "600");
		params.put("channel", "1");
		assertEquals("channel=1&price=600&uid=u9", HTTPParamsUtil.createLinkString(params, true));
		assertEquals("uid=u9&price=600&channel=1", HTTPParamsUtil.createLinkString(params, false));
	}

	@Test
	public void rsaSignVerifiesWithThePublicKey() throws Exception {
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// DEFAULT flags wrap the Base64 in lines, which sign still decodes.
		String key = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
		String sign = Rsa.sign("out_trade_no=\"1\"", key);
		Signature verify = Signature.getInstance("SHA1WithRSA");
		verify.initVerify(pair.getPublic());
		verify.update("out_trade_no=\"1\"".getBytes("UTF-8"));
		assertTrue(verify.verify(Base64.decode(sign, Base64.DEFAULT)));
		// A string that is not a usable key makes sign return null.
		assertNull(Rsa.sign("x", "bm90IGEga2V5"));
	}

	@Test
	public void operatorsFromTheSim() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(0, Utils.getOperators(context));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// One code from each of categories 1 to 3, and one outside all lists, which gives 4.
		String[] codes = { "46000", "46001", "46003", "310260" };
		for (int i = 0; i < codes.length; i++) {
			shadowOf(tm).setSimOperator(codes[i]);
			assertEquals(i + 1, Utils.getOperators(context));
		}
	}

	@Test
	public void aliPayResultParts() {
		// The text is split only on "};". The ";" in "1;2" has no "}" before it, and the "}" in
		// "x={y}" has no ";" after it, so result keeps both; memo is dropped.
		AliPayResult result = new AliPayResult("resultStatus={9000};memo={};result={a=\"1;2\"&sign=\"x={y}\"}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("a=\"1;2\"&sign=\"x={y}\"", result.getResult());
		// Empty text has no "={", so the status stays empty.
		assertEquals("", new AliPayResult("").getResultStatus());
	}
}
