package ebak.f;

/**
 * Message appends the file and line fields to the base message.
 */
public class ObjParseException extends Exception {

	private String fileName;
	private int lineNumber;
	
	
	@Override
	public String getMessage() {
		return super.getMessage() + "(file:" + fileName + ", line:" + lineNumber + ")";
	}
}
