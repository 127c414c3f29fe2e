// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;

/**
 * Collects the rows of a new table; getTable gives it once closed.
 */
public final class BufferedDataContainer {

    private final DataTableSpec m_spec;
    private final List<DataRow> m_rows = new ArrayList<DataRow>();
    private BufferedDataTable m_table;

    BufferedDataContainer(final DataTableSpec spec) {
        m_spec = spec;
    }

    public void addRowToTable(final DataRow row) {
        m_rows.add(row);
    }

    public void close() {
        m_table = new BufferedDataTable(m_spec, Collections.unmodifiableList(m_rows));
    }

    public BufferedDataTable getTable() {
        return m_table;
    }
}
