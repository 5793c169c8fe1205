/*
 * Declares the project database as a ProjectDatabase that exposes thirteen abstract accessors: a
 * graph loader, nine DAOs and three type converters. ArPlanDatabase_Impl overrides all of them.
 */
package com.alreno.arplan.data.db;

import unnamed.CeilingCornerDao;
import unnamed.CornerRefTypeConverter;
import unnamed.DoorTypeConverter;
import unnamed.FloorCornerDao;
import unnamed.FolderDao;
import unnamed.OpeningDao;
import unnamed.ProjectAddressDao;
import unnamed.ProjectDao;
import unnamed.ProjectDatabase;
import unnamed.ProjectGraphLoader;
import unnamed.ProjectImageDao;
import unnamed.RoomDao;
import unnamed.SyncStatusConverter;
import unnamed.WallDao;

public abstract class ArPlanDatabase extends ProjectDatabase {

    /**
     * Every accessor has no parameters, so callers reach each DAO or converter only through the
     * database instance.
     */
    public abstract ProjectGraphLoader getProjectGraphLoader();

    public abstract ProjectDao getProjectDao();

    public abstract FolderDao getFolderDao();

    public abstract RoomDao getRoomDao();

    public abstract WallDao getWallDao();

    public abstract FloorCornerDao getFloorCornerDao();

    public abstract CeilingCornerDao getCeilingCornerDao();

    public abstract OpeningDao getOpeningDao();

    public abstract ProjectAddressDao getProjectAddressDao();

    public abstract ProjectImageDao getProjectImageDao();

    /**
     * The converters are exposed through the same kind of accessor as the DAOs.
     */
    public abstract SyncStatusConverter getSyncStatusConverter();

    public abstract DoorTypeConverter getDoorTypeConverter();

    public abstract CornerRefTypeConverter getCornerRefTypeConverter();
}
