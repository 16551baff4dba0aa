package zalberix.helper.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void convierteNombresConGuionBajoYGuion() {
		assertEquals("secUserPhone", Util.convertToVarJava("SEC_user-Phone"));
		assertEquals("SecUserPhone", Util.convertToJavaClassName("SEC_user-Phone"));
		assertEquals("SecUserPhoneForm", Util.convertToJavaClassName("sec-user-phone_form"));
	}
}
