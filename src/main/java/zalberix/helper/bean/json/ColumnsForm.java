package zalberix.helper.bean.json;

/**
 * A column shown in a form, with the table it belongs to.
 */
public class ColumnsForm {
	/**
	 * Must name a column of the table in the database. Otherwise Helper stops with "no existe en
	 * base de datos" before writing pages.
	 */
	private String columnName;
	private String inputType;
	private String tableName;
	
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getInputType() {
		return inputType;
	}
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
}
