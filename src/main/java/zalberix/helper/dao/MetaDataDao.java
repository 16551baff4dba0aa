/*
 * Reads column metadata for a named table as a list of MetaData.
 */
package zalberix.helper.dao;

import zalberix.helper.bean.MetaData;

import java.util.List;

public interface MetaDataDao {
	public List<MetaData> getTableColumns(String tableName);
}
