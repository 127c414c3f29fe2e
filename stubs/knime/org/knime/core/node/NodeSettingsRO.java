// Stand-in for the host's (KNIME Analytics Platform) interface of the same name: only what the nodes call.
package org.knime.core.node;

/**
 * Settings to read. A missing key, or a value of the wrong type, throws
 * InvalidSettingsException naming the key.
 */
public interface NodeSettingsRO {

    String getString(String key) throws InvalidSettingsException;

    boolean getBoolean(String key) throws InvalidSettingsException;

    double getDouble(String key) throws InvalidSettingsException;
}
