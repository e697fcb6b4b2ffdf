package com.cydefen.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydefen.https.Encryption;
import com.cydefen.json.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class UtilTest {
	@Test
	public void isNullIsTrueForAPresentValue() {
		assertTrue(Util.isNull("13800000000"));
		assertFalse(Util.isNull(""));
		assertFalse(Util.isNull("  "));
		assertFalse(Util.isNull(null));
		assertTrue(Util.isNull(0));
		assertTrue(Util.isNull(12));
	}

	@Test
	public void bytesParamsAndDigest() {
		assertArrayEquals(new byte[] { 0, -1, 127, -128, 0x2a }, Util.hexStringToByte("00FF7F802A"));
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("email", "a+b@x.com");
		params.put("nickname", "跳 绳");
		params.put("age", 30);
		assertEquals("?email=a%2Bb%40x.com&nickname=%E8%B7%B3+%E7%BB%B3&age=30", Util.getHttpParams(params));
		assertEquals("", Util.getHttpParams(new HashMap<String, Object>()));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Encryption.md5("123456"));
	}

	@Test
	public void jsonBecomesNestedMapsAndLists() throws Exception {
		HashMap<String, Object> map = JSONUtils.parseJsonResponse(
				"{\"status\":1,\"bodys\":{\"allCalorie\":2.5,\"photo\":null,\"dataArrays\":[{\"counts\":5},{\"counts\":7,\"hr\":[60,61]}]}}");
		assertEquals(1, map.get("status"));
		HashMap<?, ?> bodys = (HashMap<?, ?>) map.get("bodys");
		assertEquals(2.5, bodys.get("allCalorie"));
		assertTrue(bodys.containsKey("photo"));
		assertNull(bodys.get("photo"));
		ArrayList<?> rows = (ArrayList<?>) bodys.get("dataArrays");
		assertEquals(7, ((HashMap<?, ?>) rows.get(1)).get("counts"));
		assertEquals(61, ((ArrayList<?>) ((HashMap<?, ?>) rows.get(1)).get("hr")).get(1));
	}
}
