/*
 * Builds an exported TypeScript model class from a fixed template; generate fills its placeholders
 * for imports, class name and field lines.
 */
package com.zalberix.helper;

public class Model {
	
	//campos
	private String path = "";
	private String className = ""; 
	private String code = "";
	private String detailImports = "";

	/**
	 * The field lines go where <detail> sits, before a trailing optional token string that every
	 * generated class gets.
	 */
	public Model(String className,String detailImports) {
		
		this.className = className;
		this.detailImports = detailImports;
		this.code = this.code+"<detailImports>\r\n"
				+ "export class <className> {\r\n"
				+ "<detail>"
				+ "\ttoken?: string = \"\";\r\n"
				+ "};";
		
	}



	public String getPath() {
		return path;
	}



	public void setPath(String path) {
		this.path = path;
	}



	public String getCode() {
		return code;
	}



	public void setCode(String code) {
		this.code = code;
	}



	public String getClassName() {
		return className;
	}



	public void setClassName(String className) {
		this.className = className;
	}



	public String getDetailImports() {
		return detailImports;
	}



	public void setDetailImports(String detailImports) {
		this.detailImports = detailImports;
	}



	/**
	 * Replaces each placeholder everywhere and stores the result back in code, so a second call
	 * finds none and returns the same text whatever detail it gets.
	 */
	public String generate(String detail) {
		code = code.replace("<className>", className);
		code = code.replace("<detailImports>", detailImports);
		code = code.replace("<detail>", detail);
		return code;
	}
	
	

}
