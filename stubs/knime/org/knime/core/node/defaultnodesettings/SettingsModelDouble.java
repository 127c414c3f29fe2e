// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A double setting: its key and its value, saved, validated and loaded under that key.
 */
public class SettingsModelDouble {

    private final String m_key;
    private double m_value;

    public SettingsModelDouble(final String key, final double defaultValue) {
        m_key = key;
        m_value = defaultValue;
    }

    public double getDoubleValue() {
        return m_value;
    }

    public void setDoubleValue(final double value) {
        m_value = value;
    }

    public void saveSettingsTo(final NodeSettingsWO settings) {
        settings.addDouble(m_key, m_value);
    }

    public void validateSettings(final NodeSettingsRO settings) throws InvalidSettingsException {
        settings.getDouble(m_key);
    }

    public void loadSettingsFrom(final NodeSettingsRO settings) throws InvalidSettingsException {
        m_value = settings.getDouble(m_key);
    }
}
