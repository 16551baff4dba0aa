/*
 * Generates the source of a JPA entity class for one table, with validation and Jackson
 * annotations, as one string built in the constructor and read back through getCode. The
 * constructor walks the column metadata three times, once for field declarations, once for
 * accessors and once for toString, each time skipping the primary key and the state column;
 * relationship fields come from the JSON foreign and child table lists. The key is emitted as a
 * sequence-generated long id. Table-level placeholders are replaced at the very end, while
 * child-table placeholders are resolved as each child block is appended.
 */
package zalberix.helper.backend;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.ChildTables;
import zalberix.helper.bean.json.Configuration;
import zalberix.helper.bean.json.ForeignTables;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.util.Util;

import java.util.List;

public class BackendModel {
	private String code = "";

	public BackendModel(Configuration configuration, JsonData jsonData, List<MetaData> listColumnsDb,
			String columnPostgrePk) {
		String tableNameJava = Util.convertToJavaClassName(jsonData.getTableName());
		code = "package <pathModel>;\r\n" + "\r\n" + "import javax.persistence.*;\r\n"
				+ "import javax.validation.constraints.*;\r\n" + "import java.util.Date;\r\n"
				+ "import java.io.Serializable;\r\n" + "import com.fasterxml.jackson.annotation.*;\r\n"
				+ "import javax.validation.Valid;\r\n" + "import java.math.BigDecimal;\r\n";

		// Set is imported under exactly the same condition that later emits the Set fields and
		// accessors, so entities without child tables get no Set import.
		if (jsonData.getChildTables() != null && !jsonData.getChildTables().isEmpty()) {
			code = code.concat("import java.util.Set;\r\n");
		}
		// The id field maps to columnPostgrePk and takes values from a sequence named
		// seq_<table>_id with allocationSize 1; for a table invoice the database must provide
		// seq_invoice_id.
		code = code.concat("\r\n"
				+ "@Entity(name=\"<varTableNameJava>\")\r\n" + "@Table(name=\"<tableName>\")\r\n"
				+ "public class <tableNameJava> implements Serializable{\r\n" + "\r\n"
				+ "	private static final long serialVersionUID = 1L;\r\n" + "\r\n" + "	@Id\r\n"
				+ "	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = \"seq_<tableName>_id\")\r\n"
				+ "	@SequenceGenerator(name=\"seq_<tableName>_id\", sequenceName = \"seq_<tableName>_id\",allocationSize=1)\r\n"
				+ "	@Column(name=\"<columnPostgrePk>\",nullable = false, unique = true)\r\n"
				+ "	private long id;\r\n" + "	\r\n");

		// Primary key and foreign key columns get no plain field here: the key is the id declared
		// above and foreign tables become relationship fields below.
		for (MetaData data : listColumnsDb) {
			if (data.getConstraintType().equals("PRIMARY KEY")) {
				continue;
			}
			if (data.getConstraintType().equals("FOREIGN KEY")) {
				continue;
			}
			// The state column is declared separately as an int; when no state column is
			// configured, equals against null never matches, so nothing is skipped.
			if (data.getColumName().equals(jsonData.getColumnState())) {
				continue;
			}
			// Required dates and Long or BigDecimal values get @NotNull, since @NotEmpty only
			// applies to strings, collections, maps and arrays; every other required column gets
			// @NotEmpty. The date test uses the database type, while the number tests compare the
			// Java type name case-insensitively, so long and Long both match.
			if (!data.isNullable()) {
				if (data.getDataType().equals("date") || data.getDataTypeJava().toLowerCase().equals("long")
						|| data.getDataTypeJava().toLowerCase().equals("bigdecimal")) {
					code = code.concat("	@NotNull\r\n");
				} else {
					code = code.concat("	@NotEmpty\r\n");
				}

			}

			// Dates are read and written as dd-MM-yyyy; Long and BigDecimal fields get no size
			// limit, and all other columns are capped at the column length, so length 50 yields
			// @Size(max = 50).
			if (data.getDataType().equals("date")) {
				code = code.concat("	@JsonFormat(pattern = \"dd-MM-yyyy\")\r\n");
			} else {
				if (!(data.getDataTypeJava().toLowerCase().equals("long"))
						&& !data.getDataTypeJava().toLowerCase().equals("bigdecimal")) {
					code = code.concat("	@Size(max = " + data.getLength() + ")\r\n");
				}
			}

			// The Java type is copied verbatim from getDataTypeJava, and the field name from
			// Util.convertToVarJava must match the names the accessor and toString loops below
			// derive from the same column.
			code = code.concat("	@Column(name=\"" + data.getColumName() + "\", length = " + data.getLength()
					+ ", nullable = " + ((!data.isNullable()) ? "false" : "true") + ")\r\n" + "	private "
					+ data.getDataTypeJava() + " " + Util.convertToVarJava(data.getColumName()) + ";\r\n" + "	\r\n");

		}

		// Each foreign table becomes a @ManyToOne reference joined on its idValue column. @NotNull
		// and @Valid are added only when idValue matches a metadata column that is not nullable;
		// an unmatched idValue still produces the relation, just without validation.
		if (jsonData.getForeignTables() != null && !jsonData.getForeignTables().isEmpty()) {
			for (ForeignTables data : jsonData.getForeignTables()) {
				MetaData metadataFound = null;
				for (MetaData metaData : listColumnsDb) {
					if (metaData.getColumName().equals(data.getIdValue())) {
						metadataFound = metaData;
						break;
					}
				}
				if (metadataFound != null) {
					if (!metadataFound.isNullable()) {
						code = code.concat("	@NotNull\r\n" + "	@Valid\r\n");
					}
				}

				code = code.concat("	@ManyToOne\r\n" + "    @JoinColumn(name=\"" + data.getIdValue() + "\")\r\n"
						+ "	private " + Util.convertToJavaClassName(data.getTableName()) + " "
						+ Util.convertToVarJava(data.getTableName()) + ";\r\n" + "	\r\n");
			}
		}

		// Each child table adds a lazily fetched @OneToMany set mapped by this entity's variable
		// name on the child, plus an add method that sets the child's back-reference and creates
		// the HashSet on first use. @JsonIgnoreProperties skips the child's back-reference when
		// serializing, which stops parent-child-parent recursion, while allowSetters keeps it
		// writable on input.
		if (jsonData.getChildTables() != null && !jsonData.getChildTables().isEmpty()) {
			for (ChildTables data : jsonData.getChildTables()) {
				code = code.concat(
						"	@OneToMany(mappedBy = \"<varTableNameClass>\",fetch=FetchType.LAZY,cascade = {CascadeType.MERGE, CascadeType.PERSIST,"
								+ "CascadeType.REFRESH})\r\n"
								+ "    @JsonIgnoreProperties(value = { \"<varTableNameClass>\" }, allowSetters = true)\r\n"
								+ "    private Set<<childTableNameClass>> list<childTableNameClass>;\r\n" + "	\r\n"
								+

								"	public void add<childTableNameClass>(<childTableNameClass> item){\r\n"
								+ "	    item.set<varTableName>(this);\r\n"
								+ "	    if (list<childTableNameClass> == null) list<childTableNameClass> = new java.util.HashSet<>();\r\n"
								+ "	    list<childTableNameClass>.add(item);\r\n" + "	}\r\n");
				// Replacing inside the loop resolves each block right after it is appended;
				// because every child block uses the same placeholder names, a single replacement
				// after the loop would give every block the same child's names.
				code = code.replace("<childTableNameClass>", Util.convertToJavaClassName(data.getTableNameDetail()));
				code = code.replace("<varChildTableName>", Util.convertToVarJava(data.getTableNameDetail()));
				code = code.replace("<varTableNameClass>", Util.convertToVarJava(jsonData.getTableName()));
				code = code.replace("<varTableName>", Util.convertToJavaClassName(jsonData.getTableName()));
			}
		}

		// The state column always becomes an int field named state, whatever the column's own name
		// and metadata type.
		if (!Util.isNullOrEmpty(jsonData.getColumnState())) {
			code = code.concat("	@Column(name = \"" + jsonData.getColumnState() + "\")\r\n" + "	private int state;\r\n");
		}

		// Accessors follow the order of the field sections: id, plain columns, foreign references,
		// child sets, then state.
		code = code.concat("	public long getId() {\r\n" + "		return id;\r\n" + "	}\r\n"
				+ "	public void setId(long id) {\r\n" + "		this.id = id;\r\n" + "	}\r\n");

		for (MetaData data : listColumnsDb) {
			if (data.getConstraintType().equals("PRIMARY KEY")) {
				continue;
			}
			if (data.getColumName().equals(jsonData.getColumnState())) {
				continue;
			}
			if (data.getConstraintType().equals("FOREIGN KEY")) {
				continue;
			}

			// A column whose name starts with is and whose database type is numeric keeps its
			// stored field but is exposed as boolean: the getter returns true only when the value
			// equals 1, and the setter stores 1 or 0, so a stored 2 reads as false.
			if (data.getColumName().startsWith("is") && data.getDataType().toLowerCase().equals("numeric")) {
				code = code.concat("	public boolean get" + Util.convertToJavaClassName(data.getColumName()) + "() {\r\n"
						+ "		return " + Util.convertToVarJava(data.getColumName()) + "==1?true:false;\r\n" + "	}\r\n"
						+ "	public void set" + Util.convertToJavaClassName(data.getColumName()) + "(boolean "
						+ Util.convertToVarJava(data.getColumName()) + ") {\r\n" + "		this."
						+ Util.convertToVarJava(data.getColumName()) + " = "
						+ Util.convertToVarJava(data.getColumName()) + "?1:0;\r\n" + "	}\r\n");
			} else {

				code = code.concat("	public " + data.getDataTypeJava() + " get"
						+ Util.convertToJavaClassName(data.getColumName()) + "() {\r\n" + "		return "
						+ Util.convertToVarJava(data.getColumName()) + ";\r\n" + "	}\r\n" + "	public void set"
						+ Util.convertToJavaClassName(data.getColumName()) + "(" + data.getDataTypeJava() + " "
						+ Util.convertToVarJava(data.getColumName()) + ") {\r\n" + "		this."
						+ Util.convertToVarJava(data.getColumName()) + " = " + Util.convertToVarJava(data.getColumName())
						+ ";\r\n" + "	}\r\n");
			}

		}

		if (jsonData.getForeignTables() != null && !jsonData.getForeignTables().isEmpty()) {
			for (ForeignTables data : jsonData.getForeignTables()) {
				code = code.concat("	public " + Util.convertToJavaClassName(data.getTableName()) + " get"
						+ Util.convertToJavaClassName(data.getTableName()) + "() {\r\n" + "		return "
						+ Util.convertToVarJava(data.getTableName()) + ";\r\n" + "	}\r\n" + "\r\n"
						+ "	public void set" + Util.convertToJavaClassName(data.getTableName()) + "("
						+ Util.convertToJavaClassName(data.getTableName()) + " "
						+ Util.convertToVarJava(data.getTableName()) + ") {\r\n" + "		this."
						+ Util.convertToVarJava(data.getTableName()) + " = " + Util.convertToVarJava(data.getTableName())
						+ ";\r\n" + "	}\r\n");
			}
		}

		if (jsonData.getChildTables() != null && !jsonData.getChildTables().isEmpty()) {
			for (ChildTables data : jsonData.getChildTables()) {
				code = code.concat("	public Set<" + Util.convertToJavaClassName(data.getTableNameDetail()) + "> getList"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + "() {\r\n" + "		return list"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + ";\r\n" + "	}\r\n" + "	public void setList"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + "(Set<"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + "> list"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + ") {\r\n" + "		this.list"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + " = list"
						+ Util.convertToJavaClassName(data.getTableNameDetail()) + ";\r\n" + "	}\r\n");
			}
		}

		if (!Util.isNullOrEmpty(jsonData.getColumnState())) {
			code = code.concat("	public int getState() {\r\n" + "        return this.state;\r\n" + "    }\r\n"
					+ "\r\n" + "    public void setState(int state) {\r\n" + "        this.state = state;\r\n" + "    }");
		}

		// toString is written as one Java expression: each piece closes the string literal,
		// concatenates a field and reopens the literal, so the concat that appends ]"; closes the
		// last one. With columns a and b the body reads "<name> [id=" + id + ", a=" + a + ", b=" +
		// b + "]".
		code = code.concat("	@Override\r\n" + "	public String toString() {\r\n"
				+ "		return \"<varTableNameJava> [id=\" + id + \"");

		for (MetaData data : listColumnsDb) {
			if (data.getConstraintType().equals("PRIMARY KEY")) {
				continue;
			}
			if (data.getColumName().equals(jsonData.getColumnState())) {
				continue;
			}
			// Foreign key columns print the related object, or an empty string when it is null.
			// The field name comes from getForeignKeyTable, so the generated class only compiles
			// when that matches the name derived from a ForeignTables entry's table name.
			if (data.getConstraintType().equals("FOREIGN KEY")) {
				code = code.concat(", " + Util.convertToVarJava(data.getForeignKeyTable()) + "=\" + ("
						+ Util.convertToVarJava(data.getForeignKeyTable()) + "!=null?"
						+ Util.convertToVarJava(data.getForeignKeyTable()) + ":\"\") + \"");
				continue;
			}
			code = code.concat(", " + Util.convertToVarJava(data.getColumName()) + "=\" + "
					+ Util.convertToVarJava(data.getColumName()) + " + \"");
		}

		// The state column was skipped in the loop and is printed here under the fixed name state.
		if (!Util.isNullOrEmpty(jsonData.getColumnState())) {
			code = code.concat(", state = \" +state+ \"");
		}

		code = code.concat("]\";");

		code = code.concat(
				"	}\r\n" + "\r\n" + "	\r\n" + "	\r\n" + "	\r\n" + "}");

		// Table-level placeholders are replaced last; none of them contains another, so their
		// order does not matter. The model path follows the same rule as the other generators: the
		// text after the first java/ with slashes as dots.
		code = code.replace("<pathModel>", configuration.getModelsPath().split("java/")[1].replace("/", "."));
		code = code.replace("<tableNameJava>", tableNameJava);
		code = code.replace("<varTableNameJava>", Util.convertToVarJava(jsonData.getTableName()));
		code = code.replace("<tableName>", jsonData.getTableName());
		code = code.replace("<columnPostgrePk>", columnPostgrePk);

	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
