package zalberix.helper.bean.json;

/**
 * A parent table of the entry: its column shown in combos and the column of the entry that holds
 * its id.
 */
public class ForeignTables {
	/**
	 * Must itself be an entry of helper.json. Otherwise generation stops with "parent no
	 * encontrado".
	 */
	private String tableName;
	private String descriptionColumn;
	/**
	 * Column of the entry that holds the parent's id.
	 */
	private String idValue;
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getDescriptionColumn() {
		return descriptionColumn;
	}
	public void setDescriptionColumn(String descriptionColumn) {
		this.descriptionColumn = descriptionColumn;
	}
	public String getIdValue() {
		return idValue;
	}
	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}
	
}
