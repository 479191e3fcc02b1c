/*
 * Holds two initially empty lists and a final back-reference to its owning FaceCache.
 */
package unnamed;

import java.util.ArrayList;

class CacheSlots {
	ArrayList entries;
	ArrayList pending;
	final FaceCache owner;

	CacheSlots(FaceCache owner) {
		this.owner = owner;
		this.entries = new ArrayList();
		this.pending = new ArrayList();
	}
}
