// Stand-in for the host's (KNIME Analytics Platform) interface of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * A table: its spec and its rows, in order.
 */
public interface DataTable extends Iterable<DataRow> {

    DataTableSpec getDataTableSpec();
}
