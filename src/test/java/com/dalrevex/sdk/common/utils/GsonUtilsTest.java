/*
 * Checks how GsonUtils parses JSON: good input into beans and typed maps, and, for bad, empty or
 * mismatched input, which helpers answer null or empty and which one throws.
 */
package com.dalrevex.sdk.common.utils;

import static org.junit.Assert.*;

import com.dalrevex.sdk.bean.UnionUser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

    @Test
    public void goodJsonIsParsed() {
        UnionUser user = GsonUtils.parse("{\"userId\":\"u1\",\"efun_user_id\":\"e1\"}", UnionUser.class);
        assertEquals("u1", user.getUserId());
        assertTrue(GsonUtils.toJson(user).contains("\"efun_user_id\":\"e1\""));
        // Integral numbers come back as Long, others as Double.
        Map<String, Object> map = GsonUtils.parse("{\"n\":3,\"d\":1.5}", new TypeToken<Map<String, Object>>() {
        }.getType());
        assertEquals(3L, map.get("n"));
        assertEquals(1.5, map.get("d"));
        assertEquals("b", GsonUtils.string2Map("{\"a\":\"b\"}").get("a"));
        // parseToHashMap gives 3.0 where the typed parse above gave 3L, so the two map helpers do
        // not return numbers the same way.
        assertEquals(3.0, GsonUtils.parseToHashMap("{\"n\":3}").get("n"));
    }

    @Test
    public void badOrEmptyJson() {
        // Truncated JSON, an array given for an object, and an empty string all answer null rather
        // than throwing.
        assertNull(GsonUtils.parse("{\"userId\":", UnionUser.class));
        assertNull(GsonUtils.parse("[1,2]", UnionUser.class));
        assertNull(GsonUtils.parse("", UnionUser.class));
        assertNull(GsonUtils.parse("not json", new TypeToken<Map<String, Object>>() {
        }.getType()));
        assertTrue(GsonUtils.parseToHashMap("{oops").isEmpty());
        assertTrue(GsonUtils.string2Map(null).isEmpty());
        // string2Map answers empty for null but throws JsonSyntaxException on malformed text,
        // whereas parseToHashMap answers empty for it.
        assertThrows(JsonSyntaxException.class, () -> GsonUtils.string2Map("{oops"));
    }
}
