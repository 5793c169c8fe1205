/*
 * Declares paired float conversions, one into display form and one back.
 */
package unnamed;

public interface FloatConverter {
   float toDisplay(float value);

   float fromDisplay(float value);
}
