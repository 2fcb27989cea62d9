/*
 * Maps InvFactoryCode entities to rows of INV_FACTORY_CODE for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity's four fields into a statement, readEntity and
 * readKey build or refill entities from a cursor, and updateKeyAfterInsert copies the new row id
 * back into the entity. All of these share one column order: id, invCode, factoryInvCode and
 * updateTime, at positions 0 to 3.
 */
package com.welvitix.virtualstorage.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "INV_FACTORY_CODE": which material a factory barcode stands for.
*/
public class InvFactoryCodeDao extends AbstractDao<InvFactoryCode, Long> {

    public static final String TABLENAME = "INV_FACTORY_CODE";

    /**
     * Properties of entity InvFactoryCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. bindValues binds the field at
         * position + 1 and readEntity reads it at offset + position, so all three must change
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InvCode = new Property(1, String.class, "invCode", false, "INV_CODE");
        public final static Property FactoryInvCode = new Property(2, String.class, "factoryInvCode", false, "FACTORY_INV_CODE");
        /**
         * The Date is kept as epoch milliseconds in an INTEGER column.
         */
        public final static Property UpdateTime = new Property(3, Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public InvFactoryCodeDao(DaoConfig config) {
        super(config);
    }
    
    public InvFactoryCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INV_FACTORY_CODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INV_CODE\" TEXT," + // 1: invCode
                "\"FACTORY_INV_CODE\" TEXT," + // 2: factoryInvCode
                "\"UPDATE_TIME\" INTEGER);"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INV_FACTORY_CODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvFactoryCode entity) {
        // The statement is reused across entities, so clearing it first stops a null field from
        // keeping the previous entity's value. A parameter left unbound becomes NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, and on insert SQLite then assigns the next row id to the
            // INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(2, invCode);
        }
 
        String factoryInvCode = entity.getFactoryInvCode();
        if (factoryInvCode != null) {
            stmt.bindString(3, factoryInvCode);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // For example, a Date one second after the epoch binds as 1000.
            stmt.bindLong(4, updateTime.getTime());
        }
    }

    /**
     * Same binding as above, but for the platform SQLiteStatement, used when greenDAO runs on a
     * plain Android database.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvFactoryCode entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(2, invCode);
        }
 
        String factoryInvCode = entity.getFactoryInvCode();
        if (factoryInvCode != null) {
            stmt.bindString(3, factoryInvCode);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 0
        // even when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InvFactoryCode readEntity(Cursor cursor, int offset) {
        InvFactoryCode entity = new InvFactoryCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // invCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // factoryInvCode
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InvFactoryCode entity, int offset) {
        // Fills an existing object instead of building a new one, which is how an entity greenDAO
        // already holds gets refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInvCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFactoryInvCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InvFactoryCode entity, long rowId) {
        // Writing the new row id into the entity lets a later update or delete find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvFactoryCode entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvFactoryCode entity) {
        // An entity counts as stored only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh write and reload rows of this table.
        return true;
    }

}
