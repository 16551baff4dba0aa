/*
 * Checks Util's name conversions and that ReplaceInModuleTs adds a component whose name is the
 * tail of one already in app.module.ts.
 */
package zalberix.helper.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	@Test
	void convierteNombresConGuionBajoYGuion() {
		// Underscores and hyphens both split words, and each word is recased whatever its input
		// case: SEC_user-Phone gives secUserPhone.
		assertEquals("secUserPhone", Util.convertToVarJava("SEC_user-Phone"));
		assertEquals("SecUserPhone", Util.convertToJavaClassName("SEC_user-Phone"));
		assertEquals("SecUserPhoneForm", Util.convertToJavaClassName("sec-user-phone_form"));
	}

	@Test
	void agregaAlModuloUnComponenteCuyoNombreTerminaOtro(@TempDir Path dir) throws Exception {
		Path modulo = dir.resolve("app.module.ts");
		Files.copy(Paths.get("example/frontend/src/app/app.module.ts"), modulo);
		Util.ReplaceInModuleTs(dir.toString(), "SecUserForm", "src/app/pages/sec-user/form/sec-user-form.component");
		// UserFormComponent is a substring of SecUserFormComponent added just before, yet it must
		// still get its own import and declaration.
		Util.ReplaceInModuleTs(dir.toString(), "UserForm", "src/app/pages/user/form/user-form.component");
		String texto = Files.readString(modulo);
		assertTrue(texto.contains("import { UserFormComponent } from 'src/app/pages/user/form/user-form.component';"), texto);
		assertTrue(texto.contains("\t\tUserFormComponent,"), texto);
	}
}
