/*
 * Generates the Java source of a Spring REST controller for one table as a single string, built
 * entirely in the constructor and read back through getCode. The constructor appends a fixed
 * template whose names are written as angle-bracket placeholders, adds one lookup endpoint per
 * foreign table, closes the class body, and only then swaps every placeholder for values derived
 * from the table name and the configured paths. Because substitution runs last, any text appended
 * earlier may use the placeholders freely.
 */
package zalberix.helper.backend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.Configuration;
import zalberix.helper.bean.json.ForeignTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

import java.util.List;

public class BackendController {
	/**
	 * Starts empty so the constructor can grow it with repeated concat calls; after construction
	 * it holds the complete generated source.
	 */
	private String code = "";

	public BackendController(Configuration configuration, JsonData jsonData, List<MetaData> listColumnsDb,
			String columnPostgrePk) {

		// The template stops just inside the generated save method's signature, so the next concat
		// must supply that method's body.
		code = code.concat("package <pathController>;\r\n" + "\r\n"
				+ "import java.util.List;\r\n" + "import javax.servlet.http.HttpServletRequest;\r\n"
				+ "import org.slf4j.*;\r\n" + "import org.springframework.beans.factory.annotation.Autowired;\r\n"
				+ "import org.springframework.data.repository.query.Param;\r\n"
				+ "import org.springframework.web.bind.annotation.*;\r\n"
				+ "import ocs.opensoft.commons.controller.CommonController;\r\n"
				+ "import org.springframework.http.ResponseEntity;\r\n" + "import org.springframework.validation.BindingResult;\r\n" + "import javax.validation.Valid;\r\n\r\n"
				+ "import <pathModel>.<tableNameJava>;\r\n" + "import <pathService>.<tableNameJava>Service;\r\n"
				+ "\r\n" + "@RestController\r\n"
				+ "public class <tableNameJava>Controller extends CommonController<<tableNameJava>, <tableNameJava>Service>{\r\n"
				+ "	\r\n" + "	private static final Logger logger = LoggerFactory.getLogger(<tableNameJava>Controller.class);\r\n"
				+ "	\r\n" + "	@Autowired \r\n" + "	<tableNameJava>Service <varTableNameJava>Service;\r\n" + "	\r\n" + "	\r\n"
				+ "	@GetMapping(value=\"/get-all-<varTableNameAngular>\")\r\n"
				+ "	public List<<tableNameJava>> getAll<tableNameJava>(<tableNameJava> <varTableNameJava>) {\r\n"
				+ "		logger.info(\"getAll<tableNameJava> received: \"+<varTableNameJava>.toString());\r\n"
				+ "		List<<tableNameJava>> <varTableNameJava>List = <varTableNameJava>Service.getAll<tableNameJava>(<varTableNameJava>);\r\n"
				+ "		return <varTableNameJava>List;\r\n" + "	}\r\n" + "	@GetMapping(value=\"/get-<varTableNameAngular>\")\r\n"
				+ "	public <tableNameJava> get<tableNameJava>(@Param(\"id\") Long id) {\r\n"
				+ "		logger.info(\"get<tableNameJava> received: \"+id);\r\n"
				+ "		<tableNameJava> <varTableNameJava> = <varTableNameJava>Service.get<tableNameJava>(id);\r\n"
				+ "		return <varTableNameJava>;\r\n" + "	}\r\n" + "	\r\n"
				+ "	@PostMapping(value=\"/save-<varTableNameAngular>\")\r\n"
				+ "	public ResponseEntity<?> save<tableNameJava>(@Valid @RequestBody <tableNameJava> <varTableNameJava>, BindingResult result) {\r\n");

		// The generated save hands the entity and its BindingResult to the superclass crear
		// method; the delete endpoint answers with an empty 204 No Content response.
		code = code.concat("		return super.crear(<varTableNameJava>, result);\r\n"+
				"	}\r\n" + "	@GetMapping(value=\"/get-all-<varTableNameAngular>-combo\")\r\n"
				+ "	public List<<tableNameJava>> getAll<tableNameJava>() {\r\n"
				+ "		List<<tableNameJava>> <varTableNameJava>List = <varTableNameJava>Service.getAll<tableNameJava>();\r\n"
				+ "		return <varTableNameJava>List;\r\n" + "	}\r\n"
				+ "	@DeleteMapping(\"/delete-<varTableNameAngular>\")\r\n"
				+ "	public ResponseEntity<?> delete(@Param(\"id\") Long id){\r\n" + "		<varTableNameJava>Service.delete(id);\r\n"
				+ "		return ResponseEntity.noContent().build();\r\n" + "	}\r\n");

		// A null foreign table list adds nothing, and an empty one adds nothing either. Each
		// parent table yields a GET endpoint taking the parent's id, with its URL suffix built
		// from the table name with hyphens and its method name built from
		// Util.convertToJavaClassName of the same name.
		if (jsonData.getForeignTables() != null) {
			for (ForeignTables parentTable : jsonData.getForeignTables()) {
				code = code.concat("	@GetMapping(value=\"/get-all-<varTableNameAngular>-by-"
						+ parentTable.getTableName().replace("_", "-") + "\")\r\n"
						+ "	public List<<tableNameJava>> getAll<tableNameJava>By"
						+ Util.convertToJavaClassName(parentTable.getTableName())
						+ "(@Param(\"id\") Long id) {\r\n"
						+ "		List<<tableNameJava>> <varTableNameJava>List = <varTableNameJava>Service.getAll<tableNameJava>By"
						+ Util.convertToJavaClassName(parentTable.getTableName()) + "(id);\r\n"
						+ "		return <varTableNameJava>List;\r\n" + "	}\r\n");
			}
		}

		// Placeholders are replaced after this brace, so the per-parent blocks above are
		// substituted too.
		code = code.concat("}");
		// Package names are the text after the first "java/" in the configured path with slashes
		// turned into dots, so src/main/java/com/acme/model gives com.acme.model. A path without
		// "java/" makes split return one element, and indexing [1] throws
		// ArrayIndexOutOfBoundsException.
		code = code.replace("<pathModel>", configuration.getModelsPath().split("java/")[1].replace("/", "."));
		// No placeholder is contained in another (the "<" of <tableNameJava> never follows "var"),
		// so the order of these replacements does not change the result.
		code = code.replace("<tableNameJava>", Util.convertToJavaClassName(jsonData.getTableName()));
		code = code.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		// URLs use the raw table name with underscores as hyphens, so order_line produces
		// /get-all-order-line and /save-order-line.
		code = code.replace("<varTableNameAngular>", jsonData.getTableName().replace("_", "-"));
		code = code.replace("<pathController>", configuration.getControllerPath().split("java/")[1].replace("/", "."));
		code = code.replace("<pathService>", configuration.getServicePath().split("java/")[1].replace("/", "."));

	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
