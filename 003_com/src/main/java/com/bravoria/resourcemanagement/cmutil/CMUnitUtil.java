/*
 * Tests CMUnit objects against IFilter predicates, walking either every model of a UnitStatusCache
 * or a Vector of units. The getUnitsLike pair copies passing units into a caller-supplied Vector
 * until a wanted count is reached, optionally collecting failures too. The hasUnitsLike pair
 * tallies passes and failures, can remove units from the source collection, and then judges the
 * tallies against a FilterType scope. All of them keep their tallies in the shared static
 * counters, which each public method resets on entry.
 */
package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.resourcemanagement.cmframework.CMUnit;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IResource;

public class CMUnitUtil {
	/**
	 * Number of units that passed the filter in the current call; every public method sets it to
	 * zero before scanning.
	 */
	protected static int cntMatched = 0;
	/**
	 * Number of units that failed the filter; only hasTest increments it and only the hasUnitsLike
	 * methods reset it.
	 */
	protected static int cntNotMatched = 0;
	/**
	 * Callback that hasTest uses to drop a unit from whichever collection is being scanned.
	 */
	public static interface IRemover {
		public void remove(Object u);
	}
	
	/**
	 * Identity-compared constants; the private constructor keeps these three as the only
	 * instances.
	 */
	public static final class FilterType {
		public static final FilterType ALL = new FilterType();
		public static final FilterType NONE = new FilterType();
		public static final FilterType ATLEASTONE = new FilterType();
		private FilterType() { }
	}
	
	public static final class Filters {
		public static final IFilter Controlled = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isControlled(false);
			}
		};
		public static final IFilter ControlledF = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isControlled(true);
			}
		};
		public static final IFilter NotControlled = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return !uv.isControlled(false);
			}
		};
		public static final IFilter NotControlledF = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return !uv.isControlled(true);
			}
		};
		public static final IFilter ModelConnected = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isModelConnected();
			}
		};
		public static final IFilter CheckedOut = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isCheckedOut(false);
			}
		};
		public static final IFilter Hijacked = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isHijacked();
			}
		};
		public static final IFilter CheckedIn = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isCheckedIn();
			}
		};
		public static final IFilter IsDerived = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				boolean isDerivedResource = false;
				// Climbs from the unit's resource through its parents until getParent returns
				// null, so a unit counts as derived if it or any ancestor is derived.
				for ( IResource resourceToTest = uv.getResource() ; resourceToTest != null ; resourceToTest = resourceToTest.getParent() ) {
					if (resourceToTest.isDerived()) {
						isDerivedResource = true;
						break;
					}
				}
				return isDerivedResource;
			}
		};
		public static final IFilter UnknownStatus = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isStatusUnknown();
			}
		};
		public static final IFilter NotUnknownStatus = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return !uv.isStatusUnknown();
			}
		};
		public static final IFilter InValidStatus = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isInvalidStatus();
			}
		};
		public static final IFilter ResourceDoesNotExist = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				// Inverted test: passes units whose resource is missing.
				return !uv.doesResourceExist();
			}
		};
		public static final IFilter ResourceInRobotJFolder = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isResourceInRobotJFolder();
			}
		};
		public static final IFilter ResourceInTempFolder = new IFilter() {
			public boolean filter(Object o) {
				CMUnit uv = (CMUnit)o;
				return uv.isResourceInTempFolder();
			}
		};
	}

	/**
	 * Adds a passing unit to matched and returns true once cntMatched equals numToReturn, e.g.
	 * numToReturn 2 stops after the second match. A numToReturn of zero or less never equals the
	 * count after an increment, so every unit is scanned.
	 */
	private static boolean getTest(Object o, IFilter filter, int numToReturn, Vector matched, Vector discarded, boolean returnDiscarded) {
		boolean done = false;
		if (filter.filter(o)) {
			cntMatched++;
			matched.addElement(o);
			if (cntMatched == numToReturn)
				done = true;
		}
		else {
			if (returnDiscarded)
				discarded.addElement(o);
		}
		return done;
	}
	
	public static void getUnitsLike(UnitStatusCache models, IFilter filter, int numToReturn, Vector matched, Vector discarded, boolean returnDiscarded) {
		boolean done = false;
		cntMatched = 0;
		// A null matched or discarded is replaced by a local Vector so getTest can add without
		// checks; those results stay local to this method.
		if (matched == null)
			matched = new Vector();
		if ((discarded == null) && returnDiscarded)
			discarded = new Vector();
		UnitStatusCache.CMModel m;
		CMUnit u;
		Enumeration e = models.elements();
		// Both loops test done, so reaching the count ends the inner and the outer enumeration
		// together.
		while (!done && e.hasMoreElements()) {
			m = (UnitStatusCache.CMModel)e.nextElement();
			Enumeration u_enum = m.elements();
			while (u_enum.hasMoreElements() && !done) {
				u = (CMUnit)u_enum.nextElement();
				done = getTest(u, filter, numToReturn, matched, discarded, returnDiscarded);
			}
		}
	}
	
	public static void getUnitsLike(Vector units, IFilter filter, int numToReturn, Vector matched, Vector discarded, boolean returnDiscarded) {
		boolean done = false;
		cntMatched = 0;
		if (matched == null)
			matched = new Vector();
		if ((discarded == null) && returnDiscarded)
			discarded = new Vector();
		CMUnit u;
		// Scans from the last element down, so matched receives units in reverse index order.
		for (int i = units.size() - 1; i >= 0 && !done; i--) {
			u = (CMUnit)units.elementAt( i );
			done = getTest(u, filter, numToReturn, matched, discarded, returnDiscarded);
		}
	}
	
	/**
	 * Judges the scope from the counters: NONE holds when nothing matched, ALL when nothing
	 * failed, ATLEASTONE when something matched. An empty input gives true for NONE and ALL and
	 * false for ATLEASTONE.
	 */
	private static boolean hasDone(FilterType scope) {
		if ((scope == FilterType.NONE) && (cntMatched == 0))
			return true;
		if ((scope == FilterType.ALL) && (cntNotMatched == 0))
			return true;
		if ((scope == FilterType.ATLEASTONE) && (cntMatched > 0))
			return true;
		return false;
	}

	/**
	 * Counts the unit, and with discard set removes it through remover: passing units if
	 * removeMatched is true, failing units otherwise. Only ATLEASTONE stops early, on the first
	 * match.
	 */
	private static boolean hasTest(Object o, FilterType scope, boolean discard, boolean removeMatched, IFilter filter, IRemover remover) {
		boolean done = false;
		if (filter.filter(o)) {
			cntMatched++;
			if (scope == FilterType.ATLEASTONE)
				done = true;
			if (discard && removeMatched) {
				remover.remove(o);
			}
		}
		else {
			cntNotMatched++;
			if (discard && !removeMatched) {
				remover.remove(o);
			}
		}
		return done;
	}

	public static boolean hasUnitsLike(final UnitStatusCache models, IFilter filter, FilterType scope, boolean discard, boolean removeMatched) {
		boolean done = false;
		cntNotMatched = 0;
		cntMatched = 0;
		UnitStatusCache.CMModel m;
		CMUnit u;
		Enumeration e = models.elements();
		while (!done && e.hasMoreElements()) {
			m = (UnitStatusCache.CMModel)e.nextElement();
			Enumeration u_enum = m.elements();
			while (u_enum.hasMoreElements() && !done) {
				u = (CMUnit)u_enum.nextElement();
				// The remover deletes the unit from the cache itself rather than from the model
				// being enumerated.
				done = hasTest(u, scope, discard, removeMatched, filter, new IRemover() {
					public void remove(Object o) {
						models.remove((CMUnit)o);
					}
				});
			}
		}
		// The result comes from the counters, not from done, so NONE and ALL still see the
		// complete scan.
		return hasDone(scope);
	}

	public static boolean hasUnitsLike(final Vector units, IFilter filter, FilterType scope, boolean discard, boolean removeMatched) {
		boolean done = false;
		cntNotMatched = 0;
		cntMatched = 0;
		CMUnit u;
		// Going backwards means removing element i shifts only elements already visited, so no
		// unit is skipped.
		for (int i = units.size() - 1; i >= 0 && !done; i--) {
			u = (CMUnit)units.elementAt( i );
			done = hasTest(u, scope, discard, removeMatched, filter, new IRemover() {
				public void remove(Object o) {
					units.removeElement((CMUnit)o);
				}
			});
		}
		return hasDone(scope);
	}
}
