package com.torralor.json;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.junit.Test;

/** The JSON text a request to the server is sent as (ServerSession posts JsonMap.toString()). */
public class JsonMapTest {
	@Test
	public void textIsJsonThatHoldsTheValuesAsPut() throws Exception {
		JsonMap map = new JsonMap();
		map.put("Detail", "say \"hi\" & go\\now");
		Map<?, ?> sent = new ObjectMapper().readValue(map.toString(), Map.class);
		assertEquals("say \"hi\" & go\\now", sent.get("detail"));
	}
}
