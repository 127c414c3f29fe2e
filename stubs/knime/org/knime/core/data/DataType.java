// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * The type of a column, given by the class of its cells.
 */
public final class DataType {

    private final Class<? extends DataCell> m_cellClass;

    private DataType(final Class<? extends DataCell> cellClass) {
        m_cellClass = cellClass;
    }

    public static DataType getType(final Class<? extends DataCell> cellClass) {
        return new DataType(cellClass);
    }

    /**
     * True when the cells of this type implement the value interface, e.g. StringValue.
     */
    public boolean isCompatible(final Class<?> valueClass) {
        return valueClass.isAssignableFrom(m_cellClass);
    }
}
