/*
 * Static helpers for a code generator: coloured console messages, converting underscore- or
 * hyphen-separated names to Java identifiers, writing generated files, and patching an Angular
 * app.module.ts. The module-file patcher runs four sequential passes over one file, each
 * re-reading what the previous pass wrote. getValueFromJson turns a helper.json into a JsonDataCab
 * holding one Configuration and a list of JsonData. getMetaDataByTableName asks the metadata DAO
 * for a table's columns and picks one column by name.
 */
package zalberix.helper.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import zalberix.helper.bean.MetaData;
import zalberix.helper.bean.json.Configuration;
import zalberix.helper.bean.json.JsonData;
import zalberix.helper.bean.json.JsonDataCab;
import zalberix.helper.dao.MetaDataDao;
import zalberix.helper.dao.impl.MetaDataDaoImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.ParseException;

public class Util {
	/**
	 * ANSI escape sequences for terminal foreground colours; ANSI_RESET restores the default
	 * colour.
	 */
	public static final String ANSI_BLACK = "\u001B[30m";
	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_GREEN  = "\u001B[32m";
	public static final String ANSI_YELLOW = "\u001B[33m";
	public static final String ANSI_BLUE   = "\u001B[34m";
	public static final String ANSI_PURPLE = "\u001B[35m";
	public static final String ANSI_CYAN   = "\u001B[36m";
	public static final String ANSI_WHITE  = "\u001B[37m";
	public static final String ANSI_RESET = "\u001B[0m";
	
	//--------------------------------------------------------------------------------------
	// mensajes
	//-------------------------------------------------------------------------------------
	public static void mensaje(String msj) {
	   System.out.println(msj);
	}
	/**
	 * Each coloured variant appends ANSI_RESET so that later output is not left in the same
	 * colour.
	 */
	public static void mensajeOk(String msj) {
	   System.out.println(ANSI_GREEN+msj+ANSI_RESET);
	}	
	public static void mensajeBad(String msj) {
	   System.out.println(ANSI_RED+msj+ANSI_RESET);
	}	
	public static void mensajeWarning(String msj) {
	   System.out.println(ANSI_YELLOW+msj+ANSI_RESET);
	}
	/**
	 * Builds a camelCase name: hyphens become underscores, the string is split on underscores, the
	 * first part is lowercased, and every later part gets an upper-case first letter with the rest
	 * lowercased. For example, "ORDER_LINE-ID" becomes "orderLineId". A later empty part, as from
	 * "a__b", throws StringIndexOutOfBoundsException at charAt(0). A trailing underscore is
	 * harmless because split drops trailing empty strings.
	 */
	public static String convertToVarJava(String columName) {

		// colum_Name
		columName = columName.replace("-", "_");
		String pars[] = columName.split("_");
		String nameJava = "";
		String partName = "";
		for (int i = 0; i < pars.length; i++) {
			partName = pars[i];
			// La primera letra va en minúscula
			partName = (i == 0) ? partName.toLowerCase() : partName.toUpperCase().charAt(0)
					+ partName.substring(1, partName.length()).toLowerCase();
			nameJava += partName;
		}

		return nameJava;
	}
	/**
	 * Same splitting as convertToVarJava, but the first part is capitalised too, so "order_line"
	 * gives "OrderLine". Even the first part must be non-empty, because charAt(0) is applied to
	 * it.
	 */
	public static String convertToJavaClassName(String columName) {

		// colum_Name
		columName = columName.replace("-", "_");
		String pars[] = columName.split("_");
		String nameJava = "";
		String partName = "";
		for (int i = 0; i < pars.length; i++) {
			partName = pars[i];
			// La primera en mayúscula
			partName = partName.toUpperCase().charAt(0)
					+ partName.substring(1, partName.length()).toLowerCase();
			nameJava += partName;
		}

		return nameJava;
	}
	
	/**
	 * Creates path if missing, then writes content plus a line separator to completePath as UTF-8,
	 * replacing any existing file. Errors are printed, not thrown.
	 */
	public static void writeFile(String path,String completePath,String content) {
        PrintWriter writer = null;
		try {
			
			// path must be the parent directory of completePath, or the PrintWriter below cannot
			// open the file.
			File directorios = new File(path);

			if (!directorios.exists()) {
				if (directorios.mkdirs()) {
					System.out.println("Multiples directorios fueron creados");
				} else {
					System.out.println("Error al crear directorios");
				}
			}
			
			
			writer = new PrintWriter(completePath, "UTF-8");
			writer.println(content);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The earlier close covers the normal path; this one closes the writer when an
			// exception skipped it.
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	
	/**
	 * Finds the first app.module.ts below pathActual, adds an import line, and adds
	 * "<Name>Component," to the first bracketed list in the file. It returns without writing if
	 * the component name already appears there. Every rewritten line ends with CRLF.
	 */
	public static void ReplaceInModuleTs(String pathActual, String componentName, String pathComponent) throws FileNotFoundException, UnsupportedEncodingException {
		//escanear el app.module.ts
		File directorio = new File(pathActual);
		File file = buscar("app.module.ts", directorio);
		
		Scanner scan = new Scanner(file);
		String contenidoArriba = "";
		String contenidoAbajo = "";
		PrintWriter writer;
		boolean encontrado = false;
		String line;
		//escribimos las primeras lineas hasta encontrar la linea que dice:  @NgModule({		
		String newline = "import { " + componentName.concat("Component") + " } from '"
				+ (pathComponent.startsWith("//") ? pathComponent.substring(2, pathComponent.length())
						: (pathComponent.startsWith("/") ? pathComponent.substring(1, pathComponent.length())
								: pathComponent))
				+ "';";
		//ver si ya existe en el module.ts
		while (scan.hasNext()) {
			line = scan.nextLine();
			// Any line naming the component as a whole word stops the whole edit, so running it
			// twice does not duplicate entries.
			if (line.matches(".*\\b" + componentName.concat("Component") + "\\b.*")) {
				encontrado = true;
				break;
			}
		}
		scan.close();
		if(encontrado) {
			Util.mensajeWarning("--->Warning: module.ts ya contiene el nombre del componente, module.ts no reescrito: ");
			return;
		}
		encontrado = false;

		
		// Second pass: lines before the first line containing "@NgModule({" stay above, and that
		// line and everything after go below. The import is written between them. If the marker is
		// missing, the import ends up after the whole file.
		scan = new Scanner(file);
		while (scan.hasNext()) {
			line = scan.nextLine();
			if (line.contains("@NgModule({")) {
				encontrado = true;
			} else {
				if (encontrado == false)
					contenidoArriba = contenidoArriba.concat(line + "\r\n");
			}
			if (encontrado)
				contenidoAbajo = contenidoAbajo.concat(line + "\r\n");
		}
		 writer = new PrintWriter(file.getAbsolutePath(), "UTF-8");
		writer.print(contenidoArriba);
		writer.print(newline + "\r\n");
		writer.print(contenidoAbajo);
		writer.close();
		scan.close();
		//leemos el archivo para obtener el contenido de arriba y el de abajo en la parte del componenete
		scan = new Scanner(file);
		contenidoArriba="";
		 contenidoAbajo = "";
		 encontrado = false;
		 newline = componentName.concat("Component") + ",";
		 //primero cuento las líneas hasta encontrar la que contiene "],"
		 int contador = 0;
			while (scan.hasNext()) {
				line = scan.nextLine();
				contador++;
				if(encontrado==false) {
					if(line.contains("],"))
						break;
				}
			}
			scan.close();
			//luego leo linea por linea hasta coger la línea arriba, escribo todo lo que está arriba, y escribo lo de abajo, cuando encuentre la línea de abajo
			scan = new Scanner(file);
			int contador2 = 0;
			encontrado = false;
			String lineaEncontrada = "";
			while (scan.hasNext()) {
				contador2 ++;
				line = scan.nextLine();
				//línea anterior a la que contiene "],"
				   if(contador - contador2 == 1) {
					   lineaEncontrada = line;
					   encontrado = true;
				   }else {
					   if (encontrado == false)
							contenidoArriba = contenidoArriba.concat(line + "\r\n");   
				   }	   
					if (encontrado)
						contenidoAbajo = contenidoAbajo.concat(line + "\r\n");
			}
			
			 writer = new PrintWriter(file.getAbsolutePath(), "UTF-8");
				writer.print(contenidoArriba);			
				writer.print("		"+newline + "\r\n");
				writer.print(contenidoAbajo);
				writer.close();
				scan.close();
				
				Util.mensajeOk("...Archivo app.module.ts reescrito correctamente");
	}
	
	/**
	 * Depth-first search in listFiles order. Names are compared before descending, so a matching
	 * directory name is also returned. It returns null when nothing matches.
	 */
	private static File buscar(String archivoABuscar, File directorio) {
	    File[]archivos= directorio.listFiles();
	    for(File archivo: archivos){
	        if(archivo.getName().equals(archivoABuscar)){
	            return archivo;
	        }
	        if(archivo.isDirectory()){
	            File resultadoRecursion= buscar(archivoABuscar, archivo);
	            if(resultadoRecursion!=null){
	                return resultadoRecursion;
	            }
	        }
	    }
	    return null;
	}	
	 
	
	/**
	 * Whitespace-only strings count as empty.
	 */
	public static boolean isNullOrEmpty(String data) {

        if(data == null )
            return true;

        if (data.trim().equals(""))
            return true;
        
        return false;
    }
	
	 /**
	  * Reads path + "/helper.json" with the platform default charset. Jackson maps the
	  * "configuration" object to a Configuration and each "tables" element to a JsonData, keeping
	  * array order.
	  */
	 public static JsonDataCab getValueFromJson(String path ) throws JsonParseException, JsonMappingException, IOException, ParseException {

		 	JsonDataCab jsonDataCab = new JsonDataCab();
		 	
			String content = new String(Files.readAllBytes(Paths.get(path+"/helper.json")));
		 
	        JSONObject  jsonObj = new JSONObject(content);

	        Object objConf =   jsonObj.get("configuration");
	        ObjectMapper objectMapper = new ObjectMapper();
	        Configuration conf = objectMapper.readValue(objConf.toString(), Configuration.class);
	        
	        JSONArray arr = jsonObj.getJSONArray("tables"); 
	        
	        List<JsonData> data = new ArrayList<JsonData>();
	        
	        for (Object object : arr) {
	        	 JsonData jsonData = objectMapper.readValue(object.toString(), JsonData.class);
	        	 data.add(jsonData);
			}
	        
	        jsonDataCab.setConfiguration(conf);
	        jsonDataCab.setListTables(data);
	        return jsonDataCab;
	    }
	 
	 /**
	  * Returns a new ArrayList of the elements accepted by predicate, in iteration order; target
	  * itself is not modified.
	  */
	 public static <T> Collection<T> filter(Collection<T> target, IPredicate<T> predicate) {
		    Collection<T> result = new ArrayList<T>();
		    for (T element: target) {
		        if (predicate.apply(element)) {
		            result.add(element);
		        }
		    }
		    return result;
		}

		public interface IPredicate<T> { boolean apply(T type); }
		
		/**
		 * Builds a new DAO on each call and loads every column of the table. It returns the first
		 * column whose name equals columnName exactly, including case, or null if none does.
		 */
		public static MetaData getMetaDataByTableName(String tableName , String columnName) {
			MetaDataDao dataDao = new MetaDataDaoImpl();
			List<MetaData> listMetaData = dataDao.getTableColumns(tableName);
			MetaData metaDataFound = null;
			for (MetaData metaData : listMetaData) {
				if(columnName.equals(metaData.getColumName())) {
					metaDataFound = metaData;
					break;
				}
			}
			return metaDataFound;
		}
}
