// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node;

import java.util.Properties;

/**
 * Settings held as text, one entry a key, so that Workflow keeps them as a Properties file.
 */
public class NodeSettings implements NodeSettingsRO, NodeSettingsWO {

    final Properties m_values = new Properties();

    @Override
    public void addString(final String key, final String value) {
        m_values.setProperty(key, value);
    }

    @Override
    public void addBoolean(final String key, final boolean value) {
        addString(key, Boolean.toString(value));
    }

    @Override
    public void addDouble(final String key, final double value) {
        addString(key, Double.toString(value));
    }

    @Override
    public String getString(final String key) throws InvalidSettingsException {
        String value = m_values.getProperty(key);
        if (value == null) {
            throw new InvalidSettingsException("Setting \"" + key + "\" is missing");
        }
        return value;
    }

    @Override
    public boolean getBoolean(final String key) throws InvalidSettingsException {
        String value = getString(key);
        if (!value.equals("true") && !value.equals("false")) {
            throw new InvalidSettingsException("Setting \"" + key + "\" is no boolean: " + value);
        }
        return value.equals("true");
    }

    @Override
    public double getDouble(final String key) throws InvalidSettingsException {
        String value = getString(key);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new InvalidSettingsException("Setting \"" + key + "\" is no number: " + value);
        }
    }
}
