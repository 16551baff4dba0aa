package zalberix.helper.bean.json;

import java.util.List;

/**
 * A child table of the entry, edited from its form through an "add new" component.
 */
public class ChildTables {
	private String tableName;
	private String tableNameDetail;
	/**
	 * Columns of the child table shown in its add-new component, not columns of the entry.
	 */
	private List<ColumnsForm> columnsForm;
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getTableNameDetail() {
		return tableNameDetail;
	}
	public void setTableNameDetail(String tableNameDetail) {
		this.tableNameDetail = tableNameDetail;
	}
	public List<ColumnsForm> getColumnsForm() {
		return columnsForm;
	}
	public void setColumnsForm(List<ColumnsForm> columnsForm) {
		this.columnsForm = columnsForm;
	}
	
}
