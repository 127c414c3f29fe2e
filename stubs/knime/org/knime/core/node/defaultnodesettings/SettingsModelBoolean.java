// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A boolean setting: its key and its value, saved, validated and loaded under that key.
 */
public class SettingsModelBoolean {

    private final String m_key;
    private boolean m_value;

    public SettingsModelBoolean(final String key, final boolean defaultValue) {
        m_key = key;
        m_value = defaultValue;
    }

    public boolean getBooleanValue() {
        return m_value;
    }

    public void setBooleanValue(final boolean value) {
        m_value = value;
    }

    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addBoolean(m_key, m_value);
    }

    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        settings.getBoolean(m_key);
    }

    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_value = settings.getBoolean(m_key);
    }
}
