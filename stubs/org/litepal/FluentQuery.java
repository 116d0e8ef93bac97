// Stand-in for LitePal's chained query (org.litepal.FluentQuery): where/order, then find.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String selection;
    private String[] args;
    private String orderBy;

    /** conditions[0] is the clause with "?" placeholders; the rest are its values. */
    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    /** A column name, optionally followed by "asc" or "desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> model) {
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.table(model).query(model.getSimpleName(), null, selection, args,
                null, null, orderBy)) {
            while (c.moveToNext()) {
                list.add(LitePal.read(model, c));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
