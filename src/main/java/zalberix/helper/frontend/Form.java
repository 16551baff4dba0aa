/*
 * Produces HTML fragments, one form field each, for the generated child component template. select
 * returns a dropdown for a column from a related table and rebuilds it on every call. rowGroup
 * appends a labeled input row to an internal buffer and returns the whole buffer, choosing a
 * datepicker, a checkbox or a typed input from the column metadata. Bindings target model.<name>
 * and the error object, matching the fields emitted into the component TypeScript.
 */
package zalberix.helper.frontend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.util.Util;

public class Form {
	/**
	 * Accumulates across rowGroup calls and is never cleared, so each call returns every row this
	 * instance has built so far.
	 */
	private String formString = "";
	/**
	 * Overwritten by each select call.
	 */
	private String rowSelect = "";
	
	public Form() {

	}
	
	/**
	 * The loading, list, selectDefault and compare names must match the members the component
	 * generates for the same table. While loading is true only a Cargando option with value 0
	 * shows; afterwards the default option and one option per list item appear, matched to the
	 * model through compareWith.
	 */
	public String  select(String tableName,String columName,MetaData metaDataFound) {
		rowSelect = "                <div class=\"form-group-sm row\">\r\n"
		+ "                    <label class=\"col-lg-3 col-sm-12 col-form-label\">{{'ocscloudApp.<varChildTableName>.<childColumnName>' | translate}} \r\n"
		+ "\t\t\t\t\t\t<span *ngIf=\"loading<childTableNameClass>\" class=\"spinner-border spinner-border-sm mr-1\"></span>"
		+ "\t\t\t\t\t\t\t<span\r\n" + 
				"                            style=\"color: red;font-size: 16px !important;font-weight: bold;\">*</span></label>\r\n" + 
				"                    <div class=\"col-sm-12 col-lg-9\">\r\n" + 
				"                        <select name=\"model.<varChildTableName>\" [(ngModel)]=\"model.<varChildTableName>\"\r\n" + 
				"                        [compareWith]=\"compare<childTableNameClass>\"\r\n" + 
				"                            class=\"form-control-sm col-sm-12 col-lg-6\">\r\n"+
				"                            <option *ngIf=\"loading<childTableNameClass>\" [ngValue]=\"0\" selected=\"selected\">Cargando...</option>\r\n" + 
				"                            <option *ngIf=\"!loading<childTableNameClass>\" [ngValue]=\"selectDefault<childTableNameClass>\">{{selectDefault<childTableNameClass>.<childColumnName>}}</option>\r\n" + 
				"                            <option *ngFor=\"let item of list<childTableNameClass>; index as i;\" [ngValue]=\"item\">{{item.<childColumnName>}}\r\n" + 
				"                            </option>\r\n" + 
				"                        </select>\r\n" + 
				"                        <div class=\"alert alert-danger col-sm-12 col-lg-6\" *ngIf='error?[\"<varChildTableName>.<childColumnName>\"]:false'>{{ error[\"<varChildTableName>.<childColumnName>\"] }}</div>\r\n" + 
				"                    </div>\r\n" + 
				"                </div>\r\n";
		rowSelect = rowSelect.replace("<childTableNameClass>", Util.convertToJavaClassName(tableName));
		rowSelect = rowSelect.replace("<varChildTableName>", Util.convertToVarJava(tableName));
		rowSelect = rowSelect.replace("<childColumnName>", Util.convertToVarJava(columName));
		
		return rowSelect;
	}
	
	/**
	 * Returns the whole formString, not only the new row, and the placeholder replacements below
	 * also run over earlier rows of the buffer.
	 */
	public String rowGroup(String tableName,String columName,MetaData metaDataFound) {
		formString = formString.concat("                <div class=\"form-group-sm row\" >\r\n");
        formString = formString.concat("\t                <label for=\"").concat(Util.convertToVarJava(columName)).concat("\" class=\"col-lg-3 col-sm-12 col-form-label\">{{'ocscloudApp."+Util.convertToVarJava(tableName)+".").concat(Util.convertToVarJava(columName)).concat("\' | translate}}");
		// Non-nullable columns get a red asterisk in the label.
		if (!metaDataFound.isNullable()) {
        	formString = formString.concat(" <span style=\"color: red;font-size: 16px !important;font-weight: bold;\">*</span>");
        }
		formString = formString.concat("</label>\n");
		// The type is lowercased, so DATE and date both give the datepicker; the template
		// reference d<var> lets the button toggle the popup for this field only.
		if(metaDataFound.getDataType().toLowerCase().equals("date")) {
			formString = formString.concat("\t                <div class=\"col-lg-9 col-md-12 col-sm-12 col-xs-12\"> \r\n" + 
					"                        <div class=\"input-group input-group-sm\" >\r\n" + 
					"                            <input placeholder=\"dd/mm/yyyy\" class=\"form-control-sm-dp col-xs-10 col-sm-10 col-lg-5\"\r\n" + 
					"                                   id =\"<varColumName>\" name=\"model.<varColumName>\" maxlength=\"200\" [(ngModel)]=\"model.<varColumName>\" \r\n" + 
					"                                   ngbDatepicker #d<varColumName>=\"ngbDatepicker\">\r\n" + 
					"                            <div class=\"input-group-append\">\r\n" + 
					"                              <button class=\"btn btn-outline-secondary calendar button-dp\"  (click)=\"d<varColumName>.toggle()\" type=\"button\">\r\n" + 
					"                                <i class=\"fa fa-calendar\"></i>\r\n" + 
					"                              </button>\r\n" + 
					"                            </div>\r\n" + 
					"                            \r\n" + 
					"                          </div>\r\n" + 
					"                        <div class=\"alert alert-danger col-sm-12 col-lg-6\" *ngIf=\"error?.<varColumName>\">{{ error.<varColumName> }}</div>\r\n" + 
					"                    </div>");
			
			formString = formString.replace("<varColumName>", Util.convertToVarJava(columName));
		}else if(metaDataFound.getColumName().startsWith("is") && metaDataFound.getDataType().toLowerCase().equals("numeric")) {
			
			// Checkbox branch, taken only when the metadata column name starts with lowercase is
			// and the type is numeric, e.g. is_active of type NUMERIC.
			formString = formString .concat("\t                <div class=\"col-sm-12 col-lg-9\">");
			
			formString = formString.concat("                        <input type=\"checkbox\"\r\n" + 
					"                            \t\t[(ngModel)]=\"model.<varColumName>\"\r\n" + 
					"                            \t\tname=\"<varColumName>\">   \r\n" + 
					"                        <div class=\"alert alert-danger col-sm-12 col-lg-6\" *ngIf=\"error?.<varColumName>\">{{ error.<varColumName> }}</div>\r\n" + 
					"                    </div>");
			formString = formString.replace("<varColumName>", Util.convertToVarJava(columName));
		}else {
			// Any other column becomes an input whose type comes from the metadata's HTML type.
			formString = formString .concat("                    <div class=\"col-sm-12 col-lg-9\">\r\n");
	        
	        // maxlength falls back to 200 when the metadata length is 0, e.g. length 0 gives
	        // maxlength="200" and length 50 gives "50".
	        formString = formString.concat("                            <input ").concat("type=\"")
	        .concat(metaDataFound.getColumnTypeHTML()).concat("\" [(ngModel)]=\"model.")
	        .concat(Util.convertToVarJava(columName)).concat("\" maxlength=\"")
	        .concat(String.valueOf(metaDataFound.getLength() == 0 ? "200" : metaDataFound.getLength()))
	        .concat("\" name=\"").concat(Util.convertToVarJava(columName)).concat("\" id=\"")
	        .concat(Util.convertToVarJava(columName)).concat("\" name = \"")
	        .concat(Util.convertToVarJava(columName)).concat("\" class=\"form-control-sm col-sm-12 col-lg-6\" placeholder=\"Ingrese ")
	        .concat(Util.convertToVarJava(columName)).concat("\"/>\r\n");
	        
	        // The error message is looked up in error under the column's variable name.
	        formString = formString.concat("                        <div class=\"alert alert-danger col-sm-12 col-lg-6\" *ngIf=\"error?.")
	        .concat(Util.convertToVarJava(columName)).concat("\">{{ error.")
	        .concat(Util.convertToVarJava(columName)).concat(" }}</div>\r\n");
	        formString = formString.concat("                    </div>\r\n");
		}
        
        // Closes the row div opened at the start, for all three branches.
        formString = formString.concat("                </div>\r\n");
        return formString;
	}
}
