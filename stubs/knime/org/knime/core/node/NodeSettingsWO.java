// Stand-in for the host's (KNIME Analytics Platform) interface of the same name: only what the nodes call.
package org.knime.core.node;

/**
 * Settings to write, one value a key.
 */
public interface NodeSettingsWO {

    void addString(String key, String value);

    void addBoolean(String key, boolean value);

    void addDouble(String key, double value);
}
