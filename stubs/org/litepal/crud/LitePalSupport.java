// Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport): a row of the
// subclass's table, saved (inserted or updated) and deleted by its id.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long id;

    /** Inserts a new row (or updates this one); true when the database took it. */
    public boolean save() {
        SQLiteDatabase db = LitePal.table(getClass());
        String table = getClass().getSimpleName();
        if (id > 0) {
            return db.update(table, LitePal.values(this), "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        long rowId = db.insert(table, null, LitePal.values(this));
        if (rowId > 0) {
            id = rowId;
        }
        return rowId > 0;
    }

    /** Deletes this row; returns the number of rows deleted. */
    public int delete() {
        if (id <= 0) {
            return 0;
        }
        int n = LitePal.table(getClass()).delete(getClass().getSimpleName(), "id = ?",
                new String[]{String.valueOf(id)});
        id = 0;
        return n;
    }

    /** Used by LitePal when it reads a row back. */
    public void assignId(long id) {
        this.id = id;
    }
}
