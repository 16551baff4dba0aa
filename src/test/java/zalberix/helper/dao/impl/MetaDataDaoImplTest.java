package zalberix.helper.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.zalberix.helper.HelperTest;

import zalberix.helper.bean.MetaData;

/** Reads sec_user of example/schema.sql, which HelperTest loads. */
class MetaDataDaoImplTest {

	@Test
	void leeTiposYRestriccionesDeLaTabla() throws Exception {
		HelperTest.cargarEsquema();
		Map<String, MetaData> columnas = new HashMap<>();
		for (MetaData m : new MetaDataDaoImpl().getTableColumns("sec_user")) {
			columnas.put(m.getColumName(), m);
		}
		assertEquals(6, columnas.size());
		assertEquals("PRIMARY KEY", columnas.get("id_user").getConstraintType());
		assertEquals("long", columnas.get("id_user").getDataTypeJava());
		assertEquals("FOREIGN KEY", columnas.get("id_profile").getConstraintType());
		assertEquals("sec_profile", columnas.get("id_profile").getForeignKeyTable());
		assertEquals("", columnas.get("user_name").getConstraintType());
		assertEquals("String", columnas.get("user_name").getDataTypeJava());
		assertEquals(50, columnas.get("user_name").getLength());
		assertFalse(columnas.get("user_name").isNullable());
		assertTrue(columnas.get("email").isNullable());
		assertEquals("Date", columnas.get("birth_date").getDataTypeJava());
		assertEquals("BigDecimal", columnas.get("salary").getDataTypeJava());
		assertEquals("number", columnas.get("salary").getColumnTypeHTML());
	}
}
