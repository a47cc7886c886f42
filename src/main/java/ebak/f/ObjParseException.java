/*
 * Checked exception whose message has the file name and line number appended, e.g. "Bad
 * vertex(file:a.obj, line:12)".
 */
package ebak.f;

public class ObjParseException extends Exception {

	private String fileName;
	private int lineNumber;
	
	public ObjParseException(String message, String fileName, int lineNumber) {
		super(message);
		this.fileName = fileName;
		this.lineNumber = lineNumber;
	}
	
	@Override
	public String getMessage() {
		return super.getMessage() + "(file:" + fileName + ", line:" + lineNumber + ")";
	}
}
