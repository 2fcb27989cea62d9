/*
 * Maps Mate objects to the MATE SQLite table for greenDAO: it creates and drops the table, binds
 * an entity's ten persisted fields to statement parameters 1 to 10, reads rows back from a cursor
 * at a column offset, and writes the generated row id into mateId after insert. Column order is
 * shared by Properties, the CREATE statement, both bindValues methods and both readEntity methods,
 * so a column change must be made in all of them together.
 */
package com.welvitix.virtualstorage.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATE".
*/
public class MateDao extends AbstractDao<Mate, Long> {

    public static final String TABLENAME = "MATE";

    /**
     * Properties of entity Mate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets; bind positions are
         * ordinal plus one. Only MateId is the primary key, stored in SQLite's _id column.
         */
        public final static Property MateId = new Property(0, Long.class, "mateId", true, "_id");
        public final static Property InvCode = new Property(1, String.class, "invCode", false, "INV_CODE");
        public final static Property InvName = new Property(2, String.class, "invName", false, "INV_NAME");
        public final static Property InvModel = new Property(3, String.class, "invModel", false, "INV_MODEL");
        public final static Property UnitName = new Property(4, String.class, "unitName", false, "UNIT_NAME");
        public final static Property CurAmount = new Property(5, String.class, "curAmount", false, "CUR_AMOUNT");
        public final static Property Amount = new Property(6, String.class, "amount", false, "AMOUNT");
        public final static Property BusiType = new Property(7, String.class, "busiType", false, "BUSI_TYPE");
        /**
         * Stock_secu and High_limit map to primitive int, so they can never be null and are always
         * bound.
         */
        public final static Property Stock_secu = new Property(8, int.class, "stock_secu", false, "STOCK_SECU");
        public final static Property High_limit = new Property(9, int.class, "high_limit", false, "HIGH_LIMIT");
    }


    public MateDao(DaoConfig config) {
        super(config);
    }
    
    public MateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT integer key, so inserts without a mateId get a new, never-reused
        // id; the two int columns are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"MATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mateId
                "\"INV_CODE\" TEXT," + // 1: invCode
                "\"INV_NAME\" TEXT," + // 2: invName
                "\"INV_MODEL\" TEXT," + // 3: invModel
                "\"UNIT_NAME\" TEXT," + // 4: unitName
                "\"CUR_AMOUNT\" TEXT," + // 5: curAmount
                "\"AMOUNT\" TEXT," + // 6: amount
                "\"BUSI_TYPE\" TEXT," + // 7: busiType
                "\"STOCK_SECU\" INTEGER NOT NULL ," + // 8: stock_secu
                "\"HIGH_LIMIT\" INTEGER NOT NULL );"); // 9: high_limit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "MATE"; all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mate entity) {
        // Statements are reused between entities and null fields are skipped below, so clearing
        // first makes each skipped parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null mateId leaves parameter 1 NULL, which on insert lets SQLite assign the next id.
        Long mateId = entity.getMateId();
        if (mateId != null) {
            stmt.bindLong(1, mateId);
        }
 
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(2, invCode);
        }
 
        String invName = entity.getInvName();
        if (invName != null) {
            stmt.bindString(3, invName);
        }
 
        String invModel = entity.getInvModel();
        if (invModel != null) {
            stmt.bindString(4, invModel);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(5, unitName);
        }
 
        String curAmount = entity.getCurAmount();
        if (curAmount != null) {
            stmt.bindString(6, curAmount);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(7, amount);
        }
 
        String busiType = entity.getBusiType();
        if (busiType != null) {
            stmt.bindString(8, busiType);
        }
        // Stock_secu is ordinal 8 and so binds at position 9.
        stmt.bindLong(9, entity.getStock_secu());
        stmt.bindLong(10, entity.getHigh_limit());
    }

    /**
     * Same bindings as the DatabaseStatement version, for Android's SQLiteStatement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Mate entity) {
        stmt.clearBindings();
 
        Long mateId = entity.getMateId();
        if (mateId != null) {
            stmt.bindLong(1, mateId);
        }
 
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(2, invCode);
        }
 
        String invName = entity.getInvName();
        if (invName != null) {
            stmt.bindString(3, invName);
        }
 
        String invModel = entity.getInvModel();
        if (invModel != null) {
            stmt.bindString(4, invModel);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(5, unitName);
        }
 
        String curAmount = entity.getCurAmount();
        if (curAmount != null) {
            stmt.bindString(6, curAmount);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(7, amount);
        }
 
        String busiType = entity.getBusiType();
        if (busiType != null) {
            stmt.bindString(8, busiType);
        }
        stmt.bindLong(9, entity.getStock_secu());
        stmt.bindLong(10, entity.getHigh_limit());
    }

    /**
     * The key sits at column offset+0; a NULL value yields a null Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where MATE's columns begin in the cursor row, so the same code can read them from
     * a joined query; with offset 0 columns 0 to 9 map in Properties order, with offset 3 they
     * come from columns 3 to 12.
     */
    @Override
    public Mate readEntity(Cursor cursor, int offset) {
        Mate entity = new Mate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // invCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // invName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // invModel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unitName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // curAmount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // amount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // busiType
            cursor.getInt(offset + 8), // stock_secu
            cursor.getInt(offset + 9) // high_limit
        );
        return entity;
    }
     
    /**
     * Refreshes an existing Mate in place from the row; isNotEnough and barList keep their values
     * since the table has no columns for them.
     */
    @Override
    public void readEntity(Cursor cursor, Mate entity, int offset) {
        entity.setMateId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInvCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInvName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInvModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurAmount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAmount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBusiType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStock_secu(cursor.getInt(offset + 8));
        entity.setHigh_limit(cursor.getInt(offset + 9));
     }
    
    /**
     * Copies the row id SQLite chose into the entity so later updates and deletes address the same
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Mate entity, long rowId) {
        entity.setMateId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null rather than an exception.
     */
    @Override
    public Long getKey(Mate entity) {
        if(entity != null) {
            return entity.getMateId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, a null entity throws NullPointerException here; a null mateId means no key is
     * set.
     */
    @Override
    public boolean hasKey(Mate entity) {
        return entity.getMateId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh existing MATE rows through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
