/*
 * Builds the source of an Angular list component for one table. The generated class loads every
 * row through the table's generated service, shows them with DataTables, opens the form for
 * editing, and offers either inactivation or deletion depending on state. generate fills the
 * placeholders afterwards and overwrites code, so later calls return the same text.
 */
package com.zalberix.helper;

import zalberix.helper.util.Util;

public class TypeScriptList {

	String nameComponent = "";
	String code = "";
	String className = "";
	String tableNameAngular = "";
	/**
	 * Same test as in Service: a non-empty state yields inactivar, saving the row with state 0,
	 * while an empty one yields eliminar, calling the delete method that Service only emits in
	 * that case.
	 */
	String state = "";

	public TypeScriptList(String tableNameAngular, String nameComponent, String state) {
		this.className = Util.convertToJavaClassName(tableNameAngular);
		this.tableNameAngular = tableNameAngular;
		this.nameComponent = nameComponent;
		this.state = state;
		this.code = "";
		// In the generated getAllData, destroying the old DataTable runs before the zero-delay
		// timeout, so the old instance is torn down before the new one is created. On the first
		// load dataTable is undefined and the optional call is skipped. The table element id is
		// dtData followed by the class name. editar navigates to the form only when
		// validateDeactivate accepts the row.
		this.code = this.code + "\r\n" + "import { Component, OnInit} from '@angular/core';\r\n"
				+ "import { DataTableDirective } from 'angular-datatables';\r\n"
				+ "import { <className> } from '../<tableNameAngular>.model';\r\n"
				+ "import { <className>Service } from '../<tableNameAngular>.service';\r\n"
				+ "import Swal from 'sweetalert2';\r\n"
				+ "import { State } from 'src/app/models/State';\r\n"
				+ "import { UtilService } from 'src/app/services/util/util.service';\r\n"
				+ "import { Router } from '@angular/router';\r\n" + "@Component({\r\n"
				+ "  selector: 'app-<nameComponent>',\r\n" + "  templateUrl: './<nameComponent>.component.html',\r\n"
				+ "  styleUrls: ['./<nameComponent>.component.css']\r\n" + "})\r\n"
				+ "export class <nameComponentClass>Component implements OnInit{\r\n" + "  lista: any;\r\n"
				+ "  datatableElement!: DataTableDirective;\r\n" + "  dtOptions: DataTables.Settings = {};\r\n"
				+ "  nameSearch : string = \"\";\r\n"
				+ "  modelSearch : <className> = new <className>();\r\n" + "  dataTable!:DataTables.Api;\r\n"
				+ "  constructor(private <variableClass>Service: <className>Service,private utilService:UtilService, private router: Router) { }\r\n"
				+ "\r\n" + "  ngOnInit(): void {\r\n" + "    this.getAllData();\r\n" + "  }\r\n"
				+ "  public getAllDataByFilters() {\r\n" + "    this.<variableClass>Service.getAllData(this.modelSearch)\r\n"
				+ ".subscribe(data => {\r\n" + "      this.lista = data;\r\n" + "    });\r\n" + "  }\r\n"
				+ "  public getAllData() {\r\n" + "    this.<variableClass>Service.getAllData(this.modelSearch).subscribe(data => {\r\n"
				+ "      this.lista = data;\r\n" + "      setTimeout(()=>{  \r\n"
				+ "        this.dataTable = $('#dtData<className>').DataTable(this.utilService.datablesSettings); \r\n"
				+ "        }, 0);\r\n" + "      console.log(data);\r\n" + "      this.dataTable?.destroy();\r\n"
				+ "    });\r\n" + "  }\r\n" + "editar(e: <className>) {\r\n"
				+ "    if (this.utilService.validateDeactivate(e)) {\r\n"
				+ "      this.router.navigate([\"/new-<tableNameAngular>\", { id: e.id }]);\r\n" + "    }\r\n" + "\r\n"
				+ "  }";
		// Inactivation asks for confirmation, sets state to 0, saves and reloads the list.
		if(!Util.isNullOrEmpty(state)) {
			code = code +"  inactivar(e: <className>) {\r\n"
					+ "    this.utilService.confirmInactive(e).then((result) => {\r\n"
					+ "      console.log(result);\r\n" + "      if (result) {\r\n" + "        e.state = 0;\r\n"
					+ "        this.<variableClass>Service.save(e).subscribe(() => {\r\n"
					+ "          this.utilService.msgOkInactive();\r\n" + "          this.getAllData();\r\n"
					+ "        });\r\n" + "      }\r\n" + "    });\r\n" + "  }\r\n";
		}else {
			// Deletion asks for confirmation, deletes by id and reloads; a 500 whose trace names
			// DataIntegrityViolationException shows the delete-problem message instead.
			code = code + "  eliminar(e: <className>){\r\n"
					+"\t this.utilService.confirmDelete(e).then((result) => { \r\n"
					+"      if(result){\r\n"
					+"        this.<variableClass>Service.delete(e.id.toString()).subscribe(() => {\r\n"
					+"          this.utilService.msgOkDelete();\r\n"
					+"          this.getAllData();\r\n"
					+"        },err => {\r\n"
					+"          if(err.status === 500 && err.error.trace.includes(\"DataIntegrityViolationException\")){\r\n"
					+"            this.utilService.msgProblemDelete();\r\n"
					+"          }\r\n"
					+"        });\r\n"
					+"      }\r\n"
					+"      \r\n"
					+"    });\r\n"
					+"  }\r\n";
		}
		this.code = this.code + "}";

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
	 * <variableClass> is derived with Util.convertToVarJava and <nameComponentClass> with
	 * Util.convertToJavaClassName. A null state becomes empty, but other null values make
	 * String.replace throw.
	 */
	public String generate() {
		code = code.replace("<className>", className);
		code = code.replace("<tableNameAngular>", tableNameAngular);
		code = code.replace("<variableClass>", Util.convertToVarJava(tableNameAngular));
		code = code.replace("<nameComponent>", nameComponent);
		code = code.replace("<nameComponentClass>", Util.convertToJavaClassName(nameComponent));
		code = code.replace("<columnState>", state == null? "" : state);
		return code;
	}

}
