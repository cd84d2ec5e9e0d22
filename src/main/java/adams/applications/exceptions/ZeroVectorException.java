/*
 * Unchecked exception whose message is the given vector's text, such as "(0, 0)".
 */
package adams.applications.exceptions;

import adams.applications.geometry.Vector2D;

public class ZeroVectorException extends RuntimeException {

	public ZeroVectorException(Vector2D vector) {
		
		super(vector.toString());
		
	}
	
}
