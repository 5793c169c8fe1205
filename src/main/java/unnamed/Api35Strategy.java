/*
 * Inherits all behaviour from Api30Strategy and adds no overrides.
 */
package unnamed;

public class Api35Strategy extends Api30Strategy {
}
