/*
 * Copies a project folder on disk and repairs its saved plan, then offers queries over its
 * children, each cast to Event as a flat. getFlats is the basis for every query: it walks
 * children, and the totals, contour export, lookups and neighbour search iterate its result. The
 * neighbour search also reads the connections field, which only the copy constructor fills in.
 */
package unnamed;

import com.alreno.arplan.flat.merge.connections.created.FlatConnections;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FlatProject extends ProjectFolder {
    /**
     * Set by the copy constructor from the source project; the two other constructors leave it
     * unassigned, so findNeighborsWithOpenDoors needs it set before use.
     */
    public FlatConnections connections;

    /**
     * Passes the source to ProjectFolder's copy constructor, then builds a new FlatConnections
     * from the source's connections.
     */
    public FlatProject(FlatProject project) {
        super(project);
        this.connections = new FlatConnections(project.connections);
    }

    public FlatProject(int countAll) {
        super(countAll);
    }

    public FlatProject(String docName, int countAll) {
        super(docName, countAll);
    }

    /**
     * The target path is PathHelper.join of toCopyStr and docName with "/". The folder is copied
     * only when toCopyStr exists, then name.txt, additional_info.txt and creation_date.txt are
     * copied file by file, and the copied saveddata.txt is read, repaired and written back.
     */
    public static void copyProject(String toCopyStr, String docName) {
        boolean stop;
        String nextDocStr = PathHelper.join(toCopyStr, docName, "/");
        File toCopy = new File(toCopyStr);
        boolean copied = toCopy.exists() && FileUtils.copyNDetele(toCopy, new File(nextDocStr), false);
        String nd_fp = nextDocStr + "name.txt";
        String nd_cfp = nextDocStr + "creation_date.txt";
        String nd_ai_fp = nextDocStr + "additional_info.txt";
        boolean stop2 = false;
        if (FileUtils.copyFilePathToPath(nd_fp, toCopyStr + "name.txt") && copied) {
            stop = false;
        } else {
            stop = true;
        }
        if (FileUtils.copyFilePathToPath(nd_ai_fp, toCopyStr + "additional_info.txt") && !stop) {
            stop2 = false;
        } else {
            stop2 = true;
        }
        // This copy runs whatever the earlier copies returned, and its own result is not checked.
        FileUtils.copyFilePathToPath(nd_cfp, toCopyStr + "creation_date.txt");
        PlanHolder holder = null;
        // A failed read prints the stack trace and leaves holder null, so the repair and save
        // below are skipped.
        try {
            holder = (FlatPlanHolder) FileWriter2.readObject(FlatPlanHolder.class, nextDocStr + "saveddata.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (holder != null) {
            holder.getPlanData().normalize();
            // The scale is forced to 1.0 before recalculate() runs when it is zero or negative; a
            // saved scale of 0 or -2 becomes 1.0, while 0.5 is kept.
            if (holder.getPlanData().getScale() <= 0.0f) {
                holder.getPlanData().setScale(1.0f);
            }

            holder.getPlanData().recalculate();
            // Serializes the repaired holder as FlatPlanHolder and overwrites the same
            // saveddata.txt it was read from.
            FileSaver.saveText(nextDocStr + "saveddata.txt", FileWriter2.getSerializer().serialize(FlatPlanHolder.class, holder));
        }
    }

    /**
     * Takes only the first contour of each flat, in getFlats order, and flattens them with
     * ContourItem.toFloatArray.
     */
    public float[] getContourPoints() {
        ArrayList<Contour2D> contours = new ArrayList<>();
        Iterator<Event> it = getFlats().iterator();
        while (it.hasNext()) {
            Event f = it.next();
            contours.add((Contour2D) f.planHolder.getPlanData().contours.get(0));
        }
        return ContourItem.toFloatArray(contours);
    }

    /**
     * Areas of zero or below count as 0; flats with areas 10, -3 and 5 give 15.
     */
    public float getTotalArea() {
        Iterator<Event> it = getFlats().iterator();
        float a = 0.0f;
        while (it.hasNext()) {
            Event f = it.next();
            a += f.planHolder.getPlanData().getArea() > 0.0f ? f.planHolder.getPlanData().getArea() : 0.0f;
        }
        return a;
    }

    /**
     * Unlike area and extent, each perimeter is added as is, negative values included.
     */
    public float getTotalPerimeter() {
        Iterator<Event> it = getFlats().iterator();
        float p = 0.0f;
        while (it.hasNext()) {
            Event f = it.next();
            p += f.planHolder.getPlanData().getPerimeter();
        }
        return p;
    }

    /**
     * Clamps each extent at 0 the same way getTotalArea does.
     */
    public float getTotalExtent() {
        Iterator<Event> it = getFlats().iterator();
        float p = 0.0f;
        while (it.hasNext()) {
            Event f = it.next();
            p += f.planHolder.getPlanData().getExtent() > 0.0f ? f.planHolder.getPlanData().getExtent() : 0.0f;
        }
        return p;
    }

    /**
     * Compares docName with name exactly and returns the first flat that matches, or null when
     * none does.
     */
    public Event findByName(String name) {
        Iterator<Event> it = getFlats().iterator();
        while (it.hasNext()) {
            Event f = it.next();
            if (f.docName.contentEquals(name)) {
                return f;
            }
        }
        return null;
    }

    public Event findByDocName(String docName) {
        Iterator<Event> it = getFlats().iterator();
        while (it.hasNext()) {
            Event f = it.next();
            // Both names go through the same j3f.r call with "Doc " before comparison, so any two
            // names that give equal results match.
            if (j3f.r("Doc ", f.docName).contentEquals(j3f.r("Doc ", docName))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, so changing the result does not change children. Every child
     * is cast to Event, and a child of another type throws ClassCastException.
     */
    public ArrayList<Event> getFlats() {
        ArrayList<Event> res = new ArrayList<>();
        Iterator<ProjectFolder> it = this.children.iterator();
        while (it.hasNext()) {
            ProjectFolder folder = it.next();
            res.add((Event) folder);
        }
        return res;
    }

    /**
     * Keeps each flat other than f, compared with equals, that has at least one door and fewer
     * door connections than doors. A flat with 3 doors and 2 connections is kept, and one with 2
     * doors and 2 connections is not.
     */
    public ArrayList<Event> findNeighborsWithOpenDoors(Event f) {
        ArrayList<Event> neighbours = new ArrayList<>();
        Iterator<Event> it = getFlats().iterator();
        while (it.hasNext()) {
            Event neighbour = it.next();
            if (!neighbour.equals(f) && neighbour.planHolder.getPlanData().getDoors().size() != 0 && this.connections.extractDoorConnections(neighbour.docName).size() < neighbour.planHolder.getPlanData().getDoors().size()) {
                neighbours.add(neighbour);
            }
        }
        return neighbours;
    }
}
