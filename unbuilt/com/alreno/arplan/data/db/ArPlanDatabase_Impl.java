/*
 * Implements the project database. Each of its thirteen accessors returns a DAO, loader or
 * converter that is built lazily on first use and then read back from its LazyValue. The other
 * overrides supply the table names to clear and to track, a new open delegate, and empty migration
 * data. The same thirteen tables appear in clearAllTables and in the invalidation tracker, in
 * slightly different order. There are no auto-migrations, shadow tables or view entries.
 * getRequiredTypeConverterClasses pairs each accessor class with the same EmptyListHolder object.
 */
package com.alreno.arplan.data.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CeilingCornerDao;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.CornerRefTypeConverter;
import unnamed.DatabaseOpenDelegate;
import unnamed.DatabaseOpenDelegateImpl;
import unnamed.DoorTypeConverter;
import unnamed.EmptyListHolder;
import unnamed.FloorCornerDao;
import unnamed.FolderDao;
import unnamed.LazyInitializer;
import unnamed.LazyValue;
import unnamed.OpeningDao;
import unnamed.ProjectAddressDao;
import unnamed.ProjectDao;
import unnamed.ProjectGraphLoader;
import unnamed.ProjectImageDao;
import unnamed.RoomDao;
import unnamed.SyncStatusConverter;
import unnamed.TableChangeTracker;
import unnamed.WallDao;

public final class ArPlanDatabase_Impl extends ArPlanDatabase {
    /**
     * Each field wraps a LazyInitializer bound to this database and a selector byte. Its getter
     * casts whatever getValue returns, so the selector and the field's type must stay paired.
     */
    public final LazyValue projectGraphLoader;
    public final LazyValue wallDao;
    public final LazyValue projectAddressDao;
    public final LazyValue projectImageDao;
    public final LazyValue folderDao;
    public final LazyValue roomDao;
    public final LazyValue projectDao;
    public final LazyValue cornerRefTypeConverter;
    public final LazyValue doorTypeConverter;
    public final LazyValue floorCornerDao;
    public final LazyValue ceilingCornerDao;
    public final LazyValue openingDao;
    public final LazyValue syncStatusConverter;

    // each DAO is created on first access
    public ArPlanDatabase_Impl() {
        LazyInitializer projectGraphLoaderInit = new LazyInitializer(this, (byte) 0);
        this.projectGraphLoader = new LazyValue(projectGraphLoaderInit);
        LazyInitializer wallDaoInit = new LazyInitializer(this, (byte) 7);
        this.wallDao = new LazyValue(wallDaoInit);
        LazyInitializer projectAddressDaoInit = new LazyInitializer(this, (byte) 8);
        this.projectAddressDao = new LazyValue(projectAddressDaoInit);
        LazyInitializer projectImageDaoInit = new LazyInitializer(this, (byte) 9);
        this.projectImageDao = new LazyValue(projectImageDaoInit);
        LazyInitializer folderDaoInit = new LazyInitializer(this, (byte) 10);
        this.folderDao = new LazyValue(folderDaoInit);
        LazyInitializer roomDaoInit = new LazyInitializer(this, (byte) 11);
        this.roomDao = new LazyValue(roomDaoInit);
        LazyInitializer projectDaoInit = new LazyInitializer(this, (byte) 12);
        this.projectDao = new LazyValue(projectDaoInit);
        LazyInitializer cornerRefTypeConverterInit = new LazyInitializer(this, (byte) 1);
        this.cornerRefTypeConverter = new LazyValue(cornerRefTypeConverterInit);
        LazyInitializer doorTypeConverterInit = new LazyInitializer(this, (byte) 2);
        this.doorTypeConverter = new LazyValue(doorTypeConverterInit);
        LazyInitializer floorCornerDaoInit = new LazyInitializer(this, (byte) 3);
        this.floorCornerDao = new LazyValue(floorCornerDaoInit);
        LazyInitializer ceilingCornerDaoInit = new LazyInitializer(this, (byte) 4);
        this.ceilingCornerDao = new LazyValue(ceilingCornerDaoInit);
        LazyInitializer openingDaoInit = new LazyInitializer(this, (byte) 5);
        this.openingDao = new LazyValue(openingDaoInit);
        LazyInitializer syncStatusConverterInit = new LazyInitializer(this, (byte) 6);
        this.syncStatusConverter = new LazyValue(syncStatusConverterInit);
    }

    @Override
    public final ProjectDao getProjectDao() {
        // The cast relies on selector 12 building a ProjectDao. A mismatched selector shows up as
        // a ClassCastException on first access, not at construction.
        return (ProjectDao) this.projectDao.getValue();
    }

    @Override
    public final FolderDao getFolderDao() {
        // This reads through selector 10. The folder DAO is not built until this getter first
        // runs.
        return (FolderDao) this.folderDao.getValue();
    }

    @Override
    public final void clearAllTables() {
        // The list must hold the same thirteen tables as createInvalidationTracker. A table added
        // to one list only would either not be cleared or not be tracked.
        performClear(true, "projects", "folders", "rooms", "walls", "floor_corner_refs", "floor_corners", "ceiling_corners", "wall_ceiling_corner_refs", "openings", "project_addresses", "project_images", "project_versions", "project_sync_status");
    }

    @Override
    public final List createAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations. A new empty list is returned on each call, whatever specs are passed
        // in.
        return new ArrayList();
    }

    @Override
    public final TableChangeTracker createInvalidationTracker() {
        // Both maps stay empty: there are no shadow tables and no view entries.
        Map shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        // These are the same thirteen names as clearAllTables, except that here floor_corners
        // comes before floor_corner_refs.
        return new TableChangeTracker(this, shadowTablesMap, viewTables, new String[]{"projects", "folders", "rooms", "walls", "floor_corners", "floor_corner_refs", "ceiling_corners", "wall_ceiling_corner_refs", "openings", "project_addresses", "project_images", "project_versions", "project_sync_status"});
    }

    @Override
    public final DatabaseOpenDelegate createOpenDelegate() {
        // Each call builds a new delegate around this database.
        return new DatabaseOpenDelegateImpl(this);
    }

    @Override
    public final RoomDao getRoomDao() {
        return (RoomDao) this.roomDao.getValue();
    }

    @Override
    public final WallDao getWallDao() {
        return (WallDao) this.wallDao.getValue();
    }

    @Override
    public final DoorTypeConverter getDoorTypeConverter() {
        // The converter is reached through the same lazy path as the DAOs, here with selector 2.
        return (DoorTypeConverter) this.doorTypeConverter.getValue();
    }

    @Override
    public final FloorCornerDao getFloorCornerDao() {
        return (FloorCornerDao) this.floorCornerDao.getValue();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        // Empty, which matches the empty list from createAutoMigrations.
        return new LinkedHashSet();
    }

    @Override
    public final Map getRequiredTypeConverterClasses() {
        // LinkedHashMap keeps insertion order, so the thirteen entries come back in the order they
        // are put below.
        Map map = new LinkedHashMap();
        ClassRef projectGraphLoaderClass = ClassRefs.forClass(ProjectGraphLoader.class);
        // Every key is paired with the same EmptyListHolder.INSTANCE object. The later
        // reassignments of converters point at that same object.
        Object converters = EmptyListHolder.INSTANCE;
        map.put(projectGraphLoaderClass, converters);
        ClassRef wallDaoClass = ClassRefs.forClass(WallDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(wallDaoClass, converters);
        ClassRef projectAddressDaoClass = ClassRefs.forClass(ProjectAddressDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(projectAddressDaoClass, converters);
        ClassRef projectImageDaoClass = ClassRefs.forClass(ProjectImageDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(projectImageDaoClass, converters);
        ClassRef folderDaoClass = ClassRefs.forClass(FolderDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(folderDaoClass, converters);
        ClassRef roomDaoClass = ClassRefs.forClass(RoomDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(roomDaoClass, converters);
        ClassRef projectDaoClass = ClassRefs.forClass(ProjectDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(projectDaoClass, converters);
        ClassRef cornerRefTypeConverterClass = ClassRefs.forClass(CornerRefTypeConverter.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(cornerRefTypeConverterClass, converters);
        ClassRef doorTypeConverterClass = ClassRefs.forClass(DoorTypeConverter.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(doorTypeConverterClass, converters);
        ClassRef floorCornerDaoClass = ClassRefs.forClass(FloorCornerDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(floorCornerDaoClass, converters);
        ClassRef ceilingCornerDaoClass = ClassRefs.forClass(CeilingCornerDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(ceilingCornerDaoClass, converters);
        ClassRef openingDaoClass = ClassRefs.forClass(OpeningDao.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(openingDaoClass, converters);
        // The converter classes are keys here as well, next to the DAO classes.
        ClassRef syncStatusConverterClass = ClassRefs.forClass(SyncStatusConverter.class);
        converters = EmptyListHolder.INSTANCE;
        map.put(syncStatusConverterClass, converters);
        return map;
    }

    @Override
    public final ProjectGraphLoader getProjectGraphLoader() {
        // This reads through selector 0. The loader is created on the first call and returned from
        // the LazyValue afterwards.
        return (ProjectGraphLoader) this.projectGraphLoader.getValue();
    }

    @Override
    public final CeilingCornerDao getCeilingCornerDao() {
        return (CeilingCornerDao) this.ceilingCornerDao.getValue();
    }

    @Override
    public final OpeningDao getOpeningDao() {
        return (OpeningDao) this.openingDao.getValue();
    }

    @Override
    public final ProjectAddressDao getProjectAddressDao() {
        return (ProjectAddressDao) this.projectAddressDao.getValue();
    }

    @Override
    public final SyncStatusConverter getSyncStatusConverter() {
        // This reads through selector 6. Like every getter here, it casts the lazily built value
        // to its declared type.
        return (SyncStatusConverter) this.syncStatusConverter.getValue();
    }

    @Override
    public final CornerRefTypeConverter getCornerRefTypeConverter() {
        return (CornerRefTypeConverter) this.cornerRefTypeConverter.getValue();
    }

    @Override
    public final ProjectImageDao getProjectImageDao() {
        return (ProjectImageDao) this.projectImageDao.getValue();
    }
}
