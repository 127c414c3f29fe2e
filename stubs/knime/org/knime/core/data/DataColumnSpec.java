// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * Name and type of a column; made by DataColumnSpecCreator.
 */
public final class DataColumnSpec {

    private final String m_name;
    private final DataType m_type;

    DataColumnSpec(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public DataType getType() {
        return m_type;
    }
}
