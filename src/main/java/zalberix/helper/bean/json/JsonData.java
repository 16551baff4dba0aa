/*
 * Holds one table's generation settings as plain get and set pairs: the title, whether to
 * regenerate and whether to build the frontend, the state column and delete mode, and lists of
 * parent tables, child tables, list columns and form columns. The accessor for generateFrontend
 * has no is or get prefix, unlike the others.
 */
package zalberix.helper.bean.json;

import java.util.List;

/**
 * One entry of "tables" in helper.json: what is generated for a table and how.
 */
public class JsonData {
	private String tableName;
	private String title;
	private boolean regenerate;
	private boolean generateFrontend;
	private String columnState;
	// 1 inactiva el registro, 2 lo elimina
	private int typeDeleteVoid;
	/**
	 * HelperTest expects a parent-not-found error, and no output, when this list names sec_role
	 * instead of sec_profile.
	 */
	private List<ForeignTables> foreignTables;
	private List<ChildTables> childTables;
	/**
	 * If helper.json omits this list for sec_profile, HelperTest expects generation to stop with
	 * an error about columnsList and nothing written.
	 */
	private List<ColumnsList> columnsList;
	/**
	 * Each column named here must exist in the database table; otherwise HelperTest expects an
	 * error naming the missing column.
	 */
	private List<ColumnsForm> columnsForm;
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isRegenerate() {
		return regenerate;
	}
	public void setRegenerate(boolean regenerate) {
		this.regenerate = regenerate;
	}
	public boolean generateFrontend() {
		return generateFrontend;
	}
	public void setGenerateFrontend(boolean generateFrontend) {
		this.generateFrontend = generateFrontend;
	}
	public String getColumnState() {
		return columnState;
	}
	public void setColumnState(String columnState) {
		this.columnState = columnState;
	}
	public int getTypeDeleteVoid() {
		return typeDeleteVoid;
	}
	public void setTypeDeleteVoid(int typeDeleteVoid) {
		this.typeDeleteVoid = typeDeleteVoid;
	}
	public List<ForeignTables> getForeignTables() {
		return foreignTables;
	}
	public void setForeignTables(List<ForeignTables> foreignTables) {
		this.foreignTables = foreignTables;
	}
	public List<ChildTables> getChildTables() {
		return childTables;
	}
	public void setChildTables(List<ChildTables> childTables) {
		this.childTables = childTables;
	}
	public List<ColumnsList> getColumnsList() {
		return columnsList;
	}
	public void setColumnsList(List<ColumnsList> columnsList) {
		this.columnsList = columnsList;
	}
	public List<ColumnsForm> getColumnsForm() {
		return columnsForm;
	}
	public void setColumnsForm(List<ColumnsForm> columnsForm) {
		this.columnsForm = columnsForm;
	}
	
}
