package unnamed;

/**
 * Thrown when a list item cannot be built.
 */
public class ItemException extends Exception {
}
