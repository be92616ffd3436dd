/* Stand-in for afinal's column mapping (the library is not served by any registry). */
package net.tsz.afinal.db.table;

import java.lang.reflect.Field;

/**
 * Pairs a column name with the entity field it reads and writes.
 */
public class Property {
    private final String column;
    private final Field field;

    Property(String column, Field field) {
        this.column = column;
        this.field = field;
    }

    public String getColumn() {
        return column;
    }

    public Class getDataType() {
        return field.getType();
    }

    public Object getValue(Object entity) throws IllegalAccessException {
        return field.get(entity);
    }

    public void setValue(Object entity, Object value) throws IllegalAccessException {
        field.set(entity, value);
    }
}
