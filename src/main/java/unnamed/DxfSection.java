package unnamed;

import java.util.Vector;

/*
   Represents a section in a DXF drawing.
   Its elements are the entities written between the SECTION and ENDSEC markers.
*/

public final class DxfSection extends Vector implements DxfEntity {

	public final String sectionName;

	public DxfSection(String sectionName) {
		super();
		this.sectionName = sectionName;
	}

	@Override
	public final String toDxf() {
		// An empty section still emits its SECTION header and ENDSEC markers.
		String returned = new String();
		returned+="0\n";
		returned+="SECTION\n";
		returned+="2\n";
		returned+= sectionName;
		returned+="\n";
		for(int i=0; i<this.size(); i++) {
			// Every element must implement DxfEntity; anything else in this raw Vector throws
			// ClassCastException here.
			DxfEntity current = (DxfEntity)this.elementAt(i);
			returned += current.toDxf();
		}
		returned += "0\n";
		returned += "ENDSEC\n";
		return returned;
	}
}
