/*
 * Reads a PostgreSQL table's column metadata from information_schema over JDBC and turns each
 * column into a MetaData record. getTableColumns opens its own connection and runs one
 * parameterised query that maps SQL types to Java type names, sizes and key constraints. It builds
 * one MetaData per row in column order, then closes everything through cerrarConexion whether or
 * not the read failed. Any failure surfaces as a RuntimeException naming the table.
 */
package zalberix.helper.dao.impl;

import zalberix.helper.bean.MetaData;
import zalberix.helper.dao.MetaDataDao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MetaDataDaoImpl implements MetaDataDao{

	@Override
	public List<MetaData> getTableColumns(String tableName) {
		// Declared outside the try so the finally block can close whatever was opened before a
		// failure.
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<MetaData> list = new ArrayList<MetaData>();
		
		try {
			
			// Loads the PostgreSQL JDBC driver; if it is not on the classpath, the
			// ClassNotFoundException is wrapped by the catch below.
			Class.forName("org.postgresql.Driver");
			// The user and password come from PGUSER and PGPASSWORD, as for psql; the user defaults to postgres.
			c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/dbpagosweb",
					System.getenv().getOrDefault("PGUSER", "postgres"), System.getenv("PGPASSWORD"));
			System.out.println("...Conectado a la bd correctamente");
			
			// tipoJava maps numeric, bigint or integer with scale 0 or null to long, numeric or
			// bigint with positive scale to BigDecimal, character types to String, and date or any
			// timestamp to Date; other types keep their SQL name. tamanio is numeric_precision for
			// numeric and integer, precision plus radix plus one for bigint, else
			// character_maximum_length. count_foreigned counts foreign keys referencing this
			// column, and constraint_type is an empty string when there is none.
			String sql = "SELECT DISTINCT ON (c.ordinal_position) c.column_name,data_type,\r\n"
					+ "case when (data_type = 'numeric' or c.data_type = 'bigint' or c.data_type = 'integer') and (c.numeric_scale = 0 or c.numeric_scale is null) then 'long'" + 
			          "when (data_type = 'numeric' or c.data_type = 'bigint' ) and c.numeric_scale > 0 then 'BigDecimal'\r\n" + 
								"\t\t\t\t\twhen c.data_type = 'character varying' or c.data_type = 'text' or c.data_type = 'character' then 'String'\r\n" + 
								"\t\t\t\t\twhen c.data_type = 'date' or strpos(c.data_type,'timestamp') > 0  then 'Date' else c.data_type end tipoJava,\r\n" + 
								"\t\t\t\t\tcase when c.data_type = 'numeric' or c.data_type = 'integer'  then numeric_precision\r\n" + 
								"\t\t\t\t\twhen c.data_type = 'bigint' then numeric_precision + numeric_precision_radix + 1\r\n" + 
								"\t\t\t\t\telse c.character_maximum_length end tamanio,\r\n" + 
								"c.numeric_scale decimals,\r\n" + 
								"c.is_nullable,\r\n" + 
								"wa.constraint_name, \r\n" + 
								"wa.foreign_table_name,\r\n" + 
								"wa.foreign_column_name,\r\n" + 
								"coalesce (wa.constraint_type,'') constraint_type,\r\n" + 
								"(select count(*)\r\n" + 
								"\t\t\t\t\t\t    from  \r\n" + 
								"\t\t\t\t\t\t    information_schema.table_constraints AS tc  \r\n" + 
								"\t\t\t\t\t\t    JOIN information_schema.key_column_usage AS kcu \r\n" + 
								"\t\t\t\t\t\t      ON tc.constraint_name = kcu.constraint_name \r\n" + 
								"\t\t\t\t\t\t      AND tc.table_schema = kcu.table_schema \r\n" + 
								"\t\t\t\t\t\t    JOIN information_schema.constraint_column_usage AS ccu \r\n" + 
								"\t\t\t\t\t\t      ON ccu.constraint_name = tc.constraint_name \r\n" + 
								"\t\t\t\t\t\t      AND ccu.table_schema = tc.table_schema \r\n" + 
								"\t\t\t\t\t\twhere tc.constraint_type = 'FOREIGN KEY' \r\n" + 
								"\t\t\t\t\t\tand ccu.table_schema = c.table_schema and ccu.table_name= c.table_name and ccu.column_name = c.column_name\r\n" + 
								"\t\t\t\t\t\t) count_foreigned\r\n" + 
								" FROM information_schema.columns c\r\n" + 
								" left join \r\n" + 
								"    (select tc.table_schema,  \r\n" + 
								"\t\t\t\t\t\t    tc.constraint_name,  \r\n" + 
								"\t\t\t\t\t\t    tc.table_name,  \r\n" + 
								"\t\t\t\t\t\t    kcu.column_name,  \r\n" + 
								"\t\t\t\t\t\t    ccu.table_schema AS foreign_table_schema, \r\n" + 
								"\t\t\t\t\t\t    ccu.table_name AS foreign_table_name, \r\n" + 
								"\t\t\t\t\t\t    ccu.column_name AS foreign_column_name,\r\n" + 
								"\t\t\t\t\t\t    tc.constraint_type\r\n" + 
								"\t\t\t\t\t\t    from  \r\n" + 
								"\t\t\t\t\t\t    information_schema.table_constraints AS tc  \r\n" + 
								"\t\t\t\t\t\t    JOIN information_schema.key_column_usage AS kcu \r\n" + 
								"\t\t\t\t\t\t      ON tc.constraint_name = kcu.constraint_name \r\n" + 
								"\t\t\t\t\t\t      AND tc.table_schema = kcu.table_schema \r\n" + 
								"\t\t\t\t\t\t    JOIN information_schema.constraint_column_usage AS ccu \r\n" + 
								"\t\t\t\t\t\t      ON ccu.constraint_name = tc.constraint_name \r\n" + 
								"\t\t\t\t\t\t      AND ccu.table_schema = tc.table_schema \r\n" + 
								"\t\t\t\t\t\t--where tc.constraint_type = 'FOREIGN KEY' \r\n" + 
								"\t\t\t\t\t\t--and kcu.table_name = 'sec_user' \r\n" + 
								"\t\t\t\t\t\t) wa on wa.table_schema = c.table_schema and wa.table_name= c.table_name and wa.column_name = c.column_name\r\n" + 
								"\twhere c.table_schema = current_schema() and c.table_name = ?\r\n" + 
								// One row a column: a key column that is also in other constraints keeps its
								// primary key row first, then its foreign key row.
								"\torder by c.ordinal_position, wa.constraint_type = 'PRIMARY KEY' desc, wa.constraint_type = 'FOREIGN KEY' desc";
			
			// The table name is bound as a parameter and matched only in the current schema, so a
			// table elsewhere yields an empty list.
			ps = c.prepareStatement(sql);
			ps.setString(1, tableName);
			rs  = ps.executeQuery();
			
			while(rs.next()) {
				String columName=  rs.getString("column_name");
				String columnTypeJava = rs.getString("tipoJava");
				String columnTypeHTML = "";
				String columnTypePostgre = rs.getString("data_type");
				String constraintName = rs.getString("constraint_name");
				String constraintType = rs.getString("constraint_type");
				String foreignKeyTable = rs.getString("foreign_table_name");
				String foreignKeyColumn = rs.getString("foreign_column_name");
				// getInt returns 0 for SQL NULL, so a column with no length, scale or referencing
				// keys gets 0.
				int countForeigned = rs.getInt("count_foreigned");
				int columnLength = rs.getInt("tamanio");
				int columnLengthDecimals = rs.getInt("decimals");
				// Only NO marks the column as not nullable.
				boolean isNull = rs.getString("is_nullable").equals("NO")?false:true;
				
				// Only numeric maps to an HTML number input; every other type, integer and bigint
				// included, falls back to text.
				if(columnTypePostgre.equals("numeric")) {
					columnTypeHTML = "number";
				} else if (columnTypePostgre.equals("character varying")) {
					columnTypeHTML = "text";
				}else{
					columnTypeHTML = "text";
				}
				
				
				MetaData metaData = new MetaData(columName,columnTypePostgre,columnTypeJava,columnLength,columnLengthDecimals,isNull,constraintName,constraintType,foreignKeyTable,foreignKeyColumn,countForeigned,columnTypeHTML);
				list.add(metaData);	
			}

		}catch (Exception e){
			// Driver, connection, query and read failures are all rethrown with the table name and
			// the original cause, so no partial list is returned.
			throw new RuntimeException("Error leyendo las columnas de la tabla " + tableName, e);
		}finally {
			cerrarConexion(c,ps,rs);
		}
		
		return list;
	}
	
	/**
	 * Each resource is closed only if it was opened, connection first and result set last; an
	 * SQLException from one close is printed, not thrown, and skips the closes after it.
	 */
	void cerrarConexion(Connection cn, PreparedStatement ps, ResultSet rs) {
		try {
			if(cn != null) cn.close();
			if(ps != null) ps.close();
			if(rs != null) rs.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}

}
