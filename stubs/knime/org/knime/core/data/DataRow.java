// Stand-in for the host's (KNIME Analytics Platform) interface of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * A row of a table: its key and its cells.
 */
public interface DataRow {

    RowKey getKey();

    int getNumCells();

    DataCell getCell(int index);
}
