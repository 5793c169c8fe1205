/*
 * Defines the three export formats: JPG image, PDF document and DXF drawing.
 */
package unnamed;

public enum ExportFormat {
	JPG, PDF, DXF;

	ExportFormat() {}
}
