/*
 * Stores a link between two items by id, with a type tag that subclasses set. contains and
 * getOppositeId let a caller start from either end.
 */
package com.alreno.arplan.flat.merge.connections.created;

public class Connection {

    public enum TYPE {DOOR_CONNECTION}

    private String this_id, target_id;
    protected TYPE type;

    /**
     * Takes the target id first and this id second, the reverse of the field order.
     */
    public Connection(String target_id, String this_id) {
        this.this_id = this_id;
        this.target_id = target_id;
    }

    //SETTERS
    public void setType(TYPE type) {
        this.type = type;
    }

    //GETTERS
    public TYPE getType() {
        return type;
    }

    public String getThisId() {
        return this_id;
    }

    public String getTargetId() {
        return target_id;
    }

    /**
     * Any id other than this_id yields this_id. With this "A" and target "B", "A" gives "B", "B"
     * gives "A" and "C" gives "A".
     */
    public String getOppositeId(String thisId) {
        return thisId.contentEquals(this_id) ? target_id : this_id;
    }

    public void setThisId(String this_id) {
        this.this_id = this_id;
    }

    public void setTargetId(String target_id) {
        this.target_id = target_id;
    }

    //CHECKING METHODS
    public boolean contains(String item_uid) {
        return item_uid.contentEquals(this_id) || item_uid.contentEquals(target_id);
    }
}
