/*
 * Stand-in for DbUtils of the rs2xml library, which no registry serves: only the member TelaOM
 * calls, written from its use there.
 */
package net.proteanit.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DbUtils {

    /**
     * Reads every row of rs into a DefaultTableModel whose columns are named by the column labels.
     */
    public static TableModel resultSetToTableModel(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        DefaultTableModel model = new DefaultTableModel();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            model.addColumn(meta.getColumnLabel(i));
        }
        while (rs.next()) {
            Object[] row = new Object[meta.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getObject(i + 1);
            }
            model.addRow(row);
        }
        return model;
    }
}
