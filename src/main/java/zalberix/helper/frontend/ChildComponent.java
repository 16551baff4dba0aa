/*
 * Builds, in its constructor, the TypeScript and HTML text of an Angular add/edit form component
 * for one detail record under a parent table, and exposes both through getters. A first pass over
 * the child's form columns collects combo list fields, loader and compare methods, imports and
 * injected services for each distinct foreign table. These pieces are spliced into a fixed
 * component template whose placeholders are substituted once the whole TypeScript text is
 * assembled. The HTML is built afterwards from a template plus one Form fragment per column, and
 * its select controls refer to the combo members named in the first pass.
 */
package zalberix.helper.frontend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.ChildTables;
import zalberix.helper.bean.json.ColumnsForm;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

import java.util.List;

public class ChildComponent {
	/**
	 * Complete TypeScript component text, fully assembled before the HTML pass starts, so it is
	 * set even when that pass stops early.
	 */
	private String codeTs = "";
	/**
	 * Template HTML; it is left without the button row and closing tags when a form column has no
	 * metadata.
	 */
	private String codeHtml = "";
	
	public ChildComponent(JsonData jsonData, ChildTables childTable,List<MetaData> listColumnsDb)  {
		// True if any database column's type is date in any letter case; it switches on the
		// datepicker imports and the NgbDateAdapter/NgbDateParserFormatter providers in the
		// generated component.
		boolean hasColumnsDate = false;
		for(MetaData metaData : listColumnsDb) {
			if(metaData.getDataType().toLowerCase().equals("date")) {
				hasColumnsDate = true;
			}
		}
		// Accumulators filled by the loop below and inserted later: methods after save(),
		// callMethods inside loadData(), lists after the class fields, imports before @Component,
		// and dependencies among the constructor parameters.
		String methods = "";
		String callMethods = "";
		String lists = "";
		String imports = "";
		String dependencies = "";
		// Every form column from another table becomes a combo: a list field, a loader, a compare
		// function, imports and a constructor-injected service, once for each table.
		for(ColumnsForm columnForm : childTable.getColumnsForm()) {
			// A column qualifies only when it belongs to a table other than the detail table; the
			// callMethods check keeps a table seen twice from emitting its members again, so two
			// columns from the same foreign table yield one getList call and one injected service.
			if(!columnForm.getTableName().equals(childTable.getTableNameDetail())
					&& !callMethods.contains("this.getList" + Util.convertToJavaClassName(columnForm.getTableName()) + "();")) {
				lists += "  selectDefault<tableChildJavaClass>: any = { id: 0, name: \"- Seleccione -\" };   <varTableChildJava>: <tableChildJavaClass> = new <tableChildJavaClass>();\r\n"
						+ "  loading<tableChildJavaClass>: boolean = false;\r\n"
						+ "  list<tableChildJavaClass>:any;\r\n";
				// String.replace swaps every occurrence in lists, but earlier chunks were already
				// substituted, so only the newly appended chunk changes; methods, imports and
				// dependencies below work the same way.
				lists = lists.replace("<tableChildJavaClass>", Util.convertToJavaClassName(columnForm.getTableName()));
				lists = lists.replace("<varTableChildJava>", Util.convertToVarJava(columnForm.getTableName()));
				methods += "getList<tableChildJavaClass>() {\r\n"
						+ "    this.loading<tableChildJavaClass> = true;\r\n"
						+ "    console.log(this.chargingsb);\r\n"
						+ "    return this.<varTableChildJava>Service.getAllDataCombo().subscribe(data => {\r\n"
						+ "      this.list<tableChildJavaClass> = data;\r\n"
						+ "      this.loading<tableChildJavaClass> = false;\r\n"
						+ "    })\r\n\r\n"
						+ "  }\r\n"
						+ "  compare<tableChildJavaClass>(a1: <tableChildJavaClass>, a2: <tableChildJavaClass>): boolean {\r\n"
						+ "    if (a1 === undefined && a2 === undefined) {\r\n"
						+ "      return true;\r\n"
						+ "    }\r\n\r\n"
						+ "    return (a1 === null || a2 === null || a1 === undefined || a2 === undefined)\r\n"
						+ "      ? false : a1.id === a2.id;\r\n"
						+ "  }\r\n";
				methods = methods.replace("<tableChildJavaClass>", Util.convertToJavaClassName(columnForm.getTableName()));
				methods = methods.replace("<varTableChildJava>", Util.convertToVarJava(columnForm.getTableName()));
				// callMethods doubles as the record of tables already handled, which the condition
				// above searches.
				callMethods += "    this.getList" + Util.convertToJavaClassName(columnForm.getTableName()) + "();\r\n";
				imports += "import { <tableChildJavaClass> } from '../../<varTableChildAngular>/<varTableChildAngular>.model';\r\n" + 
						"import { <tableChildJavaClass>Service } from '../../<varTableChildAngular>/<varTableChildAngular>.service';\r\n";
				imports = imports.replace("<tableChildJavaClass>", Util.convertToJavaClassName(columnForm.getTableName()));
				// Import paths use the raw table name with every underscore turned into a hyphen,
				// e.g. order_line gives '../../order-line/order-line.model'.
				imports = imports.replace("<varTableChildAngular>", columnForm.getTableName().replace("_", "-"));
				dependencies += "private <varTableChildJava>Service: <tableChildJavaClass>Service,";
				dependencies = dependencies.replace("<tableChildJavaClass>", Util.convertToJavaClassName(columnForm.getTableName()));
				dependencies = dependencies.replace("<varTableChildJava>", Util.convertToVarJava(columnForm.getTableName()));
			}
		}
		// The header imports keep their placeholders until the end, when all fragments are joined
		// and substituted together, with the detail table standing for <tableChildJavaClass>.
		codeTs = "import { Component, OnInit } from '@angular/core';\r\n" +
				"import { Router, ActivatedRoute } from '@angular/router';\r\n" +
				"import { <tableNameJava> } from '../"+jsonData.getTableName().replace("_", "-")+".model';\r\n" +
				"import { <tableChildJavaClass> } from '../../<tableChildDetailAngular>/<tableChildDetailAngular>.model';\r\n" +
				"import { <tableChildJavaClass>Service } from '../../<tableChildDetailAngular>/<tableChildDetailAngular>.service';\r\n" +
				"import {Location} from '@angular/common';\r\n" +
				"import Swal from 'sweetalert2';\r\n" +
				"import { UtilService } from 'src/app/services/util/util.service';\r\n";
		if(hasColumnsDate) {
			codeTs = codeTs.concat("import { CustomAdapter, CustomDateParserFormatter } from 'src/app/util/CustomDate';\r\n" + 
					"import { NgbCalendar, NgbDateAdapter, NgbDateParserFormatter } from '@ng-bootstrap/ng-bootstrap';\r\n");
		}
		codeTs = codeTs.concat(imports + "@Component({\r\n" + 
				"  selector: 'app-add-new-<tableChildDetailAngular>',\r\n");
		
		codeTs = codeTs.concat("  templateUrl: './add-new-<tableChildDetailAngular>.component.html'\r\n");
		
		if(hasColumnsDate) {
			// The comma opens a second @Component property after templateUrl, so the providers
			// array appears only when a date column exists; otherwise the object ends right after
			// templateUrl.
			codeTs = codeTs.concat(",\r\n" + 
					"  providers: [\r\n" + 
					"    {provide: NgbDateAdapter, useClass: CustomAdapter},\r\n" + 
					"    {provide: NgbDateParserFormatter, useClass: CustomDateParserFormatter}\r\n" + 
					"  ]\r\n");
		}else {
			codeTs = codeTs.concat("\r\n");
		}
		codeTs = codeTs.concat("})\r\n" + 
				"export class AddNew<tableChildJavaClass>Component implements OnInit {\r\n" +
				"  public selectedOption<tableChildJavaClass>:any;\r\n" +
				"  public data!: Array<any>;\r\n" + 
				"  id: string = \"\";\r\n" + 
				"  error: any;\r\n" + 
				"  model:<tableChildDetailJavaClass> = new <tableChildDetailJavaClass>();\r\n" + 
				"  chargingsb:boolean = true;\r\n" +
				"  isDataLoaded :Boolean = false;\r\n" +
				"  <varTableNameJava>:<tableNameJava> = new <tableNameJava>();\r\n" +
				"  list<tableChildJavaClass>:<tableChildJavaClass>[] = [];\r\n");
		codeTs += lists;
		// Services from dependencies sit between the fixed parameters; each entry already ends
		// with a comma, so utilService always closes the parameter list.
		codeTs += "  constructor(private <varTableChildJava>Service : <tableChildJavaClass>Service,private router: Router,private _location: Location,private route: ActivatedRoute,"+
				dependencies +"private utilService:UtilService ) {}\r\n" + 
				"  \r\n" + 
				"  ngOnInit(): void {\r\n" + 
				"    this.loadData();\r\n" + 
				"  }\r\n" + 
				"  loadData(){\r\n"
				+ ""+callMethods;
				// When the child table differs from its detail table, loadData also calls a loader
				// for the child table's list; the same condition further down emits that method,
				// so both checks must stay identical.
				if(!childTable.getTableName().equals(childTable.getTableNameDetail())) {
					codeTs = codeTs.concat("    this.get"+Util.convertToJavaClassName(childTable.getTableName())+"();\r\n");
				}
		// Generated loadData copies the route's idParent into the model's parent reference and
		// reads id; with no id the form opens at once as a new record, otherwise isDataLoaded
		// waits for getData, and that flag gates the HTML panel through *ngIf.
		codeTs = codeTs.concat("    return this.route.paramMap.subscribe(params => {\r\n" + 
				"      this.model.<varTableNameJava>.id = Number(params.get('idParent'));\r\n" + 
				"      this.id = params.get('id')!;\r\n" + 
				"      if(!this.id){\r\n" + 
				"        this.isDataLoaded = true;\r\n" + 
				"      }\r\n" + 
				"      if(this.id){\r\n" + 
				"        this.<varTableChildJava>Service.getData(this.id).subscribe(data => {\r\n" + 
				"          this.model = data;\r\n" + 
				"          console.log(this.model);\r\n" + 
				"          this.isDataLoaded = true;\r\n" +
				"        });\r\n" + 
				"      }\r\n" + 
				"      \r\n" +
				"    })\r\n" + 
				"  }\r\n" + 
				"  back(){\r\n" + 
				"    this._location.back();\r\n" + 
				"  }\r\n");
				
			if(!childTable.getTableName().equals(childTable.getTableNameDetail())) {
				codeTs = codeTs.concat("    get"+Util.convertToJavaClassName(childTable.getTableName())+"(){\r\n" + 
							"    this.chargingsb = true;\r\n" + 
							"    console.log(this.chargingsb);\r\n" + 
							"    return this."+Util.convertToVarJava(childTable.getTableName())+"Service.getAllDataCombo().subscribe(data=>{\r\n" + 
							"      this.list"+Util.convertToJavaClassName(childTable.getTableName())+" = data;\r\n" + 
							"      this.chargingsb = false;\r\n" + 
							"    })\r\n" + 
							"    \r\n" + 
							"  }\r\n");
			}
					
		// On a 400 response the body is kept in error, which the alert divs from Form read by
		// column key; on success the save message is shown and the page navigates back.
		codeTs = codeTs.concat("  public save(): void {\r\n" + 
				"    this.<varTableChildJava>Service.save(this.model).subscribe(m => {\r\n" + 
				"      console.log(m);\r\n" + 
				"      this.utilService.msgOkSave();\r\n"+
				"      this._location.back();\r\n" + 
				"    }, err => {\r\n" + 
				"      if(err.status === 400){\r\n" + 
				"        this.error = err.error;\r\n" + 
				"        console.log(this.error);\r\n" + 
				"      }\r\n" + 
				"    });\r\n" + 
				"  }\r\n"
				+ ""+methods+"  \r\n" + 
				"}\r\n" + 
				"");
		// Substitution runs once over the whole text and String.replace swaps every occurrence, so
		// each placeholder resolves everywhere, including fragments from the loop. In the
		// TypeScript, both <tableChildJavaClass> and <tableChildDetailJavaClass> become the detail
		// table's class.
		codeTs = codeTs.replace("<tableChildJavaClass>", Util.convertToJavaClassName(childTable.getTableNameDetail()));
		codeTs = codeTs.replace("<tableChildAngular>",childTable.getTableName().replace("_", "-"));
		codeTs = codeTs.replace("<varTableChildJava>", Util.convertToVarJava(childTable.getTableNameDetail()));
		codeTs = codeTs.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		codeTs = codeTs.replace("<tableNameJava>", Util.convertToJavaClassName(jsonData.getTableName()));
		codeTs = codeTs.replace("<tableChildDetailJavaClass>", Util.convertToJavaClassName(childTable.getTableNameDetail()));
		codeTs = codeTs.replace("<tableChildDetailAngular>", childTable.getTableNameDetail().replace("_", "-"));
		// Translation keys are built from the parent table's variable name, which is substituted
		// at the end of the constructor.
		codeHtml = "<ol class=\"breadcrumb float-xl-right\">\r\n" + 
				"    <li class=\"breadcrumb-item\"><a href=\"javascript:;\">Home</a></li>\r\n" + 
				"    <li class=\"breadcrumb-item\"><a href=\"javascript:;\" translate = \"ocscloudApp.securityModule\"></a></li>\r\n" + 
				"    <li class=\"breadcrumb-item active\" translate = \"ocscloudApp.<varTableNameClassParent>.home.title\"></li>\r\n" + 
				"    <li class=\"breadcrumb-item active\" translate = \"ocscloudApp.<varTableNameClassParent>.home.addNew<tableChildJavaClass>\"></li>\r\n" + 
				"</ol>\r\n" + 
				"<h1 class=\"page-header\" translate = \"ocscloudApp.<varTableNameClassParent>.home.title\"> <small  translate=\"ocscloudApp.<varTableNameClassParent>.home.subTitleForm\"></small></h1>\r\n" + 
				"\r\n" + 
				"<div class=\"panel panel-inverse\" *ngIf=\"isDataLoaded\">\r\n" + 
				"    <!-- begin panel-heading -->\r\n" + 
				"    <div class=\"panel-heading\">\r\n" + 
				"        <h4 class=\"panel-title\" translate = \"ocscloudApp.<varTableNameClassParent>.home.addNew<tableChildJavaClass>\"></h4>\r\n" + 
				"        <div class=\"panel-heading-btn\">\r\n" + 
				"            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-default\" data-click=\"panel-expand\"><i\r\n" + 
				"                    class=\"fa fa-expand\"></i></a>\r\n" + 
				"            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-success\" data-click=\"panel-reload\"><i\r\n" + 
				"                    class=\"fa fa-redo\"></i></a>\r\n" + 
				"            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-warning\" data-click=\"panel-collapse\"><i\r\n" + 
				"                    class=\"fa fa-minus\"></i></a>\r\n" + 
				"\r\n" + 
				"        </div>\r\n" + 
				"    </div>\r\n" + 
				"    <!-- end panel-heading -->\r\n" + 
				"    <!-- begin panel-body -->\r\n" + 
				"    <div class=\"panel-body\">\r\n" + 
				"        <div class=\"table-responsive\">\r\n" + 
				"            <h4 style=\"border-bottom: solid 1px;padding-bottom: 6px;\" translate = \"ocscloudApp.<varTableNameClassParent>.home.addNew<tableChildJavaClass>\"></h4>\r\n" + 
				"            <form class=\"col-sm-12\" style=\"padding-top: 6px;\">\r\n" + 
				"                \r\n";
				// Each column gets a fresh Form because rowGroup appends to the Form's own buffer
				// and substitutes across all of it; a shared Form would repeat earlier rows in the
				// output.
				if(childTable.getColumnsForm() != null) {
					for(ColumnsForm columnsForm : childTable.getColumnsForm()) {
						Form form = new Form();
						MetaData metaDataFound = Util.getMetaDataByTableName(columnsForm.getTableName(), columnsForm.getColumnName());
						// A missing column stops the constructor here with an error message,
						// leaving codeHtml without the button row and closing tags while codeTs is
						// already complete.
						if(metaDataFound == null) {
							Util.mensajeBad("No se contraron columna " + columnsForm.getColumnName() + " en tabla "+columnsForm.getTableName());
							return;
						}
						// Columns of other tables render as a select bound to model.<table> that
						// uses the loading, list and compare members generated in the first loop;
						// the detail table's own columns render as inputs.
						if(!childTable.getTableNameDetail().equals(columnsForm.getTableName())) {
							codeHtml = codeHtml.concat(form.select(columnsForm.getTableName(),columnsForm.getColumnName(),metaDataFound));
						}else {
							codeHtml = codeHtml.concat(form.rowGroup(childTable.getTableNameDetail(),columnsForm.getColumnName(),metaDataFound));
						}
					}
					
				}
				codeHtml = codeHtml.concat("                <div class=\"form-group row\">\r\n" + 
						"\r\n" + 
						"                    <div class=\"col-sm-12\" style=\"padding-top: 20px;\">\r\n" + 
						"                        <div class=\"row justify-content-center\">\r\n" + 
						"                            <div class=\"col-lg-2 col-sm-4 col-xs-5\" style=\"margin-left: 50px;\">\r\n" + 
						"                                <button class=\"btn btn-default col-12\"  (click) = \"back()\">\r\n" + 
						"                                    <i class=\"fa fa-arrow-circle-left\"></i> {{'ocscloudApp.btnCancel' | translate}}\r\n" + 
						"                                </button>\r\n" + 
						"                            </div>\r\n" + 
						"                            <div class=\"col-xl-2 col-lg-3 col-sm-4 col-xs-5\" style=\"margin-left: 20px;\">\r\n" + 
						"                                <button class=\"btn btn-orange col-12\" (click)=\"save()\" >\r\n" + 
						"                                    <i class=\"fa fa-plus\"></i> {{'ocscloudApp.btnSaveAndClose' | translate}}\r\n" + 
						"                                </button>\r\n" + 
						"                            </div>\r\n" + 
						"\r\n" + 
						"                        </div>\r\n" + 
						"                    </div>\r\n" + 
						"                </div>\r\n" + 
						"            </form>\r\n" + 
						"        </div>\r\n" + 
						"    </div>\r\n" + 
						"</div>");
				// Unlike the TypeScript, <tableChildJavaClass> here resolves from the child table
				// name, not the detail table name.
				codeHtml = codeHtml.replace("<tableChildJavaClass>", Util.convertToJavaClassName(childTable.getTableName()));
				codeHtml = codeHtml.replace("<tableNameClassParent>", Util.convertToJavaClassName(jsonData.getTableName()));
				codeHtml = codeHtml.replace("<varTableNameClassParent>", Util.convertToVarJava(jsonData.getTableName()));
				codeHtml = codeHtml.replace("<tableParentAngular>", jsonData.getTableName().replace("_", "-"));
				codeHtml = codeHtml.replace("<varColumnDescription>", "description");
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
