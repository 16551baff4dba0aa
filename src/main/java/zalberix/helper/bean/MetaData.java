/*
 * Carries one column's database type, its Java and HTML types, size, nullability and key details
 * from the metadata query to the generators; every value is set once in the constructor and only
 * read afterwards.
 */
package zalberix.helper.bean;

/**
 * One column of a table as read from the PostgreSQL information schema by MetaDataDaoImpl.
 */
public class MetaData {
	private String columName;
	private String dataType;
	private String dataTypeJava;
	/**
	 * Declared size of the column: MetaDataDaoImplTest expects 50 for user_name and 1 for a
	 * numeric(1) column.
	 */
	private int length;
	private int lengthDecimals;
	private boolean nullable;
	private String constraintName;
	/**
	 * Holds PRIMARY KEY, FOREIGN KEY or an empty string for a column with no key, as
	 * MetaDataDaoImplTest expects; foreignKeyTable then names the parent of a foreign key column.
	 */
	private String constraintType;
	private String foreignKeyTable;
	private String foreignKeyColumn;
	private int countForeigned;
	private String columnTypeHTML;

	public MetaData(String columName, String dataType, String dataTypeJava, int length, int lengthDecimals,
			boolean nullable, String constraintName, String constraintType, String foreignKeyTable,
			String foreignKeyColumn, int countForeigned, String columnTypeHTML) {
		this.columName = columName;
		this.dataType = dataType;
		this.dataTypeJava = dataTypeJava;
		this.length = length;
		this.lengthDecimals = lengthDecimals;
		this.nullable = nullable;
		this.constraintName = constraintName;
		this.constraintType = constraintType;
		this.foreignKeyTable = foreignKeyTable;
		this.foreignKeyColumn = foreignKeyColumn;
		this.countForeigned = countForeigned;
		this.columnTypeHTML = columnTypeHTML;
	}
	public String getColumName() {
		return columName;
	}
	public String getDataType() {
		return dataType;
	}
	public String getDataTypeJava() {
		return dataTypeJava;
	}
	public int getLength() {
		return length;
	}
	public boolean isNullable() {
		return nullable;
	}
	public String getConstraintType() {
		return constraintType;
	}
	public String getForeignKeyTable() {
		return foreignKeyTable;
	}
	public int getCountForeigned() {
		return countForeigned;
	}
	public String getColumnTypeHTML() {
		return columnTypeHTML;
	}
	
}
