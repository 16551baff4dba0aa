/*
 * Checks Helper end to end: each test copies example/ into a fresh temporary folder, optionally
 * rewrites parts of helper.json, runs Helper on one table in a child JVM there, and then reads the
 * generated backend and frontend files or the captured console output. The schema is loaded once
 * before the tests and shared by them, and MetaDataDaoImplTest reuses the same loader. Validation
 * cases check both the reported message and that no output folders were created.
 */
package com.zalberix.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs Helper as a user does: a new JVM in a copy of example/, against the database that
 * scripts/postgres.sh starts, with example/schema.sql loaded.
 */
public class HelperTest {
	/**
	 * Paths of generated files relative to the scratch folder; they must match where helper.json
	 * in example/ sends the output.
	 */
	static final String BACKEND = "backend/src/main/java/ocs/opensoft/";
	static final String PAGINAS = "frontend/src/app/pages/";
	static final String MODULO = "frontend/src/app/app.module.ts";

	@TempDir
	Path dir;
	String salida;

	/**
	 * Public and static so MetaDataDaoImplTest can call it directly, since this BeforeAll only
	 * runs for HelperTest.
	 */
	@BeforeAll
	public static void cargarEsquema() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/dbpagosweb", "postgres", "");
				Statement st = c.createStatement()) {
			// The whole file goes into one execute call, so it must be a sequence of statements
			// PostgreSQL accepts in a single batch, and it must be rerunnable because each test
			// class that loads it runs it again.
			st.execute(Files.readString(Paths.get("example/schema.sql")));
		}
	}

	/** Copies example/ into the scratch folder, with helper.json changed from each de to the a after it. */
	void ejemplo(String... cambios) throws Exception {
		// Files.walk lists a directory before its contents, so each target folder exists before
		// files are copied into it; the first entry, example/ itself, maps to the scratch folder,
		// which already exists.
		try (Stream<Path> archivos = Files.walk(Paths.get("example"))) {
			for (Path p : (Iterable<Path>) archivos::iterator) {
				Path destino = dir.resolve(Paths.get("example").relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(destino);
				} else {
					Files.copy(p, destino);
				}
			}
		}
		Path json = dir.resolve("helper.json");
		String texto = Files.readString(json);
		for (int i = 0; i < cambios.length; i += 2) {
			// Each from string must be present, so an edit that no longer matches helper.json
			// fails here instead of running the example unchanged; arguments come in pairs, and an
			// odd count throws at cambios[i + 1].
			assertTrue(texto.contains(cambios[i]));
			texto = texto.replace(cambios[i], cambios[i + 1]);
		}
		Files.writeString(json, texto);
	}

	/** Runs Helper on tabla; entorno holds pairs of environment variable and value. */
	void generar(String tabla, String... entorno) throws Exception {
		// Helper runs in its own JVM with this JVM's java binary and class path, started in the
		// scratch folder, so the relative paths it reads and writes land inside the copy; stderr
		// is merged into stdout.
		ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Helper.class.getName(), tabla).directory(dir.toFile())
				.redirectErrorStream(true);
		for (int i = 0; i < entorno.length; i += 2) {
			pb.environment().put(entorno[i], entorno[i + 1]);
		}
		Process p = pb.start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe;
		// readAllBytes returns once the child closes its output.
		salida = new String(p.getInputStream().readAllBytes());
		// Exit code 0 is required even in the Validacion cases, so errors there are detected only
		// from the text in salida, which also serves as the failure message.
		assertEquals(0, p.waitFor(), salida);
	}

	String leer(String archivo) throws Exception {
		return Files.readString(dir.resolve(archivo));
	}

	boolean existe(String archivo) {
		return new File(dir.toFile(), archivo).exists();
	}

	@Test
	void generaElBackendDeUnaTabla() throws Exception {
		ejemplo("", "");
		generar("sec_user");
		String model = leer(BACKEND + "models/SecUser.java");
		assertTrue(model.contains("package ocs.opensoft.models;"));
		assertTrue(model.contains("@Table(name=\"sec_user\")"));
		// The expected text has CRLF line breaks and a tab, so this check fails on any change in
		// the generated whitespace.
		assertTrue(model.contains("@ManyToOne\r\n    @JoinColumn(name=\"id_profile\")\r\n\tprivate SecProfile secProfile;"));
		assertTrue(model.contains("private Set<SecUserPhone> listSecUserPhone;"));
		String repository = leer(BACKEND + "repository/SecUserRepository.java");
		assertTrue(repository.contains("package ocs.opensoft.repository;"));
		assertTrue(repository.contains("\"where upper(p.userName) like %?1% and upper(p.email) like %?2% \")"));
		assertTrue(leer(BACKEND + "repository/impl/SecUserRepositoryImpl.java")
				.contains("@Service\r\npublic class SecUserRepositoryImpl"));
		assertTrue(leer(BACKEND + "service/SecUserService.java").contains("package ocs.opensoft.service;"));
		String serviceImpl = leer(BACKEND + "service/impl/SecUserServiceImpl.java");
		assertTrue(serviceImpl.contains("package ocs.opensoft.service.impl;"));
		assertTrue(serviceImpl.contains("import ocs.opensoft.repository.SecUserRepository;"));
		String controller = leer(BACKEND + "controller/SecUserController.java");
		assertTrue(controller.contains("package ocs.opensoft.controller;"));
		for (String ruta : new String[] { "/get-all-sec-user\"", "/save-sec-user\"", "/delete-sec-user\"",
				"/get-all-sec-user-by-sec-profile\"" }) {
			assertTrue(controller.contains(ruta), ruta);
		}
		// Helper exits 0 even when it reports a problem, so a caught exception is visible only in
		// its printed output.
		assertFalse(salida.contains("Exception"), salida);
	}

	@Test
	void generaElFrontendDeUnaTabla() throws Exception {
		ejemplo("", "");
		generar("sec_profile");
		String base = PAGINAS + "sec-profile/";
		String model = leer(base + "sec-profile.model.ts");
		assertTrue(model.contains("export class SecProfile {"));
		assertTrue(model.contains("\tid: number = 0;"));
		assertTrue(model.contains("\tname: string = \"\";"));
		// Expected field forms: id defaults to 0, name to an empty string, isAdmin is declared
		// with ! and no default, and state starts as State.ACTIVO.
		assertTrue(model.contains("\tisAdmin!: number;"));
		assertTrue(model.contains("\tstate: State = State.ACTIVO;"));
		assertFalse(model.contains("idProfile"));
		String service = leer(base + "sec-profile.service.ts");
		assertTrue(service.contains("`${this.url}/get-all-sec-profile`"));
		// With a state column in sec_profile, the service has no delete method and the list offers
		// inactivar, not eliminar; sinColumnaDeEstadoLaListaEliminaYElServicioBorra checks the
		// opposite case.
		assertFalse(service.contains("public delete("));
		assertTrue(leer(base + "form/sec-profile-form.component.html").contains("[(ngModel)]=\"model.name\""));
		String form = leer(base + "form/sec-profile-form.component.ts");
		assertTrue(form.contains("class SecProfileFormComponent"));
		assertFalse(form.contains("isSave"));
		String lista = leer(base + "list/sec-profile-list.component.html");
		assertTrue(lista.contains("inactivar(item)"));
		assertFalse(lista.contains("eliminar(item)"));
		assertTrue(leer(base + "list/sec-profile-list.component.ts").contains("class SecProfileListComponent"));
		assertTrue(existe(base + "form/sec-profile-form.component.css"));
		assertTrue(existe(base + "list/sec-profile-list.component.css"));
	}

	@Test
	void generaLosHijosYLosAgregaAlModuloUnaVez() throws Exception {
		ejemplo("", "");
		generar("sec_user");
		String base = PAGINAS + "sec-user/";
		assertTrue(leer(base + "add-new-sec-user-phone/add-new-sec-user-phone.component.ts")
				.contains("export class AddNewSecUserPhoneComponent"));
		assertTrue(leer(base + "add-new-sec-user-phone/add-new-sec-user-phone.component.html")
				.contains("[(ngModel)]=\"model.number\""));
		assertTrue(leer(base + "shared.service.ts").contains("listSecUserPhone:SecUserPhone[] = [];"));
		String modulo = leer(MODULO);
		for (String componente : new String[] { "SecUserFormComponent", "SecUserListComponent",
				"AddNewSecUserPhoneComponent" }) {
			// Counts matches by splitting: n matches give n + 1 parts, and limit -1 keeps a
			// trailing empty part, so "aXbX" split on X gives 3 parts for 2 matches. Braces are
			// escaped because split takes a regex.
			assertEquals(1, modulo.split("import \\{ " + componente + " \\}", -1).length - 1, componente);
			assertEquals(1, modulo.split("\t\t" + componente + ",", -1).length - 1, componente);
		}
		// A second run must report the component as already present and leave app.module.ts byte
		// for byte as it was.
		generar("sec_user");
		assertTrue(salida.contains("module.ts ya contiene el nombre del componente"));
		assertEquals(modulo, leer(MODULO));
	}

	@Test
	void elRepositorioSigueSuRutaYFiltraSoloLasColumnasDeTexto() throws Exception {
		// Two edits: the repository path in helper.json moves to repositorio, and is_admin becomes
		// a text filter while name becomes a select. The expected signature still lists name and
		// description and not is_admin.
		ejemplo("ocs/opensoft/repository", "ocs/opensoft/repositorio", "{ \"columnName\": \"name\", \"filterType\": \"text\" }",
				"{ \"columnName\": \"is_admin\", \"filterType\": \"text\" }, { \"columnName\": \"name\", \"filterType\": \"select\" }");
		generar("sec_profile");
		String repository = leer("backend/src/main/java/ocs/opensoft/repositorio/SecProfileRepository.java");
		assertTrue(repository.contains("package ocs.opensoft.repositorio;"));
		assertTrue(repository.contains("getAllSecProfile(String name,String description);"));
		String impl = leer("backend/src/main/java/ocs/opensoft/repositorio/impl/SecProfileRepositoryImpl.java");
		assertTrue(impl.contains("package ocs.opensoft.repositorio.impl;"));
		assertTrue(impl.contains("getAllSecProfile(secProfile.getName(), secProfile.getDescription());"));
	}

	@Test
	void generaTodasLasTablasDelJson() throws Exception {
		ejemplo("", "");
		// An empty table argument is expected to produce controllers for four tables and a
		// frontend for sec_user_phone, but no SecParameter model and no sec-log page.
		generar("");
		for (String clase : new String[] { "SecProfile", "SecUser", "SecUserPhone", "SecLog" }) {
			assertTrue(existe(BACKEND + "controller/" + clase + "Controller.java"), clase);
		}
		assertTrue(existe(PAGINAS + "sec-user-phone/sec-user-phone.model.ts"));
		assertFalse(existe(BACKEND + "models/SecParameter.java"));
		assertFalse(existe(PAGINAS + "sec-log"));
	}

	@Test
	void sinColumnaDeEstadoLaListaEliminaYElServicioBorra() throws Exception {
		ejemplo("", "");
		generar("sec_user_phone");
		String lista = leer(PAGINAS + "sec-user-phone/list/sec-user-phone-list.component.html");
		assertTrue(lista.contains("eliminar(item)"));
		assertFalse(lista.contains("inactivar(item)"));
		assertTrue(leer(PAGINAS + "sec-user-phone/sec-user-phone.service.ts").contains("public delete("));
	}

	/**
	 * Each case breaks one input and checks Helper's message and that no backend or no frontend
	 * pages were written; generar still requires exit code 0.
	 */
	@Nested
	class Validacion {
		@Test
		void tablaPadreQueNoEstaEnElJson() throws Exception {
			ejemplo("{ \"tableName\": \"sec_profile\", \"descriptionColumn\"",
					"{ \"tableName\": \"sec_role\", \"descriptionColumn\"");
			generar("sec_profile");
			// The error names sec_user although sec_profile was the table requested.
			assertTrue(salida.contains("Error al generar tabla sec_user!: Tabla: sec_role parent no encontrado"));
			assertFalse(existe("backend"));
			assertFalse(existe(PAGINAS));
		}

		@Test
		void rutaDeFrontendVacia() throws Exception {
			ejemplo("\"frontendPath\": \"frontend/src/app/pages\"", "\"frontendPath\": \"\"");
			generar("sec_profile");
			assertTrue(salida.contains("Error!: Ruta de frontend no encontrado"));
			assertFalse(existe("backend"));
		}

		@Test
		void columnaDelFormularioQueNoEstaEnLaTabla() throws Exception {
			ejemplo("\"columnName\": \"is_admin\"", "\"columnName\": \"is_root\"");
			generar("sec_profile");
			assertTrue(salida.contains("Error leyendo archivo json, columna: is_root no existe en base de datos"));
			assertFalse(existe(PAGINAS));
		}

		@Test
		void faltaLaListaDeColumnas() throws Exception {
			// The removed text must match helper.json's tabs and newlines exactly, or ejemplo's
			// contains check fails before Helper runs.
			ejemplo("\"columnsList\": [\n\t\t\t\t{ \"columnName\": \"name\", \"filterType\": \"text\" },\n"
					+ "\t\t\t\t{ \"columnName\": \"description\", \"filterType\": \"text\" }\n\t\t\t],", "");
			generar("sec_profile");
			assertTrue(salida.contains("Error!: Columnas no especificadas en columnsList ni foreign keys"), salida);
			assertFalse(existe("backend"));
			assertFalse(existe(PAGINAS));
		}

		@Test
		void usuarioDeLaBaseQueNoExiste() throws Exception {
			ejemplo("", "");
			// A database user that does not exist must give the read error, not the message for a
			// table with no columns.
			generar("sec_profile", "PGUSER", "usuario_inexistente");
			assertTrue(salida.contains("Error leyendo las columnas de la tabla sec_profile"), salida);
			assertFalse(salida.contains("No se encontraron columnas"), salida);
			assertFalse(existe("backend"));
		}

		@Test
		void tablaSinColumnasEnLaBase() throws Exception {
			ejemplo("\"tableName\": \"sec_log\"", "\"tableName\": \"sec_missing\"");
			generar("sec_missing");
			assertTrue(salida.contains("No se encontraron columnas en la base de datos para la tabla: sec_missing"));
			assertFalse(existe("backend"));
		}
	}
}
