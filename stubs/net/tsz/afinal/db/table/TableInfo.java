/*
 * Stand-in for afinal's table mapping (the library is not served by any registry): the table name
 * comes from @Table (else the class name with '.' as '_'), the key is the @Id field (else _id or id),
 * each column is @Property.column, else @Id.column, else the field name.
 */
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    private final String tableName;
    private Property id;
    /** The non-key columns, by column name. */
    public final HashMap<String, Property> propertyMap = new HashMap<>();

    private TableInfo(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        tableName = table != null ? table.name() : clazz.getName().replace('.', '_');
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && isBasic(f.getType())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        Field idField = null;
        for (Field f : fields) {
            if (f.isAnnotationPresent(Id.class)) idField = f;
        }
        for (Field f : fields) {
            if (idField == null && (f.getName().equals("_id") || f.getName().equals("id"))) idField = f;
        }
        for (Field f : fields) {
            Property p = new Property(columnOf(f), f);
            if (f == idField) id = p; else propertyMap.put(p.getColumn(), p);
        }
        if (id == null) throw new IllegalStateException("no id field in " + clazz.getName());
    }

    private static String columnOf(Field f) {
        net.tsz.afinal.annotation.sqlite.Property p = f.getAnnotation(net.tsz.afinal.annotation.sqlite.Property.class);
        if (p != null && p.column().trim().length() > 0) return p.column();
        Id id = f.getAnnotation(Id.class);
        if (id != null && id.column().trim().length() > 0) return id.column();
        return f.getName();
    }

    private static boolean isBasic(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
                || t == Boolean.class || t == Character.class || t == Date.class;
    }

    public static TableInfo get(Class<?> clazz) {
        return CACHE.computeIfAbsent(clazz, TableInfo::new);
    }

    public String getTableName() {
        return tableName;
    }

    public Property getId() {
        return id;
    }
}
