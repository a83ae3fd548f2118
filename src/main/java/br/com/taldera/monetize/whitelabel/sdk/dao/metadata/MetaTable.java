package br.com.taldera.monetize.whitelabel.sdk.dao.metadata;

import java.util.List;

/**
 * A table as DbHelper reads it from a model's annotations: its name and its columns.
 */
public class MetaTable {

    private String tableName;
    private List<MetaColumn> metaColumns;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<MetaColumn> getMetaColumns() {
        return metaColumns;
    }

    public void setMetaColumns(List<MetaColumn> metaColumns) {
        this.metaColumns = metaColumns;
    }
}
