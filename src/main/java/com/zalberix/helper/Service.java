/*
 * Builds the source of an Angular root-provided HTTP service for one table from a template. The
 * constructor writes fixed list, combo, get and save calls, one getAllBy…Id call per foreign table
 * in jsonData, and a delete call only when state is empty. generate then fills the placeholders
 * with the stored names and snippets.
 */
package com.zalberix.helper;

import zalberix.helper.bean.json.ForeignTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

public class Service {
	
	String nameComponent = ""; 
	String code = "";
	String className = "";
	String tableNameAngular ="";
	String detail = "";
	String detailParents = "";
	JsonData jsonData;
	

	/**
	 * jsonData must not be null, since its foreign tables are read here; the class name comes from
	 * Util.convertToJavaClassName of tableNameAngular.
	 */
	public Service(String tableNameAngular, String nameComponent,String detail,String detailParents,String state, JsonData jsonData) {
		this.className = Util.convertToJavaClassName(tableNameAngular);
		this.tableNameAngular = tableNameAngular;
		this.nameComponent = nameComponent;
		this.detail = detail;
		this.detailParents = detailParents;
		this.jsonData = jsonData;
		this.code = "";
		// detail is spliced right after new HttpParams() and before a semicolon, so it must be
		// empty or a chain of calls such as .set(...).
		this.code = this.code
				+"import { HttpClient, HttpParams, HttpResponse } from '@angular/common/http';\r\n"
				+ "import { Injectable } from '@angular/core';\r\n"
				+ "import { FormGroup } from '@angular/forms';\r\n"
				+ "import { Router } from '@angular/router';\r\n"
				+ "import { Observable } from 'rxjs/internal/Observable';\r\n"
				+ "import { <className> } from './<tableNameAngular>.model';\r\n"
				+ "import { environment } from 'src/environments/environment';\r\n"
				+ "\r\n"
				+ "@Injectable({\r\n"
				+ "  providedIn: 'root'\r\n"
				+ "})\r\n"
				+ "export class <className>Service {\r\n"
				+ "  url:string  = environment.apiUrl;\r\n"
				+ "  constructor(private http: HttpClient,\r\n"
				+ "              private router: Router) { \r\n"
				+ "  }\r\n"
				+ "\r\n"
				+ "  public getAllData(arg1:<className>):Observable<any>{\r\n"
				+ "    let params = new HttpParams()<detail>;"
				+ "    return this.http.get<<className>[]>(`${this.url}/get-all-<tableNameAngular>`,{params});\r\n"
				+ "  }\r\n"
				+ "  public getAllDataCombo():Observable<any>{\r\n"
				+ "    return this.http.get<<className>[]>(`${this.url}/get-all-<tableNameAngular>-combo`);\r\n"
				+ "  }\r\n";
				
		// Underscores in the parent table name become hyphens in the URL, so a parent user_role
		// gives a request to get-all-<tableNameAngular>-by-user-role. The <className> and
		// <tableNameAngular> placeholders here are filled later by generate.
		if(jsonData.getForeignTables()!=null) {
			for(ForeignTables parentTable: jsonData.getForeignTables()) {
				code = code+"  public getAllBy"+Util.convertToJavaClassName(parentTable.getTableName())+"Id(id:number):Observable<any>{\r\n"
							+"    let params = new HttpParams().set(\"id\",id.toString());\r\n"
							+"    return this.http.get<<className>[]>(`${this.url}/get-all-<tableNameAngular>-by-"+parentTable.getTableName().replace("_", "-")+"`,{params});\r\n"
							+"  } \r\n";
			}
		}

		code = code+
		 		"  public getData(arg1:string):Observable<any>{\r\n"
				+ "    let params = new HttpParams().set(\"id\",arg1)\r\n"
				+ "    return this.http.get<<className>>(`${this.url}/get-<tableNameAngular>`,{params});\r\n"
				+ "  }\r\n"
				+ "  public save(form:any): Observable<<className>>{\r\n"
				+ "    return this.http.post<<className>>(this.url+'/save-<tableNameAngular>',form); \r\n"
				+ "  }\r\n";
		
		// A table with a state column gets no delete call; the list component built by
		// TypeScriptList makes the same test and inactivates through save instead.
		if(Util.isNullOrEmpty(state)) {
			code = code+
				"  public delete(arg1:string): Observable<HttpResponse<{}>>{\r\n"
				+ "    let params = new HttpParams().set(\"id\",arg1);\r\n"
				+ "    return this.http.delete(this.url+'/delete-<tableNameAngular>', { observe: 'response' ,params}); \r\n"
				+ "  }\r\n";
		}
		code = code+"}\r\n";
		
	}
	
	public String getNameComponent() {
		return nameComponent;
	}

	public void setNameComponent(String nameComponent) {
		this.nameComponent = nameComponent;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * Replacements run in order and overwrite code, so a second call changes nothing; names such
	 * as <className> inside detail stay literal because detail is inserted after them.
	 */
	public String generate() {
		code = code.replace("<className>", className);
		code = code.replace("<tableNameAngular>", tableNameAngular);
		code = code.replace("<nameComponent>", nameComponent);
		code = code.replace("<nameComponentClass>", Util.convertToJavaClassName(nameComponent));
		code = code.replace("<detail>", detail);
		code = code.replace("<parents>", detailParents);
		return code;
	}
	
}
