package zalberix.helper.bean.json;

/**
 * A column shown in the list, with the type of its filter.
 */
public class ColumnsList {
	private String columnName;
	/**
	 * The repository search takes only text columns, whatever this says. is_admin marked "text" is
	 * still left out.
	 */
	private String filterType;
	
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	
}
