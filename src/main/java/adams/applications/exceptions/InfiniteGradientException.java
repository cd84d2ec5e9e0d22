/*
 * Unchecked exception that Line2D.getGradient throws for a vertical line.
 */
package adams.applications.exceptions;

public class InfiniteGradientException extends RuntimeException {}
