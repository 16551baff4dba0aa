/*
 * Builds the source of an Angular form component that creates or edits one table row. The
 * constructor concatenates fixed fragments with optional ones chosen by hasColumnsDate,
 * hasChildColumns, columnState and the child tables of jsonData, filling each child's placeholders
 * as it goes. generate then replaces the remaining placeholders with the stored names and
 * caller-built snippets, and because it overwrites code, calling it again returns the same text.
 */
package com.zalberix.helper;

import zalberix.helper.bean.json.ChildTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

public class TypeScript {
	
	String nameComponent = ""; 
	String code = "";
	String className = "";
	String tableNameAngular ="";
	String detailParents = "";
	String detailChildsParentCalls = "";
	String detailChildsVoids = "";
	String detailChildsVariables = "";
	String columnState = "";
	String detailChildsParentsService = "";
	String detailImports = "";
	/**
	 * Adds the custom NgbDate adapter and formatter providers, and a date-format warning when a
	 * save fails.
	 */
	boolean hasColumnsDate = false;
	/**
	 * Adds the isAdding, isSave and modelOrig members, and with a non-empty columnState makes a
	 * successful save set isSave.
	 */
	boolean hasChildColumns = false;
	
	/**
	 * jsonData must not be null, because its child tables are read below.
	 */
	public TypeScript(String tableNameAngular, String nameComponent,String detailChildsVariables,String detailChildsParentCalls,String detailChildsVoids,String detailParents,String columnState,String detailChildsParentsService,String detailImports,boolean hasColumnsDate,boolean hasChildColumns,JsonData jsonData) {
		this.className = Util.convertToJavaClassName(tableNameAngular);
		this.tableNameAngular = tableNameAngular;
		this.nameComponent = nameComponent;
		this.detailParents = detailParents;
		this.detailChildsParentCalls = detailChildsParentCalls;
		this.detailChildsVoids = detailChildsVoids;
		this.detailChildsVariables = detailChildsVariables;
		this.columnState = columnState;
		this.detailChildsParentsService = detailChildsParentsService;
		this.detailImports = detailImports;
		this.hasColumnsDate = hasColumnsDate;
		this.hasChildColumns = hasChildColumns;
		this.code = "";
		this.code = this.code
				+"import { Component,HostListener,OnInit} from '@angular/core';\r\n"
				+ "import { Router, ActivatedRoute } from '@angular/router';\r\n"
				+ "import { <className> } from '../<tableNameAngular>.model';\r\n"
				+ "import { <className>Service } from '../<tableNameAngular>.service';\r\n"
				+ "import Swal from 'sweetalert2';\r\n"
				+ "import { State } from 'src/app/models/State';\r\n"
				+ "import { Observable } from 'rxjs';\r\n"
				+ "import { CustomAdapter, CustomDateParserFormatter } from 'src/app/util/CustomDate';\r\n"
				+ "import { NgbCalendar, NgbDateAdapter, NgbDateParserFormatter } from '@ng-bootstrap/ng-bootstrap';\r\n"
				+ "import { UtilService } from 'src/app/services/util/util.service';\r\n"
				+ "<detailImports>\r\n"
				+ "\r\n"
				+ "@Component({\r\n"
				+ "  selector: 'app-<nameComponent>',\r\n"
				+ "  templateUrl: './<nameComponent>.component.html',\r\n"
				+ "  styleUrls: ['./<nameComponent>.component.css']";
		// With date columns the metadata gets a comma and a providers array after styleUrls;
		// otherwise only a line break, so styleUrls stays the last property before the closing }).
		if(hasColumnsDate) {
			code = code+",\r\n"
					+ "  providers: [\r\n"
					+ "    {provide: NgbDateAdapter, useClass: CustomAdapter},\r\n"
					+ "    {provide: NgbDateParserFormatter, useClass: CustomDateParserFormatter}\r\n"
					+ "  ]\r\n";
		
		}else {
			code = code+"\r\n";
		}
		// detailChildsVariables is inserted with no line break after it, so its text must end with
		// one. modelOrig is typed with the class name computed directly, the same value generate
		// puts for <className>. detailChildsParentsService sits before the route parameter, so
		// every service it injects needs its own trailing comma.
		code = code+ "})\r\n"
				+ "export class <nameComponentClass>Component implements OnInit{\r\n"
				+ "\r\n"
				+ "  //generic variables\r\n"
				+ "  error: any;\r\n"
				+ "  selectedItemsList = [];\r\n"
				+ "  checkedIDs = [];\r\n"
				+ "  chargingsb:boolean = true;\r\n"
				+ "  isDataLoaded :Boolean = false;\r\n"
				+ "  isOk:boolean=false;\r\n"
				+ "  isWarning:boolean=false;\r\n"
				+ "  isDanger:boolean=false;\r\n"
				+ "  message:any=\"\";\r\n"
				+ "  id: string = \"\";\r\n"
				+ "\r\n"
				+ "  //variables propias\r\n"
				+ "  public model : <className> = new <className>();\r\n"
				+ "  <detailChildsVariables>"
				+ "  protected redirect: string = \"/<tableNameAngular>\";\r\n"
				+ "  selectedOption:any;\r\n"
				+ "  passwordRepeat:any;\r\n"
				+ (hasChildColumns? "  isAdding: boolean = false;\r\n"
					+ "  isSave: boolean = false;\r\n"
					+ "  public modelOrig : "+Util.convertToJavaClassName(tableNameAngular)+" = new "+Util.convertToJavaClassName(tableNameAngular)+"();" : "")
				+ "\r\n"
				+ "  constructor(private <variableClass>Service:<className>Service, \r\n"
				+ "              private router: Router,\r\n"
				+ "\t\t\t   private utilService:UtilService, \r\n"
				+ "\t\t\t   <detailChildsParentsService>"
				+ "              private route: ActivatedRoute,) { \r\n"
				+ "  }\r\n";
		// ngOnInit clears isDataLoaded before loadData, so the flag stays false until loading
		// ends.
		code = code + "  ngOnInit(): void {\r\n"
				+ "    this.isDataLoaded = false;\r\n"
				+ "    this.loadData();\r\n"
				+ "  }\r\n"
				+ "  getBack() {\r\n"
				+ "    this.router.navigate([this.redirect]);\r\n"
				+ "  }\r\n"
				+ "  loadData(){\r\n";
		// The caller's parent-loading calls run at the start of loadData, before the route
		// parameters are read.
		code = code+"<detailChildsParentCalls>";
		code = code+ "    return this.route.paramMap.subscribe(params => {\r\n"
				+ "      this.id = params.get('id')!;\r\n"
				+ "      console.log(this.id);\r\n";
		// Without an id route parameter the form is a new record and counts as loaded at once;
		// with one, the row is fetched through the service's getData and the flag is set in its
		// callback.
		code = code+"      if(!this.id){\r\n";
		code = code+ "        this.isDataLoaded = true;\r\n"
				+ "      }\r\n"
				+"      if(this.id){\r\n"
				+ "        this.<variableClass>Service.getData(this.id).subscribe(data => {\r\n";
		code = code + "          this.model = data;\r\n";
		code = code+ "          console.log(this.model);\r\n"
				+ "          this.isDataLoaded = true;\r\n"
				+ "          //this.titulo = 'Editar ' + this.nombreModel;\r\n"
				+ "        });\r\n"
				+ "      }\r\n"
				+ "      \r\n"
				+ "    })\r\n"
				+ "    \r\n"
				+ "  }\r\n";
		

		
		// Each child table adds add, edit and remove methods. Removing from an unsaved parent only
		// filters the in-memory list. For a saved parent it asks for confirmation, deletes through
		// the child's service and reloads, and a 500 whose trace names
		// DataIntegrityViolationException is shown as a delete problem.
		if(jsonData.getChildTables()!=null) {
			for(ChildTables childTables: jsonData.getChildTables()) {
				code = code+"  agregar<childTableNameClass>(): void {\r\n"
						   +"    this.router.navigate([\"/add-new-<childTableNameAngular>\", { idParent: this.model.id}]);\r\n"
						   +"  }\r\n"
						   +"  editar<childTableNameClass>(<varChildTableName>: any): void {\r\n"
						   +"    this.router.navigate([\"/add-new-<childTableNameAngular>\", { idParent: this.model.id,id: <varChildTableName>.id}]);\r\n"
						   +"  }\r\n"
						   +"  quitar<childTableNameClass>(e: any): void {\r\n"
						   +"    if(!this.id){\r\n"
						   +"      this.model.list<childTableNameClass> = this.model.list<childTableNameClass>.filter(item => item.id != e.id);\r\n"
						   +"    }\r\n"
						   +"    if(this.id){\r\n"
						   +"      this.utilService.confirmDelete(e).then((result) => { \r\n"
						   +"        if(result){\r\n"
						   +"          this.<varChildTableName>Service.delete(e.id.toString()).subscribe(() => {\r\n"
						   +"            this.utilService.msgOkDelete();\r\n"
						   +"            this.loadData();\r\n"
						   +"          },err => {\r\n"
						   +"            if(err.status === 500 && err.error.trace.includes(\"DataIntegrityViolationException\")){\r\n"
						   +"              this.utilService.msgProblemDelete();\r\n"
						   +"            }\r\n"
						   +"          });\r\n"
						   +"        }\r\n"
						   +"        \r\n"
						   +"      });\r\n"
						   +"    }\r\n"
						   +"    \r\n"
						   +"  }\r\n";
				// The child placeholders are replaced right after each block is appended; earlier
				// blocks are already filled, so only the new block changes. A child named
				// order_item gives routes to /add-new-order-item.
				code = code.replace("<childTableNameClass>", Util.convertToJavaClassName(childTables.getTableNameDetail()));
				code = code.replace("<varChildTableName>", Util.convertToVarJava(childTables.getTableNameDetail()));
				code = code.replace("<childTableNameAngular>", childTables.getTableNameDetail().replace("_", "-"));
			}
		}
		
		code = code + "  public save(): void {\r\n";
		// A non-empty columnState makes save mark the record State.ACTIVO before sending it.
		if(!Util.isNullOrEmpty(columnState)) {
			code = code + "    this.model.state = State.ACTIVO;\r\n";
		}
		// On success save sets isOk, shows a message and navigates back to the redirect route. A
		// 400 stores the error, and with date columns a trace mentioning Date adds a format
		// warning. detailParents lands just before the class's closing brace, so it can carry
		// extra members.
		code = code + "    this.<variableClass>Service.save(this.model).subscribe(m => {\r\n"
				+ "      console.log(m);\r\n"
				+ "      this.isOk = true;\r\n"
				+ "      Swal.fire('Registro',`Grabado con \ufffdxito`, 'success');\r\n"
				+ "      this.router.navigate([this.redirect]);\r\n"
				+ (Util.isNullOrEmpty(columnState) || !hasChildColumns? "":"this.isSave = true;\r\n")
				+ "    }, err => {\r\n"
                + "      if(err.status === 400){\r\n"
                + "        this.error = err.error;\r\n"
                + "        console.log(this.error);\r\n"
                + (hasColumnsDate? "if(err.error.trace.includes(\"Date\")){\r\n"
                		+ "          Swal.fire({\r\n"
                		+ "            title: 'Problema al grabar',\r\n"
                		+ "            text: `Datos de tipo fecha tienen formato incorrecto`,\r\n"
                		+ "            icon: 'warning'\r\n"
                		+ "          });\r\n"
                		+ "        }\r\n": "")
				+ "      }\r\n"
				+ "    });\r\n"
				+ "  }\r\n"
				+ "  <detailParents>}\r\n";
		
		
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
	 * Overwrites code, so a second call changes nothing. The name replacements run before the
	 * snippets are inserted, so those names inside snippets stay literal. A null columnState
	 * becomes empty, but any other null value makes String.replace throw NullPointerException.
	 */
	public String generate() {
		code = code.replace("<className>", className);
		code = code.replace("<tableNameAngular>", tableNameAngular);
		code = code.replace("<variableClass>", Util.convertToVarJava(tableNameAngular));
		code = code.replace("<nameComponent>", nameComponent);
		code = code.replace("<nameComponentClass>", Util.convertToJavaClassName(nameComponent));
		code = code.replace("<detailParents>", detailParents);
		code = code.replace("<detailChildsParentCalls>", detailChildsParentCalls);
		code = code.replace("<detailChildsVoids>", detailChildsVoids);
		code = code.replace("<detailChildsVariables>", detailChildsVariables);
		code = code.replace("<detailChildsParentsService>", detailChildsParentsService);
		code = code.replace("<columnState>", columnState == null? "" : columnState);
		code = code.replace("<detailImports>", detailImports);
		return code;
	}
	
	
}
