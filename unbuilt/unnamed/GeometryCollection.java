/*
 * Represents a geometry made of an ordered array of member geometries that share one factory, and
 * answers most queries by walking that array. Point counts, area and coordinates are summed or
 * joined, the envelope is merged, and dimensions take the maximum. Filters are passed down to each
 * member. Deep copy and deep reverse build a new collection from per-member results. Exact
 * equality goes by position, while comparison works on sorted member sets. Type code 7 marks this
 * class, and getBoundary depends on it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

public class GeometryCollection extends GeometryWrapper {
	public final GeometryWrapper[] geometries;

	public GeometryCollection(GeometryWrapper[] geometries, GeometryFactory factory) {
		super(factory);
		// A null array becomes an empty one, so later loops never need a null check. A null
		// element is reported through ScopeHelper.fail, and the constructor does not complete.
		this.geometries = geometries != null
				? geometries
				: new GeometryWrapper[0];
		for (int i = 0; i < this.geometries.length; i++)
			if (this.geometries[i] == null) {
				ScopeHelper.fail("geometries must not contain null elements");
				throw null;
			}
	}

	@Override
	public final boolean isEmpty() {
		// An empty array, or an array whose members are all empty, counts as empty.
		for (int i = 0; i < geometries.length; i++)
			if (!geometries[i].isEmpty())
				return false;
		return true;
	}

	@Override
	public GeometryWrapper reverse() { return reverseCollection(); }

	@Override
	public GeometryCollection copyDeep() {
		GeometryWrapper[] copies = new GeometryWrapper[geometries.length];
		for (int i = 0; i < geometries.length; i++)
			copies[i] = geometries[i].copy();
		return new GeometryCollection(copies, factory);
	}

	public GeometryCollection reverseCollection() {
		// Narrows whatever the base reverse returns to a GeometryCollection, so the base must
		// produce one.
		return (GeometryCollection) super.reverse();
	}

	@Override
	public GeometryCollection reverseDeep() {
		GeometryWrapper[] reversal = new GeometryWrapper[geometries.length];
		// Each member is reversed, but the members keep their positions in the array.
		for (int i = 0; i < geometries.length; i++) reversal[i] = geometries[i].reverse();
		return new GeometryCollection(reversal, factory);
	}

	@Override
	public final void applyCoordinateFilter(CoordinateFilter filter) {
		for (int i = 0; i < geometries.length; i++) geometries[i].applyCoordinateFilter(filter);
	}

	@Override
	public final void applySequenceFilter(TaskHandle handle) {
		// After each member is visited, the loop stops as soon as the handle reports done. If the
		// handle reports cancelled, normalize runs afterwards.
		if (geometries.length == 0) return;
		for (int i = 0; i < geometries.length; i++) {
			geometries[i].applySequenceFilter(handle);
			if (handle.isDone()) break;
		}
		if (handle.isCancelled()) normalize();
	}

	@Override
	public final void applyGeometryFilter(GeometryFilter filter) {
		// The filter sees the collection itself first, then each member recursively, so the visit
		// runs in pre-order.
		filter.apply(this);
		for (int i = 0; i < geometries.length; i++)
			geometries[i].applyGeometryFilter(filter);
	}

	@Override
	public final Object clone() { return copy(); }

	@Override
	public final void applyGeometryComponentFilter(GeometryComponentFilter filter) {
		filter.apply(this);
		for (int i = 0; i < geometries.length; i++)
			geometries[i].applyGeometryComponentFilter(filter);
	}

	@Override
	public final int compareToSameClass(Object other) {
		// Both member lists go through a TreeSet, so order of position does not matter, and
		// members that compare equal count once. The sets are then compared element by element,
		// and the first difference decides. If one set runs out first, the longer set is greater.
		// For example, members {B,A} against {A} compare A to A, and then the extra B makes this
		// one greater, so the result is 1.
		TreeSet thisSet  = new TreeSet(Arrays.asList(geometries));
		TreeSet otherSet = new TreeSet(Arrays.asList(((GeometryCollection) other).geometries));
		Iterator i1 = thisSet.iterator();
		Iterator i2 = otherSet.iterator();
		while (i1.hasNext() && i2.hasNext()) {
			Object o1 = i1.next();
			Object o2 = i2.next();
			int c = ((Comparable) o1).compareTo(o2);
			if (c != 0) return c;
		}
		if (i1.hasNext()) return 1;
		if (i2.hasNext()) return -1;
		return 0;
	}

	@Override
	public final Rect2 computeEnvelope() {
		// Starts from an empty Rect2 and expands it by each member's envelope. An empty collection
		// therefore returns the empty rectangle.
		Rect2 accumulatedEnv = new Rect2();
		for (int i = 0; i < geometries.length; i++)
			accumulatedEnv.expandToInclude(geometries[i].getEnvelope());
		return accumulatedEnv;
	}

	@Override
	public boolean equalsExact(GeometryWrapper other) {
		// Unlike compareToSameClass, this is order-sensitive: the same members in a different
		// order are not exactly equal.
		if (!isCompatible(other)) return false;
		GeometryCollection otherCollection = (GeometryCollection) other;
		if (geometries.length != otherCollection.geometries.length) return false;
		for (int i = 0; i < geometries.length; i++)
			if (!geometries[i].equalsExact(otherCollection.geometries[i]))
				return false;
		return true;
	}

	@Override
	public final double getArea() {
		double total = 0.0;
		for (int i = 0; i < geometries.length; i++)
			total += geometries[i].getArea();
		return total;
	}

	@Override
	public GeometryWrapper getBoundary() {
		// For this class's own type code 7 the method throws IllegalArgumentException. A subclass
		// that reports another code reaches shouldNeverReachHere instead.
		if (getTypeCode() != 7) {
			ResultChecks.shouldNeverReachHere(null);
			throw null;
		}
		throw new IllegalArgumentException("Operation does not support GeometryCollection arguments");
	}

	@Override
	public int getMaxDimension() {
		// Starts at -1, so an empty collection reports dimension -1.
		int result = -1;
		for (int i = 0; i < geometries.length; i++) {
			int dim = geometries[i].getMaxDimension();
			if (dim > result) result = dim;
		}
		return result;
	}

	@Override
	public final Coordinate getCoordinate() {
		// Skips empty members and returns the first coordinate of the first non-empty one, or null
		// if there is none.
		for (int i = 0; i < geometries.length; i++)
			if (!geometries[i].isEmpty())
				return geometries[i].getCoordinate();
		return null;
	}

	@Override
	public final Coordinate[] getCoordinates() {
		// The array is sized from getNumPoints, so each member's coordinate array must be as long
		// as its point count. k starts at -1 and is pre-incremented, so the first write lands at
		// index 0.
		Coordinate[] coords = new Coordinate[getNumPoints()];
		int k = -1;
		for (int i = 0; i < geometries.length; i++) {
			Coordinate[] part = geometries[i].getCoordinates();
			for (int j = 0; j < part.length; j++)
				coords[++k] = part[j];
		}
		return coords;
	}

	@Override
	public int getBoundaryDimension() {
		int dim = -1;
		for (int i = 0; i < geometries.length; i++)
			dim = Math.max(dim, geometries[i].getBoundaryDimension());
		return dim;
	}

	@Override
	public final GeometryWrapper getGeometryN(int n) { return geometries[n]; }

	@Override
	public String getGeometryType() { return "GeometryCollection"; }

	@Override
	public final int getNumGeometries() { return geometries.length; }

	@Override
	public final int getNumPoints() {
		int count = 0;
		for (int i = 0; i < geometries.length; i++)
			count += geometries[i].getNumPoints();
		return count;
	}

	@Override
	public int getTypeCode() { return 7; }
}
