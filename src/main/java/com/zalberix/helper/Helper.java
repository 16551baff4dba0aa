/*
 * Generates source code for database tables described in a JSON file: for each selected table it
 * writes backend Java classes and an Angular frontend (TypeScript model and service, form and list
 * components, and add-new components for child tables) under the working directory. main reads the
 * JSON through Util, checks parent references with validate, keeps only the requested table, then
 * loads column metadata from the database for each table flagged for regeneration. The same
 * metadata and key column feed the backend generator classes, while the frontend HTML and
 * TypeScript fragments are assembled inline in local strings and builders and handed to Model,
 * Service, TypeScript and TypeScriptList. Files are written through Util.writeFile, and each new
 * component's class name and import path go to Util.ReplaceInModuleTs.
 */
package com.zalberix.helper;

import zalberix.helper.backend.BackendController;
import zalberix.helper.backend.BackendModel;
import zalberix.helper.backend.BackendRepository;
import zalberix.helper.backend.BackendService;
import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.ChildTables;
import zalberix.helper.bean.json.ColumnsForm;
import zalberix.helper.bean.json.ColumnsList;
import zalberix.helper.bean.json.Configuration;
import zalberix.helper.bean.json.ForeignTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.bean.json.JsonDataCab;
import zalberix.helper.dao.MetaDataDao;
import zalberix.helper.dao.impl.MetaDataDaoImpl;
import zalberix.helper.frontend.ChildComponent;
import zalberix.helper.frontend.Form;
import zalberix.helper.frontend.SharedService;
import zalberix.helper.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * Swing frame with a fixed window; the generation itself runs in the static main method, which
 * works only with local variables and the static validate check.
 */
public class Helper extends JFrame {

	/**
	 * Sets a 600 by 600 pixel window that cannot be resized and ends the JVM when it is closed.
	 */
	private Helper() {
		setSize(600, 600);
		setResizable(false);
		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
	}

	public static void main(String[] args) {
		// Default table to generate when no argument is given; a first command-line argument
		// replaces it in the check below.
		String tableName = "sec_profile";

		// These initial path and name values are all reassigned at the start of each table's pass,
		// before any file is written, so only the values computed inside the loop reach disk.
		String rutaHtmlForm = "c:\\Users\\usuario\\Documents\\index.html";
		String pathModule = "";
		String pathParam = "";
		String nameComponentForm = "";
		String nameComponentList = "";
		String nameClassComponentForm = "";
		String nameClassComponentList = "";
		String rutaFullComponentForm = "";
		String rutaFullComponentList = "";
		String pathForm = "";
		String pathList = "";
		String pathModel = "";
		String pathFormImport = "";
		String pathListImport = "";
		String rutaFileTsForm = "c:\\Users\\usuario\\Documents\\index-form.ts";
		// Resolving the relative name ".," to an absolute path and then stripping ".," leaves the
		// working directory with a trailing separator; for a working directory /work it yields
		// "/work/". The JSON lookup and every generated file path are rooted at this value.
		String pathActual = new File(".,").getAbsolutePath().replace(".,", ""); // se obtiene la ruta actual
		String rutaTsModel = "c:\\Users\\usuario\\Documents\\ndex.model.ts";
		String rutaTsService = "";
		String tableNameAngular = "sec-profile";
		String rutaHtmlList = "c:\\Users\\usuario\\Documents\\index.list.ts";
		String rutaFileTsList = "c:\\Users\\usuario\\Documents\\index-list.ts";
		String columNamePk = "";
		// Per-table flags: hasColumnsDate adds the dayjs import to the model and is passed to the
		// form component generator, and hasChildColumns records that the table has at least one
		// child table.
		boolean hasColumnsDate = false;
		boolean hasChildColumns = false;

		// Only the first argument is read and any further ones are ignored. Passing an empty
		// string as the first argument turns off the table filter below, so every table in the
		// JSON is considered.
		if (args.length > 0) {
			tableName = args[0];
		}
		// Se llama metodo para leer info del json
		JsonDataCab jsonDataCab = null;
		try {
			// If the JSON cannot be read or parsed, the stack trace is printed and main returns
			// before anything is generated.
			jsonDataCab = Util.getValueFromJson(pathActual);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The configuration supplies the output folders (models, repository, service, controller,
		// frontend and module paths) shared by every table.
		Configuration configuration = jsonDataCab.getConfiguration();

		List<JsonData> listTables = jsonDataCab.getListTables();

		// Validation runs on the full table list, before the filter below removes the other
		// tables, so a parent table referenced by the requested table can still be found even
		// though it will not be generated.
		if (!validate(configuration, listTables)) {
			return;
		}
		// Entries are removed through the iterator because removing from the list inside a
		// for-each loop would throw ConcurrentModificationException. With the default name, a JSON
		// holding three tables is reduced to the one whose name matches exactly; if none match,
		// the list becomes empty and the loop below does nothing.
		if (!tableName.equals("")) { // se quitan todas las tablas excepto la tablaname pasada
			for (Iterator<JsonData> it = listTables.iterator(); it.hasNext();) {
				JsonData jsonTable = it.next();
				if (!jsonTable.getTableName().equals(tableName)) {
					it.remove();
				}
			}
		}
		// Reports the requested name and how many entries survived the filter: 0 when nothing
		// matched, and more than 1 only with the empty-name case or duplicate entries.
		Util.mensajeOk("tabla a generar: " + tableName);
		Util.mensajeOk("total tablas a generar: " + listTables.size());

		// Each table goes through backend and then frontend generation. An exception inside one
		// table is caught at the end of the loop body and the next table follows, but the explicit
		// returns below end the whole run.
		for (JsonData jsonData : listTables) { // proceso cada una de las tablas
			// Tables whose regenerate flag is false are skipped, so no backend or frontend files
			// are written for them.
			if (!jsonData.isRegenerate()) {
				continue;
			}
			Util.mensaje(">>>Generando backend tabla: " + jsonData.getTableName());

			// These four lists come straight from the table's JSON entry and may each be null when
			// the key is absent there.
			List<ForeignTables> parentTables = jsonData.getForeignTables();
			List<ChildTables> listChildTables = jsonData.getChildTables();
			List<ColumnsList> listColumnsList = jsonData.getColumnsList();
			List<ColumnsForm> listColumnsForm = jsonData.getColumnsForm();

			String detailParamsService = ""; // concatenado de parametros a enviar al service para obtener el row
												// filtrando

			if (parentTables == null) {
				// Turning a null into an empty list lets the parent and child loops further down
				// iterate with no null check.
				parentTables = new ArrayList<ForeignTables>(); // Si es null, entonces se crea un arrayList
			}

			if (listChildTables == null) {
				listChildTables = new ArrayList<ChildTables>();
			}

			// valido si no hay columnsList o columnsForm.
			if (jsonData.generateFrontend()) {
				// A frontend needs something to display: without columnsList and without foreign
				// tables the list page would have no data columns, and likewise the form. The
				// check reads the raw JSON foreign tables, not the list defaulted above, and on
				// failure returns from main, so any tables still waiting are not generated either.
				if (listColumnsList == null && jsonData.getForeignTables() == null) {
					Util.mensajeBad("Error!: Columnas no especificadas en columnsList ni foreign keys de archivo json");
					return;
				} else if (listColumnsForm == null && jsonData.getForeignTables() == null) {
					Util.mensajeBad("Error!: Columnas no especificadas en columnsForm  ni foreign keys de archivo json");
					return;
				}
			}

			// tableName now follows the loop and overwrites the argument value; every name and
			// path below is derived from it.
			tableName = jsonData.getTableName(); // tabla actual que estoy leyendo
			// The flags are declared outside the loop, so they are reset here; without this a date
			// column in one table would carry the dayjs import into the next.
			hasColumnsDate = false;
			hasChildColumns = false;
			pathParam = configuration.getFrontendPath(); // obtengo ruta frontend
			pathModule = configuration.getPathModule(); // obtengo ruta frontend modulo

			// String.replace swaps every underscore, so "sec_profile" becomes "sec-profile"; this
			// dashed form names the folders, component files and routes.
			tableNameAngular = tableName.replace("_", "-"); // tabla con '-' para rutas en angular
			nameClassComponentForm = Util.convertToJavaClassName(tableName + "_form"); // nombre de clase java para
																						// importar en archivo
			nameClassComponentList = Util.convertToJavaClassName(tableName + "_list");

			// Component names are the dashed table name plus a suffix, e.g. "sec-profile-form" and
			// "sec-profile-list".
			nameComponentForm = tableNameAngular + "-form";// se le pone form al final en formulario
			nameComponentList = tableNameAngular + "-list";

			// Directorios.
			pathForm = pathActual + "/" + pathParam + "/" + tableNameAngular + "/form";
			pathList = pathActual + "/" + pathParam + "/" + tableNameAngular + "/list";
			pathModel = pathActual + "/" + pathParam + "/" + tableNameAngular;

			// Import paths for the module file start from the module path, not the working
			// directory; with pathModule "m" and table "sec_profile" the form import is
			// "/m/sec-profile/form/sec-profile-form.component".
			pathFormImport = "/" + pathModule + "/" + tableNameAngular + "/form/" + nameComponentForm + ".component";
			pathListImport = "/" + pathModule + "/" + tableNameAngular + "/list/" + nameComponentList + ".component";

			// Model and service files sit directly in the table folder, e.g.
			// ".../sec-profile/sec-profile.model.ts" and ".../sec-profile/sec-profile.service.ts".
			rutaTsModel = pathModel + "/" + tableNameAngular + ".model.ts";
			rutaTsService = pathModel + "/" + tableNameAngular + ".service.ts";
			// Archivos.
			rutaFullComponentForm = pathForm + "/" + nameComponentForm + ".component";
			rutaFullComponentList = pathList + "/" + nameComponentList + ".component";

			rutaHtmlForm = rutaFullComponentForm + ".html";
			rutaFileTsForm = rutaFullComponentForm + ".ts";

			rutaHtmlList = rutaFullComponentList + ".html";
			rutaFileTsList = rutaFullComponentList + ".ts";

			// modelDetail collects the TypeScript model's field declarations; it is created inside
			// the loop, so each table starts with an empty one.
			StringBuilder model = new StringBuilder();
			StringBuilder modelDetail = new StringBuilder();
			try {
				// A new DAO is created for every table; the column metadata it returns feeds the
				// backend generators, the form column check and the model fields.
				MetaDataDao dataDao = new MetaDataDaoImpl(); // creo una instancia
				List<MetaData> listMetaData = dataDao.getTableColumns(tableName);

				// A table with no columns in the database stops the whole run, including any
				// tables not yet processed.
				if (listMetaData.size() == 0) {
					Util.mensajeBad("No se encontraron columnas en la base de datos para la tabla: " + tableName);
					return;
				}

				// Only the first PRIMARY KEY column is kept; a table without one gets an empty name.
				columNamePk = "";
				for (MetaData metaData : listMetaData) {
					String constraintType = metaData.getConstraintType();
					// The comparison is exact and case-sensitive, so a key is found only when the
					// constraint type arrives spelled exactly "PRIMARY KEY".
					if (constraintType.equals("PRIMARY KEY")) {
						columNamePk = metaData.getColumName();
						break;
					}
				}

				// Prints an empty line to separate this table's console output.
				System.out.println("");

				// Accumulators filled by the frontend section: formString holds the form page
				// HTML, cabecera its header, and the detail strings carry TypeScript fragments for
				// the form component.
				String formString = "";
				String cabecera = "";
				String detailCallsTs = "";
				String detailVoidsTs = "";
				String detailChildsVariables = "";
				/////////////////////////////////// BACKEND ////////////////////////////////////////

				// BACKEND MODEL
				BackendModel bm = new BackendModel(configuration, jsonData, listMetaData, columNamePk);
				// Each writeFile call receives the directory first and then the full file path
				// inside it; the repository and service impls go into an "impl" subfolder of their path.
				Util.writeFile(pathActual + "/" + configuration.getModelsPath(),
						pathActual + "/" + configuration.getModelsPath() + "/"
								+ Util.convertToJavaClassName(jsonData.getTableName()) + ".java",
						bm.getCode());

				// BACKEND REPOSITORY
				BackendRepository backendRepository = new BackendRepository(configuration, jsonData, listMetaData,
						columNamePk);
				// One BackendRepository instance yields both the repository file (getCode) and its
				// Impl file (getCodeImpl), so both are built from the same metadata and key
				// column.
				Util.writeFile(pathActual + "/" + configuration.getRepositoryPath(),
						pathActual + "/" + configuration.getRepositoryPath() + "/"
								+ Util.convertToJavaClassName(jsonData.getTableName()) + "Repository.java",
						backendRepository.getCode());
				Util.writeFile(pathActual + "/" + configuration.getRepositoryPath() + "/impl",
						pathActual + "/" + configuration.getRepositoryPath() + "/impl/"
								+ Util.convertToJavaClassName(jsonData.getTableName()) + "RepositoryImpl.java",
						backendRepository.getCodeImpl());

				// BACKEND SERVICE
				BackendService backendService = new BackendService(configuration, jsonData, listMetaData, columNamePk);
				// Same pattern as the repository: one BackendService instance produces the Service
				// file here and the ServiceImpl file next.
				Util.writeFile(pathActual + "/" + configuration.getServicePath(),
						pathActual + "/" + configuration.getServicePath() + "/"
								+ Util.convertToJavaClassName(jsonData.getTableName()) + "Service.java",
						backendService.getCode());

				// BACKEND SERVICE IMPL
				Util.writeFile(pathActual + "/" + configuration.getServicePath() + "/impl",
						pathActual + "/" + configuration.getServicePath() + "/impl/"
								+ Util.convertToJavaClassName(jsonData.getTableName()) + "ServiceImpl.java",
						backendService.getCodeImpl());

				// BACKEND CONTROLLER
				BackendController backendController = new BackendController(configuration, jsonData, listMetaData,
						columNamePk);
				// The controller is the last backend file; all four backend generators receive the
				// same configuration, JSON entry, metadata and key column, so their outputs agree
				// on names and key.
				Util.writeFile(pathActual + "/" + configuration.getControllerPath(),
						pathActual + "/" + configuration.getControllerPath() + "/"
								+ Util.convertToJavaClassName(jsonData.getTableName()) + "Controller.java",
						backendController.getCode());

				// Reached after the six backend files are written; an exception from any earlier
				// step jumps to the catch at the end of the loop body and skips this message and
				// the whole frontend.
				Util.mensajeOk("...Archivos baackend generados correctamente: " + pathActual);

				/////////////////////////////////// FRONTEND ////////////////////////////////////////
				if (jsonData.isRegenerate()) {
					Util.mensaje(">>>Generando frontend tabla: " + jsonData.getTableName());

					// Concateno cabecera
					cabecera = cabecera.concat("<ol class=\"breadcrumb float-xl-right\">\r\n");
					// The form page header uses a "<varClassName>" placeholder in its translation
					// keys, filled once by the replace further down so the table's variable name
					// is computed a single time.
					cabecera = cabecera
							.concat("    <li class=\"breadcrumb-item\"><a href=\"javascript:;\">Home</a></li>\r\n");
					cabecera = cabecera.concat(
							"    <li class=\"breadcrumb-item\"><a href=\"javascript:;\" translate = \"ocscloudApp.securityModule\">");
					cabecera = cabecera.concat("</a></li>\r\n");
					cabecera = cabecera.concat(
							"    <li class=\"breadcrumb-item active\" translate = \"ocscloudApp.<varClassName>.home.title\"></li>\r\n");
					cabecera = cabecera.concat("</ol>\r\n");
					cabecera = cabecera.concat(
							"<h1 class=\"page-header\" translate = \"ocscloudApp.<varClassName>.home.title\"><small translate = \"ocscloudApp.<varClassName>.home.subTitleForm\"></small></h1>\r\n");
					cabecera = cabecera.concat("\r\n");
					cabecera = cabecera.concat("<div class=\"panel panel-inverse\" *ngIf=\"isDataLoaded\">\r\n");
					cabecera = cabecera.concat("    <!-- begin panel-heading -->\r\n");
					cabecera = cabecera.concat("    <div class=\"panel-heading\">\r\n");
					cabecera = cabecera.concat(
							"        <h4 class=\"panel-title\" translate = \"ocscloudApp.<varClassName>.home.title\"></h4>\r\n");
					cabecera = cabecera.concat("        <div class=\"panel-heading-btn\">\r\n");
					cabecera = cabecera.concat(
							"            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-default\" data-click=\"panel-expand\"><i\r\n");
					cabecera = cabecera.concat("                    class=\"fa fa-expand\"></i></a>\r\n");
					cabecera = cabecera.concat(
							"            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-success\" data-click=\"panel-reload\"><i\r\n");
					cabecera = cabecera.concat("                    class=\"fa fa-redo\"></i></a>\r\n");
					cabecera = cabecera.concat(
							"            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-warning\" data-click=\"panel-collapse\"><i\r\n");
					cabecera = cabecera.concat("                    class=\"fa fa-minus\"></i></a>\r\n");
					cabecera = cabecera.concat("\r\n");
					cabecera = cabecera.concat("        </div>\r\n");
					cabecera = cabecera.concat("    </div>\r\n");
					cabecera = cabecera.concat("    <!-- end panel-heading -->\r\n");
					cabecera = cabecera.concat("    <!-- begin panel-body -->\r\n");
					cabecera = cabecera.concat("    <div class=\"panel-body\">\r\n");
					cabecera = cabecera.concat("        <div class=\"table-responsive\">\r\n");
					cabecera = cabecera.concat(
							"            <h4 style=\"border-bottom: solid 1px;padding-bottom: 6px;\">{{'ocscloudApp.register' | translate}} - {{'ocscloudApp.<varClassName>.home.title' | translate}}</h4>\r\n");
					// String.replace substitutes every occurrence, so the breadcrumb, page title
					// and panel title all get the same translation key prefix.
					cabecera = cabecera.replace("<varClassName>", Util.convertToVarJava(tableName));
					// The header opens three divs (panel, panel body, table-responsive);
					// finCabecera closes exactly those three and is appended after the closing
					// form tag.
					String finCabecera = "        </div>\r\n";
					finCabecera = finCabecera.concat("      </div>\r\n");
					finCabecera = finCabecera.concat("</div>");

					// The header comes first, then the opening form tag; the form is closed near
					// the end of this section, after the parent selects, child tables and buttons
					// are added.
					formString = formString.concat(cabecera);
					// Abre Form.
					formString = formString.concat("            <form class=\"col-sm-12\" style=\"padding-top: 6px;\"  >\r\n");

					String detailParents = "";
					String detailParentsVoids = "";
					boolean existsInJson = false;
					String columnName = "";

					// valida que cada columna de columnsForm exista en la base de datos
					if (listColumnsForm != null && listColumnsForm.size() > 0) {
						// Checks every columnsForm entry against the database columns and stops at
						// the first one with no match. columnName is set before the inner search,
						// so after a break it names the missing column; the check below then
						// reports it and ends the whole run. With an empty columnsForm the check
						// is skipped.
						for (ColumnsForm columnsForm : listColumnsForm) {
							columnName = columnsForm.getColumnName(); // obtengo columnName
							existsInJson = false;
							for (MetaData metaData : listMetaData) {
								if (columnsForm.getColumnName().equals(metaData.getColumName())) {
									existsInJson = true;
									break;
								}
							}
							if (!existsInJson) {
								break;
							}
						}
						// existsInJson here is the result for the last column checked, which is
						// false only when the loop stopped on a missing column.
						if (!existsInJson) {
							Util.mensajeBad("Error leyendo archivo json, columna: " + columnName
									+ " no existe en base de datos");
							return;
						}
					}

					// genera un grupo del formulario por cada columna de columnsForm
					if (listColumnsForm != null && listColumnsForm.size() > 0) {
						for (ColumnsForm columnsForm : listColumnsForm) {
							// obtener el metadato de la columna COLUMNSFORM con lismetadata
							MetaData metaDataFound = null;
							// Finds the metadata for each form column; the validation above
							// guarantees a match, so metaDataFound is set before it is read below.
							for (MetaData metaData : listMetaData) {
								if (columnsForm.getColumnName().equals(metaData.getColumName())) {
									Util.mensajeBad("columnsForm.getColumnName(): " + columnsForm.getColumnName());
									metaDataFound = metaData;
									break;
								}
							}

							String columName = columnsForm.getColumnName();

							Form form = new Form();

							// Only columns shown on the form set the date flag, compared
							// case-insensitively against "date".
							if (metaDataFound.getDataType().toLowerCase().equals("date")) {
								hasColumnsDate = true;
							}

							// Form.rowGroup returns the HTML group for one column, appended in
							// columnsForm order.
							formString = formString.concat(form.rowGroup(tableName, columName, metaDataFound));
						}
					}

					// html del listado
					StringBuilder listString = new StringBuilder();
					StringBuilder filtros = new StringBuilder();
					String detail = "";

					// The list page header mirrors the form header but uses the subTitleList key,
					// and its New button routes to "/new-" plus the dashed table name.
					listString.append("<ol class=\"breadcrumb float-xl-right\">\r\n"
							+ "    <li class=\"breadcrumb-item\"><a href=\"javascript:;\">Home</a></li>\r\n"
							+ "    <li class=\"breadcrumb-item\"><a href=\"javascript:;\" translate = \"ocscloudApp.securityModule\"></a></li>\r\n"
							+ "    <li class=\"breadcrumb-item active\" translate = \"ocscloudApp."
							+ Util.convertToVarJava(tableName)
							+ ".home.title\"></li>\r\n"
							+ "</ol>\r\n"
							+ "<h1 class=\"page-header\" translate = \"ocscloudApp."
							+ Util.convertToVarJava(tableName)
							+ ".home.title\"><small translate = \"ocscloudApp."
							+ Util.convertToVarJava(tableName)
							+ ".home.subTitleList\"></small></h1>\r\n"
							+ "\r\n"
							+ "<div class=\"panel panel-inverse\">\r\n"
							+ "    <!-- begin panel-heading -->\r\n"
							+ "    <div class=\"panel-heading\">\r\n"
							+ "        <h4 class=\"panel-title\" translate = \"ocscloudApp."
							+ Util.convertToVarJava(tableName)
							+ ".home.title\"></h4>\r\n"
							+ "        <div class=\"panel-heading-btn\">\r\n"
							+ "            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-default\" data-click=\"panel-expand\"><i\r\n"
							+ "                    class=\"fa fa-expand\"></i></a>\r\n"
							+ "            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-success\" data-click=\"panel-reload\"><i\r\n"
							+ "                    class=\"fa fa-redo\"></i></a>\r\n"
							+ "            <a href=\"javascript:;\" class=\"btn btn-xs btn-icon btn-circle btn-warning\" data-click=\"panel-collapse\"><i\r\n"
							+ "                    class=\"fa fa-minus\"></i></a>\r\n" + "\r\n"
							+ "        </div>\r\n"
							+ "    </div>\r\n"
							+ "    <div class=\"panel-body\">\r\n"
							+ "        <div class=\"table-responsive\">\r\n"
							+ "            <table class=\"col-md-12 table\">\r\n"
							+ "                <tr>\r\n"
							+ "                    <td>\r\n"
							+ "                        <div class=\"col-md-12 col-xs-9\" style=\"margin-left:-15px\">\r\n"
							+ "                            <button class=\"btn btn-orange\" [routerLink]=\"['/new-"
							+ tableNameAngular
							+ "']\"\r\n"
							+ "                                data-toggle=\"modal\">\r\n"
							+ "                                <i class=\"fa fa-plus\"></i> {{'ocscloudApp.btnNew' | translate }}\r\n"
							+ "                            </button>\r\n"
							+ "                        </div>\r\n"
							+ "                    </td>\r\n"
							+ "                </tr>\r\n"
							+ "            </table>\r\n");

					// The data table's id is "dtData" followed by the table's class-name form.
					listString.append("            <table id=\"dtData"
							+ Util.convertToJavaClassName(tableName)
							+ "\" class=\"col-xl-12 col-lg-12 col-sm-12 table table-sm table-striped table-bordered table-td-valign-middle\">\r\n"
							+ "                <thead>\r\n"
							+ "                    <tr>\r\n"
							+ "                        <th width=\"1%\">Nro.</th>");

					// The filter row and body row each start with a cell for the "Nro." column;
					// every later column appends exactly one header cell, one filter cell and one
					// body cell, keeping the three rows aligned.
					filtros.append("\t<tr>\r\n" + "                    <th></th>");
					detail = detail
							.concat("<tbody>\r\n"
									+ "                    \r\n"
									+ "                    <tr *ngFor=\"let item of lista; index as i\" class=\"odd gradeX\">\r\n"
									+ "                        <td width=\"1%\" class=\"f-w-600 text-inverse\">{{i+1}}</td>");

					// cabeceras, filtros y celdas de las columnas de columnsList
					if (listColumnsList != null && listColumnsList.size() > 0) {
						// Each columnsList entry's metadata is looked up again through Util by
						// table and column name.
						for (ColumnsList columnsList : listColumnsList) {
							String columName = columnsList.getColumnName();
							MetaData metadataFound = Util.getMetaDataByTableName(tableName, columName);

							// Only string columns feed the service search parameters and get a
							// filter input; other columns get an empty filter cell.
							if (metadataFound.getDataTypeJava().toLowerCase().equals("string")) {
								// Adds a chained HttpParams call of the form
								// .set("<var>",arg1.<var>) for the column; the collected calls are
								// passed to the Service generator as detailParamsService.
								String line = ".set(\"" + Util.convertToVarJava(columName) + "\",arg1."
										+ Util.convertToVarJava(columName) + ")\r\n";
								detailParamsService = detailParamsService.concat(line);
							}
							listString.append("\t\t\t<th class=\"text-nowrap\">{{'ocscloudApp."
									+ Util.convertToVarJava(tableName)
									+ ".")
									.append(Util.convertToVarJava(columName))
									.append("' | translate}}</th>")
									.append("\n");

							if (metadataFound.getDataTypeJava().toLowerCase().equals("string")) {
								filtros.append("\t<th><input type=\"text\" class=\"form-control-sm\" placeholder=\"{{'ocscloudApp.searchFor' | translate}} {{'ocscloudApp."
										+ Util.convertToVarJava(tableName)
										+ ".")
										.append(Util.convertToVarJava(columName))
										.append("' | translate}}\" name=\"search-id\" [(ngModel)]=\"modelSearch.")
										.append(Util.convertToVarJava(columName))
										.append("\" (keyUp.enter)=\"getAllData()\"/></th>");
							} else {
								filtros.append("\t<th></th>");
							}

							// Si la columna empieza con "is" y es numeric, se muestra Si o No.
							if (metadataFound.getColumName().startsWith("is")
									&& metadataFound.getDataType().toLowerCase().equals("numeric")) { // Si es boolean
								// A numeric column whose name starts with "is" is rendered through
								// a template ternary that shows "Si" for truthy values and "No"
								// otherwise; every other column is shown as its plain value.
								detail = detail.concat("\t\t\t<td>{{item.").concat(Util.convertToVarJava(columName))
										.concat("?\"Si\":\"No\"}}</td>").concat("\n");
							} else {
								detail = detail.concat("\t\t\t<td>{{item.").concat(Util.convertToVarJava(columName))
										.concat("}}</td>")
										.concat("\n");
							}
						}
					}
					if (parentTables != null && parentTables.size() > 0) {
						for (ForeignTables foreignTable : parentTables) {
							// Each parent table adds a column showing the parent's description
							// field; the "?." safe navigation renders nothing when the row has no
							// parent object, and its filter cell is empty.
							listString.append("\t\t\t<th class=\"text-nowrap\">{{'ocscloudApp.")
									.append(Util.convertToVarJava(tableName))
									.append(".")
									.append(Util.convertToVarJava(foreignTable.getTableName()))
									.append("' | translate}}</th>")
									.append("\n");
							filtros.append("\t<th></th>");
							detail = detail.concat("\t\t\t<td>{{item.")
									.concat(Util.convertToVarJava(foreignTable.getTableName()))
									.concat("?.")
									.concat(Util.convertToVarJava(foreignTable.getDescriptionColumn()))
									.concat("}}</td>")
									.concat("\n");
						}
					}

					// A configured state column adds a header, an empty filter cell and a cell
					// that shows "No" when state is 0 and "Si" for any other value.
					if (jsonData.getColumnState() != null) {
						listString.append("\t\t\t<th class=\"text-nowrap\">{{'ocscloudApp.")
								.append(Util.convertToVarJava(tableName))
								.append(".")
								.append("state' | translate}}</th>")
								.append("\n");
						filtros.append("\t<th></th>");
						detail = detail.concat("\t\t\t<td>{{item.state==0?\"No\":\"Si\"").concat(
								"}}</td>")
								.concat("\n");
					}

					// The actions header closes the header row; the actions cell that matches it
					// is appended to the body row below.
					listString.append("\t<th class=\"text-nowrap\">{{'ocscloudApp.actionsText' | translate}}</th>\r\n"
							+ "\t\t</tr>\r\n"
							+ "            </thead>\r\n");
					filtros.append("</tr>");

					// Every row gets an edit link calling editar(item).
					detail = detail
							.concat("<td>\r\n" +
									"                            <div class=\"row\">\r\n" +
									"                                <div class=\"col-sm-6 col-xs-6 text-right\"><a class=\"fas fa-edit\" (click)=\"editar(item)\" style=\"cursor: pointer;\"\r\n"
									+
									"                                         title=\"{{'ocscloudApp.btnEdit' | translate}}\"></a></div>\r\n");

					// The delete link depends on typeDeleteVoid: 1 adds an inactivar link, but
					// only when a state column is configured; 2 adds an eliminar link; any other
					// value leaves only the edit link.
					if (jsonData.getTypeDeleteVoid() == 1 && !Util.isNullOrEmpty(jsonData.getColumnState())) {
						detail = detail
								.concat("                                <div class=\"col-sm-6 col-xs-6\"><a (click) = \"inactivar(item)\" style=\"cursor: pointer;\" title=\"{{'ocscloudApp.btnState' | translate}}\"><i\r\n"
										+
										"                                            class=\"fa fa-trash fa-lg\"></i></a></div>\r\n");
					}

					if (jsonData.getTypeDeleteVoid() == 2) {
						detail = detail
								.concat("                                <div class=\"col-sm-6 col-xs-6\"><a (click) = \"eliminar(item)\" style=\"cursor: pointer;\" title=\"{{'ocscloudApp.btnDelete' | translate}}\"><i\r\n"
										+
										"                                            class=\"fa fa-trash fa-lg\"></i></a></div>\r\n");
					}
					detail = detail.concat("                            </div>\r\n" +
							"                        </td>");

					detail = detail.concat("</tr>\r\n" + "                </tbody>");

					// The list table is assembled as header row, then filter row, then body, then
					// the closing tags of the table and of the three panel divs.
					listString.append(filtros);
					listString.append(detail);
					listString.append("\t</table>\r\n" + "    </div>    </div>    </div>");

					// campos del model a partir de las columnas de la base de datos
					for (MetaData metaData : listMetaData) {
						// Builds one model field per database column, in metadata order.
						String columName = metaData.getColumName();
						String columnTypeJava = metaData.getDataTypeJava(); // obtengo el tipo Java
						String columnTypePostgre = metaData.getDataType();
						String constraintType = metaData.getConstraintType(); // obtengo constraint para saber cual es pk
																				// para los update y fk para inputs de
																				// tipo select

						if (constraintType.equals("PRIMARY KEY")) {
							// With several key columns, the last one is kept here, whereas the
							// earlier search kept the first.
							columNamePk = columName;
						}

						// Foreign key columns are skipped because each parent table gets an
						// object-typed field in the parent loop below; the state column gets a
						// State field further down.
						if (constraintType.equals("FOREIGN KEY")
								|| columName.equals(jsonData.getColumnState())) {
							continue;
						}

						if (constraintType.equals("PRIMARY KEY")) {// la llave primaria se declara como id
							// The key is always named id: a long key becomes "id: number = 0;",
							// any other type becomes its lowercased Java type with an empty-string
							// initialiser, e.g. String gives "id: string = \"\";".
							modelDetail
									.append("\t")
									.append("id")
									.append(": ")
									.append(columnTypeJava.equals("long") ? "number" : columnTypeJava.toLowerCase())
									.append(" = ")
									.append(columnTypeJava.equals("long") ? "0;\r\n" : "\"\";\r\n");
							continue;
						}

						if (columnTypePostgre.equals("date")) { // si es date
							// Date columns become optional dayjs fields, with "| null" added when
							// the column is nullable.
							modelDetail
									.append("\t")
									.append(Util.convertToVarJava(columName))
									.append("?: dayjs.Dayjs")
									.append(metaData.isNullable() ? " | null" : "")
									.append(";\r\n");
							continue;
						}

						if (columnTypeJava.equals("String")) {
							// String columns become string fields initialised to an empty string.
							modelDetail
									.append("\t")
									.append(Util.convertToVarJava(columName))
									.append(": ")
									.append(columnTypeJava.toLowerCase())
									.append(" = ")
									.append("\"\";\r\n");
						} else {
							// Other columns use a definite-assignment "!:" with no initialiser:
							// long and BigDecimal map to number, and any other type to its
							// lowercased Java name, e.g. Boolean gives "!: boolean".
							modelDetail
									.append("\t")
									.append(Util.convertToVarJava(columName))
									.append(
											!columnTypeJava.equals("long") && !columnTypeJava.equals("BigDecimal")
													? "!: " + columnTypeJava.toLowerCase()
													: "!: number")
									.append(";\r\n");
						}
					}

					// importsModel collects imports for the model file and importsTs for the form
					// component; their relative paths differ because the component sits one folder
					// deeper, in the form folder.
					StringBuilder importsModel = new StringBuilder();
					StringBuilder importsTs = new StringBuilder();

					String detailChildsParentsService = "";

					// combos de las tablas padre
					for (ForeignTables foreignTable : parentTables) {
						// Each parent table adds a required select to the form, bound to
						// model.<parent> and compared through compare<Parent>; while
						// loading<Parent> is true a "Cargando..." option is shown, otherwise a
						// default option followed by one option per loaded item showing the
						// description column.
						formString = formString.concat(
								"                <div class=\"form-group-sm row\" >\r\n");
						formString = formString
								.concat("\t                <label class=\"col-lg-3 col-sm-12 col-form-label\">")
								.concat("{{'ocscloudApp." +
										Util.convertToVarJava(tableName) + "." +
										Util.convertToVarJava(foreignTable.getTableName()) + "' | translate}}");
						formString = formString.concat(" <span *ngIf=\"loading")
								.concat(Util.convertToJavaClassName(foreignTable
										.getTableName()))
								.concat("\" class=\"spinner-border spinner-border-sm mr-1\"></span><span style=\"color: red;font-size: 16px !important;font-weight: bold;\">*</span>");
						formString = formString.concat("</label>\n");

						formString = formString.concat("                    <div class=\"col-sm-12 col-lg-9\">\n");
						formString = formString.concat("\t                    <select name=\"model." +
								Util.convertToVarJava(foreignTable.getTableName()) +
								"\" [compareWith]=\"compare" + Util.convertToJavaClassName(foreignTable.getTableName())
								+
								"\" [(ngModel)]=\"model." + Util.convertToVarJava(foreignTable.getTableName()) + "\" \r\n"
								+
								"                                class=\"form-control-sm col-sm-12 col-lg-6\">\r\n" +
								"                                    <option *ngIf=\"loading"
								+ Util.convertToJavaClassName(foreignTable
										.getTableName())
								+ "\" [ngValue]=\"0\" selected=\"selected\">Cargando...</option>\r\n"
								+
								"                                    <option *ngIf=\"!loading"
								+ Util.convertToJavaClassName(foreignTable
										.getTableName())
								+ "\" [ngValue]=\"selectDefault"
								+ Util.convertToJavaClassName(foreignTable.getTableName())
								+ "\" >{{selectDefault"
								+ Util.convertToJavaClassName(foreignTable.getTableName())
								+ ".name}}</option>\r\n"
								+
								"                                    <option *ngFor=\"let item of list")
								.concat(Util.convertToJavaClassName(foreignTable
										.getTableName()))
								.concat("; index as i;\" [ngValue]=\"item\" >{{item.<columnNameDescription>}}</option>\r\n"
										+
										"                                    \r\n" +
										"                                </select>\r\n"
										+
										"");
						formString = formString.concat(
								"                                <div class=\"alert alert-danger col-sm-12 col-lg-6\" *ngIf=\"error?['" +
										Util.convertToVarJava(foreignTable.getTableName()) + ".<columnNameDescription>']:false\">{{error[\""
										+ Util.convertToVarJava(foreignTable.getTableName()) +
										".<columnNameDescription>\"] }}</div>\n");
						formString = formString
								.concat("                    </div>\n" +
										"                            </div>\n");

						// The replace runs on the whole form string each iteration, but earlier
						// parents' placeholders are already replaced, so only this parent's
						// "<columnNameDescription>" occurrences are left to fill.
						formString = formString.replace("<varTableName>", Util.convertToVarJava(tableName));
						formString = formString.replace("<columnNameDescription>",
								Util.convertToVarJava(foreignTable.getDescriptionColumn()));

						// Adds a getList<Parent> service method that sends a GET to the service
						// URL plus "/get-all-" and the dashed parent name, e.g. "get-all-sec-role"
						// for "sec_role", with one empty parameter named after the description
						// column.
						detailParents = detailParents
								.concat("  public getList"
										+ Util.convertToJavaClassName(foreignTable
												.getTableName())
										+ "():Observable<any>{\r\n"
										+ "\t let params = new HttpParams().set(\""
										+ Util.convertToJavaClassName(foreignTable
												.getDescriptionColumn())
										+ "\",\"\");\r\n" +
										"    return this.http.get<" + Util.convertToJavaClassName(foreignTable.getTableName())
										+ ">(`${this.url}/get-all-"
										+ foreignTable.getTableName().replace("_", "-")
										+ "`,{params});\r\n"
										+ "  }");

						// Component code per parent: getList<Parent> raises the loading flag,
						// subscribes to the parent service's getAllDataCombo, stores the result in
						// list<Parent> and clears the flag. compare<Parent> returns true when both
						// values are undefined, false when either is null or undefined, and
						// otherwise compares their ids.
						detailParentsVoids = detailParentsVoids.concat("getList"
								+ Util.convertToJavaClassName(
										foreignTable.getTableName())
								+ "(){\r\n" +
								"    this.loading" + Util.convertToJavaClassName(foreignTable.getTableName())
								+ " = true;\r\n" +
								"    console.log(this.chargingsb);\r\n" +
								"    return this." + Util.convertToVarJava(foreignTable.getTableName())
								+ "Service.getAllDataCombo().subscribe(data=>{\r\n" +
								"      this.list" + Util.convertToJavaClassName(foreignTable.getTableName()) +
								" = data;\r\n" +
								"      this.loading" + Util.convertToJavaClassName(foreignTable.getTableName())
								+ " = false;\r\n" +
								"    })\r\n" +
								"    \r\n" +
								"  }\r\n" +
								"  compare" + Util.convertToJavaClassName(foreignTable.getTableName()) + "(a1: "
								+ Util.convertToJavaClassName(foreignTable.getTableName()) + ", a2: "
								+ Util.convertToJavaClassName(foreignTable.getTableName()) + "): boolean{\r\n" +
								"    if(a1===undefined && a2===undefined){\r\n" +
								"      return true;\r\n" +
								"    }\r\n\r\n" +
								"    return (a1 === null || a2 === null || a1 === undefined || a2 === undefined)\r\n" +
								"    ? false : a1.id === a2.id;\r\n" +
								"  }\r\n");

						// A parent that is the table itself needs no import; other parents are
						// imported from the sibling folder, e.g. "../sec-role/sec-role.model" in
						// the model and "../../sec-role/..." in the form component.
						if (!foreignTable.getTableName().equals(tableName)) {
							importsModel.append("import { "
									+ Util.convertToJavaClassName(
											foreignTable.getTableName())
									+ " } from \"../"
									+ foreignTable.getTableName().replace("_", "-")
									+ "/"
									+ foreignTable.getTableName().replace("_", "-")
									+ ".model\";\r\n");
						}

						if (!foreignTable.getTableName().equals(tableName)) {
							importsTs.append("import { "
									+ Util.convertToJavaClassName(
											foreignTable.getTableName())
									+ " } from \"../../"
									+ foreignTable.getTableName().replace("_", "-")
									+ "/"
									+ foreignTable.getTableName().replace("_", "-")
									+ ".model\";\r\n");
							importsTs.append("import { "
									+ Util.convertToJavaClassName(
											foreignTable.getTableName())
									+ "Service } from \"../../"
									+ foreignTable.getTableName().replace("_", "-")
									+ "/"
									+ foreignTable.getTableName().replace("_", "-")
									+ ".service\";\r\n");
						}

						// A model field initialised with new of its own class would construct
						// itself endlessly, so a self-referencing parent is declared with "!:" and
						// left unassigned, while other parents start as new empty objects.
						if (!foreignTable.getTableName().equals(tableName)) {
							modelDetail
									.append("\t")
									.append(Util.convertToVarJava(
											foreignTable.getTableName()))
									.append(": ")
									.append(Util.convertToJavaClassName(
											foreignTable.getTableName()))
									.append(" = new ")
									.append(Util.convertToJavaClassName(
											foreignTable.getTableName()) + "();\r\n");
						} else { // en caso tenga un autoparent
							modelDetail
									.append("\t")
									.append(Util.convertToVarJava(
											foreignTable.getTableName()))
									.append("!: ")
									.append(Util.convertToJavaClassName(
											foreignTable.getTableName()))
									.append(";\r\n");
						}

						// Concatena para el ts.
						detailChildsVariables = detailChildsVariables
								.concat("selectDefault" +
										Util.convertToJavaClassName(
												foreignTable.getTableName())
										+ ":any={id:0,name:\"- Seleccione -\"};");
						// Component state per parent: a default "- Seleccione -" option with id 0,
						// the loaded list and a working object, all named after the parent's class
						// name.
						detailChildsVariables = detailChildsVariables
								.concat("list" + Util.convertToJavaClassName(
										foreignTable.getTableName())
										+ ":any;\r\n");
						detailChildsVariables = detailChildsVariables
								.concat(Util.convertToVarJava(
										foreignTable.getTableName())
										+ ":"
										+ Util.convertToJavaClassName(
												foreignTable.getTableName())
										+ " = new "
										+ Util.convertToJavaClassName(
												foreignTable.getTableName())
										+ "();\r\n");

						// The parent's service is injected into the form component's constructor
						// only when it is not the table itself.
						if (!foreignTable.getTableName().equals(tableName)) {
							detailChildsParentsService = detailChildsParentsService
									.concat("              private "
											+ Util.convertToVarJava(
													foreignTable.getTableName())
											+ "Service : "
											+ Util.convertToJavaClassName(
													foreignTable.getTableName())
											+ "Service,\r\n");
						}

						detailChildsVariables = detailChildsVariables
								.concat("loading" + Util.convertToJavaClassName(
										foreignTable.getTableName())
										+ ": boolean = false;\r\n");

						// Collects one getList<Parent>() call per parent for the component's
						// startup code.
						detailCallsTs = detailCallsTs
								.concat("    this.getList"
										+ Util.convertToJavaClassName(
												foreignTable.getTableName())
										+ "();\r\n");
					}

					// Each child table adds a form group shown only when id is set, listing
					// model.list<Child> rows with edit and remove links and an add link.
					for (ChildTables childTable : listChildTables) {
						hasChildColumns = true;
						// Un form group para visualizar funcion agregar hijo.
						formString = formString.concat(
								"                <div class=\"form-group-sm row\" *ngIf=\"id\">\r\n" +
										"                    <label class=\"col-xl-3 col-lg-3 col-sm-12 col-form-label\">{{'ocscloudApp."
										+ Util.convertToVarJava(tableName) + "." +
										Util.convertToVarJava(childTable.getTableNameDetail())
										+ "' | translate}}: <span\r\n" +
										"                            style=\"color: red;font-size: 16px !important;font-weight: bold;\">*</span></label>\r\n"
										+
										"                            \r\n" +
										"                    <div class=\"col-sm-12 col-lg-9\">\r\n" +
										"                        <div *ngIf=\"model.list<childTableNameClass> && model.list<childTableNameClass>.length > 0? false:true\">\r\n"
										+
										"                                    {{'ocscloudApp.noRows' | translate }}\r\n" +
										"                        </div>\r\n" +
										"                        <div *ngIf=\"model.list<childTableNameClass> && model.list<childTableNameClass>.length > 0?true:false\" >\r\n"
										+
										"                            <table id=\"dtData\"\r\n");

						// The child table is 6 grid columns wide, widening to 9 when the child has
						// three or more form columns.
						int tamanio = 6;
						if (childTable.getColumnsForm() != null && childTable.getColumnsForm().size() >= 3) {
							tamanio = 9;
						}

						formString = formString.concat("                                class=\"col-xl-"
								+ tamanio + " col-lg-" + tamanio
								+ " col-sm-12 table table-sm table-striped table-bordered table-td-valign-middle\">\r\n" +
								"                                <thead>\r\n" +
								"                                    <tr>\r\n" +
								"                                        <th width=\"1%\">Nro.</th>\r\n");
						if (childTable.getColumnsForm() != null) {
							for (ColumnsForm columnsForm : childTable.getColumnsForm()) {
								formString = formString.concat("                                        <th class=\"text-nowrap\">{{'ocscloudApp."
										+
										Util.convertToVarJava(columnsForm.getTableName())
										+ "." +
										Util.convertToVarJava(columnsForm.getColumnName())
										+ "' | translate}}</th>\r\n");
							}
						}
						formString = formString
								.concat("                                        <th width=\"1%\" class=\"text-nowrap\">{{'ocscloudApp.actionsText' | translate}}</th>");
						formString = formString.concat("                                    </tr>\r\n" +
								"                                </thead>\r\n" +
								"                                <tbody>\r\n" +
								"    \r\n" +
								"                                    <tr *ngFor=\"let item of model.list<childTableNameClass>; index as i\" class=\"odd gradeX\">\r\n"
								+
								"                                        <td width=\"1%\" class=\"f-w-600 text-inverse\">{{i+1}}</td>\r\n");

						if (childTable.getColumnsForm() != null) {
							for (ColumnsForm columnsForm : childTable.getColumnsForm()) {

								// A child column owned by a different table is read through the
								// nested object, item.<table>.<column>; a column of the child
								// table itself is read directly as item.<column>.
								if (!columnsForm.getTableName()
										.equals(childTable.getTableNameDetail())) {
									formString = formString
											.concat("                                        <td>{{item." +
													Util.convertToVarJava(columnsForm.getTableName()) + "." +
													Util.convertToVarJava(columnsForm.getColumnName())
													+ "}}</td>\r\n");
								} else {
									formString = formString
											.concat("                                        <td>{{item." +
													Util.convertToVarJava(columnsForm.getColumnName())
													+ "}}</td>\r\n");
								}
							}
						}

						formString = formString.concat("                                        <td>\r\n" +
								"                                            <div class=\"row\">\r\n");

						formString = formString
								.concat("                                                <div class=\"col-sm-6 col-xs-6 text-right\"><a class=\"fas fa-edit\" style=\"cursor: pointer;\" " +
										"                                                        (click) = \"editar<childTableNameClass>(item)\"\r\n"
										+
										"                                                        title=\"Modificar\"></a>\r\n"
										+
										"                                                </div>");
						formString = formString.concat("                                                <div class=\"col-sm-6 col-xs-6\"><a "
								+
								"(click)=\"quitar<childTableNameClass>(item)\" style=\"cursor: pointer;\"\r\n"
								+
								"                                                        title=\"Cambiar estado\"><i class=\"fa fa-trash fa-lg\"></i></a></div>\r\n"
								+
								"                                            </div>\r\n" +
								"                                        </td>\r\n" +
								"                                    </tr>\r\n" +
								"                                </tbody>\r\n" +
								"                            </table>\r\n" +
								"                        </div> \r\n" +
								"                        <div>\r\n" +
								"                            <a style=\"color: blue;text-decoration: underline;cursor: pointer;\" (click) = \"agregar<childTableNameClass>()\">A\ufffdadir <childTableNameClass></a>\r\n"
								+
								"                        </div>\r\n" +
								"                    </div>\r\n                    \r\n                </div>");

						// Fills every "<childTableNameClass>" left in the form; earlier children
						// were already replaced, so only this child's placeholders remain.
						formString = formString.replace("<childTableNameClass>",
								Util.convertToJavaClassName(
										childTable.getTableNameDetail()));

						// The model gets a list<Child> array initialised empty, which the child
						// table in the form iterates.
						modelDetail
								.append("\t")
								.append("list" + Util.convertToJavaClassName(
										childTable.getTableNameDetail()))
								.append(": ")
								.append(Util.convertToJavaClassName(
										childTable.getTableNameDetail())
										+ "[] = [];\r\n");

						importsModel.append("import { "
								+ Util.convertToJavaClassName(
										childTable.getTableNameDetail())
								+ " } from \"../"
								+ childTable.getTableNameDetail().replace("_", "-")
								+ "/"
								+ childTable.getTableNameDetail().replace("_", "-")
								+ ".model\";\r\n");

						detailChildsVariables = detailChildsVariables
								.concat("list"
										+ Util.convertToJavaClassName(
												childTable.getTableNameDetail())
										+ ":any;\r\n");
						detailChildsVariables = detailChildsVariables
								.concat("selectedOption"
										+ Util.convertToJavaClassName(
												childTable.getTableNameDetail())
										+ ":any;\r\n");

						// Adds child handlers: get<Child> loads combo data through the child
						// service; agregar<Child> saves the current model in localStorage under
						// the table's variable name and navigates to "/add-new-" plus the dashed
						// child name; quitar<Child> drops the row whose id matches.
						detailVoidsTs = detailVoidsTs
								.concat("  get<childTableJava>(){\r\n" +
										"    this.chargingsb = true;\r\n" +
										"    console.log(this.chargingsb);\r\n" +
										"    return this.<childVarTableJava>Service.getAllDataCombo().subscribe(data=>{\r\n"
										+ "      this.list<childTableJava> = data;\r\n" +
										"      this.chargingsb = false;\r\n" +
										"    })\r\n" +
										"    \r\n" +
										"  }\r\n" +
										"  agregar<childTableJava>(): void {\r\n" + "    this.isAdding = true;\r\n" +
										"    localStorage.setItem('" + Util.convertToVarJava(jsonData.getTableName())
										+ "',JSON.stringify(this.model));\r\n" +
										"    this.router.navigate([\"/add-new-"
										+ childTable.getTableNameDetail().replace("_", "-")
										+ "\"]);\r\n" +
										"  }\r\n" +
										"  quitar<childTableJava>(e: any): void {\r\n" +
										"    this.model.list<childTableJava> = this.model.list<childTableJava>.filter(item => item.id != e.id);\r\n"
										+
										"  }\r\n");

						// The placeholders are filled right after each child's fragment is added,
						// so later children append fresh placeholders that this step replaces in
						// turn.
						detailVoidsTs = detailVoidsTs.replace("<childVarTableJava>",
								Util.convertToVarJava(childTable.getTableNameDetail()));
						detailVoidsTs = detailVoidsTs.replace("<childTableJava>",
								Util.convertToJavaClassName(
										childTable.getTableNameDetail()));

						importsTs.append("import { "
								+ Util.convertToJavaClassName(
										childTable.getTableNameDetail())
								+ "Service } from \"../../"
								+ childTable.getTableNameDetail().replace("_", "-")
								+ "/"
								+ childTable.getTableNameDetail().replace("_", "-")
								+ ".service\";\r\n");

						// Each child's service is injected into the form component, unlike
						// parents, with no check for a self reference.
						detailChildsParentsService = detailChildsParentsService
								.concat("private "
										+ Util.convertToVarJava(
												childTable.getTableNameDetail())
										+ "Service : "
										+ Util.convertToJavaClassName(
												childTable.getTableNameDetail())
										+ "Service,\r\n");
					}

					// Final del formulario.
					formString = formString
							.concat("<div class=\"form-group row\">\r\n" +
									"\r\n" +
									"                    <div class=\"col-sm-12\" style=\"padding-top: 20px;\">\r\n" +
									"                        <div class=\"row justify-content-center\">\r\n"
									+
									"                            <div class=\"col-lg-2 col-sm-4 col-xs-5\" style=\"margin-left: 50px;\">\r\n"
									+
									"                                <button class=\"btn btn-default col-12\" (click)=\"getBack()\" >\r\n"
									+
									"                                    <i class=\"fa fa-arrow-circle-left\"></i> {{'ocscloudApp.btnBack' | translate }}\r\n"
									+
									"                                </button>\r\n" +
									"                            </div>\r\n" +
									"                            <div class=\"col-lg-2 col-sm-4 col-xs-5\" style=\"margin-left: 20px;\">\r\n"
									+
									"                                <button class=\"btn btn-orange col-12\" (click)=\"save()\" >\r\n"
									+
									"                                    <i [ngClass]=\"model.id ? 'fa fa-pen' : 'fa fa-plus'\"></i> {{ model.id ? ('ocscloudApp.btnEdit' | translate):('ocscloudApp.btnSave' | translate) }}\r\n"
									+
									"                                </button>\r\n" +
									"                            </div>\r\n" +
									"\r\n" +
									"                        </div>\r\n" +
									"                    </div>\r\n" +
									"                </div>");

					// The form ends with back and save buttons; the save button's icon and label
					// switch on model.id, showing edit for an existing record and save for a new
					// one.
					formString = formString.concat("</form>\r\n");
					formString = formString.concat(finCabecera);
					String columnState = "";

					// columnState carries the state column name to the service and components; it stays
					// empty when the table has no state column.
					if (jsonData.getColumnState() != null) {
						// A configured state column adds a "state: State = State.ACTIVO;" field
						// and the State import to the model.
						columnState = Util.convertToVarJava(jsonData.getColumnState());
						modelDetail
								.append("\t")
								.append("state")
								.append(": ")
								.append("State").append(" = ")
								.append("State").append(".ACTIVO;\r\n");

						importsModel.append("import { State } from 'src/app/models/State';\r\n");
					}

					// dayjs is imported only when a form column has a date type, as recorded in
					// the columnsForm loop.
					if (hasColumnsDate) {
						importsModel.append("import * as dayjs from 'dayjs';\r\n");
					}

					// Generar frontend.
					if (jsonData.generateFrontend()) {
						// Genero model.
						Model modelObject = new Model(Util.convertToJavaClassName(tableName), importsModel.toString());

						// Model receives the class name and collected imports, and generate
						// receives the field lines built above.
						modelObject.generate(modelDetail.toString());

						Util.writeFile(pathForm, rutaTsModel, modelObject.getCode());

						// Genero service.
						Service serviceTS = new Service(tableNameAngular, nameComponentForm, detailParamsService,
								detailParents, columnState, jsonData);

						// The service generator receives the search parameters, the parent getList
						// methods, the state column name and the JSON entry.
						serviceTS.generate();

						Util.writeFile(pathForm, rutaTsService, serviceTS.getCode());
						Util.mensajeOk("...Archivos model y service generados correctamente: " + pathActual + "/"
								+ pathParam + "/" + tableNameAngular);

						// Genero Form.
						if (!rutaHtmlForm.equals("")) {
							Util.writeFile(pathForm, rutaHtmlForm, formString.toString());
						}

						// The stylesheet path is the HTML path with ".html" replaced, e.g.
						// "sec-profile-form.component.css"; it is written empty.
						Util.writeFile(pathForm, rutaHtmlForm.replace(".html", ".css"),
								"");

						// The form component generator receives every fragment collected in the
						// parent and child loops, plus the date and child flags.
						TypeScript ts = new TypeScript(tableNameAngular, nameComponentForm, detailChildsVariables,
								detailCallsTs, detailVoidsTs,
								detailParentsVoids, columnState, detailChildsParentsService, importsTs.toString(),
								hasColumnsDate, hasChildColumns, jsonData);

						ts.generate();

						Util.writeFile(pathForm, rutaFileTsForm, ts.getCode());

						// Genero lista.
						if (!rutaHtmlList.equals("")) {
							Util.writeFile(pathList, rutaHtmlList, listString.toString());
						}
						Util.writeFile(pathList, rutaHtmlList.replace(".html", ".css"),
								"");
						// The list component needs only the dashed table name, component name and
						// state column.
						TypeScriptList tsList = new TypeScriptList(tableNameAngular, nameComponentList, columnState);
						tsList.generate();

						Util.writeFile(pathList, rutaFileTsList, tsList.getCode());

						Util.mensajeOk("...Archivos components list y new generados correctamente: " + pathActual + "/"
								+ pathParam + "/" + tableNameAngular);

						// Agregar import nameClassComponent con pathFormImport y pathListImport.
						Util.ReplaceInModuleTs(pathActual, nameClassComponentForm, pathFormImport);
						Util.ReplaceInModuleTs(pathActual, nameClassComponentList, pathListImport);

						// ChildTables, si no es null, crear los componentes.
						if (jsonData.getChildTables() != null && jsonData.getChildTables().size() > 0) {
							// The shared service and add-new components are produced only when the
							// raw JSON lists at least one child table; the shared service file
							// goes into the table folder.
							SharedService sharedService = new SharedService(jsonData, listChildTables, listMetaData);
							Util.writeFile(pathModel, pathModel + "/shared.service.ts", sharedService.getCodeTs());
							for (ChildTables childTable : jsonData.getChildTables()) {
								String tableNameChildAngular = childTable.getTableNameDetail().replace("_", "-");
								ChildComponent child = new ChildComponent(jsonData, childTable, listMetaData);
								// Each child gets its own "add-new-<child>" folder holding a .ts
								// and an .html file, both built by ChildComponent.
								Util.writeFile(pathModel + "/add-new-" + tableNameChildAngular,
										pathModel + "/add-new-" + tableNameChildAngular + "/add-new-"
												+ tableNameChildAngular + ".component.ts",
										child.getCodeTs());
								Util.writeFile(pathModel + "/add-new-" + tableNameChildAngular,
										pathModel + "/add-new-" + tableNameChildAngular + "/add-new-"
												+ tableNameChildAngular + ".component.html",
										child.getCodeHtml());

								// The child component's class name is "AddNew" plus the child's
								// class name, with an import path matching the folder written
								// above.
								Util.ReplaceInModuleTs(pathActual,
										"AddNew" +
												Util.convertToJavaClassName(childTable
														.getTableNameDetail()),
										pathModule + "/" + tableNameAngular + "/add-new-" + tableNameChildAngular
												+ "/add-new-" + tableNameChildAngular + ".component");
							}
						}
					}
				}

			} catch (Exception e) {
				// Any exception while processing one table prints its class and message plus a
				// stack trace; files already written for that table stay, and the loop moves on to
				// the next table.
				Util.mensajeBad(e.getClass().getName() + ": " + e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns false on the first problem after printing a message. The frontend path is checked
	 * inside the loop, so an empty table list skips that check and returns true.
	 */
	private static boolean validate(Configuration configuration, List<JsonData> listTables) {
		String table = "";
		boolean exists = false;
		List<ForeignTables> listTable = new ArrayList<>();
		for (JsonData jsonData : listTables) {
			List<ForeignTables> parentTables = jsonData.getForeignTables();
			if (Util.isNullOrEmpty(configuration.getFrontendPath())) {
				Util.mensajeBad("Error!: Ruta de frontend no encontrado");
				return false;
			}
			if (parentTables != null) {
				// Each parent must be an entry in the JSON under exactly that name; a table that
				// lists itself as parent passes because it is in the list.
				for (ForeignTables parentTable : parentTables) {
					table = parentTable.getTableName();
					exists = false;
					for (JsonData jsonData2 : listTables) {
						if (parentTable.getTableName().equals(jsonData2.getTableName())) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						Util.mensajeBad("Error al generar tabla " + jsonData.getTableName() + "!: Tabla: " + table
								+ " parent no encontrado");
						return false;
					}
				}
			}
		}

		// Reached only when every table's parents were found and the frontend path is set.
		return true;
	}
}
