/*
 * Generates, as text, the source of a Spring service interface and its implementation class for
 * one table described in the JSON input. The constructor does all the work: it appends template
 * fragments containing placeholders such as <tableNameJava> and adds one finder method per foreign
 * table. For the implementation it also builds the argument list of the repository getAll call
 * from the table's String columns. Placeholders are replaced only after every fragment is
 * appended, so text added inside the loops is filled in too. Callers read the results through
 * getCode and getCodeImpl.
 */
package zalberix.helper.backend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.ColumnsList;
import zalberix.helper.bean.json.Configuration;
import zalberix.helper.bean.json.ForeignTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

import java.util.List;

public class BackendService {
	/**
	 * Source of the generated service interface, complete once the constructor returns.
	 */
	private String code;
	/**
	 * Source of the generated implementation class, built the same way as code.
	 */
	private String codeImpl;
	
	/**
	 * listColumnsDb supplies the database metadata used to find each configured column's Java
	 * type; jsonData's columns and foreign tables decide which optional methods and arguments are
	 * generated.
	 */
	public BackendService(Configuration configuration, JsonData jsonData,List<MetaData> listColumnsDb, String columnPostgrePk) {
		code = "";
		codeImpl ="";
		
		code = code.concat("package <pathService>;\r\n" + 
						   "\r\n" + 
						   "import java.util.List;\r\n" + 
						   "import org.springframework.stereotype.Service;\r\n" + 
						   "import org.springframework.transaction.annotation.Transactional;\r\n" + 
						   "import ocs.opensoft.commons.service.CommonService;\r\n" + 
						   "\r\n" + 
						   "import <pathModel>.<tableNameJava>;\r\n" + 
						   "\r\n" + 
						   "@Service\r\n" + 
						   "@Transactional\r\n" + 
						   "public interface <tableNameJava>Service extends CommonService<<tableNameJava>>{\r\n" + 
						   "\t\r\n" + 
						   "\tpublic List<<tableNameJava>> getAll<tableNameJava>(<tableNameJava> <varTableNameJava>);\r\n" + 
						   "\tpublic <tableNameJava> get<tableNameJava>(Long id);\r\n" + 
						   "\tpublic <tableNameJava> save<tableNameJava>(<tableNameJava> <varTableNameJava>);\r\n" + 
						   "\tpublic List<<tableNameJava>> getAll<tableNameJava>();\r\n");
		
		// A null foreign table list adds no finders; each parent table adds one
		// getAll...By<Parent>(long id) declaration, matched by a method of the same name emitted
		// in the implementation below.
		if(jsonData.getForeignTables() != null) {
			for (ForeignTables parentTable : jsonData.getForeignTables()) {
				code = code.concat("  public List<<tableNameJava>> getAll<tableNameJava>By" + Util.convertToJavaClassName(parentTable.getTableName()) + "(long id);\r\n");
			}
		}
		
		code = code.concat("\tpublic void delete(long id);\r\n" + "}");
		
		// Package names come from the configured directory paths: the segment after "java/" with
		// slashes turned to dots, so src/main/java/com/acme/model becomes com.acme.model; a path
		// without "java/" makes the [1] lookup throw ArrayIndexOutOfBoundsException.
		code = code.replace("<pathModel>", configuration.getModelsPath().split("java/")[1].replace("/", "."));
		code = code.replace("<tableNameJava>", Util.convertToJavaClassName(jsonData.getTableName()));
		code = code.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		code = code.replace("<pathService>", configuration.getServicePath().split("java/")[1].replace("/", "."));
		
		codeImpl = codeImpl.concat("package <pathService>.impl;\r\n" + 
								   "\r\n" + 
								   "import java.util.List;\r\n" + 
								   "import java.util.Optional;\r\n" + 
								   "\r\n" + 
								   "import org.springframework.beans.factory.annotation.Autowired;\r\n" + 
								   "import org.springframework.stereotype.Service;\r\n" + 
								   "import org.springframework.transaction.annotation.Transactional;\r\n" + 
								   "\r\n" + 
								   "import <pathModel>.<tableNameJava>;\r\n" + 
								   "import <pathRepository>.<tableNameJava>Repository;\r\n" + 
								   "import <pathService>.<tableNameJava>Service;\r\n" + 
								   "import ocs.opensoft.commons.service.CommonServiceImpl;\r\n" + 
								   "\r\n" + 
								   "@Service\r\n" + 
								   "@Transactional\r\n" + 
								   "public class <tableNameJava>ServiceImpl extends CommonServiceImpl<<tableNameJava>,<tableNameJava>Repository> implements <tableNameJava>Service  {\r\n" + 
								   "\t@Autowired \r\n" + 
								   "\t<tableNameJava>Repository <varTableNameJava>Repository;\r\n" + 
								   "\t\r\n" + 
								   "\tpublic List<<tableNameJava>> getAll<tableNameJava>(<tableNameJava> <varTableNameJava>) {\r\n" + 
								   "\t\tList<<tableNameJava>> <varTableNameJava>List = (List<<tableNameJava>>)<varTableNameJava>Repository.getAll<tableNameJava>(");
		
		// The template above stops inside the repository getAll call so its arguments can be
		// appended here; with no configured columns the call gets no arguments.
		if (jsonData.getColumnsList() != null && jsonData.getColumnsList().size() > 0) {
			String filters = "";
			for (ColumnsList column : jsonData.getColumnsList()) {
				// Looks the configured column up in the database metadata by exact, case-sensitive
				// name; the first match wins, and a column missing from the database adds no
				// filter.
				MetaData metadataFound = null;
				for (MetaData metaData : listColumnsDb) {
					if (metaData.getColumName().equals(column.getColumnName())) {
						metadataFound = metaData;
						break;
					}
				}
				
				if(metadataFound != null) {
					// Only String columns become filters, each followed by a comma: columns name
					// and code (String) and age (long) give two upper-cased getter calls and a
					// trailing comma.
					if (metadataFound.getDataTypeJava().equals("String")) {
						filters = filters.concat("<varTableNameJava>.get"+Util.convertToJavaClassName(column.getColumnName())+"().toUpperCase(),");
					}
				}
				
			}
			
			// Drops the final trailing comma; when no column is String the call is closed with no
			// arguments.
			if (!filters.equals("")) {
				codeImpl = codeImpl.concat(filters.substring(0,filters.length()-1));
			}
			
			codeImpl = codeImpl.concat(")");
		}else {
			codeImpl = codeImpl.concat(")");
		}
		
		// get returns null when findById finds nothing, save returns the entity the repository
		// hands back, and the no-argument getAll casts findAll to a List.
		codeImpl = codeImpl.concat(";\r\n" + 
							   "\t\treturn <varTableNameJava>List;\r\n" + 
							   "\t}\r\n" + 
							   "\tpublic <tableNameJava> get<tableNameJava>(Long id) {\r\n" + 
							   "\t\t<tableNameJava> <varTableNameJava> = null; \r\n" + 
							   "\t\tOptional<<tableNameJava>> <varTableNameJava>Optional = <varTableNameJava>Repository.findById(id);\r\n" + 
							   "\t\tif (<varTableNameJava>Optional.isPresent()) {\r\n" + 
							   "\t\t\t<varTableNameJava> = <varTableNameJava>Optional.get();\r\n" + 
							   "\t\t}\r\n" + 
							   "\t\treturn <varTableNameJava>;\r\n" + 
							   "\t}\r\n" + 
							   "\t\r\n" + 
							   "\tpublic <tableNameJava> save<tableNameJava>(<tableNameJava> <varTableNameJava>) {\r\n" + 
							   "\t\t<tableNameJava> <varTableNameJava>Result = <varTableNameJava>Repository.save(<varTableNameJava>);\r\n" + 
							   "\t\treturn <varTableNameJava>Result;\r\n" + 
							   "\t}\r\n" + 
							   "\tpublic List<<tableNameJava>> getAll<tableNameJava>() {\r\n" + 
							   "\t\tList<<tableNameJava>> <varTableNameJava>List = (List<<tableNameJava>>)<varTableNameJava>Repository.findAll();\r\n" + 
							   "\t\treturn <varTableNameJava>List;\r\n" + 
							   "\t}\r\n");
		
		// Each parent table's method delegates to a repository finder named findBy<Parent>Id, so
		// the generated class compiles only if the repository declares that method.
		if(jsonData.getForeignTables() != null) {
			for (ForeignTables parentTable : jsonData.getForeignTables()) {
				codeImpl = codeImpl.concat("\tpublic List<<tableNameJava>> getAll<tableNameJava>By" + Util.convertToJavaClassName(parentTable.getTableName()) + "(long id) {\r\n" + 
										   "\t\tList<<tableNameJava>> <tableNameJava>List = (List<<tableNameJava>>)<varTableNameJava>Repository.findBy" + Util.convertToJavaClassName(parentTable.getTableName()) + "Id(id);\r\n" + 
										   "\t\treturn <tableNameJava>List;\r\n" + 
										   "\t}\r\n");
			}
		}
		
		// delete looks the row up first and deletes only when it exists, so an unknown id does
		// nothing.
		codeImpl = codeImpl.concat("\t@Override\r\n" + 
								   "\tpublic void delete(long id) {\r\n" + 
								   "\t\t<tableNameJava> <varTableNameJava> =null;\r\n" + 
								   "\t\tOptional<<tableNameJava>> <varTableNameJava>Optional = <varTableNameJava>Repository.findById(id);\r\n" + 
								   "\t\t\r\n" + 
								   "\t\tif (<varTableNameJava>Optional.isPresent()) {\r\n" + 
								   "\t\t\t<varTableNameJava> = <varTableNameJava>Optional.get();\r\n" + 
								   "\t\t\t\t<varTableNameJava>Repository.delete(<varTableNameJava>);\r\n" + 
								   "\t\t}\r\n" + 
								   "\t}\r\n" + 
								   "}");
		
		// Same substitutions as for the interface, plus the repository package; the implementation
		// lives in the service package followed by .impl, as written in the template header.
		codeImpl = codeImpl.replace("<pathModel>", configuration.getModelsPath().split("java/")[1].replace("/", "."));
		codeImpl = codeImpl.replace("<tableNameJava>", Util.convertToJavaClassName(jsonData.getTableName()));
		codeImpl = codeImpl.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		codeImpl = codeImpl.replace("<pathRepository>", configuration.getRepositoryPath().split("java/")[1].replace("/", "."));
		codeImpl = codeImpl.replace("<pathService>", configuration.getServicePath().split("java/")[1].replace("/", "."));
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
