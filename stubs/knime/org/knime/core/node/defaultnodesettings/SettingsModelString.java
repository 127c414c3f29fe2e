// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A String setting: its key and its value, saved, validated and loaded under that key.
 */
public class SettingsModelString {

    private final String m_key;
    private String m_value;

    public SettingsModelString(final String key, final String defaultValue) {
        m_key = key;
        m_value = defaultValue;
    }

    public String getStringValue() {
        return m_value;
    }

    public void setStringValue(final String value) {
        m_value = value;
    }

    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addString(m_key, m_value);
    }

    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        settings.getString(m_key);
    }

    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_value = settings.getString(m_key);
    }
}
