/*
 * Generates the TypeScript of a root-provided Angular service that holds one parent-table object
 * and one array per child table, so components can share them. Imports, array fields, constructor
 * resets, reset() and the add/clear/get methods are each emitted in their own pass over the child
 * tables, in the same order. codeHtml is never filled and stays empty.
 */
package zalberix.helper.frontend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.ChildTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

import java.util.List;

public class SharedService {
	private String codeTs = "";
	private String codeHtml = "";
	
	public SharedService(JsonData jsonData,List<ChildTables> listChildTables,List<MetaData> listColumnsDb) {
		
		codeTs = "import { Injectable } from '@angular/core';\r\n" + 
				"import { "+ Util.convertToJavaClassName(jsonData.getTableName())+" } from './"+jsonData.getTableName().replace("_", "-")+".model';\r\n";
		for(ChildTables childTable : listChildTables) {
			codeTs = codeTs.concat("import { "+Util.convertToJavaClassName(childTable.getTableName())+" } from '../" + childTable.getTableName().replace("_", "-") + "/"+childTable.getTableName().replace("_", "-")+".model';\r\n");
		}
		codeTs = codeTs.concat("\r\n@Injectable({\r\n" + 
				"  providedIn: 'root'\r\n" + 
				"})\r\n" + 
				"export class SharedService {\r\n" + 
				"  " + Util.convertToVarJava(jsonData.getTableName())+ "!:" + Util.convertToJavaClassName(jsonData.getTableName())+";\r\n  route:any;\r\n");
		
		// Each pass appends a chunk and then replaces across the whole text; earlier chunks hold
		// no placeholders any more, so only the newest chunk is affected.
		for(ChildTables childTable : listChildTables) {
			codeTs = codeTs.concat("  list<tableChildJavaClass>:<tableChildJavaClass>[] = [];\r\n");	
			codeTs=codeTs.replace("<tableChildJavaClass>", Util.convertToJavaClassName(childTable.getTableName()));
		}
		codeTs = codeTs.concat("\r\n  constructor() {\r\n");
		for(ChildTables childTable : listChildTables) {
			codeTs = codeTs.concat("  this.list<tableChildJavaClass> = [];\r\n");	
			codeTs=codeTs.replace("<tableChildJavaClass>", Util.convertToJavaClassName(childTable.getTableName()));
		}
		codeTs = codeTs.concat("  }\r\n" + 
				"  \r\n");
		// Generated reset() gives a fresh parent object and empties every child list.
		codeTs = codeTs.concat(" reset(){\r\n" + 
				"    this." + Util.convertToVarJava(jsonData.getTableName()) + " = new " + Util.convertToJavaClassName(jsonData.getTableName()) + "();\r\n" );
		for(ChildTables childTable : listChildTables) {
			codeTs = codeTs.concat("    this.list"+Util.convertToJavaClassName(childTable.getTableName())+" = [];\r\n");
		}
		codeTs = codeTs.concat("  }\r\n");
		// Per child table, add pushes one record, clear assigns a new empty array and get returns
		// the array itself.
		for(ChildTables childTable : listChildTables) {
			codeTs = codeTs.concat("  addList<tableChildJavaClass>(<varTableChildJava>:<tableChildJavaClass>){\r\n" + 
					"    this.list<tableChildJavaClass>.push(<varTableChildJava>);\r\n" + 
					"  }\r\n" + 
					"  clearList<tableChildJavaClass>(){\r\n" + 
					"    this.list<tableChildJavaClass> = [];\r\n" + 
					"  }\r\n" + 
					"  getList<tableChildJavaClass>(){\r\n" + 
					"    return this.list<tableChildJavaClass>;\r\n" + 
					"  }\r\n");	
			codeTs=codeTs.replace("<tableChildJavaClass>", Util.convertToJavaClassName(childTable.getTableName()));
			codeTs=codeTs.replace("<varTableChildJava>", Util.convertToVarJava(childTable.getTableName()));
		}
		codeTs = codeTs.concat("}");
	}
	public String getCodeTs() {
		return codeTs;
	}

	public void setCodeTs(String codeTs) {
		this.codeTs = codeTs;
	}

	public String getCodeHtml() {
		return codeHtml;
	}

	public void setCodeHtml(String codeHtml) {
		this.codeHtml = codeHtml;
	}
}
