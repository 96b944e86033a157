/*
 * Checks that both of InterfaceResultParser's parse calls give null, not an exception, for the
 * request type F00.999 or for text that isn't whole JSON.
 */
package com.obnovan.qubo.base;

import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InterfaceResultParserTest {

	@Test
	public void unknownReqtypeAndMalformedJsonGiveNull() {
		// The JSON here is well formed, so a null can only come from the request type.
		assertNull(InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.999",
				"{\"header\":{\"result\":\"1\"}}"));
		assertNull(InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.11", "{\"header\":"));
		assertNull(InterfaceResultParser.getResponseBodyFromJson(RuntimeEnvironment.getApplication(), "F00.26", "not json"));
	}
}
