// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * Makes the spec of a column.
 */
public final class DataColumnSpecCreator {

    private final String m_name;
    private final DataType m_type;

    public DataColumnSpecCreator(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    public DataColumnSpec createSpec() {
        return new DataColumnSpec(m_name, m_type);
    }
}
