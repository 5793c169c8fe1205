/*
 * Vector arithmetic on MessageDefaults values: addition, scaling by an me9 factor, negation.
 */
package unnamed;

public interface VectorOps {
   MessageDefaults add(MessageDefaults first, MessageDefaults second);

   MessageDefaults scale(MessageDefaults value, me9 factor);

   MessageDefaults negate(MessageDefaults value);
}
