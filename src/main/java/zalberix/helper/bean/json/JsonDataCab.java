/*
 * Top level of the JSON input: one configuration shared by every entry in listTables, each entry
 * describing one table to generate code for.
 */
package zalberix.helper.bean.json;

import java.util.List;

public class JsonDataCab {

	private Configuration configuration;
	private List<JsonData> listTables;
	
	public Configuration getConfiguration() {
		return configuration;
	}
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
	public List<JsonData> getListTables() {
		return listTables;
	}
	public void setListTables(List<JsonData> listTables) {
		this.listTables = listTables;
	}
	
	
}
