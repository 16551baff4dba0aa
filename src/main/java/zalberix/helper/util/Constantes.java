/*
 * Holds shared message strings for a completed save, a completed delete, and a delete blocked by
 * referencing data.
 */
package zalberix.helper.util;

public class Constantes {

	public final static String MESSAGE_SAVE_OK = "Grabado con \ufffdxito";
	public final static String MESSAGE_DELETE_OK = "Eliminado con \u00e9xito";
	public final static String MESSAGE_DELETE_ERROR_FK = "Existe informaci\ufffdn que hace referencia a este registro";
}
