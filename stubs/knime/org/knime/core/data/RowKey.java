// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.data;

/**
 * The key that names a row.
 */
public final class RowKey {

    private final String m_key;

    public RowKey(final String key) {
        m_key = key;
    }

    @Override
    public String toString() {
        return m_key;
    }
}
