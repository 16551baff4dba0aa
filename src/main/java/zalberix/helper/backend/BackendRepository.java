/*
 * Generates two sources for one table, both built in the constructor: a Spring Data JPA repository
 * interface, read through getCode, and a @Service class wrapping it, read through getCodeImpl. The
 * interface gets a getAll query whose where clause and parameter list are both derived from the
 * configured String columns, plus one findBy query per foreign table. The wrapper's getAll passes
 * an entity's getters in the order those loops produce, so the positional query parameters, the
 * method parameters and the call arguments line up.
 */
package zalberix.helper.backend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.ColumnsList;
import zalberix.helper.bean.json.Configuration;
import zalberix.helper.bean.json.ForeignTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

import java.util.List;

public class BackendRepository {
	private String code = "";
	private String codeImpl = "";

	public BackendRepository(Configuration configuration, JsonData jsonData, List<MetaData> listColumnsDb,
			String columnPostgrePk) {

		code = code.concat("package <pathRepository>;\r\n" + "\r\n"
				+ "import java.util.List;\r\n" + "\r\n"
				+ "import org.springframework.data.jpa.repository.JpaRepository;\r\n"
				+ "import org.springframework.data.jpa.repository.Query;\r\n"
				+ "import org.springframework.data.repository.query.Param;\r\n" + "\r\n"
				+ "import <pathModel>.<tableNameJava>;\r\n" + "\r\n"
				+ "public interface <tableNameJava>Repository extends JpaRepository<<tableNameJava>,Long> {\r\n"
				+ "	@Query(value=\"select p from <varTableNameJava> p \"");
		// contador numbers the positional parameters; it advances only for columns found in the
		// metadata with Java type String, so skipped columns leave no gaps.
		int contador = 0;
		if (jsonData.getColumnsList() != null && jsonData.getColumnsList().size() > 0) {
			String filters = "";
			for (ColumnsList column : jsonData.getColumnsList()) {
				MetaData metadataFound = null;
				for (MetaData metaData : listColumnsDb) {
					if (metaData.getColumName().equals(column.getColumnName())) {
						metadataFound = metaData;
						break;
					}
				}
				if (metadataFound != null) {
					if (metadataFound.getDataTypeJava().equals("String")) {
						contador++;
						// Each filter compares the uppercased field with like, so two String
						// columns a and b give upper(p.a) like %?1% and upper(p.b) like %?2%. Only
						// the field side is uppercased.
						filters = filters
								.concat("upper(p." + Util.convertToVarJava(column.getColumnName()) + ") like %?" + String.valueOf(contador) + "% and ");
					}
				}
			}
			// Cutting four characters removes the final "and " and leaves a trailing space inside
			// the query string. When no String column qualifies, the branches below only close the
			// @Query annotation, so the query has no where clause.
			if (!filters.equals("")) {
				code = code.concat("+ \r\n" + " \"where ");
				code = code.concat(filters.substring(0, filters.length() - 4));
				code = code.concat("\")\r\n");
			} else {
				code = code.concat(")\r\n");
			}
		} else {
			code = code.concat(")\r\n");
		}
		code = code.concat(
				"\r\n" + "	List<<tableNameJava>> getAll<tableNameJava>(");
		// The impl passes the getters of the same columns, in the same order, as the method declares.
		String filterArgs = "";
		if (jsonData.getColumnsList() != null && jsonData.getColumnsList().size() > 0) {
			String filters = "";
			for (ColumnsList column : jsonData.getColumnsList()) {
				MetaData metadataFound = null;
				for (MetaData metaData : listColumnsDb) {
					if (metaData.getColumName().equals(column.getColumnName())) {
						metadataFound = metaData;
						break;
					}
				}
				if (metadataFound != null) {

					if (metadataFound.getDataTypeJava().equals("String")) {
						// This loop matches columns exactly like the one above, so the nth String
						// parameter declared here binds ?n in the query.
						filters = filters.concat("String " + Util.convertToVarJava(column.getColumnName()) + ",");
						filterArgs = filterArgs.concat(", <varTableNameJava>.get" + Util.convertToJavaClassName(column.getColumnName()) + "()");
					}
				}

			}
			if (!filters.equals("")) {
				// Dropping the last character removes the trailing comma; with no String columns
				// the method takes no parameters, matching the query without a where clause.
				code = code.concat(filters.substring(0, filters.length() - 1));
			}
			code = code.concat(");\r\n");
		} else {
			code = code.concat(");\r\n");
		}

		// Each foreign table adds findBy<Parent>Id, whose query navigates the parent reference's
		// id, so the entity needs a field whose name matches Util.convertToVarJava of that table
		// name.
		if (jsonData.getForeignTables() != null) {
			for (ForeignTables parentTable : jsonData.getForeignTables()) {
				code = code.concat("	@Query(value=\"select p from <varTableNameJava> p \"+\r\n"
						+ "			\"where p." + Util.convertToVarJava(parentTable.getTableName()) + ".id =  ?1 \")\r\n"
						+ "	List<<tableNameJava>>findBy" + Util.convertToJavaClassName(parentTable.getTableName())
						+ "Id(long id);\r\n" + "\r\n");
			}
		}

		code = code.concat("\r\n}");
		code = code.replace("<pathModel>", configuration.getModelsPath().split("java/")[1].replace("/", "."));
		code = code.replace("<tableNameJava>", Util.convertToJavaClassName(jsonData.getTableName()));
		code = code.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		code = code.replace("<pathRepository>", configuration.getRepositoryPath().split("java/")[1].replace("/", "."));

		// The wrapper's findById unwraps the Optional and returns null when no row exists.
		codeImpl = codeImpl.concat("package <pathRepository>.impl;\r\n" + "\r\n"
				+ "import java.util.List;\r\n" + "import java.util.Optional;\r\n"
				+ "import org.springframework.beans.factory.annotation.Autowired;\r\n"
				+ "import org.springframework.stereotype.Service;\r\n"
				+ "import <pathModel>.<tableNameJava>;\r\n"
				+ "import <pathRepository>.<tableNameJava>Repository;\r\n" + "\r\n"
				+ "@Service\r\n" + "public class <tableNameJava>RepositoryImpl  {\r\n" + "	\r\n" + "	@Autowired\r\n"
				+ "	<tableNameJava>Repository <varTableNameJava>Repository;\r\n" + "	\r\n" + "	\r\n"
				+ "	public <tableNameJava> save(<tableNameJava> pp){\r\n"
				+ "		<tableNameJava> <varTableNameJava> = <varTableNameJava>Repository.save(pp);\r\n"
				+ "        return <varTableNameJava>;\r\n" + "    }\r\n"
				+ "	public <tableNameJava> findById(Long id) {\r\n"
				+ "		<tableNameJava> <varTableNameJava> = null; \r\n"
				+ "		Optional<<tableNameJava>> <varTableNameJava>Optional = <varTableNameJava>Repository.findById(id);\r\n"
				+ "		if (<varTableNameJava>Optional.isPresent()) {\r\n"
				+ "			<varTableNameJava> = <varTableNameJava>Optional.get();\r\n" +
				"		}\r\n" + 
				"		return <varTableNameJava>;\r\n" + "	}\r\n" + "\r\n"
				+ "	public List<<tableNameJava>> findAll(){\r\n"
				+ "		return <varTableNameJava>Repository.findAll();\r\n" + "	}\r\n"
				+ "	public List<<tableNameJava>> getAll<tableNameJava>(<tableNameJava> <varTableNameJava>){\r\n"
				+ "		return <varTableNameJava>Repository.getAll<tableNameJava>(");

		// filterArgs begins with ", " whenever it is non-empty, so stripping that leading
		// separator leaves a plain argument list such as <var>.getA(), <var>.getB(); an empty
		// filterArgs yields an empty call that matches the parameterless interface method.
		codeImpl = codeImpl.concat(filterArgs.replaceFirst("^, ", "") + ");\r\n");
		
		codeImpl = codeImpl.concat("	}\r\n" + "}");

		codeImpl = codeImpl.replace("<pathModel>", configuration.getModelsPath().split("java/")[1].replace("/", "."));
		codeImpl = codeImpl.replace("<tableNameJava>", Util.convertToJavaClassName(jsonData.getTableName()));
		codeImpl = codeImpl.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		// The wrapper is placed in the repository package with .impl appended.
		codeImpl = codeImpl.replace("<pathRepository>",
				configuration.getRepositoryPath().split("java/")[1].replace("/", "."));

	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeImpl() {
		return codeImpl;
	}

	public void setCodeImpl(String codeImpl) {
		this.codeImpl = codeImpl;
	}

}
