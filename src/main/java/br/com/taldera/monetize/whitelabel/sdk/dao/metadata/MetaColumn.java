package br.com.taldera.monetize.whitelabel.sdk.dao.metadata;

/**
 * A column as DbHelper reads it from a model field: its name, the Java type it comes from, its
 * SQLite type (null when the Java type has none) and whether it is the table's id.
 */
public class MetaColumn {

    private String columnName;
    private Class<?> javaType;
    private String sqLiteType;
    private boolean tableId;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Class<?> getJavaType() {
        return javaType;
    }

    public void setJavaType(Class<?> javaType) {
        this.javaType = javaType;
    }

    public String getSqLiteType() {
        return sqLiteType;
    }

    public void setSqLiteType(String sqLiteType) {
        this.sqLiteType = sqLiteType;
    }

    public boolean getTableId() {
        return tableId;
    }

    public void setTableId(boolean tableId) {
        this.tableId = tableId;
    }
}
