/*
 * A Realm row for one group of measurements. It is keyed by a local id that stays -1 until
 * generateNextId sets it, and it has a remote id that stays -1 until setRemoteId. The colour is
 * kept as hex text and turned into an int when read. Besides the visibility and deleted flags,
 * save and delete both go through RlDbProvider.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import android.graphics.Color;

import com.almefen.gps.navigation.map.location.route.measurement.db.RlDbProvider;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A named, coloured group of measurements that can be hidden on the map. */
public class RlGroupModel extends RealmObject implements FamSynchronizableModelInterface {
    /**
     * -1 marks a group that is not stored yet; generateNextId swaps it for RlDbProvider's next id
     * for this class.
     */
    @PrimaryKey
    private long rlLocalId = -1;
    private long rlRemoteId = -1;
    private String rlUniqueId = "";
    private String name;
    /**
     * Kept as text, so getColorInt throws IllegalArgumentException if the value is one
     * Color.parseColor cannot read.
     */
    private String color = "#3F51B5";
    private boolean visibility = true;
    /**
     * A plain flag, separate from delete, which removes the row through RlDbProvider.
     */
    private boolean deleted;
    private String isSync;

    public long getRlLocalId() { return rlLocalId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getColorInt() { return Color.parseColor(color); }

    /**
     * Writes all 32 bits with alpha first. For example, opaque red 0xFFFF0000 becomes "#FFFF0000",
     * which getColorInt parses back to the same int.
     */
    public void setColorInt(int color) { this.color = String.format("#%08X", color); }

    public void setColor(String color) { this.color = color; }

    public String getColor() { return color; }

    public boolean getDeleted() { return deleted; }

    public long getRemoteId() { return rlRemoteId; }

    public void setRlUniqueId(String uniqueId) { rlUniqueId = uniqueId; }

    public boolean isVisible() { return visibility; }

    public void setVisible(boolean visible) { visibility = visible; }

    public void setDeleted(boolean deleted) { this.deleted = deleted; }

    public String getIsSync() { return isSync; }

    public void setIsSync(String isSync) { this.isSync = isSync; }

    public void setRemoteId(long remoteId) { rlRemoteId = remoteId; }

    public String getRlUniqueId() { return rlUniqueId; }

    @Override public long getLocalId() { return rlLocalId; }

    @Override public void setLocalId(long localId) { rlLocalId = localId; }

    @Override public String getUniqueId() { return rlUniqueId; }

    @Override public void setUniqueId(String uniqueId) { rlUniqueId = uniqueId; }

    @Override public void generateNextId(Realm realm) { rlLocalId = RlDbProvider.INSTANCE.nextId(realm, RlGroupModel.class); }

    public void save() { RlDbProvider.INSTANCE.save(this); }

    public void delete() { RlDbProvider.INSTANCE.delete(this); }

    /**
     * Returns the name, which is null for a group never named.
     */
    @Override public String toString() { return name; }
}
