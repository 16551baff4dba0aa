/*
 * Holds the output locations read from the JSON configuration: one per generated layer, plus a
 * frontend path and a module path. BackendService turns the models, repository and service paths
 * into Java package names by taking the part after "java/", so those three paths need to contain
 * it. The five-argument constructor leaves pathModule null. The no-argument constructor and
 * setters let each field be filled one at a time.
 */
package zalberix.helper.bean.json;

public class Configuration {
	private String modelsPath;
	private String repositoryPath;
	private String servicePath;
	private String controllerPath;
	private String frontendPath;
	private String pathModule;
	
	public Configuration() {}
	public Configuration(String modelsPath, String repositoryPath, String servicePath, String controllerPath,
			String frontendPath) {
		this.modelsPath = modelsPath;
		this.repositoryPath = repositoryPath;
		this.servicePath = servicePath;
		this.controllerPath = controllerPath;
		this.frontendPath = frontendPath;
	}
	public String getModelsPath() {
		return modelsPath;
	}
	public void setModelsPath(String modelsPath) {
		this.modelsPath = modelsPath;
	}
	public String getRepositoryPath() {
		return repositoryPath;
	}
	public void setRepositoryPath(String repositoryPath) {
		this.repositoryPath = repositoryPath;
	}
	public String getServicePath() {
		return servicePath;
	}
	public void setServicePath(String servicePath) {
		this.servicePath = servicePath;
	}
	public String getControllerPath() {
		return controllerPath;
	}
	public void setControllerPath(String controllerPath) {
		this.controllerPath = controllerPath;
	}
	public String getFrontendPath() {
		return frontendPath;
	}
	public void setFrontendPath(String frontendPath) {
		this.frontendPath = frontendPath;
	}
	public String getPathModule() {
		return pathModule;
	}
	public void setPathModule(String pathModule) {
		this.pathModule = pathModule;
	}
	
}
