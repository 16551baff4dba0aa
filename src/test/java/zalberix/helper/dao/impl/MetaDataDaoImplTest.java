/*
 * Runs MetaDataDaoImpl.getTableColumns against the test database: one test reads sec_user after
 * loading the example schema and checks each column's mapped types, size, nullability and
 * constraint; the other builds throwaway tables to check that each column yields exactly one row
 * with its own declared precision.
 */
package zalberix.helper.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.zalberix.helper.HelperTest;

import zalberix.helper.bean.MetaData;

/** Reads sec_user of example/schema.sql, which HelperTest loads. */
class MetaDataDaoImplTest {

	@Test
	void leeTiposYRestriccionesDeLaTabla() throws Exception {
		// Called directly because HelperTest's BeforeAll does not run for this class.
		HelperTest.cargarEsquema();
		// Keyed by column name so row order does not matter; the size check of 6 means six
		// distinct column names arrived.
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

	@Test
	void unaFilaPorColumnaConSuPrecisionDeclarada() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/dbpagosweb", "postgres", "");
				Statement st = c.createStatement()) {
			// Run before creating, to clear leftovers of an aborted run, and again in finally;
			// CASCADE also drops otro.prueba_hijo.
			String borrar = "DROP SCHEMA IF EXISTS otro CASCADE; DROP TABLE IF EXISTS prueba_hijo, prueba_padre;";
			// prueba_hijo's id is both primary and foreign key, and otro holds a second
			// prueba_hijo with numeric(3), so the expected two rows and precision 1 show one row
			// per column from this table alone.
			st.execute(borrar + "CREATE TABLE prueba_padre (id bigint PRIMARY KEY);"
					+ "CREATE TABLE prueba_hijo (id bigint PRIMARY KEY REFERENCES prueba_padre (id), nivel numeric(1));"
					+ "CREATE SCHEMA otro; CREATE TABLE otro.prueba_hijo (id bigint PRIMARY KEY, nivel numeric(3));");
			try {
				List<MetaData> columnas = new MetaDataDaoImpl().getTableColumns("prueba_hijo");
				assertEquals(2, columnas.size());
				assertEquals("id", columnas.get(0).getColumName());
				assertEquals("PRIMARY KEY", columnas.get(0).getConstraintType());
				assertEquals(1, columnas.get(1).getLength());
			} finally {
				st.execute(borrar);
			}
		}
	}
}
